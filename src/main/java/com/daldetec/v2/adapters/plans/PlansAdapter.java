/*
 * Lists a project's plans, one PlanHolder per ConstructFile. It copies the given list into its own
 * mPlans, so later changes to the caller's list do not reach it. When mPlans is empty,
 * getItemCount reports one row and getItemViewType marks it HOLDER_EMPTY, so a placeholder
 * replaces an empty list. addAll appends plans and redraws everything.
 */
package com.daldetec.v2.adapters.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.models.file.ConstructFile;
import com.daldetec.v2.adapters.viewholders.EmptyPlaceholderViewHolder;
import com.daldetec.v2.adapters.viewholders.PlanHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One PlanHolder row per plan of the project, or a single placeholder row when there are none.
 */
public class PlansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int HOLDER_ITEM = 1;
    public final static int HOLDER_EMPTY = 2;

    private final Context mContext;
    private final List<ConstructFile> mPlans = new ArrayList<>();

    public PlansAdapter(Context context, List<ConstructFile> plans) {
        mContext = context;
        if (plans != null) {
            mPlans.addAll(plans);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the empty type gets the placeholder; any other view type is built as a plan row.
        if (viewType == HOLDER_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_empty, parent, false);
            return new EmptyPlaceholderViewHolder(view, R.string.plans_available, R.string.vc_empty_plans, R.drawable.ic_plan_placeholder);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_plan, parent, false);
        return new PlanHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof check keeps the placeholder row, at position 0 of an empty list, away
        // from mPlans.get.
        if (holder instanceof PlanHolder) {
            ((PlanHolder) holder).onBind(mContext, mPlans.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // With no plans this is 1, the placeholder row; with 3 plans it is 3.
        return mPlans.isEmpty() ? 1 : mPlans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mPlans.isEmpty() ? HOLDER_EMPTY : HOLDER_ITEM;
    }

    /**
     * Precondition: the list holds plans. Position 0 of an empty list is the placeholder and has
     * no item behind it.
     */
    public ConstructFile getItem(int position) {
        return mPlans.get(position);
    }

    /**
     * Appends the plans not shown yet; the very objects given to the constructor are not added twice.
     */
    public void addAll(List<ConstructFile> plans) {
        if (plans != null) {
            for (ConstructFile plan : plans) {
                if (!mPlans.contains(plan)) {
                    mPlans.add(plan);
                }
            }
        }
        // A full redraw runs even when nothing was added; it also swaps the placeholder for plan
        // rows once the first plan arrives.
        notifyDataSetChanged();
    }
}
