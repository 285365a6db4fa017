/*
 * Base RecyclerView adapter that first shows a fixed number of placeholder rows, then the real
 * items, or a single empty row when there are none. It starts in skeleton mode. While that mode is
 * on, every bind goes to setHolderSkeleton. Otherwise each bind clears the placeholder styling and
 * then calls a subclass's onBind.
 */
package com.daldetec.v2.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSkeletonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; a subclass's view holder creation can branch on
     * them.
     */
    public static final int HOLDER_ITEM = 1;
    public static final int HOLDER_EMPTY = 2;

    protected List<T> mItems;
    protected boolean mSkeletonMode = false;

    /**
     * Number of placeholder rows reported by getItemCount while skeleton mode is on.
     */
    private final int mSkeletonItems;

    public BaseSkeletonAdapter(int skeletonItems) {
        mSkeletonItems = skeletonItems;
        mSkeletonMode = true;
        mItems = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, final List<Object> payloads) {
        // The library's payload overload calls the two-argument onBindViewHolder below. So with
        // skeleton mode off, a payload bind runs onBind(holder, position) first and then onBind
        // with the payloads.
        super.onBindViewHolder(holder, position, payloads);
        if (mSkeletonMode) {
            setHolderSkeleton(holder);
        } else {
            clearHolderSkeleton(holder);
            onBind(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (mSkeletonMode) {
            setHolderSkeleton(holder);
        } else {
            clearHolderSkeleton(holder);
            onBind(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        if (mSkeletonMode) {
            return mSkeletonItems;
        } else {
            // An empty list still reports one row, which getItemViewType marks HOLDER_EMPTY.
            // onBind is then called for position 0 while mItems is empty, so subclasses must
            // handle that case.
            if (mItems.size() == 0) {
                return 1;
            }
            return mItems.size();
        }

    }

    @Override
    public int getItemViewType(final int position) {
        if (mSkeletonMode || mItems.size() > 0) {
            return HOLDER_ITEM;
        } else {
            return HOLDER_EMPTY;
        }
    }

    /**
     * Turning skeleton mode on clears the items and redraws. Turning it off only changes the flag,
     * so the caller must fill mItems and notify the adapter itself.
     */
    public void setSkeletonMode(boolean skeletonMode) {
        mSkeletonMode = skeletonMode;
        if (skeletonMode) {
            mItems.clear();
            notifyDataSetChanged();
        }
    }

    protected abstract void setHolderSkeleton(RecyclerView.ViewHolder holder);

    protected abstract void clearHolderSkeleton(final RecyclerView.ViewHolder holder);

    protected abstract void onBind(RecyclerView.ViewHolder holder, int position, List<Object> payloads);

    protected abstract void onBind(RecyclerView.ViewHolder holder, int realPosition);
}
