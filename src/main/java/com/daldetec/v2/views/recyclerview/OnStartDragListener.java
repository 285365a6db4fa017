package com.daldetec.v2.views.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.v2.models.Collection;

public interface OnStartDragListener {
    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    /**
     * Reports a collection drag result; the meaning of each argument rests with the implementer.
     */
    void collectionMoved(Collection before, Collection item, Collection parent, Collection from, Collection to);
}
