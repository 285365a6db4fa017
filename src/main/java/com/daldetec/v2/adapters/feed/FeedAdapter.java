/*
 * Shows a feed in which each row is a group of Feed entries held in mItems. A group with more than
 * one entry uses the group layout, and a single entry picks its view type from its feed type
 * string. An empty list or an out-of-range position gives a placeholder row, and skeleton mode
 * makes every row a comment row. FeedHolder reports likes, clicks, long clicks and audio actions
 * back through this class, which passes the first entry of the row's group to FeedItemListener.
 * swap replaces the groups without notifying, so the caller must trigger the refresh.
 */
package com.daldetec.v2.adapters.feed;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.adapters.viewholders.EmptyPlaceholderViewHolder;
import com.daldetec.v2.models.feed.Feed;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends SkeletonAdapterFeed<Feed> implements FeedHolder.FeedHolderListener {

    /**
     * View type ids only need to be distinct; HOLDER_EMPTY shares its branch with default in
     * onCreateViewHolder.
     */
    private static final int HOLDER_AUDIO = 4;
    private static final int HOLDER_COMMENT = 1;
    private static final int HOLDER_EMPTY = 6;
    private static final int HOLDER_FILE = 3;
    private static final int HOLDER_GROUP = 7;
    private static final int HOLDER_IMAGE = 2;
    private static final int HOLDER_MARKER = 5;
    private final FeedItemListener mListener;
    private final int mAvatarSize;
    private final int mPictureSize;
    private final int mSkeletonColor;
    private final String mUserId;
    private final String mProgressString;
    public static List<List<Feed>> finallist;

    public FeedAdapter(FeedItemListener listener, @Nullable String userId, int avatarSize, int pictureSize, int skeletonColor, String progress) {
        super(2);
        mListener = listener;
        mUserId = userId;
        mAvatarSize = avatarSize;
        mPictureSize = pictureSize;
        mSkeletonColor = skeletonColor;
        mProgressString = progress;
    }


    //recebe a lista de feed por grupo, nesse bloco, pega a lista dos itens isolados e retorna ela.
    public List<Feed> returnList(List<List<Feed>> itens) {
        // Flattens the groups in order, for example [[a,b],[c]] becomes [a,b,c]. A null argument
        // gives an empty list. Every inner list must be non-empty, because a one-or-fewer group is
        // read at index 0.
        List<Feed> list = new ArrayList<>();

        if (itens != null) {
            for (int i = 0; i < itens.size(); i++) {

                int position = 0;
                if (itens.get(i).size() > 1) {
                    for (int j = 0; j < itens.get(i).size(); j++) {
                        list.add(itens.get(i).get(j));
                    } //se for igual à 1 TRANSFORME-O NUM ITEM ISOLADO
                } else {
                    list.add(itens.get(i).get(position));
                }
            }
            System.out.println("Tamanho de list: " + list.size());
        }
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view;
        // Types 1 to 5 all inflate adapter_feed into a FeedHolder, HOLDER_GROUP inflates
        // adapter_feed_group into a FeedHolder, and any other value becomes the empty placeholder.
        switch (viewType) {
            case HOLDER_COMMENT:
            case HOLDER_IMAGE:
            case HOLDER_FILE:
            case HOLDER_AUDIO:
            case HOLDER_MARKER:
                Log.e("POS ", "1");
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_feed, parent, false);
                return new FeedHolder(view, this, mPictureSize, mProgressString);

            case HOLDER_GROUP:
                Log.e("POS ", "2");
                System.out.println("É um grupo!!!");
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_feed_group, parent, false);
                return new FeedHolder(view, this, mPictureSize, mProgressString);
            case HOLDER_EMPTY:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_empty, parent, false);
                return new EmptyPlaceholderViewHolder(view, R.string.placeholder_feed_empty_title, R.string.placeholder_feed_empty_description, R.drawable.ic_feed_placeholder);
        }
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position) {
        // The placeholder has fixed text and image and needs no data.
        if (holder instanceof EmptyPlaceholderViewHolder) return;

        if (holder instanceof FeedHolder) {
            // This guard skips binding when the row index is past the current groups.
            if (position < mItems.size()) {
                // Both branches make the same call, so whether the current user created the first
                // entry does not change binding; a null mUserId takes the else branch.
                if (mUserId != null && mUserId.equals(mItems.get(position).get(0).getCreatedById()))
                    ((FeedHolder) holder).onBind(mItems.get(position), mUserId, mAvatarSize);
                else
                    ((FeedHolder) holder).onBind(mItems.get(position), mUserId, mAvatarSize);
            }
        }
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise the payloads go to FeedHolder's
        // partial bind with the whole group.
        if (payloads.isEmpty()) onBindViewHolder(holder, position);
        else {
            if (holder instanceof FeedHolder)
                ((FeedHolder) holder).onBind(mItems.get(position), payloads, mUserId, mAvatarSize);
        }
    }

    @Override
    protected void setHolderSkeleton(RecyclerView.ViewHolder holder) {
        if (holder instanceof FeedHolder)
            ((FeedHolder) holder).setHolderSkeleton(R.drawable.rounded_skeleton, mSkeletonColor);
    }

    @Override
    protected void clearHolderSkeleton(RecyclerView.ViewHolder holder) {
        if (holder instanceof FeedHolder)
            ((FeedHolder) holder).clearHolderSkeleton();
    }

    @Override
    public int getItemViewType(int position) {
        // In skeleton mode every row reports the comment type, so each skeleton row is a
        // FeedHolder that can take the skeleton styling.
        if (mSkeletonMode) return HOLDER_COMMENT;
        else if (mItems != null && mItems.size() > 0 && position >= 0 && position < mItems.size()) {
            System.out.println("Tamanho total: " + mItems.size());
            //RETORNE UM HOLDER LISTA TODA VEZ QUE O TAMANHO DO GRUPO FOR MAIOR QUE 1
            if (mItems.get(position).size() > 1) {
                System.out.println("Tamanho do grupo: " + mItems.get(position).size());
                return HOLDER_GROUP;
            }

            Feed item = mItems.get(position).get(0);
            if (item != null)
                switch (item.getFeedType() != null ? item.getFeedType() : "") {
                    case "comment":
                        return HOLDER_COMMENT;

                    case "filePicture":
                        return HOLDER_IMAGE;

                    case "file":
                        return HOLDER_FILE;

                    case "fileAudio":
                        return HOLDER_AUDIO;

                    case "planMarker":
                        return HOLDER_MARKER;

                    default:
                        return HOLDER_COMMENT;
                }
            else
                return HOLDER_COMMENT;
        } else {
            // A null list, an empty list and positions outside the list all get the placeholder
            // type.
            System.out.println("Tá vazia!");
            return HOLDER_EMPTY;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it follows the slot and not the feed entry.
        return position;
    }

    public List<Feed> getItems() {
        // Returns a new flattened list built from the current groups.
        return returnList(mItems);
    }

    public void swap(List<List<Feed>> items) {
        // Clears and refills the same list instance that bind and view-type lookups read. The
        // argument must be non-null for addAll.
        if (mItems == null) mItems = new ArrayList<>();
        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public void toggleLike(int index) {
        if (mListener != null && index >= 0 && index < mItems.size()) {
            // Only the first entry of the group is reported, even for a group row.
            mListener.toggleLike(mItems.get(index).get(0));
        }
    }

    @Override
    public void onLongClick(int index, View view) {
        if (mListener != null && index >= 0 && index < mItems.size()) {
            mListener.onLongClick(mItems.get(index).get(0), view);
        }
    }

    @Override
    public int onAudioActionClicked(int index, int action) {
        // Returns 0 when there is no listener; otherwise it returns what the listener gives and
        // passes the row index along with the group's first entry.
        if (mListener != null) return mListener.onAudioActionClicked(index, mItems.get(index).get(0), action);
        else return 0;
    }

    @Override
    public void onClick(int index) {
        // This also guards against a null list, and a null first entry is ignored.
        if (mItems != null && index >= 0 && index < mItems.size()) {
            Feed feed = mItems.get(index).get(0);
            if (feed != null && mListener != null) mListener.onClick(feed);
        }
    }

    /**
     * Receives single Feed entries, always the first entry of the row's group.
     */
    public interface FeedItemListener {
        void toggleLike(Feed feed);

        void onClick(Feed feed);

        int onAudioActionClicked(int index, Feed feed, int action);

        void onLongClick(Feed feed, View view);
    }
}
