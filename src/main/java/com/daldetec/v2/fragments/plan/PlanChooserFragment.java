/*
 * Shows a swipe-to-refresh list of a project's plans and reports the picked plan to the hosting
 * PlanChooserActivity. onCreate restores the project id from the arguments and injects the
 * PlanProvider, onViewCreated builds the adapter and list, and onActivityCreated starts the first
 * load. A preloaded list is shown as given. A null list, or a pull to refresh, asks the provider
 * on a new thread and replaces the adapter on the main thread. That request ends when the fragment
 * is destroyed, and the host supplies the handlers that stop the spinner.
 */
package com.daldetec.v2.fragments.plan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.core.models.file.ConstructFile;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.plan.PlanChooserActivity;
import com.daldetec.v2.adapters.plans.PlansAdapter;
import com.daldetec.v2.providers.PlanProvider;
import com.daldetec.v2.views.RecyclerItemClickListener;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlanChooserFragment extends RxFragment {

	private static final String TAG = PlanChooserFragment.class.getSimpleName();
	/**
	 * Key under which the project id is kept in the arguments bundle.
	 */
	private static final String ARG_PROJECT_ID = "projectId";

	@BindView(R.id.swipeLayout)
	SwipeRefreshLayout refreshLayout;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@Inject
	PlanProvider provider;

	private PlansAdapter adapter;

	/**
	 * Host activity, set in onAttach and cleared in onDetach, so it is null while detached.
	 */
	private PlanChooserActivity listener;
	private List<ConstructFile> planList;
	private String projectId;

	/**
	 * A null plan list makes the first load fetch from the provider; a non-null list is shown as
	 * given. The project id is kept in the arguments; the plan list lives only in a field, so it is
	 * lost if the fragment is recreated by the system.
	 */
	public static PlanChooserFragment newInstance(String projectId, List<ConstructFile> planList) {
		PlanChooserFragment fragment = new PlanChooserFragment();
		fragment.planList = planList;
		fragment.projectId = projectId;
		Bundle args = new Bundle();
		args.putString(ARG_PROJECT_ID, projectId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Arguments survive recreation, so projectId is restored here even when the fields set
			// by newInstance are gone.
			projectId = getArguments().getString(ARG_PROJECT_ID);
		}
		App app = (App) getActivity().getApplication();
		// Injection fills provider; it has to happen before onActivityCreated can call fetchPlans
		// with a null list.
		app.getComponent().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_plan_chooser, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initAdapter();
	}

	private void initAdapter() {
		// Configure the refreshing colors
		refreshLayout.setColorSchemeResources(R.color.yellow, android.R.color.darker_gray, R
				.color.yellow_edit_note, android.R.color.background_dark);
		// Setup refresh listener which triggers new data loading
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				fetchPlans(null);
			}
		});

		// The adapter exists before any load finishes; fetchPlans later adds to it or swaps in a
		// new one.
		adapter = new PlansAdapter(getContext(), planList);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setAdapter(adapter);

		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
				new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View clickedView, int position) {
						// Only rows whose view type is 1 can be picked; taps on other rows, or any
						// tap while detached, do nothing.
						if (listener != null && adapter.getItemViewType(position) == 1) {
							listener.planPicked(adapter.getItem(position));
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null planList makes this first load go to the provider.
		fetchPlans(planList);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	private void fetchPlans(List<ConstructFile> plansList) {
		if(plansList == null) {
			// Nothing here hides the spinner again; the host's error or completion handler does
			// that.
			refreshLayout.setRefreshing(true);
			// bindUntilEvent(DESTROY) unsubscribes when the fragment is destroyed, so call never
			// runs against a torn-down view. The work runs on a new thread and the result comes
			// back on the main thread, where the adapter may be changed.
			provider.projectPlans(projectId).compose(this.<List<ConstructFile>>bindUntilEvent
					(FragmentEvent.DESTROY)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers
					.mainThread()).subscribe(new Action1<List<ConstructFile>>() {
				@Override
				public void call(List<ConstructFile> constructFiles) {
					// A fresh adapter replaces the rows already shown.
					adapter = new PlansAdapter(getContext(), null);
					recyclerView.setAdapter(adapter);
					adapter.addAll(constructFiles);
				}
			}, listener.getLayoutUtils().errorHandler(TAG, refreshLayout), listener.getLayoutUtils()
					.handleComplete(listener.getLayoutUtils(), refreshLayout));
		} else {
			// A preloaded list shows no spinner; only the host's loading indicator is turned off,
			// and only if the host and its layout utilities exist.
			adapter.addAll(plansList);
			if(listener != null && listener.getLayoutUtils() != null) {
				listener.getLayoutUtils().showLoading(false);
			}
		}
	}

}
