/*
 * Renders a list of tasks as RecyclerView rows and lets the host narrow them by title through the
 * Android Filter contract. A full bind in onBind fills one row from one Task: title, category
 * names, priority, creator, assignee avatar and label, members, planned and actual dates, colour
 * theme, image previews, unread badge, progress and cost or duration. A payload Bundle refreshes
 * single fields instead of the whole row. The list in mItems is shared by binding, get, swap,
 * getIds and the filter, whose publishResults replaces it with each result. With type 0 the list
 * is given up front; otherwise the adapter starts with the empty-tasks placeholder, and static
 * views of TasksFragment and AbstractEntityFragment are toggled as rows are created or filtered.
 */
package com.daldetec.v2.adapters.entities.tasks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.entities.invitations.Invitation;
import com.daldetec.v2.adapters.BaseSkeletonAdapter;
import com.daldetec.v2.adapters.entities.ResourceClickListener;
import com.daldetec.v2.adapters.viewholders.EmptyPlaceholderViewHolder;
import com.daldetec.v2.fragments.entities.AbstractEntityFragment;
import com.daldetec.v2.fragments.entities.TasksFragment;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.category.Category2;
import com.daldetec.v2.models.entities.task.Cost;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.views.fresco.ResourceMediaPreview;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TasksAdapter extends BaseSkeletonAdapter<Task> implements Filterable {
    /**
     * Codes accepted by setEmptyPlaceholder; each selects a title, text and icon for the empty
     * row, and any other value behaves like PLACEHOLDER_EMPTY.
     */
    public static final int PLACEHOLDER_EMPTY = 10;
    public static final int PLACEHOLDER_COMPLETED = 11;
    public static final int PLACEHOLDER_FILTERED = 12;
    private ArrayList<Task> filteredList;
    /**
     * String and drawable resource ids for the empty row, written by setEmptyPlaceholder and read
     * both when the placeholder holder is created and when it is bound.
     */
    private int mPlaceholderIcon;
    private int mPlaceholderText;
    private int mPlaceholderTitle;

    private final ResourceClickListener mListener;
    private Context context;
    private final int mOnTimeColor;
    private final int mDueTodayColor;
    private final int mLateColor;
    private final int mAvatarSize;

    /**
     * Date pattern passed to DateUtils.formatDate for the planned start and due dates; the actual
     * start and completion dates use a fixed pattern instead.
     */
    private final String mDateFormat;
    /**
     * Format patterns filled with a single name or member list through String.format and then
     * parsed as HTML, so markup in the pattern styles the label.
     */
    private final String mAssignee;
    private final String mCreator;
    private final String mMembers;

    private final int mSkeletonColor;
    /**
     * Limit on image attachments gathered for the preview strip in setMediaPreview.
     */
    private final int mMaxMediaPreview;
    /**
     * Categories used to turn a task's category ids into display names; when null or empty, a task
     * that has ids keeps the category text already on the row.
     */
    private List<Category2> listCategories;
    /**
     * 0 means the list came in through the constructor and every row is a task row; any other
     * value lets onCreateViewHolder also build the empty placeholder row.
     */
    private int type;
    /**
     * Created lazily by getFilter and reused for every query.
     */
    private TaskFilter taskFilter;


    public TasksAdapter(Context context, ResourceClickListener listener, int avatarSize, String dateFormat, String assignee,
                        String creator, String members, int onTimeColor, int dueTodayColor,
                        int lateColor, int skeletonColor, int maxMediaPreview, List<Category2> listCategories, int type,List<Task> mItems) {
        super(2);

        this.context = context;
        mListener = listener;
        mOnTimeColor = onTimeColor;
        mDueTodayColor = dueTodayColor;
        mLateColor = lateColor;
        mAvatarSize = avatarSize;
        mDateFormat = dateFormat;
        mAssignee = assignee;
        mCreator = creator;
        mMembers = members;
        mSkeletonColor = skeletonColor;
        mMaxMediaPreview = maxMediaPreview;
        this.listCategories = listCategories;
        this.type = type;

        // In list mode the skeleton rows are turned off and the given list becomes the data at
        // once; getFilter here only creates the filter, it does not run a query.
        if (type == 0) {
            System.out.println("Old: "+this.mItems.size()+"\nNew: "+mItems.size());
            mSkeletonMode = false;
            this.mItems = mItems;
            getFilter();
        } else {
            // The placeholder texts must be set before the empty row is first created, since
            // EmptyPlaceholderViewHolder receives them in its constructor.
            setEmptyPlaceholder(PLACEHOLDER_EMPTY);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // In type 0 mode the view type is ignored and every row inflates the task layout, so no
        // placeholder row can appear.
        if (type == 0) {
            View itemView =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_task, viewGroup, false);
            return new TaskHolder(itemView, mListener);
        } else {
            View itemView;
            switch (viewType) {
                // View type 2 builds the placeholder row; the fragment's own empty text is hidden
                // and the list background cleared so the two empty states do not show together.
                case 2:
                    TasksFragment.emptyText.setVisibility(View.GONE);
                    AbstractEntityFragment.mRecyclerView.setBackgroundResource(0);
                    itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_empty, viewGroup, false);
                    return new EmptyPlaceholderViewHolder(itemView, mPlaceholderTitle, mPlaceholderText, mPlaceholderIcon);

                default:
                    TasksFragment.emptyText.setVisibility(View.GONE);
                    itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_task, viewGroup, false);
                    return new TaskHolder(itemView, mListener);
            }
        }

    }

    /**
     * Full bind of a task row, where call order matters. setDueDate and the start-date check make
     * aEndDate and aStartDate visible, and the later started/completed checks decide their final
     * state, so a task with a due date but no completion ends with aEndDate hidden. setCompleted
     * puts a calendar icon on the due date, but setColor runs after it and replaces that icon for
     * colour codes 1 to 5.
     */
    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskHolder) {
            TaskHolder taskHolder = (TaskHolder)holder;
            Task mItem = mItems.get(position);
            taskHolder.mTitle.setText(mItem.getTitle());

            setCategoryId(taskHolder, mItem.getCategoryIds());
            setPriority(taskHolder, mItem.getPriority());
            setCostDuration(taskHolder, mItem);

            setCreator(taskHolder, mItem.getCreatedBy());
            setAssignee(taskHolder, mItem.getAssignee());
            setMembers(taskHolder, UserResource.membersPhantom(mItem.getUsers()));
            setDueDate(taskHolder, mItem.getDueDate());

            setCompleted(taskHolder, mItem.getCompletedAt());
            setMediaPreview(taskHolder, mItem.getAttachments());
            setColor(taskHolder, mItem.getColorCode());

            // Provisional visibility for aStartDate; the getStartedAt check below sets it again in
            // both of its branches.
            if (mItem.getmStartDate() != null)
                taskHolder.aStartDate.setVisibility(View.VISIBLE);
            else
                taskHolder.aStartDate.setVisibility(View.GONE);


            setUnread(taskHolder, mItem.getFeedCount(), mItem.getReadCount());
            setTaskProgress(taskHolder, mItem.getProgress());

            if (mItem.getStartedAt() != null)
                setAStartedDate(taskHolder, mItem.getStartedAt());
            else
                taskHolder.aStartDate.setVisibility(View.GONE);
            if (mItem.getCompletedAt() != null)
                setAEndDate(taskHolder, mItem.getCompletedAt());
            else
                taskHolder.aEndDate.setVisibility(View.GONE);
            // This block runs last and sets only the planned start date view; aStartDate keeps the
            // state set from getStartedAt above.
            if (mItem.getmStartDate() != null) {
                setStartDate(taskHolder, mItem.getmStartDate());
            }else {
                taskHolder.mStartDate.setVisibility(View.GONE);
            }
        } else if (holder instanceof EmptyPlaceholderViewHolder) {
            ((EmptyPlaceholderViewHolder) holder).bind(mPlaceholderTitle, mPlaceholderText, mPlaceholderIcon);
        }
    }

    /**
     * Partial rebind. Only the first payload is read and it must be a Bundle, or the cast fails;
     * each known key updates one part of the row and unknown keys are ignored. The keys "dueDate"
     * and "completed" are booleans that only say whether a date exists, with its time in
     * milliseconds under a second key ("due_date", "completedAt").
     */
    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind was requested, so the work goes to the
        // two-argument onBind.
        if (payloads.isEmpty()) {
            onBind(holder, position);
        } else if (holder instanceof TaskHolder) {
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key : bundle.keySet()) {
                if ("title".equals(key)) {
                    ((TaskHolder) holder).mTitle.setText(bundle.getString(key));
                } else if ("priority".equals(key)) {
                    setPriority(((TaskHolder) holder), bundle.getInt(key));
                } else if ("createdBy".equals(key)) {
                    setCreator(((TaskHolder) holder), (UserResource) bundle.getParcelable(key));
                } else if ("assignee".equals(key)) {
                    setAssignee(((TaskHolder) holder), (UserResource) bundle.getParcelable(key));
                } else if ("dueDate".equals(key)) {
                    if (bundle.getBoolean(key))
                        setDueDate(((TaskHolder) holder), new Date(bundle.getLong("due_date")));
                    else
                        setDueDate(((TaskHolder) holder), null);
                    // setDueDate also shows aEndDate; as in the full bind, only a completed task
                    // keeps it.
                    Task task = get(position);
                    setAEndDate(((TaskHolder) holder), task != null ? task.getCompletedAt() : null);
                } else if ("completed".equals(key)) {
                    if (bundle.getBoolean(key))
                        setCompleted(((TaskHolder) holder), new Date(bundle.getLong("completedAt")));
                    else
                        setCompleted(((TaskHolder) holder), null);
                } else if ("members".equals(key)) {
                    setMembers((TaskHolder) holder, bundle.getString(key));
                } else if ("files".equals(key)) {
                    setMediaPreview((TaskHolder) holder, bundle.getParcelableArrayList("files"));
                } else if ("feedSize".equals(key)) {
                    // The badge needs both counts, so a "feedSize" change has to carry
                    // "read_count" in the same Bundle; a missing int is read as 0 by
                    // Bundle.getInt.
                    setUnread((TaskHolder) holder, bundle.getInt("feedSize"),  bundle.getInt("read_count"));
                } else if ("categoryId".equals(key)) {
                    // "categoryId" carries a display name shown as is, while "categoryIds" carries
                    // ids resolved through listCategories.
                    setCategoryId(((TaskHolder) holder), bundle.getString(key));
                } else if ("categoryIds".equals(key)) {
                    setCategoryId(((TaskHolder) holder), bundle.getStringArray(key));
                } else if ("progress".equals(key)) {
                    setTaskProgress((TaskHolder) holder, bundle.getInt(key));
                }
            }
        }
    }

    /**
     * Gives a task row its loading look: texts are emptied and painted with the skeleton colour as
     * background, the avatar becomes a rounded skeleton shape and the media strip is hidden.
     */
    @Override
    protected void setHolderSkeleton(RecyclerView.ViewHolder holder) {
        if (holder instanceof TaskHolder) {
            TaskHolder taskHolder = ((TaskHolder) holder);
            taskHolder.mBorder.setBackgroundColor(mSkeletonColor);

            taskHolder.mPriority.setText("");
            taskHolder.mPriority.setBackgroundColor(mSkeletonColor);
            taskHolder.mDueDate.setText("");
            taskHolder.mDueDate.setBackgroundColor(mSkeletonColor);
            taskHolder.mStartDate.setText("");
            taskHolder.mStartDate.setBackgroundColor(mSkeletonColor);
            taskHolder.mAssigneeAvatar.setImageResource(R.drawable.rounded_skeleton);
            taskHolder.mAssignee.setText("");
            taskHolder.mAssignee.setBackgroundColor(mSkeletonColor);
            taskHolder.mTitle.setText("");
            taskHolder.mTitle.setBackgroundColor(mSkeletonColor);
            taskHolder.mMediaPreview.setVisibility(View.GONE);

            taskHolder.mCreator.setText("");
            taskHolder.mCreator.setBackgroundColor(mSkeletonColor);
            taskHolder.mMembers.setText("");
            taskHolder.mMembers.setBackgroundColor(mSkeletonColor);

            taskHolder.aStartDate.setText("");
            taskHolder.aStartDate.setBackgroundColor(mSkeletonColor);

            taskHolder.aEndDate.setText("");
            taskHolder.aEndDate.setBackgroundColor(mSkeletonColor);

        }
    }

    /**
     * Resets the skeleton backgrounds of the text views to transparent; mBorder is left as is, and
     * setColor sets its colour on every full bind.
     */
    @Override
    protected void clearHolderSkeleton(RecyclerView.ViewHolder holder) {
        if (holder instanceof TaskHolder) {
            TaskHolder taskHolder = ((TaskHolder) holder);
            taskHolder.mPriority.setBackgroundColor(Color.TRANSPARENT);
            taskHolder.mDueDate.setBackgroundColor(Color.TRANSPARENT);
            taskHolder.mAssignee.setBackgroundColor(Color.TRANSPARENT);
            taskHolder.mTitle.setBackgroundColor(Color.TRANSPARENT);
            taskHolder.mCreator.setBackgroundColor(Color.TRANSPARENT);
            taskHolder.mMembers.setBackgroundColor(Color.TRANSPARENT);
            taskHolder.mStartDate.setBackgroundColor(Color.TRANSPARENT);
            taskHolder.aStartDate.setBackgroundColor(Color.TRANSPARENT);
            taskHolder.aEndDate.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Fills the creator label from the mCreator pattern; the HTML flag argument is only passed on
     * API 24 and above, where the one-argument fromHtml is deprecated. A null creator leaves the
     * label's previous text in place.
     */
    private void setCreator(TaskHolder taskHolder, UserResource createdBy) {
        if (createdBy != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                taskHolder.mCreator.setText(Html.fromHtml(String.format(Locale.getDefault(), mCreator, createdBy.getName()), Html.FROM_HTML_MODE_LEGACY));
            } else {
                //noinspection deprecation
                taskHolder.mCreator.setText(Html.fromHtml(String.format(Locale.getDefault(), mCreator, createdBy.getName())));
            }
        }
    }

    /**
     * Single-name variant: the name is shown as given and the warning icon appears when it equals
     * "Critical Path" or "Caminho Crítico", ignoring case. Null shows the no-category text.
     */
    private void setCategoryId(TaskHolder taskHolder, String categoryId) {

        if (categoryId != null) {
            if (categoryId.equalsIgnoreCase("Critical Path") || categoryId.equalsIgnoreCase("Caminho Crítico")) {
                taskHolder.danger.setVisibility(View.VISIBLE);

            } else {
                taskHolder.danger.setVisibility(View.GONE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                taskHolder.categorytxt.setText(categoryId);
            } else {
                taskHolder.categorytxt.setText(categoryId);
            }
        } else {
            taskHolder.danger.setVisibility(View.GONE);
            taskHolder.categorytxt.setText(R.string.no_category);

            taskHolder.categorytxt.setVisibility(View.VISIBLE);
            taskHolder.categoryimg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves ids to names by scanning listCategories for each id, so an id matching several
     * categories adds each name and an unknown id adds nothing. Example: ids {"a","b"} with
     * categories a→"Design" and b→"Critical Path" shows "Design,Critical Path" and the warning
     * icon. The name check here is case-sensitive, unlike the single-name variant.
     */
    private void setCategoryId(TaskHolder taskHolder, String[] categoryId) {
        List listIds = new ArrayList();

        if (categoryId != null && categoryId.length != 0) {
            if (listCategories != null && !listCategories.isEmpty()) {
                for (String id : categoryId) {
                    for (Category2 category : listCategories) {
                        if (category.get_id().equals(id)) {
                            listIds.add(category.getName());
                        }
                    }
                }

                // If no id matches, the joined text is empty while the category text and icon stay
                // visible.
                taskHolder.categorytxt.setVisibility(View.VISIBLE);
                taskHolder.categoryimg.setVisibility(View.VISIBLE);
                taskHolder.categorytxt.setText(TextUtils.join(",", listIds));

                if (listIds.contains("Critical Path") || listIds.contains("Caminho Crítico"))
                    taskHolder.danger.setVisibility(View.VISIBLE);
                else
                    taskHolder.danger.setVisibility(View.GONE);
            }
        } else {
            taskHolder.danger.setVisibility(View.GONE);
            taskHolder.categorytxt.setText(R.string.no_category);

            taskHolder.categorytxt.setVisibility(View.VISIBLE);
            taskHolder.categoryimg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the avatar and label. A name without "@", or no name at all, loads the avatar from
     * the user's URL at mAvatarSize square with unknown_user as fallback. A name containing "@"
     * gets a status icon instead: round_denied when an invitation in MainActivity.invites has
     * exactly that user name, round_pending otherwise. The label shows the name, or the e-mail
     * when the name is null.
     */
    private void setAssignee(TaskHolder taskHolder, UserResource assignee) {
        if (assignee != null) {

            if (assignee.getName() == null || assignee.getName().indexOf("@") == -1) {
                String avatarUrl = assignee.getUrl();
                ImageLoader.newLoad(avatarUrl, taskHolder.mAssigneeAvatar, mAvatarSize, mAvatarSize, R.drawable.unknown_user);
            } else {
                // an e-mail as name marks an invited user; check whether the invitation is known
                boolean isContain = false;

                // The invitations come from a static on MainActivity, so MainActivity.invites must
                // be set before any row whose assignee name contains "@" is bound.
                if (MainActivity.invites.getInvitations() != null && MainActivity.invites.getInvitations().size() > 0) {
                    for (int i = 0; i < MainActivity.invites.getInvitations().size(); i++) {
                        if(((Invitation) MainActivity.invites.getInvitations().get(i)).getUserName()!=null){
                            if (((Invitation) MainActivity.invites.getInvitations().get(i)).getUserName().equals(assignee.getName())) {

                                isContain = true;
                                break;
                            }
                        }

                    }
                }


                if (isContain) {
                    taskHolder.mAssigneeAvatar.setImageResource(R.drawable.round_denied);
                } else {
                    taskHolder.mAssigneeAvatar.setImageResource(R.drawable.round_pending);
                }

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (assignee.getName() == null) {
                    taskHolder.mAssignee.setText(Html.fromHtml(String.format(Locale.getDefault(), mAssignee, assignee.getEmail()), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    taskHolder.mAssignee.setText(Html.fromHtml(String.format(Locale.getDefault(), mAssignee, assignee.getName()), Html.FROM_HTML_MODE_LEGACY));
                }
            } else {
                if (assignee.getName() == null) {
                    //noinspection deprecation
                    taskHolder.mAssignee.setText(Html.fromHtml(String.format(Locale.getDefault(), mAssignee, assignee.getEmail())));
                } else {
                    //noinspection deprecation
                    taskHolder.mAssignee.setText(Html.fromHtml(String.format(Locale.getDefault(), mAssignee, assignee.getName())));
                }
            }
        }
    }

    /**
     * Shows the members label only for a non-empty string, which comes from
     * UserResource.membersPhantom on full binds or from the "members" payload key.
     */
    private void setMembers(TaskHolder taskHolder, String members) {
        if (members != null && members.length() > 0) {
            System.out.println("Members: "+members);
            taskHolder.mMembers.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                taskHolder.mMembers.setText(Html.fromHtml(String.format(Locale.getDefault(), mMembers, members), Html.FROM_HTML_MODE_LEGACY));
            } else {
                //noinspection deprecation
                taskHolder.mMembers.setText(Html.fromHtml(String.format(Locale.getDefault(), mMembers, members)));
            }
        } else {
            taskHolder.mMembers.setVisibility(View.GONE);
        }
    }

    /**
     * Long.MAX_VALUE is treated like null, as a no-date marker. The actual end date view follows
     * the due date here; onBind and the "dueDate" payload then narrow it to completed tasks
     * through setAEndDate.
     */
    private void setDueDate(TaskHolder taskHolder, Date dueDate) {
        if (dueDate != null && dueDate.getTime() != Long.MAX_VALUE) {
            taskHolder.mDueDate.setVisibility(View.VISIBLE);
            taskHolder.aEndDate.setVisibility(View.VISIBLE);
            taskHolder.mDueDate.setText(DateUtils.formatDate(dueDate, mDateFormat));
        } else {
            taskHolder.mDueDate.setVisibility(View.GONE);
            taskHolder.aEndDate.setVisibility(View.GONE);
        }
    }

    /**
     * Same Long.MAX_VALUE rule as setDueDate; the planned start date uses mDateFormat.
     */
    private void setStartDate(TaskHolder taskHolder, Date mStartDate) {
        if (mStartDate != null && mStartDate.getTime() != Long.MAX_VALUE) {
            taskHolder.mStartDate.setVisibility(View.VISIBLE);

            taskHolder.mStartDate.setText(DateUtils.formatDate(mStartDate, mDateFormat));
        } else {
            taskHolder.mStartDate.setVisibility(View.GONE);
        }
    }

    /**
     * Actual start and completion use the fixed "dd MMM HH:mm" pattern, day, short month and
     * 24-hour time, whatever mDateFormat is.
     */
    private void setAStartedDate(TaskHolder taskHolder, Date mStartedDate) {
        if (mStartedDate != null && mStartedDate.getTime() != Long.MAX_VALUE) {
            taskHolder.aStartDate.setVisibility(View.VISIBLE);

            taskHolder.aStartDate.setText(DateUtils.formatDate(mStartedDate, "dd MMM HH:mm"));
        } else {
            taskHolder.aStartDate.setVisibility(View.GONE);
        }
    }

    private void setAEndDate(TaskHolder taskHolder, Date mCompletedDate) {
        if (mCompletedDate != null && mCompletedDate.getTime() != Long.MAX_VALUE) {
            taskHolder.aEndDate.setVisibility(View.VISIBLE);

            taskHolder.aEndDate.setText(DateUtils.formatDate(mCompletedDate, "dd MMM HH:mm"));
        } else {
            taskHolder.aEndDate.setVisibility(View.GONE);
        }
    }

    /**
     * A completed task shows the completed marker and a light-grey calendar icon on its due date.
     * A null date hides the marker but leaves whatever due-date icon was last set.
     */
    private void setCompleted(TaskHolder taskHolder, Date completedAt) {
        if (completedAt == null) {
            taskHolder.mCompleted.setVisibility(View.GONE);

        } else {
            taskHolder.mCompleted.setVisibility(View.VISIBLE);
            taskHolder.mDueDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_calendar_light_gray, 0, 0, 0);
        }
    }

    /**
     * Codes 3, 2 and 1 map to high, medium and low; any other code leaves the label unchanged.
     */
    private void setPriority(@NonNull TaskHolder taskHolder, int priorityID) {
        switch (priorityID) {
            case 3: {
                taskHolder.mPriority.setText(R.string.high);
                break;
            }
            case 2: {
                taskHolder.mPriority.setText(R.string.medium);
                break;
            }
            case 1: {
                taskHolder.mPriority.setText(R.string.low);
                break;
            }
        }
    }

    /**
     * Hidden first so a row without image attachments does not keep a preview left from the task
     * that used this holder before.
     */
    private void setMediaPreview(TaskHolder taskHolder, List<Attachment> attachments) {
        taskHolder.mMediaPreview.setVisibility(View.GONE);

        if (attachments != null && attachments.size() > 0) {
            //find media type only
            List<Attachment> foundMedia = new ArrayList<>(mMaxMediaPreview);

            for (Attachment attachment : attachments) {
                // Only attachments whose MIME type contains "image" count; others, including those
                // with no MIME type, are skipped.
                if (attachment.getMimeType() != null && attachment.getMimeType().contains("image")) {
                    foundMedia.add(attachment);
                } else {
                    continue;
                }

                // The size check follows the add, so the loop stops once one more than
                // mMaxMediaPreview images are collected: with a limit of 3 the list handed to the
                // preview can hold 4.
                if (foundMedia.size() > mMaxMediaPreview)
                    //stop searching if there is enough files
                    break;
            }

            if (foundMedia.size() > 0) {
                taskHolder.mMediaPreview.setVisibility(View.VISIBLE);
                taskHolder.mMediaPreview.load(foundMedia);
            }
        }
    }

    /**
     * Maps a colour code to a resource colour: 1 red, 2 orange, 3 yellow, 4 green, and 5 or any
     * other code grey. Needs the context passed to the constructor.
     */
    private int getRealColor(int code) {
        switch (code) {
            case 1:
                return ContextCompat.getColor(context, R.color.red_task);

            case 2:
                return ContextCompat.getColor(context, R.color.oragnge_task);

            case 3:
                return ContextCompat.getColor(context, R.color.yellow_task);

            case 4:
                return ContextCompat.getColor(context, R.color.green_task);

            case 5:
                return ContextCompat.getColor(context, R.color.gray_task);

            default:
                return ContextCompat.getColor(context, R.color.gray_task);
        }
    }

    /**
     * Tints the border, priority and date texts and the warning icon with the mapped colour. Only
     * codes 1 to 5 also swap the start and due icons for a matching variant; other codes log and
     * keep the icons already set, so a code of 0 gives grey text with the previous icons.
     */
    private void setColor(TaskHolder taskHolder, int taskColorCode) {

        int taskColorCode1 = getRealColor(taskColorCode);

        taskHolder.mBorder.setBackgroundColor(taskColorCode1);
        taskHolder.mPriority.setTextColor(taskColorCode1);
        taskHolder.mDueDate.setTextColor(taskColorCode1);

        taskHolder.mStartDate.setTextColor(taskColorCode1);

        taskHolder.danger.setColorFilter(taskColorCode1, PorterDuff.Mode.SRC_IN);

        taskHolder.aStartDate.setTextColor(taskColorCode1);
        taskHolder.aEndDate.setTextColor(taskColorCode1);

        switch (taskColorCode) {
            case 1:
                taskHolder.mStartDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_start_red, 0, 0, 0);
                taskHolder.mDueDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_due_red, 0, 0, 0);
                break;
            case 2:
                taskHolder.mStartDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_start_orange, 0, 0, 0);
                taskHolder.mDueDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_due_orange, 0, 0, 0);
                break;
            case 3:
                taskHolder.mStartDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_start_yellow, 0, 0, 0);
                taskHolder.mDueDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_due_yellow, 0, 0, 0);
                break;
            case 4:
                taskHolder.mStartDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_start_green, 0, 0, 0);
                taskHolder.mDueDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_due_green, 0, 0, 0);
                break;
            case 5:
                taskHolder.mStartDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_start_grey, 0, 0, 0);
                taskHolder.mDueDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_due_grey, 0, 0, 0);
                break;
            default:
                MyLog.d("Log ", "Not matched");
        }
    }

    /**
     * Badge counts feed items not yet read. Example: feedSize 120 and readCount 10 give 110, shown
     * as "99"; 98 unread shows "98"; zero or a negative difference hides the badge.
     */
    private void setUnread(TaskHolder taskHolder, int feedSize, int readCount) {
        int unreadCount = feedSize - readCount;

        if (unreadCount > 0) {
            taskHolder.mUnread.setVisibility(View.VISIBLE);
            if (unreadCount < 99) {
                taskHolder.mUnread.setText(Integer.toString(unreadCount));
            } else {
                taskHolder.mUnread.setText("99");
            }
        } else {
            taskHolder.mUnread.setVisibility(View.GONE);
        }
    }

    /**
     * ProgressBar clamps the value to its own range, so values outside it are shown at the nearest
     * bound.
     */
    private void setTaskProgress(TaskHolder taskHolder, int progress) {
        taskHolder.progressBar.setProgress(progress);
    }

    /**
     * Cost and duration each show only when present, and the container hides only when both are
     * hidden; it reads back the visibilities just set rather than repeating the null checks.
     */
    private void setCostDuration(TaskHolder taskHolder, Task task){
        Cost cost = task.getCost();

        if(cost != null){
            taskHolder.cost.setText(taskHolder.cost.getContext().getString(R.string.task_view_cost, getCurrency(task), task.getCost().getValue()));
            taskHolder.cost.setVisibility(View.VISIBLE);
        } else {
            taskHolder.cost.setVisibility(View.GONE);
        }

        if(task.getDuration() != null){
            taskHolder.duration.setText(getDuration(taskHolder.duration.getContext(), task));
            taskHolder.duration.setVisibility(View.VISIBLE);
        } else {
            taskHolder.duration.setVisibility(View.GONE);
        }

        taskHolder.costDurationContainer.setVisibility(taskHolder.cost.getVisibility() == View.GONE && taskHolder.duration.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
    }

    /**
     * "BRL" in any case gives "R$"; every other currency code gives "US$".
     */
    private String getCurrency(Task task){
        return task.getCost().getCurrency().equalsIgnoreCase("BRL") ? "R$" : "US$";
    }

    /**
     * Unit "day" in any case picks the days plural, every other unit the hours plural; the value
     * serves as both the plural quantity and the format argument.
     */
    private String getDuration(Context context, Task task){
        return context.getResources().getQuantityString(task.getDuration().getUnit().equalsIgnoreCase("day") ? R.plurals.task_view_duration_days : R.plurals.task_view_duration_hours, task.getDuration().getValue(), task.getDuration().getValue());
    }

    /**
     * Bounds-checked lookup returning null outside 0 to size-1; the "dueDate" payload branch
     * handles that null.
     */
    public Task get(int position) {
        if (position >= 0 && position < mItems.size())
            return mItems.get(position);

        return null;
    }

    /**
     * Sets the empty row's resources; unknown codes fall to the default empty-tasks set.
     * notifyItemChanged(0) rebinds the first position so a placeholder already on screen picks up
     * the new texts.
     */
    public void setEmptyPlaceholder(int placeholderCode) {
        switch (placeholderCode) {
            case PLACEHOLDER_EMPTY: //Tasks is empty by default
            default:
                mPlaceholderTitle = R.string.placeholder_tasks_empty_title;
                mPlaceholderText = R.string.placeholder_tasks_empty;
                mPlaceholderIcon = R.drawable.ic_task_placeholder;
                break;

            case PLACEHOLDER_COMPLETED:
                mPlaceholderTitle = R.string.placeholder_tasks_completed_title;
                mPlaceholderText = R.string.placeholder_tasks_completed;
                mPlaceholderIcon = R.drawable.ic_placeholder_tasks_completed;
                break;

            case PLACEHOLDER_FILTERED:
                mPlaceholderTitle = R.string.placeholder_empty_filter_title;
                mPlaceholderText = R.string.placeholder_empty_filter;
                mPlaceholderIcon = R.drawable.ic_filter_empty_placeholder;
                break;
        }

        notifyItemChanged(0);
    }

    /**
     * Returns the live list, so changes made through it affect what gets bound.
     */
    public List<Task> getItems() {
        return mItems;
    }

    /**
     * Replaces the contents in place without notifying the adapter, so the caller has to trigger
     * the redraw. After a filter, mItems is the filter's result list, and that list is what gets
     * refilled.
     */
    public void swap(List<Task> tasks) {
        if (mItems == null)
            mItems = new ArrayList<>();

        mItems.clear();
        mItems.addAll(tasks);
    }

    /**
     * Ids in current row order; null only when mItems is null. After filtering they cover only the
     * rows that matched.
     */
    public List<String> getIds() {
        if (mItems != null) {
            List<String> ids = new ArrayList<>(mItems.size());
            for (Task task : mItems) {
                ids.add(task.getId());
            }

            return ids;
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        if (taskFilter == null){
            taskFilter = new TaskFilter();
        }
        return taskFilter;
    }

    /**
     * Case-insensitive substring filter on titles. performFiltering runs on a worker thread and
     * publishResults on the main thread, per android.widget.Filter. The source is the current
     * mItems, which the previous publishResults replaced, so each query searches only what the
     * previous one kept and an empty query returns that same list.
     */
    private class TaskFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Task> filterList = new ArrayList<Task>();

                for (final Task mItem : mItems) {
                    // Example: constraint "pay" keeps "Repay invoice" and "PAYROLL" and drops
                    // "Budget".
                    if(mItem.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterList.add(mItem);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty constraint returns the same list object, not a copy.
                results.count = mItems.size();
                results.values = mItems;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast requires the result to be an ArrayList; publishing swaps the adapter's data
            // for the result.
            mItems = (ArrayList<Task>) results.values;

            System.out.println("QTD filtrada: "+mItems.size());
            // The fragment's static empty text stands in for a placeholder row when nothing
            // matches; a non-empty result also sets the list background to white, after
            // onCreateViewHolder may have cleared it for a placeholder row.
            if(mItems.size() == 0){
                TasksFragment.emptyText.setVisibility(View.VISIBLE);
            } else {
                TasksFragment.emptyText.setVisibility(View.GONE);
                AbstractEntityFragment.mRecyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's views once per inflation. A click on the row reports the adapter position
     * through onClicked; a click in the media strip reports the position and the int the strip
     * passes through onMediaClicked. getAdapterPosition can be RecyclerView.NO_POSITION while a
     * change is pending, and that value is passed on unchanged.
     */
    private static class TaskHolder extends RecyclerView.ViewHolder implements ResourceMediaPreview.ClickItemListener, View.OnClickListener {
        final ResourceClickListener mListener;

        final View mBorder;
        final TextView mPriority;
        final TextView mDueDate;
        final TextView mTitle;
        final TextView mCreator;
        final TextView mMembers;
        final TextView mAssignee;
        final TextView mUnread;
        final TextView mStartDate;
        final TextView categorytxt;
        final TextView aStartDate;
        final TextView aEndDate;
        final ResourceMediaPreview mMediaPreview;
        final ImageView categoryimg;
        final View mCompleted;
        final LinearLayout costDurationContainer;
        final TextView cost;
        final TextView duration;
        final ProgressBar progressBar;
        final SimpleDraweeView mAssigneeAvatar;
        final ImageView danger;


        TaskHolder(View itemView, ResourceClickListener listener) {
            super(itemView);

            itemView.setOnClickListener(this);
            danger = itemView.findViewById(R.id.danger);
            mPriority = itemView.findViewById(R.id.priority);
            mDueDate = itemView.findViewById(R.id.dueDate);
            mStartDate = itemView.findViewById(R.id.startDate);
            mAssignee = itemView.findViewById(R.id.assignee);
            mAssigneeAvatar = itemView.findViewById(R.id.assigneeAvatar);
            mTitle = itemView.findViewById(R.id.title);
            mCreator = itemView.findViewById(R.id.creator);
            mMembers = itemView.findViewById(R.id.members);
            mBorder = itemView.findViewById(R.id.border);
            mCompleted = itemView.findViewById(R.id.completed);
            mUnread = itemView.findViewById(R.id.unread);
            mMediaPreview = itemView.findViewById(R.id.mediaPreview);
            categoryimg = itemView.findViewById(R.id.category_img);
            categorytxt = itemView.findViewById(R.id.text_category);
            costDurationContainer = itemView.findViewById(R.id.costDurationContainer);
            cost = itemView.findViewById(R.id.cost);
            duration = itemView.findViewById(R.id.duration);
            progressBar = itemView.findViewById(R.id.progressBar);
            aStartDate = itemView.findViewById(R.id.aStartDate);
            aEndDate = itemView.findViewById(R.id.aDueDate);


            // The holder is the strip's click listener and adds its own adapter position when
            // forwarding.
            mMediaPreview.setItemClickListener(this);
            mListener = listener;
        }

        @Override
        public void itemClicked(int image) {
            if (mListener != null)
                mListener.onMediaClicked(getAdapterPosition(), image);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null)
                mListener.onClicked(getAdapterPosition());
        }
    }
}
