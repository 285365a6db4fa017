/*
 * Connects ItemTouchHelper gestures to an ItemTouchHelperAdapter. Enabling of long-press drag and
 * swipe is delegated to it, moves and dismissals are forwarded by adapter position, and
 * onDragFinished is reported whenever selection returns to idle. Grid layouts drag in four
 * directions with no swipe, while any other layout drags vertically and swipes horizontally. View
 * holders that implement ItemTouchHelperViewHolder are told when they become active and when they
 * are cleared, and a swiped row fades with its distance.
 */
package com.daldetec.v2.views.recyclerview;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An implementation of {@link ItemTouchHelper.Callback} that enables basic
 * drag & drop
 */
public class VerticalItemTouchHelperCallback extends ItemTouchHelper.Callback {


    /**
     * Opacity restored in clearView and used as the starting point of the swipe fade.
     */
    public static final float ALPHA_FULL = 1.0f;


    /**
     * Supplies both the enable switches and the handlers for moves, dismissals and drag end.
     */
    private final ItemTouchHelperAdapter mAdapter;


    public VerticalItemTouchHelperCallback(final ItemTouchHelperAdapter listener) {
        mAdapter = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mAdapter.isLongPressEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mAdapter.isItemViewSwipeEnabled();
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        // With a grid, items can sit beside each other, so left and right drag are needed, and
        // swiping is turned off so horizontal motion means drag.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // START and END follow the layout direction, so swiping works the same in
            // right-to-left locales.
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
        // Returning false refuses the swap, so items of different view types never trade places.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The adapter's boolean result is ignored, and true is always reported to ItemTouchHelper
        // once the view types match.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
        // A swipe removes data only when the adapter allows it for that position.
        if (mAdapter.canDismiss(viewHolder.getAdapterPosition())) {
            mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onChildDraw(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            float alpha = ALPHA_FULL - Math.abs(dX) / viewHolder.itemView.getWidth();
            // Alpha is 1 - |dX| / width, so a row 400 px wide dragged 100 px in either direction
            // gets 0.75, and it reaches 0 at a full width.
            viewHolder.itemView.setAlpha(alpha);
            // The translation is set here because super is skipped for swipes.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drags and other states use the default drawing, which translates the view by dX and
            // dY.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // When the state is idle, the view holder may be null, so holders are only notified
            // for an active drag or swipe.
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                // Let the view holder know that this item is being moved or dragged
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        } else {
            // Called on every return to idle, including the end of a swipe, not only after a drag.
            mAdapter.onDragFinished();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Undoes the swipe fade so a recycled view is never shown partly transparent.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            // Tell the view holder it's time to restore the idle state
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
