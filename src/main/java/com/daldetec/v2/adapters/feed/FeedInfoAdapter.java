/*
 * Lists one feed entry followed by the users who acted on it. Position 0 is a FeedHolder bound to
 * the entry, position 1 is a divider, and each later position is one FeedUserAction showing
 * avatar, name, read date and like state. getItemCount and getItemViewType both follow this fixed
 * layout, so user action index equals position minus 2. swap replaces the entry and redraws every
 * row.
 */
package com.daldetec.v2.adapters.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.feed.FeedUserAction;
import com.daldetec.v2.models.user.UserResource;
import com.facebook.drawee.view.SimpleDraweeView;

public class FeedInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int HOLDER_COMMENT = 1;
    private static final int HOLDER_DIVIDER = 2;
    private static final int HOLDER_USER = 3;
    /**
     * Replaced by swap; getItemCount tolerates null.
     */
    private Feed mFeed;
    private final int mAvatarSize;
    private final int mBgColor;
    private final int mTextColor;
    private final String mUserId;
    private final int mPictureSize;
    private final String mProgressString;

    public FeedInfoAdapter(Feed feed, String loggedUserId, int avatarSize, int bgColor, int textColor, int pictureSize, String progressString) {
        mFeed = feed;
        mUserId = loggedUserId;
        mAvatarSize = avatarSize;
        mBgColor = bgColor;
        mTextColor = textColor;
        mPictureSize = pictureSize;
        mProgressString = progressString;
    }

    /**
     * A full refresh is used because the new entry can have a different number of user action
     * rows.
     */
    public void swap(Feed feed) {
        mFeed = feed;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HOLDER_COMMENT:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.adapter_feed, parent, false);
                // Created without a listener, so taps on the entry card do nothing in this list.
                return new FeedHolder(v1, null, mPictureSize, mProgressString);
            case HOLDER_DIVIDER:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.adapter_feed_info_divider, parent, false);
                return new DividerHolder(v2);
            case HOLDER_USER:
            // Any unexpected view type also gets the user row layout.
            default:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.adapter_feed_user, parent, false);
                return new FeedUserHolder(v3);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderGeneric, int position) {
        if (holderGeneric instanceof FeedHolder) {

            ((FeedHolder) holderGeneric).onBind(mFeed, mUserId, mAvatarSize);

        } else if (holderGeneric instanceof FeedUserHolder) {

            // position 0 is feed & position 1 is the divider == 2
            FeedUserAction feedAction = mFeed.getUserActions().get(position - 2);
            // The action must carry a user, since its name and url are read without a check.
            UserResource user = feedAction.getUser();

            FeedUserHolder holder = ((FeedUserHolder) holderGeneric);
            holder.mName.setText(user.getName());
            // Read date only, with no time, unlike the feed card.
            holder.mDate.setText(DateUtils.formatDate(feedAction.getReadAt(), "dd-MM-yyyy"));

            // A non-null likedAt means this user liked the entry.
            if (feedAction.getLikedAt() != null) {
                holder.mLike.setImageResource(R.drawable.ic_like);
            } else {
                holder.mLike.setImageResource(R.drawable.ic_like_empty);
            }

            ImageLoader.newLoad(user.getUrl(), "_72", holder.mAvatar, mAvatarSize, mAvatarSize, R.drawable.unknown_user);
        }

    }

    @Override
    public int getItemCount() {
        // user actions
        // + 1 feed comment
        // + 1 divider
        int userActions = 0;
        // A null feed or null action list still yields 2 rows, the entry and the divider; 3
        // actions give 5 rows, with positions 2 to 4 mapping to actions 0 to 2.
        if (mFeed != null && mFeed.getUserActions() != null) {
            userActions = mFeed.getUserActions().size();
        }
        return 2 + userActions;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 holder feed
        // 1 divider
        // rest is user list
        switch (position) {
            case 0:
                return HOLDER_COMMENT;
            case 1:
                return HOLDER_DIVIDER;
            default:
                return HOLDER_USER;
        }
    }

    /**
     * Holds no views; the divider layout is purely visual.
     */
    private class DividerHolder extends RecyclerView.ViewHolder {
        DividerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fields are package-visible so onBindViewHolder can set them directly.
     */
    @SuppressWarnings("WeakerAccess")
    private class FeedUserHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView mAvatar;
        final TextView mName;
        final TextView mDate;
        final ImageView mLike;

        public FeedUserHolder(View itemView) {
            super(itemView);

            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mDate = itemView.findViewById(R.id.date);
            mLike = itemView.findViewById(R.id.like);
        }
    }
}
