package com.daldetec.v2.adapters.chats;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.adapters.BaseSkeletonAdapter;
import com.daldetec.v2.adapters.entities.ResourceClickListener;
import com.daldetec.v2.adapters.viewholders.EmptyPlaceholderViewHolder;
import com.daldetec.v2.fragments.entities.AbstractEntityFragment;
import com.daldetec.v2.fragments.entities.ChatsFragment;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.views.fresco.ResourceMediaPreview;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chat list, the counterpart of TasksAdapter: type 0 shows the given list at once (search
 * results), any other type starts in skeleton mode and takes its items through swap. Rows show
 * title, creator, participants, due date, unread count, closed mark and image previews.
 */
public class ChatsAdapter extends BaseSkeletonAdapter<Chat> implements Filterable {
    public static final int PLACEHOLDER_EMPTY = 10;
    public static final int PLACEHOLDER_COMPLETED = 11;
    public static final int PLACEHOLDER_FILTERED = 12;

    private final String mCreator;
    private final String mMembers;
    private final int mAvatarSize;
    private final ResourceClickListener mListener;
    private final int mMaxMediaPreview;
    private final int mSkeletonColor;
    private final int type;
    private int mPlaceholderTitle;
    private int mPlaceholderText;
    private int mPlaceholderIcon;
    private ChatFilter chatFilter;

    public ChatsAdapter(String creator, String members, int avatarSize, ResourceClickListener listener,
                        int maxMediaPreview, int skeletonColor, int type, List<Chat> items) {
        super(2);
        mCreator = creator;
        mMembers = members;
        mAvatarSize = avatarSize;
        mListener = listener;
        mMaxMediaPreview = maxMediaPreview;
        mSkeletonColor = skeletonColor;
        this.type = type;

        if (type == 0) {
            mSkeletonMode = false;
            mItems = items;
            // No placeholder row in search mode: the fragment's empty text covers no matches.
            mPlaceholderTitle = mPlaceholderText = mPlaceholderIcon = -1;
            getFilter();
        } else {
            setEmptyPlaceholder(PLACEHOLDER_EMPTY);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HOLDER_EMPTY) {
            if (type != 0) {
                ChatsFragment.emptyText.setVisibility(View.GONE);
                AbstractEntityFragment.mRecyclerView.setBackgroundResource(0);
            }
            return new EmptyPlaceholderViewHolder(inflater.inflate(R.layout.adapter_empty, parent, false), mPlaceholderTitle, mPlaceholderText, mPlaceholderIcon);
        }
        if (type != 0) ChatsFragment.emptyText.setVisibility(View.GONE);
        return new ChatHolder(inflater.inflate(R.layout.adapter_chat, parent, false), mListener);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatHolder) {
            ChatHolder chatHolder = (ChatHolder) holder;
            Chat chat = mItems.get(position);
            chatHolder.mTitle.setText(chat.getTitle());
            setCreator(chatHolder, chat.getCreatedBy());
            setMembers(chatHolder, UserResource.membersPhantom(chat.getUsers()));
            setDueDate(chatHolder, chat.getDueDate());
            setCompleted(chatHolder, chat.getCompletedAt());
            setUnread(chatHolder, chat.getFeedCount(), chat.getReadCount());
            setMediaPreview(chatHolder, chat.getAttachments());
        } else if (holder instanceof EmptyPlaceholderViewHolder) {
            ((EmptyPlaceholderViewHolder) holder).bind(mPlaceholderTitle, mPlaceholderText, mPlaceholderIcon);
        }
    }

    /**
     * Applies only the changed fields carried by the first Bundle payload (keys of
     * ChatDiffCallback); an empty payload list rebinds the whole row.
     */
    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty() || !(holder instanceof ChatHolder)) {
            onBind(holder, position);
            return;
        }
        ChatHolder chatHolder = (ChatHolder) holder;
        Bundle bundle = (Bundle) payloads.get(0);
        for (String key : bundle.keySet()) {
            if ("title".equals(key)) {
                chatHolder.mTitle.setText(bundle.getString(key));
            } else if ("createdBy".equals(key)) {
                setCreator(chatHolder, (UserResource) bundle.getParcelable(key));
            } else if ("completed".equals(key)) {
                setCompleted(chatHolder, bundle.getBoolean(key) ? new Date(bundle.getLong("completedAt")) : null);
            } else if ("members".equals(key)) {
                setMembers(chatHolder, bundle.getString(key));
            } else if ("feedSize".equals(key)) {
                setUnread(chatHolder, bundle.getInt("feedSize"), bundle.getInt("read_count"));
            } else if ("files".equals(key)) {
                List<Attachment> files = bundle.getParcelableArrayList(key);
                setMediaPreview(chatHolder, files);
            }
        }
    }

    @Override
    protected void setHolderSkeleton(RecyclerView.ViewHolder holder) {
        if (holder instanceof ChatHolder) {
            ChatHolder chatHolder = (ChatHolder) holder;
            chatHolder.mBorder.setBackgroundColor(mSkeletonColor);
            for (TextView view : chatHolder.texts()) {
                view.setText("");
                view.setBackgroundColor(mSkeletonColor);
            }
            chatHolder.mCreatorAvatar.setImageResource(R.drawable.rounded_skeleton);
            chatHolder.mMediaPreview.setVisibility(View.GONE);
            chatHolder.mUnread.setVisibility(View.GONE);
            chatHolder.mCompleted.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clearHolderSkeleton(RecyclerView.ViewHolder holder) {
        if (holder instanceof ChatHolder) {
            ChatHolder chatHolder = (ChatHolder) holder;
            chatHolder.mBorder.setBackgroundResource(R.color.gray_task);
            for (TextView view : chatHolder.texts()) {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private void setCreator(ChatHolder holder, UserResource createdBy) {
        if (createdBy != null) {
            holder.mCreator.setText(html(String.format(Locale.getDefault(), mCreator, createdBy.getName())));
            ImageLoader.newLoad(createdBy.getUrl(), holder.mCreatorAvatar, mAvatarSize, mAvatarSize, R.drawable.unknown_user);
        }
    }

    private void setMembers(ChatHolder holder, String members) {
        if (members != null && members.length() > 0) {
            holder.mMembers.setVisibility(View.VISIBLE);
            holder.mMembers.setText(html(String.format(Locale.getDefault(), mMembers, members)));
        } else {
            holder.mMembers.setVisibility(View.GONE);
        }
    }

    private void setDueDate(ChatHolder holder, Date dueDate) {
        if (dueDate != null && dueDate.getTime() != Long.MAX_VALUE) {
            holder.mDueDate.setVisibility(View.VISIBLE);
            holder.mDueDate.setText(DateUtils.formatDate(dueDate, "dd MMM"));
        } else {
            holder.mDueDate.setVisibility(View.GONE);
        }
    }

    private void setCompleted(ChatHolder holder, Date completedAt) {
        holder.mCompleted.setVisibility(completedAt != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts of 99 or more show "99".
     */
    private void setUnread(ChatHolder holder, int feedSize, int readCount) {
        int unread = feedSize - readCount;
        if (unread > 0) {
            holder.mUnread.setVisibility(View.VISIBLE);
            holder.mUnread.setText(Integer.toString(Math.min(unread, 99)));
        } else {
            holder.mUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Only image attachments are previewed, at most mMaxMediaPreview plus one (the extra one
     * becomes the "more" tile).
     */
    private void setMediaPreview(ChatHolder holder, List<Attachment> attachments) {
        holder.mMediaPreview.setVisibility(View.GONE);
        if (attachments != null && attachments.size() > 0) {
            List<Attachment> media = new ArrayList<>(mMaxMediaPreview);
            for (Attachment attachment : attachments) {
                if (attachment.getMimeType() != null && attachment.getMimeType().contains("image")) {
                    media.add(attachment);
                    if (media.size() > mMaxMediaPreview) break;
                }
            }
            if (media.size() > 0) {
                holder.mMediaPreview.setVisibility(View.VISIBLE);
                holder.mMediaPreview.load(media);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static CharSequence html(String text) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);
    }

    /**
     * Returns null outside the list bounds.
     */
    public Chat get(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public void setEmptyPlaceholder(int placeholderCode) {
        switch (placeholderCode) {
            case PLACEHOLDER_COMPLETED:
                mPlaceholderTitle = R.string.sp_placeholder_chats_completed_title;
                mPlaceholderText = R.string.sp_placeholder_chats_completed;
                mPlaceholderIcon = R.drawable.ic_feed_placeholder;
                break;
            case PLACEHOLDER_FILTERED:
                mPlaceholderTitle = R.string.placeholder_empty_filter_title;
                mPlaceholderText = R.string.placeholder_empty_filter;
                mPlaceholderIcon = R.drawable.ic_filter_empty_placeholder;
                break;
            case PLACEHOLDER_EMPTY:
            default:
                mPlaceholderTitle = R.string.sp_placeholder_chats_empty_title;
                mPlaceholderText = R.string.sp_placeholder_chats_empty;
                mPlaceholderIcon = R.drawable.ic_feed_placeholder;
                break;
        }
        notifyItemChanged(0);
    }

    public List<Chat> getItems() {
        return mItems;
    }

    /**
     * Replaces the contents without notifying; the caller dispatches the diff.
     */
    public void swap(List<Chat> chats) {
        if (mItems == null) mItems = new ArrayList<>();
        mItems.clear();
        if (chats != null) mItems.addAll(chats);
    }

    public List<String> getIds() {
        if (mItems == null) return null;
        List<String> ids = new ArrayList<>(mItems.size());
        for (Chat chat : mItems) {
            ids.add(chat.getId());
        }
        return ids;
    }

    @Override
    public Filter getFilter() {
        if (chatFilter == null) chatFilter = new ChatFilter();
        return chatFilter;
    }

    /**
     * Case-insensitive substring match on the title; the result replaces the shown items.
     */
    private class ChatFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<Chat> list = new ArrayList<>();
            String query = constraint != null ? constraint.toString().toLowerCase(Locale.getDefault()) : "";
            for (Chat chat : new ArrayList<>(mItems)) {
                if (query.isEmpty() || (chat.getTitle() != null && chat.getTitle().toLowerCase(Locale.getDefault()).contains(query))) {
                    list.add(chat);
                }
            }
            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mItems = (List<Chat>) results.values;
            if (type == 0) {
                if (mItems.size() == 0) {
                    ChatsFragment.emptyText.setVisibility(View.VISIBLE);
                } else {
                    ChatsFragment.emptyText.setVisibility(View.GONE);
                    AbstractEntityFragment.mRecyclerView.setBackgroundColor(Color.WHITE);
                }
            }
            notifyDataSetChanged();
        }
    }

    private static class ChatHolder extends RecyclerView.ViewHolder implements ResourceMediaPreview.ClickItemListener, View.OnClickListener {
        final ResourceClickListener mListener;
        final View mBorder;
        final TextView mTitle;
        final TextView mCreator;
        final TextView mMembers;
        final TextView mDueDate;
        final TextView mUnread;
        final View mCompleted;
        final SimpleDraweeView mCreatorAvatar;
        final ResourceMediaPreview mMediaPreview;

        ChatHolder(View itemView, ResourceClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(this);
            mBorder = itemView.findViewById(R.id.border);
            mTitle = itemView.findViewById(R.id.title);
            mCreator = itemView.findViewById(R.id.creator);
            mMembers = itemView.findViewById(R.id.members);
            mDueDate = itemView.findViewById(R.id.dueDate);
            mUnread = itemView.findViewById(R.id.unread);
            mCompleted = itemView.findViewById(R.id.completed);
            mCreatorAvatar = itemView.findViewById(R.id.creatorAvatar);
            mMediaPreview = itemView.findViewById(R.id.mediaPreview);
            mMediaPreview.setItemClickListener(this);
            mListener = listener;
        }

        TextView[] texts() {
            return new TextView[]{mTitle, mCreator, mMembers, mDueDate};
        }

        @Override
        public void itemClicked(int image) {
            if (mListener != null) mListener.onMediaClicked(getAdapterPosition(), image);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) mListener.onClicked(getAdapterPosition());
        }
    }
}
