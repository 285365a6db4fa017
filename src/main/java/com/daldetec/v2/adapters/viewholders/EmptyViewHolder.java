/*
 * View holder that only wraps the given item view and has no fields or binding of its own.
 */
package com.daldetec.v2.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

}
