package com.daldetec.v2.views;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator for lists whose rows are swiped away: a removed row has already left the screen,
 * so it is hidden at once instead of fading, and the rows below move up straight away.
 */
public class SparseItemRemoveAnimator extends DefaultItemAnimator {

    public SparseItemRemoveAnimator() {
        setRemoveDuration(0);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Hidden before the zero-length removal runs. DefaultItemAnimator sets alpha back to 1
        // when the removal ends, so recycled rows show again.
        holder.itemView.setAlpha(0);
        return super.animateRemove(holder);
    }
}
