/*
 * Gives only the item at adapter position 0 a top offset, and asks the listener for that value on
 * every offset pass, so the margin can change without replacing the decoration.
 */
package com.daldetec.v2.views.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoratorDynamicMarginTop extends RecyclerView.ItemDecoration {

    private final ItemDecoratorDynamicMarginTopListener mListener;

    public ItemDecoratorDynamicMarginTop(final ItemDecoratorDynamicMarginTopListener listener) {
        mListener = listener;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {

        // RecyclerView zeroes outRect before each decoration, so every other item, including views
        // being removed (position -1), keeps no offset, and a null listener disables the margin
        // entirely.
        if (parent.getChildAdapterPosition(view) == 0 && mListener != null) {
            outRect.top = mListener.marginTop();
        }
    }

    public interface ItemDecoratorDynamicMarginTopListener {
        int marginTop();
    }
}
