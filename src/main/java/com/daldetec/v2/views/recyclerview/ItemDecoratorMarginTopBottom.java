/*
 * Adds a fixed top offset to the first adapter item and a fixed bottom offset to the last one.
 * Items in between keep zero offsets, and a one-item list gets both margins.
 */
package com.daldetec.v2.views.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoratorMarginTopBottom extends RecyclerView.ItemDecoration {

    private final int marginTop;
    private final int marginBottom;

    public ItemDecoratorMarginTopBottom(final int marginTop, final int marginBottom) {
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = marginTop;
        }

        // The last position is itemCount - 1, so with 5 items only position 4 gets marginBottom.
        // The adapter must be set before layout, because getAdapter() is dereferenced here without
        // a check.
        if (parent.getChildAdapterPosition(view) == (parent.getAdapter().getItemCount() -1)) {
            outRect.bottom = marginBottom;
        }
    }
}
