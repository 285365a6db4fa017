/*
 * Lists an entity's plan markers as document-style rows, falling back to a single empty
 * placeholder row when no markers are set. The marker list is supplied through addMarkers, which
 * replaces it and redraws everything.
 */
package com.daldetec.v2.adapters.entities.attach;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.adapters.viewholders.DocumentHolder;
import com.daldetec.v2.adapters.viewholders.EmptyPlaceholderViewHolder;
import com.daldetec.v2.models.Marker;

import java.util.List;

public class AttachPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public final static int HOLDER_ITEM = 1;
    public final static int HOLDER_EMPTY = 2;

    private List<Marker> mMarkerList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            // Any unknown view type falls through to the document row.
            default:
            case HOLDER_ITEM: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attach_document, parent, false);
                    return new DocumentHolder(view, null);
                }

            case HOLDER_EMPTY:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_empty, parent, false);
                return new EmptyPlaceholderViewHolder(view, R.string.attachment, R.string.empty_markers, R.drawable.ic_plan_placeholder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DocumentHolder) {

            DocumentHolder documentHolder = (DocumentHolder) holder;

            // Every marker row shows the same text and plan icon; the Marker at the position is
            // not read.
            documentHolder.mTextView.setText(R.string.plan_pin_1);
            documentHolder.mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_plans, 0, 0, 0);

        }
    }

    @Override
    public int getItemCount() {
        // Reports one row when the list is null or empty so the placeholder appears.
        return mMarkerList !=  null && mMarkerList.size() > 0 ? mMarkerList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (mMarkerList == null)
            return HOLDER_EMPTY;

        if (mMarkerList.size() == 0)
            return HOLDER_EMPTY;

        return HOLDER_ITEM;
    }

    public void addMarkers(List<Marker> markers) {

        // Keeps the caller's list itself as the backing data.
        mMarkerList = markers;

        notifyDataSetChanged();

    }
}
