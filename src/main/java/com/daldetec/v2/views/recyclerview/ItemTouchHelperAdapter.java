package com.daldetec.v2.views.recyclerview;

/**
 * Interface for the touch helper to call to the adapter.
 */

public interface ItemTouchHelperAdapter {

    /**
     * An item has been dragged from one position to another.
     *
     * @param fromPosition from Position.
     * @param toPosition   to Position.
     * @return whether the item was moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Whether the item at the given position may be dismissed by a swipe.
     *
     * @param position item position.
     * @return true to allow the dismiss.
     */
    boolean canDismiss(int position);

    /**
     * Item is swiped away. Can be used to remove from data set and notify.
     *
     * @param position item to remove.
     */
    void onItemDismiss(int position);

    /**
     * Whether a long press starts dragging an item.
     */
    boolean isLongPressEnabled();

    /**
     * When swiping, to enable or not a dismiss event.
     *
     * @return True to enable touch event, false otherwise.
     */
    boolean isItemViewSwipeEnabled();

    /**
     * Called once dragging has finished.
     */
    void onDragFinished();
}
