/*
 * Handles dragging a map pin over a TileView. At drag start it records the touch point and
 * switches the toolbar to a remove prompt. On drop it moves the pin by the drag distance divided
 * by the view's scale, clamped to the plan bounds. At drag end it restores the toolbar and removes
 * the pin if the drag last left the target. The start and end fields carry the two points between
 * events and are cleared after each drop.
 */
package com.daldetec.v2.views;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.daldetec.R;
import com.daldetec.v2.models.Marker;
import com.qozix.tileview.TileView;

public class OnPinDragListener implements View.OnDragListener {
    private final PinDragListener listener;

    public interface PinDragListener {
        void changeToolbar(int title, int icon);
        void removeMarker(Marker marker, View item);
        void moveMarker(View drag, double left, double top);
    }

    /**
     * Set on DRAG_STARTED and on DROP. coordinatesAfterDragging reads both, so it works only
     * during a drop.
     */
    private double[] start, end;
    /**
     * True when the drag has left the target without re-entering it; read at DRAG_ENDED to decide
     * removal.
     */
    private boolean delete = false;
    private final int toolbarHeight;
    /**
     * Upper limits for the pin's stored left and top offsets, in unscaled plan units.
     */
    private final int w, h;

    public OnPinDragListener(PinDragListener listener, int toolbarHeight, int w, int h) {
        this.listener = listener;
        this.toolbarHeight = toolbarHeight;
        this.w = w;
        this.h = h;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        View view = (View) event.getLocalState();

        switch (event.getAction()) {
        case DragEvent.ACTION_DRAG_STARTED:
            start = new double[] { event.getX(), event.getY() };
            if (listener != null) {
                listener.changeToolbar(R.string.remove_pin, R.drawable.ic_delete_black);
            }
            break;
        case DragEvent.ACTION_DRAG_ENTERED:
            v.setBackgroundResource(R.drawable.shape_droptarget);
            delete = false;
            break;
        case DragEvent.ACTION_DRAG_EXITED:
            v.setBackgroundResource(R.drawable.shape);
            delete = true;
            break;
        case DragEvent.ACTION_DROP:
            ViewGroup owner = (ViewGroup) view.getParent();
            owner.removeView(view);
            TileView container = (TileView) v;

            end = new double[] { event.getX(), event.getY() };

            if (view.getTag() instanceof Marker) {
                Marker marker = (Marker) view.getTag();
                // The marker's width and height fields are passed as its left and top offsets, and
                // the moved results are stored back into them.
                int[] coordinates = coordinatesAfterDragging(container.getScale(), marker.getWidth(), marker.getHeight());
                marker.setWidth(coordinates[0]);
                marker.setHeight(coordinates[1]);
                if (listener != null) {
                    listener.moveMarker(view, coordinates[0], coordinates[1]);
                }
            }

            view.setVisibility(View.VISIBLE);

            end = null;
            start = null;
            break;
        case DragEvent.ACTION_DRAG_ENDED:
            v.setBackgroundResource(R.drawable.shape);
            if (listener != null) {
                listener.changeToolbar(R.string.add_pin_plan, R.drawable.ic_check_black);
                if (delete) {
                    listener.removeMarker((Marker) view.getTag(), view);
                }
            }
            break;
        default:
            break;
        }
        return true;
    }

    public int[] coordinatesAfterDragging(double scale, int margemLeft, int margemTop) {
        // Example: start (100,200), end (160,260), toolbarHeight 50, scale 2 and offsets (10,20)
        // give left 10+60/2=40 and top 20+(60+50)/2=75.
        double saveLeftMargem = margemLeft + (end[0] - start[0]) / scale;
        double saveTopMargem = margemTop + (end[1] - start[1] + toolbarHeight) / scale;

        saveLeftMargem = coordinateInBounds(saveLeftMargem, w);
        saveTopMargem = coordinateInBounds(saveTopMargem, h);

        // Math.round rounds halves up, so 40.5 becomes 41, after clamping to [0,w] and [0,h].
        return new int[]{(int) Math.round(saveLeftMargem), (int) Math.round(saveTopMargem)};
    }

    /**
     * Clamps value to the range [0, width]. Width is used as the bound for either axis.
     */
    public double coordinateInBounds(double value, int width) {
        if (value < 0) {
            value = 0;
        } else if (value > width) {
            value = width;
        }
        return value;
    }
}
