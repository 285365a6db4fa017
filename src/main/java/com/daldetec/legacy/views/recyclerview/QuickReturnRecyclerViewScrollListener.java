package com.daldetec.legacy.views.recyclerview;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Slides a header (Gravity.TOP) or footer (Gravity.BOTTOM) out of sight as the list scrolls down
 * and back in as it scrolls up; it is always fully shown at the top of the list.
 */
public class QuickReturnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final View view;
    private final int gravity;
    private int offset;

    public QuickReturnRecyclerViewScrollListener(View view, int gravity) {
        this.view = view;
        this.gravity = gravity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // At the top of the list the view is shown fully, even if the last scroll left it partly
        // hidden.
        if (!recyclerView.canScrollVertically(-1)) {
            offset = 0;
        } else {
            // dy is positive when scrolling down, and offset is clamped to 0..height. With height
            // 100, offset 90 and dy 30, offset becomes 100.
            offset = Math.max(0, Math.min(view.getHeight(), offset + dy));
        }
        // A footer moves down out of sight, a header moves up.
        view.setTranslationY(gravity == Gravity.BOTTOM ? offset : -offset);
    }

    /**
     * Shows the view fully again, e.g. after the list was reloaded.
     */
    public void resetScrolling() {
        offset = 0;
        view.setTranslationY(0);
    }
}
