/*
 * Lists an entity's plan markers in a vertical list. Tapping any row opens the plan viewer for the
 * host's project, passing the full marker list and the edit mode, started for a result on the host
 * activity. Markers can arrive through newInstance or addPlans, before or after the view exists.
 * They reach the adapter only once both the adapter and the list are present.
 */
package com.daldetec.v2.fragments.entities.attach;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.legacy.views.recyclerview.RecyclerItemClickListener;
import com.daldetec.v2.activities.plan.PlanViewActivity;
import com.daldetec.v2.adapters.entities.attach.AttachPlanAdapter;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.views.recyclerview.ItemDecoratorMarginTopBottom;

import java.util.List;

public class AttachPlansFragment extends AbstractAttachFragment {

    private AttachPlanAdapter mAdapter;
    private List<Marker> mMarkerList;

    public AttachPlansFragment() {
    }

    public static AttachPlansFragment newInstance(List<Marker> markers) {
        AttachPlansFragment plansFragment = new AttachPlansFragment();
        plansFragment.mMarkerList = markers;
        return plansFragment;
    }

    @Override
    void initAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new AttachPlanAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The tapped position is not used, so every row opens the same viewer with all markers.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null && mListener.get() != null) {
                    PlanViewActivity.startForResult(mListener.get(), mListener.get().getProjectId(),
                            mMarkerList, mListener.get().isEditMode());
                }
            }
        }));
        mRecyclerView.addItemDecoration(new ItemDecoratorMarginTopBottom(0,
                getResources().getDimensionPixelOffset(R.dimen.attach_recycler_view_margin_bottom)));
        // Pushes markers supplied through newInstance or an earlier addPlans call made before the
        // view existed.
        addPlansToAdapter();
    }

    /**
     * Replaces the stored list and passes it to the adapter if one exists, and getMarkers returns
     * this latest list.
     */
    public void addPlans(List<Marker> markers) {
        mMarkerList = markers;
        addPlansToAdapter();
    }

    private void addPlansToAdapter() {
        // Before initAdapter runs, mAdapter is null, so the list is only kept until then.
        if (mAdapter != null && mMarkerList != null) {
            mAdapter.addMarkers(mMarkerList);
        }
    }

    /**
     * Returns the list last given to the fragment, which may be null.
     */
    public List<Marker> getMarkers() {
        return mMarkerList;
    }
}
