package com.daldetec.view;

import android.content.ClipData;
import android.os.Build;
import android.view.View;

/**
 * Starts dragging the long-pressed view, with the view itself as the drag's local state. The view
 * is hidden while dragged; the drop target's drag listener shows it again, moves or removes it.
 */
public class ConstructOnLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View view) {
        // The clip data is empty; the drop target gets the view through the local state.
        ClipData data = ClipData.newPlainText("", "");
        View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
        boolean started;
        // startDragAndDrop exists from API 24; older releases only have startDrag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            started = view.startDragAndDrop(data, shadow, view, 0);
        } else {
            started = view.startDrag(data, shadow, view, 0);
        }
        if (started) {
            // Hidden only once a drag has started, so a failed drag leaves the view shown.
            view.setVisibility(View.INVISIBLE);
        }
        return true;
    }
}
