package com.daldetec.v2.adapters.feed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed adapter that shows a fixed number of skeleton placeholder rows while in skeleton mode,
 * and the real content (or a single empty row) otherwise.
 */
public abstract class SkeletonAdapterFeed<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Real rows; skeleton rows also report this type, so placeholder and content share one holder
     * layout.
     */
    public static final int HOLDER_ITEM = 1;
    public static final int HOLDER_EMPTY = 2;
    private final int mSkeletonItems;
    /**
     * Each element is a group of items and counts as one row.
     */
    protected List<List<T>> mItems;
    protected boolean mSkeletonMode = false;

    public SkeletonAdapterFeed(int skeletonItems) {
        mSkeletonItems = skeletonItems;
        mSkeletonMode = true;
        mItems = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position,
                                 @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }

        // While in skeleton mode, content binding never runs, so onBind never sees placeholder
        // positions.
        if (mSkeletonMode) {
            //  Set Skeleton
            setHolderSkeleton(holder);
        } else {
            //  Set Content
            clearHolderSkeleton(holder);
            onBind(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mSkeletonMode) {
            //  Set Skeleton
            setHolderSkeleton(holder);
        } else {
            //  Set Content
            clearHolderSkeleton(holder);
            onBind(holder, position);
        }
    }

    /**
     * Binds content to a holder when the adapter is not in skeleton mode
     *
     * @param holder   the holder to use
     * @param position the position of the holder
     */
    protected abstract void onBind(@NonNull RecyclerView.ViewHolder holder, int position);

    /**
     * onBind for payloads
     *
     * @param holder   the holder to use
     * @param position the position of the holder
     * @param payloads the payloads for the binding
     * @see #onBind(RecyclerView.ViewHolder, int)
     */
    protected abstract void onBind(@NonNull RecyclerView.ViewHolder holder,
                                   int position,
                                   @NonNull List<Object> payloads);

    /**
     * Set the skeleton state of a view holder
     *
     * @param holder the holder to do
     */
    protected abstract void setHolderSkeleton(RecyclerView.ViewHolder holder);

    /**
     * Clears the skeleton state of a view holder
     *
     * @param holder the holder to clear
     */
    protected abstract void clearHolderSkeleton(RecyclerView.ViewHolder holder);

    @Override
    public int getItemCount() {
        if (mSkeletonMode) {
            return mSkeletonItems;
        }
        // With no items, one row is still reported so the empty view can be shown.
        if (mItems.size() == 0) {
            return 1;
        } else {
            return mItems.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (!mSkeletonMode) {
            // The empty type appears only outside skeleton mode with no items, which is exactly
            // the one row getItemCount reports then.
            if (mItems.size() <= 0) {
                return HOLDER_EMPTY;
            }
        }
        return HOLDER_ITEM;
    }

    /**
     * Sets the skeleton mode of the adapter
     *
     * @param skeletonMode true if skeleton mode is used
     */
    public void setSkeletonMode(boolean skeletonMode) {
        mSkeletonMode = skeletonMode;
        // Entering skeleton mode discards the items; leaving it does not notify, so the caller
        // must fill mItems and notify itself.
        if (skeletonMode) {
            mItems.clear();
            notifyDataSetChanged();
        }
    }
}
