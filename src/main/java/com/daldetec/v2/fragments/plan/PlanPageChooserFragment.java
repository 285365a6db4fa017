/*
 * Shows the pages of one plan as a two-column grid of thumbnails and tells the host
 * PlanChooserActivity which page was tapped. newInstance stores the plan. When the view is
 * created, one info entry per page is built from the plan's URL and page count and fed to a
 * PlanPageAdapter. A tap passes the plan and the tapped position to the host's showPlan, but only
 * while the fragment is attached.
 */
package com.daldetec.v2.fragments.plan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.core.models.file.ConstructFile;
import com.daldetec.core.utils.ConstructFileUtils;
import com.daldetec.v2.activities.plan.PlanChooserActivity;
import com.daldetec.v2.adapters.plans.PlanPageAdapter;
import com.daldetec.v2.views.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PlanPageChooserFragment extends Fragment {

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	private PlanPageAdapter adapter;

	private PlanChooserActivity listener;
	private ConstructFile plan;

	/**
	 * The plan lives only in a field, not in the arguments, so it is null if the system recreates
	 * the fragment.
	 */
	public static PlanPageChooserFragment newInstance(ConstructFile plan) {
		PlanPageChooserFragment fragment = new PlanPageChooserFragment();
		fragment.plan = plan;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_plan_page_chooser, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initAdapter();
	}

	private void initAdapter() {
		adapter = new PlanPageAdapter(createPlaPagesInfo(plan));

		// A fixed size lets RecyclerView skip measuring itself again when items change.
		recyclerView.setHasFixedSize(true);
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
				new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View clickedView, int position) {
						if (listener != null) {
							// position is the zero-based grid index, while PlanPagesInfo numbers
							// pages from 1: tapping the tile for page 3 sends position 2.
							listener.showPlan(plan, position);
						}
					}
				}));
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			listener = (PlanChooserActivity) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must be ViewCategoriesActivity");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * Produces one entry for each page from 1 to getPages() inclusive, so 3 pages give pages 1, 2
	 * and 3; a count of zero or less gives an empty list.
	 */
	private List<PlanPagesInfo> createPlaPagesInfo(ConstructFile plan) {
		List<PlanPagesInfo> planPagesInfoList = new ArrayList<>();
		String baseUrl = plan.getUrl();
		for (int i = 1; i <= plan.getPages(); i++) {
			planPagesInfoList.add(new PlanPagesInfo(ConstructFileUtils.getThumbnail
					(baseUrl, i), i));
		}
		return planPagesInfoList;
	}

	/**
	 * An immutable pair of one page's thumbnail address and its 1-based page number.
	 */
	public class PlanPagesInfo {
		public final String thumbnail;
		public final int pageNum;

		public PlanPagesInfo (String thumbnail, int pageNum) {
			this.thumbnail = thumbnail;
			this.pageNum = pageNum;
		}
	}

}
