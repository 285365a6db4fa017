// Stand-in for SectionedRecyclerViewAdapter 1.x Section: a header (when its layout is given) followed by content items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final SectionParameters parameters;

    public Section(SectionParameters parameters) { this.parameters = parameters; }

    boolean hasHeader() { return parameters.headerResourceId != null; }

    int getSectionItemsTotal() { return getContentItemsTotal() + (hasHeader() ? 1 : 0); }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) { return new RecyclerView.ViewHolder(view) { }; }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) { }
}
