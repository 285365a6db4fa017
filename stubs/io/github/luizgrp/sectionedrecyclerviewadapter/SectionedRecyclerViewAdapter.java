// Stand-in for SectionedRecyclerViewAdapter 1.x (androidx): a RecyclerView adapter that lays sections one after another.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Section> mSections = new ArrayList<>();

    public void addSection(Section section) { mSections.add(section); }

    /** Index of the section holding the adapter position, with the position made relative to it (header = -1). */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < mSections.size(); i++) {
            Section section = mSections.get(i);
            int size = section.getSectionItemsTotal();
            if (position >= start && position < start + size) {
                return new int[]{i, position - start - (section.hasHeader() ? 1 : 0)};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    public int getPositionInSection(int position) { return locate(position)[1]; }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : mSections) count += section.getSectionItemsTotal();
        return count;
    }

    /** Two view types per section: even = header, odd = item. */
    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[0] * 2 + (at[1] < 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = mSections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        int layout = header ? section.parameters.headerResourceId : section.parameters.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Section section = mSections.get(at[0]);
        if (at[1] < 0) section.onBindHeaderViewHolder(holder);
        else section.onBindItemViewHolder(holder, at[1]);
    }
}
