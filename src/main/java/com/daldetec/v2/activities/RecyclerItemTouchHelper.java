/*
 * Routes ItemTouchHelper's select, draw and clear callbacks to viewForeground when the holder is a
 * SwipeListAdapter.MyViewHolder, and falls back to whole-row behaviour for any other holder. A
 * completed swipe reaches the listener given to the constructor, along with its direction and the
 * adapter position. Drags never move rows.
 */
package com.daldetec.v2.activities;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.v2.adapters.SwipeListAdapter;

/**
 * Swipe-to-dismiss for the sent invitations list: only the row's foreground slides, uncovering the
 * delete background, and a finished swipe goes to the listener.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private final RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning false refuses every move, so rows are never reordered even when dragDirs
        // allows a drag.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Other holder types get no selection handling here.
        if (viewHolder instanceof SwipeListAdapter.MyViewHolder) {
            getDefaultUIUtil().onSelected(((SwipeListAdapter.MyViewHolder) viewHolder).viewForeground);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder instanceof SwipeListAdapter.MyViewHolder) {
            getDefaultUIUtil().onDraw(c, recyclerView, ((SwipeListAdapter.MyViewHolder) viewHolder).viewForeground,
                    dX, dY, actionState, isCurrentlyActive);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof SwipeListAdapter.MyViewHolder) {
            getDefaultUIUtil().clearView(((SwipeListAdapter.MyViewHolder) viewHolder).viewForeground);
        } else {
            super.clearView(recyclerView, viewHolder);
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe ends. It can be RecyclerView.NO_POSITION (-1) if the
        // adapter changed before the next layout, and the listener receives it unchanged.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    /**
     * Receives each finished swipe. The position argument is the holder's adapter position.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
