/*
 * Shows a list of History records in a RecyclerView, one row per record, followed by a trailing
 * clear-all row, or a single placeholder row when the list is empty. getItemViewType maps each
 * record's action string to one of three row kinds, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder hands the record to that holder's onBind. Each holder fills its
 * icon or avatar, title, description and date through shared helpers that also style the row by
 * read state. The backing list is the only shared state; addAll, clearAll and getItemAndRemove
 * change it and then refresh the whole list. Rows for company join requests have accept and deny
 * buttons that report the company and user ids to a HistoryActionCallback.
 */
package com.daldetec.v2.adapters;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.adapters.viewholders.ClearHolder;
import com.daldetec.v2.adapters.viewholders.EmptyPlaceholderViewHolder;
import com.daldetec.v2.fragments.HistoryFragment;
import com.daldetec.v2.models.History;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.user.UserProject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids. getItemViewType returns them, and onCreateViewHolder picks a layout and
     * holder from them. Any value other than the empty, clear, action and avatar ids falls through
     * to the simple layout.
     */
    public static final int HOLDER_ITEM = 1;
    public static final int HOLDER_CLEAR_ALL = 2;
    public static final int HOLDER_EMPTY = 3;
    public static final int HOLDER_SIMPLE = 4;
    public static final int HOLDER_ACTION = 5;
    public static final int HOLDER_AVATAR = 6;

    /**
     * Receives accept and deny clicks from request rows. HistoryActionHolder.onClick checks it for
     * null before each use, so a null callback only makes the buttons do nothing.
     */
    private final HistoryActionCallback callback;
    /**
     * Starts as an empty, non-null list, so getItemCount and onBindViewHolder work before any data
     * arrives. addAll may later swap in a new instance.
     */
    private List<History> historyList = new ArrayList<>(0);
    /**
     * Avatar edge length in pixels, read once from a dimension resource. Each avatar load uses it
     * for both width and height.
     */
    private final int mAvatarSize;

    /**
     * The fragment is used only to read resources here and is not kept.
     */
    public HistoryAdapter(HistoryFragment fragment, HistoryActionCallback callback) {
        this.callback = callback;
        mAvatarSize = fragment.getResources().getDimensionPixelSize(R.dimen.mm_icon_size);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every branch inflates with attachToRoot false, because RecyclerView attaches the row
        // itself.
        View view;
        switch (viewType) {
            case HOLDER_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_empty, parent, false);
                // The empty holder gets its title, message and image ids here. onBindViewHolder
                // never binds it, because it only appears when the list is empty.
                return new EmptyPlaceholderViewHolder(view, R.string.notification, R.string.empty_notifications, R.drawable.ic_history_placeholder);
            case HOLDER_CLEAR_ALL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_clear, parent, false);
                return new ClearHolder(view);
            case HOLDER_ACTION:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_action, parent, false);
                return new HistoryActionHolder(view);
            case HOLDER_AVATAR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_avatar, parent, false);
                return new HistoryUserAvatarHolder(view);
            // HOLDER_SIMPLE and any other id use the simple layout. Its holder shows a generic
            // unknown entry for actions it does not handle.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_simple, parent, false);
                return new HistorySimpleHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The size check keeps the trailing clear-all row, at position size, and the placeholder
        // row of an empty list from being looked up. Neither of those holders needs binding data.
        // For example, with 2 records, position 2 is skipped.
        if (!historyList.isEmpty() && position < historyList.size()) {
            History history = historyList.get(position);
            if (history != null) {
                // The holder type, not the action, decides which onBind runs. It matches whatever
                // getItemViewType returned for this position.
                if (holder instanceof HistoryActionHolder) {
                    ((HistoryActionHolder) holder).onBind(history);
                } else if (holder instanceof HistorySimpleHolder) {
                    ((HistorySimpleHolder) holder).onBind(history);
                } else if (holder instanceof HistoryUserAvatarHolder) {
                    ((HistoryUserAvatarHolder) holder).onBind(history);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With 3 records this returns 4: rows 0 to 2 hold records and row 3 is the clear-all row.
        // With none it returns 1, the placeholder row.
        int size = historyList.size();
        // add one for clear all button
        return size == 0 ? 1 : 1 + size;
    }

    @Override
    public int getItemViewType(int position) {
        // historyList starts non-null, so this guard only matters if a null list were ever stored.
        // In that case the single row shows the placeholder.
        if (historyList == null) {
            return HOLDER_EMPTY;
        }
        int size = historyList.size();
        if (size == 0) {
            return HOLDER_EMPTY;
        }
        // Positions at or past size return HOLDER_CLEAR_ALL in the else branch. With a non-empty
        // list, that is only the last row.
        if (position < size) {
            History history = historyList.get(position);
            if (history != null) {
                // A null record, an empty action, or an action not listed in the switch reaches
                // the final return and gets HOLDER_SIMPLE. For example, companyInviteUser is not
                // listed but is still drawn by the simple holder, which has its own case for it.
                if (!TextUtils.isEmpty(history.getAction())) {
                    String action = history.getAction();
                    switch (action) {
                        // The join-request actions need the accept and deny buttons, so they use
                        // the action layout.
                        case "userRequestCompany":
                        case "userRequestCompanyAccepted":
                        case "userRequestCompanyDenied":
                        case "userAcceptCompany":
                        case "userDenyCompany":
                            return HOLDER_ACTION;
                        // Likes are drawn with the acting user's avatar instead of an icon.
                        case "commentLiked":
                            return HOLDER_AVATAR;
                        case "companyUserLimit":
                        case "projectCompleted":
                        case "projectUncompleted":
                        case "planProcessed":
                        case "taskCreated":
                        case "taskAssignee":
                        case "taskCompleted":
                        case "taskReopened":
                        case "taskDueToday":
                        case "taskOverdue":
                        case "taskAddUser":
                        case "chatCreated":
                        case "chatReopened":
                        case "chatArchived":
                        case "chatAutoArchive":
                        case "chatAutoArchived":
                        case "chatAddUser":
                        case "projectCreated":
                        case "projectAddUser":
                        case "commentCreated":
                        case "commentMention":
                            return HOLDER_SIMPLE;
                    }
                }
            }
        } else {
            return HOLDER_CLEAR_ALL;
        }
        return HOLDER_SIMPLE;
    }

    /**
     * Returns null for positions out of range, including the clear-all row at index size.
     * Otherwise it removes the record and redraws every row, so positions after the removed one
     * shift down by one.
     */
    @Nullable
    public History getItemAndRemove(int position) {
        if (historyList != null && position >= 0 && position < historyList.size()) {
            History history = historyList.remove(position);
            // Redraws all rows rather than one item. This also makes the clear-all row become the
            // placeholder when the last record is removed.
            notifyDataSetChanged();
            return history;
        } else {
            return null;
        }
    }

    /**
     * Read-only version of getItemAndRemove: the same bounds check, returning null for the
     * clear-all or placeholder position.
     */
    @Nullable
    public History getItem(int position) {
        if (historyList != null && position >= 0 && position < historyList.size()) {
            return historyList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Replaces the current records with the given ones rather than appending. The caller's list is
     * not kept; its elements are copied into the adapter's own list.
     */
    public void addAll(List<History> list) {
        if (historyList == null || historyList.size() == 0) {
            // When the current list is empty, it is replaced by one presized to the incoming
            // count. Otherwise the existing list is cleared and reused.
            historyList = new ArrayList<>(list.size());
        }
        historyList.clear();
        historyList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Afterwards getItemCount returns 1 and position 0 shows the empty placeholder.
     */
    public void clearAll() {
        if (historyList != null) {
            historyList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Row for most actions: a drawable icon, a title built from the project and resource names, a
     * localized description, and a date.
     */
    private class HistorySimpleHolder extends RecyclerView.ViewHolder {

        /**
         * The whole row view. setHistoryRead colours its background by read state.
         */
        final View mContentLayout;
        final ImageView mIcon;
        final TextView mTitle;
        final TextView mDescription;
        final TextView mDate;

        HistorySimpleHolder(View itemView) {
            super(itemView);
            mContentLayout = itemView;
            mIcon = itemView.findViewById(R.id.icon);
            mTitle = itemView.findViewById(R.id.title);
            mDescription = itemView.findViewById(R.id.description);
            mDate = itemView.findViewById(R.id.date);
        }

        /**
         * Only records with a non-empty action are filled. Because views are recycled, every case
         * sets the icon, title and description it uses, so no stale content from an earlier record
         * remains.
         */
        void onBind(@NonNull History history) {
            if (!TextUtils.isEmpty(history.getAction())) {
                // the invite item hides the description, restore it for recycled views
                mDescription.setVisibility(View.VISIBLE);
                switch (history.getAction()) {
                    case "projectCompleted":
                        mIcon.setImageResource(R.drawable.completed);
                        setTitle(mTitle, history.getProjectName(), null);
                        mDescription.setText(mDescription.getContext().getString(R.string.history_project_close, history.getActionUserName()));
                        break;
                    case "projectUncompleted":
                        mIcon.setImageResource(R.drawable.project_green);
                        setTitle(mTitle, history.getProjectName(), null);
                        mDescription.setText(mDescription.getContext().getString(R.string.history_project_open, history.getActionUserName()));
                        break;
                    case "projectCreated":
                        mIcon.setImageResource(R.drawable.project_green);
                        setTitle(mTitle, history.getProjectName(), null);
                        mDescription.setText(mDescription.getContext().getString(R.string.history_project, history.getActionUserName()));
                        break;
                    case "projectAddUser":
                        mIcon.setImageResource(R.drawable.project_green);
                        setTitle(mTitle, history.getProjectName(), null);
                        mDescription.setText(mDescription.getContext().getString(R.string.history_project_user, history.getActionUserName()));
                        break;
                    // Invite rows put the company name into the title and hide the description.
                    // The line above the switch makes it visible again for the next record bound
                    // to this view.
                    case "companyInviteUser":
                        mIcon.setImageResource(R.drawable.received_invite);
                        setTitle(mTitle, mDescription.getContext().getResources().getString(R.string.invite_notification_title) + " " + history.getCompanyName(), null);
                        mDescription.setVisibility(View.GONE);
                        break;
                    case "planProcessed":
                        mIcon.setImageResource(R.drawable.plans_gold);
                        setTitle(mTitle, history.getProjectName(), null);
                        mDescription.setText(mDescription.getContext().getString(R.string.history_plan_processed, history.getPlanName()));
                        break;
                    case "companyUserLimit":
                        // Resource id 0 clears the icon, so this row shows no image.
                        mIcon.setImageResource(0);
                        // This is the only case with a fixed title string instead of project-based
                        // text from setTitle.
                        mTitle.setText(R.string.history_company_user_limit);
                        mDescription.setText(mDescription.getContext().getString(R.string.history_company_user_limit_description, history.getActionUserName()));
                        break;
                    case "taskCreated":
                        mIcon.setImageResource(R.drawable.ic_history_task);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(mDescription.getContext().getString(R.string.history_task, history.getActionUserName()));
                        break;
                    case "taskAssignee":
                        mIcon.setImageResource(R.drawable.ic_history_task_assignee);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(mDescription.getContext().getString(R.string.history_task_assignee, history.getActionUserName()));
                        break;
                    case "taskCompleted":
                        mIcon.setImageResource(R.drawable.ic_history_task_closed);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(mDescription.getContext().getString(R.string.history_task_close, history.getActionUserName()));
                        break;
                    case "taskReopened":
                        mIcon.setImageResource(R.drawable.ic_history_task_open);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(mDescription.getContext().getString(R.string.history_task_open, history.getActionUserName()));
                        break;
                    case "taskDueToday":
                        mIcon.setImageResource(R.drawable.ic_history_task_duedate);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        // The due-today and overdue texts take no user name, so a plain string
                        // resource is used.
                        mDescription.setText(R.string.history_task_due_today);
                        break;
                    case "taskOverdue":
                        mIcon.setImageResource(R.drawable.ic_history_task_overdue);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(R.string.history_task_late);
                        break;
                    case "taskAddUser":
                        mIcon.setImageResource(R.drawable.ic_history_task_user);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(mDescription.getContext().getString(R.string.history_task_user, history.getActionUserName()));
                        break;
                    case "chatCreated":
                        mIcon.setImageResource(R.drawable.ic_history_chat);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(mDescription.getContext().getString(R.string.history_chat, history.getActionUserName()));
                        break;
                    case "chatReopened":
                        mIcon.setImageResource(R.drawable.ic_history_chat_open);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(mDescription.getContext().getString(R.string.history_chat_open, history.getActionUserName()));
                        break;
                    case "chatArchived":
                        mIcon.setImageResource(R.drawable.ic_history_chat_closed);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(mDescription.getContext().getString(R.string.history_chat_archive, history.getActionUserName()));
                        break;
                    case "chatAutoArchive":
                        mIcon.setImageResource(R.drawable.ic_history_chat_duedate);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(R.string.history_chat_auto_archive_warning);
                        break;
                    case "chatAutoArchived":
                        mIcon.setImageResource(R.drawable.ic_history_chat_overdue);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(R.string.history_chat_auto_archived);
                        break;
                    case "chatAddUser":
                        mIcon.setImageResource(R.drawable.ic_history_chat_user);
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(mDescription.getContext().getString(R.string.history_chat_user, history.getActionUserName()));
                        break;
                    case "commentCreated":
                        // Compares the resource kind with the simple class name of Chat to choose
                        // the chat comment icon. Any other kind, including null, gets the task
                        // comment icon.
                        if (Chat.class.getSimpleName().equals(history.getResourceKind())) {
                            mIcon.setImageResource(R.drawable.ic_history_chat_comment);
                        } else {
                            mIcon.setImageResource(R.drawable.ic_history_task_comment);
                        }
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(mDescription.getContext().getString(R.string.history_feed, history.getActionUserName()));
                        break;
                    case "commentMention":
                        if (Chat.class.getSimpleName().equals(history.getResourceKind())) {
                            mIcon.setImageResource(R.drawable.ic_history_chat_mention);
                        } else {
                            mIcon.setImageResource(R.drawable.ic_history_task_mention);
                        }
                        setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
                        mDescription.setText(mDescription.getContext().getString(R.string.history_mention, history.getActionUserName()));
                        break;
                    // Unknown actions show generic text and a transparent icon, then return early.
                    // Read styling is not applied and the date stays blank, because setUnknown
                    // clears it.
                    default:
                        setUnknown(mTitle, mDescription, mDate);
                        mIcon.setImageResource(android.R.color.transparent);
                        return;
                }
                // Runs only for recognised actions, after the title is set, so the bold or normal
                // typeface applies to the new title.
                setHistoryRead(history, mContentLayout, mTitle);
                mDate.setText(DateUtils.notificationDate(history.getUpdatedAt()));
            }
        }
    }

    /**
     * Row for company join requests and their results. It shows the acting user's avatar, a
     * description, and accept and deny buttons whose visibility, enabled state and background
     * depend on the action.
     */
    private class HistoryActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final View mContentLayout;
        final SimpleDraweeView mImage;
        final TextView mTitle;
        final TextView mDescription;
        final TextView mDate;
        final ImageView mAccept;
        final ImageView mDeny;
        /**
         * The record whose ids a click reports. It is set only when a pending request is bound,
         * and onClick uses it.
         */
        History mBind;

        HistoryActionHolder(@NonNull View itemView) {
            super(itemView);
            mContentLayout = itemView;
            mImage = itemView.findViewById(R.id.image);
            mTitle = itemView.findViewById(R.id.title);
            mDescription = itemView.findViewById(R.id.description);
            mDate = itemView.findViewById(R.id.date);
            mAccept = itemView.findViewById(R.id.accept);
            mDeny = itemView.findViewById(R.id.deny);
        }

        /**
         * The title is hidden for all known request actions. Only the unknown branch shows it
         * again.
         */
        void onBind(@NonNull History history) {
            // don't show title
            mTitle.setVisibility(View.GONE);
            // remove click listeners
            mAccept.setOnClickListener(null);
            // Clearing both listeners first means a recycled row that last showed a pending
            // request cannot fire clicks for a different record. Only the userRequestCompany case
            // adds them back.
            mDeny.setOnClickListener(null);

            if (history.getAction() != null) {
                switch (history.getAction()) {
                    // A pending request is the only interactive state: both buttons are visible,
                    // enabled and coloured, and they report to the callback.
                    case "userRequestCompany":
                        mDescription.setText(mDescription.getContext().getString(R.string.history_user_request_company, history.getActionUserName()));
                        // show both buttons
                        mAccept.setVisibility(View.VISIBLE);
                        mDeny.setVisibility(View.VISIBLE);
                        // enable click behavior
                        mAccept.setEnabled(true);
                        mDeny.setEnabled(true);
                        // set background
                        mAccept.setBackgroundResource(R.drawable.selector_history_round_green);
                        mDeny.setBackgroundResource(R.drawable.selector_history_round_red);
                        setActionUserPicture(history, mImage, mAvatarSize);
                        // add click listeners
                        mBind = history;
                        mAccept.setOnClickListener(this);
                        mDeny.setOnClickListener(this);
                        break;
                    // Denied and accepted requests show only the matching button, grey and
                    // disabled, as a record of the outcome. Both buttons are disabled in each of
                    // these cases, even the hidden one.
                    case "userRequestCompanyDenied":
                        mDescription.setText(mDescription.getContext().getString(R.string.history_user_request_company, history.getActionUserName()));
                        // show deny button
                        mAccept.setVisibility(View.GONE);
                        mDeny.setVisibility(View.VISIBLE);
                        // disable click behavior
                        mAccept.setEnabled(false);
                        mDeny.setEnabled(false);
                        // set background
                        mDeny.setBackgroundResource(R.drawable.rounded_gray);
                        setActionUserPicture(history, mImage, mAvatarSize);
                        break;
                    case "userRequestCompanyAccepted":
                        mDescription.setText(mDescription.getContext().getString(R.string.history_user_request_company, history.getActionUserName()));
                        // show accept button
                        mAccept.setVisibility(View.VISIBLE);
                        mDeny.setVisibility(View.GONE);
                        // disable click behavior
                        mAccept.setEnabled(false);
                        mDeny.setEnabled(false);
                        // set background
                        mAccept.setBackgroundResource(R.drawable.rounded_gray);
                        setActionUserPicture(history, mImage, mAvatarSize);
                        break;
                    case "userAcceptCompany":
                        mDescription.setText(mDescription.getContext().getString(R.string.history_user_invite_accept, history.getActionUserName()));
                        // show accept button
                        mAccept.setVisibility(View.VISIBLE);
                        mDeny.setVisibility(View.GONE);
                        // disable click behavior
                        mAccept.setEnabled(false);
                        mDeny.setEnabled(false);
                        // set background
                        mAccept.setBackgroundResource(R.drawable.rounded_gray);
                        setActionUserPicture(history, mImage, mAvatarSize);
                        break;
                    case "userDenyCompany":
                        mDescription.setText(mDescription.getContext().getString(R.string.history_user_invite_deny, history.getActionUserName()));
                        // show deny button
                        mAccept.setVisibility(View.GONE);
                        mDeny.setVisibility(View.VISIBLE);
                        // disable click behavior
                        mAccept.setEnabled(false);
                        mDeny.setEnabled(false);
                        // set background
                        mDeny.setBackgroundResource(R.drawable.rounded_gray);
                        setActionUserPicture(history, mImage, mAvatarSize);
                        break;
                    // Unknown actions show the generic text in the title and hide both buttons.
                    // The early return skips read styling and the date, which setUnknown has
                    // already cleared.
                    default:
                        mTitle.setVisibility(View.VISIBLE);
                        setUnknown(mTitle, mDescription, mDate);
                        // hide action buttons
                        mAccept.setVisibility(View.GONE);
                        mDeny.setVisibility(View.GONE);
                        return;
                }
                setHistoryRead(history, mContentLayout, mTitle);
                mDate.setText(DateUtils.notificationDate(history.getUpdatedAt()));
            }
        }

        /**
         * Dispatches by view id. Both buttons are then disabled, so a second tap cannot send
         * another accept or deny for the same request. They stay disabled until the row is bound
         * again.
         */
        @Override
        public void onClick(View v) {
            // With no callback or no bound request the click is ignored, and the buttons stay
            // enabled.
            if (callback != null && mBind != null) {
                int id = v.getId();
                if (id == R.id.accept) {
                    callback.onAccept(mBind.getCompanyId(), mBind.getUserId());
                } else if (id == R.id.deny) {
                    callback.onDeny(mBind.getCompanyId(), mBind.getUserId());
                }
                // disable action buttons
                mAccept.setEnabled(false);
                mDeny.setEnabled(false);
            }
        }
    }

    /**
     * Row for commentLiked records, the only action getItemViewType sends here. Its onBind does
     * not check the action and always uses the like description with the acting user's avatar.
     */
    private class HistoryUserAvatarHolder extends RecyclerView.ViewHolder {
        final View mContentLayout;
        final SimpleDraweeView mImage;
        final TextView mTitle;
        final TextView mDescription;
        final TextView mDate;

        HistoryUserAvatarHolder(@NonNull View itemView) {
            super(itemView);
            mContentLayout = itemView;
            mImage = itemView.findViewById(R.id.image);
            mTitle = itemView.findViewById(R.id.title);
            mDescription = itemView.findViewById(R.id.description);
            mDate = itemView.findViewById(R.id.date);
        }

        void onBind(@NonNull History history) {
            // If the project name is null, setTitle leaves the title text unchanged, so a recycled
            // row keeps its previous title.
            setTitle(mTitle, history.getProjectName(), history.getResourceTitle());
            mDescription.setText(mDescription.getContext().getString(R.string.history_like, history.getActionUserName()));
            setActionUserPicture(history, mImage, mAvatarSize);
            mDate.setText(DateUtils.notificationDate(history.getUpdatedAt()));
            setHistoryRead(history, mContentLayout, mTitle);
        }
    }

    /**
     * Implemented by the owner of the list. It receives the company id and user id of the request
     * whose accept or deny button was tapped.
     */
    public interface HistoryActionCallback {
        void onAccept(@NonNull String companyId, @NonNull String userId);
        void onDeny(@NonNull String companyId, @NonNull String userId);
    }

    /**
     * Read rows get a normal-weight title on a grey background, and unread rows a bold title on
     * white. Both branches set both properties, so recycled rows never keep the other state.
     */
    private void setHistoryRead(History history, View view, TextView title) {
        if (history.isRead()) {
            // set read regular typeface
            title.setTypeface(null, Typeface.NORMAL);
            view.setBackgroundResource(R.color.history_gray);
        } else {
            // set unread bold typeface
            title.setTypeface(null, Typeface.BOLD);
            view.setBackgroundResource(android.R.color.white);
        }
    }

    /**
     * Fills the row for an action no holder recognises. The date is set to an empty string so that
     * a recycled row does not show the previous record's date.
     */
    private void setUnknown(TextView title, TextView description, TextView date) {
        title.setText(R.string.unknown_history);
        description.setText(R.string.swipe_dismiss_history);
        date.setText("");
    }

    /**
     * When the record has a picture, it is loaded with the extra "_48" argument. Otherwise a
     * placeholder URL is built from the user id and the acting user's name. Both loads use the
     * unknown_user drawable as a fallback and request a square image of the given size.
     */
    private void setActionUserPicture(History history, SimpleDraweeView imageView, int size) {
        if (history.getActionPicture() != null) {
            ImageLoader.newLoad(history.getActionPicture(), "_48", imageView, size, size, R.drawable.unknown_user);
        } else {
            // set placeholder picture if the user has none
            ImageLoader.newLoad(UserProject.userImagePlaceholderURL(history.getUserId(), history.getActionUserName()), imageView, size, size, R.drawable.unknown_user);
        }
    }

    /**
     * The title becomes "project - object" when both parts are present, for example "Site A - Fix
     * door", or just the project name when object is null. When projectName is null nothing is set
     * and the previous text remains.
     */
    private void setTitle(TextView title, String projectName, String object) {
        if (projectName != null) {
            if (object != null) {
                title.setText(TextUtils.concat(projectName, " - ", object));
            } else {
                title.setText(projectName);
            }
        }
    }
}
