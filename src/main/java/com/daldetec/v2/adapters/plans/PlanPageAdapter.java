/*
 * Binds one PlanPageHolder per entry of the given pages list, in list order, and leaves drawing
 * each PlanPagesInfo to the holder.
 */
package com.daldetec.v2.adapters.plans;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.adapters.viewholders.PlanPageHolder;
import com.daldetec.v2.fragments.plan.PlanPageChooserFragment;

import java.util.List;

/**
 * One PlanPageHolder cell per page of a plan, in page order.
 */
public class PlanPageAdapter extends RecyclerView.Adapter<PlanPageHolder> {

    private final List<PlanPageChooserFragment.PlanPagesInfo> mPages;

    public PlanPageAdapter(List<PlanPageChooserFragment.PlanPagesInfo> pages) {
        // The list is held as given, not copied, so changes the caller makes to it show once this
        // adapter is notified.
        mPages = pages;
    }

    @NonNull
    @Override
    public PlanPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_plan_page, parent, false);
        return new PlanPageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanPageHolder holder, int position) {
        // Every position below getItemCount maps straight to the same index in mPages.
        holder.onBind(mPages.get(position));
    }

    @Override
    public int getItemCount() {
        return mPages.size();
    }
}
