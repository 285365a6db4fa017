/*
 * Lists a user's projects for the current status in a paged, pull-to-refresh RecyclerView and
 * handles the actions its rows report. fetch loads the first page through the injected
 * ProjectProvider, the endless-scroll listener calls loadMore for later pages, and each page of
 * results goes to fetchMatrix, which saves per-project matrices and redraws the rows. The adapter,
 * status and floating button are static, so every instance and the static sort and setTheme
 * helpers share them. The row popup menu acts on menuProject, which the holder sets first, and
 * opening or closing a project updates MainActivity's active-project count.
 */
package com.daldetec.v2.fragments.project;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.enums.ProjectStatus;
import com.daldetec.legacy.util.Constants;
import com.daldetec.legacy.views.EndlessRecyclerOnScrollListener;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.EndTrialActivity;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.collection.CollectionsActivity;
import com.daldetec.v2.activities.plan.PlanChooserActivity;
import com.daldetec.v2.activities.project.ProjectEditionActivity;
import com.daldetec.v2.activities.project.ProjectReportActivity;
import com.daldetec.v2.activities.project.ProjectUsersViewActivity;
import com.daldetec.v2.activities.project.ProjectViewActivity;
import com.daldetec.v2.adapters.projects.ProjectAdapter;
import com.daldetec.v2.adapters.viewholders.ProjectHolder;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.db.dao.ProjectDao;
import com.daldetec.v2.fragments.BaseFragment;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.Resource;
import com.daldetec.v2.models.Status;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.project.ProjectMatrix;
import com.daldetec.v2.network.services.ProjectService;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.utils.ThemeColorUtils;
import com.daldetec.v2.views.LayoutUtils;
import com.daldetec.v2.views.bottomsheet.BottomSheetReportDialog;
import com.daldetec.v2.views.recyclerview.ItemDecoratorMarginTopBottom;
import com.daldetec.view.DialogHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProjectsFragment extends BaseFragment
    implements ProjectHolder.OnProjectHolderClickListener,
        BottomSheetReportDialog.ReportTypeListener {

    public static String ProjectName = "";
    public static String ProjectID = "";

    @BindView(R.id.swipeLayout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    /**
     * Static, so reload or setProjectStatus on any instance changes the status that every instance
     * fetches with.
     */
    public static ProjectStatus status;
    private static FloatingActionButton actionButton;
    protected EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    /**
     * Static and replaced each time onActivityCreated runs with a user, so sort and setFabTheme
     * act on the adapter of the most recently set-up instance.
     */
    public static ProjectAdapter adapter;
    @Inject ProjectProvider provider;
    private Subscription subscription;
    private boolean demoMode;
    /**
     * Held between report, which opens the report type chooser, and mode, which receives the
     * chosen type and then clears it.
     */
    private Project mProjectReport;
    private String query;
    /**
     * Set by the row holder through menuProject before its popup fires onMenuItemClick, which
     * opens, views, edits or closes this project.
     */
    protected Project menuProject;

    public static void setCompletedLayout() {
        ProjectDao.selectCompleted();
    }

    /**
     * Re-adds the given list to the shared adapter with the current status, so an adapter must
     * already have been built by onActivityCreated.
     */
    public static void sort(List<Project> list){
        adapter.addAll(list,false, status,true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injection below fills provider before any view exists, so it is set by the time
        // fetch runs from onActivityCreated.
        super.onCreate(savedInstanceState);

        ((App) getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_projects, container, false);

        ButterKnife.bind(this, view);
        // The static field lets setFabTheme, reload and setAddProjectVisibility reach the button;
        // ButterKnife only binds its click.
        actionButton = view.findViewById(R.id.newProjectButton);

        // Must run before onActivityCreated, whose scroll listener is built with
        // PROJECTS_PAGE_SIZE.
        setInfiniteScrollPageSize();

        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout.setColorSchemeResources(R.color.yellow,
            android.R.color.darker_gray,
            R.color.yellow_edit_note,
            android.R.color.background_dark);

        // Pulling down reloads the first page with the current query and status.
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override public void onRefresh() {
                        fetch();
                    }
                });

        // demoMode is already set at this point, because onAttach runs before the view is created.
        setAddProjectVisibility();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // user comes from the base class; without it no adapter, scroll listener or fetch is set
        // up at all.
        if (user != null) {
            adapter = new ProjectAdapter(this, user.getId(),false);
            // Placeholder rows show until fetch reports data.
            adapter.setSkeletonMode(true);

            LinearLayoutManager manager = new LinearLayoutManager(getActivity());

            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);

            ItemDecoratorMarginTopBottom decorator = new ItemDecoratorMarginTopBottom(
                 getResources().getDimensionPixelOffset(R.dimen.m_margin),
                 getResources().getDimensionPixelOffset(R.dimen.v2_project_fab_padding_bottom));

            recyclerView.addItemDecoration(decorator);

            // Each time the listener asks for more, loadMore is called with the page number the
            // listener passes.
            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(manager,Constants.PROJECTS_PAGE_SIZE) {
                @Override public void onLoadMore(int current_page) {
                    loadMore(current_page);
                }
            };

            recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
            fetch();
            // Runs after the adapter exists, since setFabTheme calls notifyDataSetChanged on it.
            setFabTheme();

        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This method inflates nothing, so the sort item must already be in a menu the host has
        // inflated.
        MenuItem Item = menu.findItem(R.id.sort_projects);
        Item.setVisible(true);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private static void setFabTheme() {
        // No tint change and no redraw happen when no primary color is stored or the button has
        // not yet been found.
        Integer color = ThemeColorUtils.loadPrimaryColor();
        if (color != null) {
            if (actionButton != null) {
                actionButton.setBackgroundTintList(ColorStateList.valueOf(color));

                adapter.notifyDataSetChanged();
            }
        }
    }

    protected void fetch() {
        // Kept in subscription so setProjectStatus can cancel a load still in flight, and bound to
        // DESTROY so it ends with the fragment; work runs on a new thread and results arrive on
        // the main thread.
        subscription = provider.retrieve(getActivity(),query, status, Constants.PROJECTS_PAGE_SIZE)
                        .compose(ProjectsFragment.this.<Resource<List<Project>>>bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Resource<List<Project>>>() {
                            @Override public void call(Resource<List<Project>> resource) {

                                // The id list comes from resource.data, so the matrix is only asked
                                // for when a data list is present.
                                if (resource.data != null) fetchMatrix(resource.data);

                                // The paging listener is reset on every emission of this
                                // first-page load, so paging starts over after a refresh, search
                                // or status change.
                                endlessRecyclerOnScrollListener.reset();

                                // Placeholders show only while loading with nothing to show:
                                // LOADING with data null or empty gives true, LOADING with 12
                                // cached rows gives false, and any other status gives false.
                                adapter.setSkeletonMode(
                                 resource.status == Status.LOADING && (resource.data == null || resource.data.size() == 0)
                                );
                                adapter.addAll(resource.data, true,status,false);
                            }
                        }, listener.getLayoutUtils().errorHandler(TAG, refreshLayout),
                listener.getLayoutUtils().handleComplete(listener.getLayoutUtils(), refreshLayout));
    }

    /**
     * Collects the ids of the given projects in list order and asks for all their matrices in one
     * request.
     */
    protected void fetchMatrix(List<Project> list){
        ArrayList<String> ids = new ArrayList<>();
        for(int i=0; i<list.size(); i++){
            ids.add(list.get(i).get_id());
        }

        provider.retrieveMatrix(new ProjectService.ProjectIds(ids))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Map<String, ProjectMatrix>>() {
                @Override
                public void call(Map<String, ProjectMatrix> matrices) {
                    // The i-th matrix is tagged with the i-th key, so the pairing holds as long as
                    // the map iterates values and keys in matching order, as JDK maps do; matrices
                    // are saved before the rows are redrawn.
                    List<ProjectMatrix> sets = new ArrayList<>(matrices.values());
                    List<String> keys = new ArrayList<>(matrices.keySet());
                    for (int i = 0; i < keys.size(); i++) {
                        sets.get(i).setProjectId(keys.get(i));
                    }

                    ProjectDao.saveMatrix(sets);
                    adapter.notifyDataSetChanged();
                }
            },listener.getLayoutUtils().errorHandler(TAG, refreshLayout),
                listener.getLayoutUtils().handleComplete(listener.getLayoutUtils(), refreshLayout));
    }

    protected void loadMore(int current_page) {
        // refreshLayout is also handed to the error and completion handlers below.
        refreshLayout.setRefreshing(true);

        // Bound to DETACH instead of DESTROY and not kept in subscription, so setProjectStatus
        // does not cancel a page load; each page is appended and its matrices fetched separately.
        provider.retrieve(status, query, current_page)
            .compose(ProjectsFragment.this.<Resource<List<Project>>>bindUntilEvent(FragmentEvent.DETACH))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Resource<List<Project>>>() {
                @Override public void call(Resource<List<Project>> r) {
                    if (r.data != null) fetchMatrix(r.data);
                    adapter.addAll(r.data, false,status,false);
                }
            },listener.getLayoutUtils().errorHandler(TAG, refreshLayout),
                    listener.getLayoutUtils().handleComplete(listener.getLayoutUtils(), refreshLayout));
    }

    public void setProjectStatus(ProjectStatus status) {
        // Cancels only the first-page load started by fetch; nothing is reloaded here, so callers
        // must fetch again, for example through reload.
        if(subscription != null){
            subscription.unsubscribe();
        }

        if(status != ProjectStatus.OPEN) {
            ProjectStatus closed = ProjectStatus.CLOSED;
        }

        // this.status writes the static field shared by all instances.
        this.status= status;

    }

    private void setInfiniteScrollPageSize() {
        int width = AndroidUtils.Device.getScreenWidth(getActivity());
        // For a 1080-pixel screen and a 144-pixel icon size, 1080 / 144 = 7.5 rounds up to 8; the
        // offset is then added and the sum truncated to int. The result is stored in a shared
        // static constant, so every later reader of PROJECTS_PAGE_SIZE gets it.
        int items = (int) Math.ceil(width / (double) getResources().getDimensionPixelSize(R.dimen.xxxl_icon_size));
        Constants.PROJECTS_PAGE_SIZE = (int) (items + Constants.PAGE_IDEAL_OFFSET);
    }

    @Override
    public void users(View v, Project project) {
        ProjectUsersViewActivity.start(getActivity(),project,null);
    }

    @Override public void albums(View v, Project p) {
        // The project's id and name are published in MainActivity's static fields before the
        // collections screen starts.
        MainActivity.ProjectID = p.get_id();
        MainActivity.ProjectName = p.getName();
        CollectionsActivity.start(getContext(), p);
    }

    @Override public void plans(View v, Project p) {
        // Does nothing for a null project or one with no floor plans.
        if (p != null && p.getFloorPlanCount() > 0)
            PlanChooserActivity.startForResult(getActivity(), p.get_id(), null, false);
    }

    @Override public void report(View v, Project p) {
        mProjectReport = p;

        BottomSheetReportDialog bs = BottomSheetReportDialog.newInstance(this);
        bs.show(getActivity().getSupportFragmentManager(), "reportChooser");
    }

    @Override public void click(View v, Project p) {
        listener.showEntities(p, true);
    }

    @Override public void menuProject(View v, Project p) {
        this.menuProject = p;
    }

    @Override public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.open:
            // The limit dialog appears only when the difference is exactly zero, for example
            // MaxProjects 5 and ActiveProjects 5; otherwise the project is reopened through
            // closeProject(false).
            if(MainActivity.MaxProjects - MainActivity.ActiveProjects==0){
                final Dialog dialog1 = new Dialog(getActivity());
                dialog1.setContentView(R.layout.alert_dialog_no_invite);
                TextView title1 = (TextView) dialog1.findViewById(R.id.title);
                TextView number1 = (TextView) dialog1.findViewById(R.id.text);
                title1.setText(getResources().getString(R.string.project_limit1));
                number1.setText(getResources().getString(R.string.project_limit_text1));
                Button close1 = (Button) dialog1.findViewById(R.id.button1);
                close1.setText(getResources().getString(R.string.cancel));
                close1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.cancel();
                    }
                });
                Button update1 = (Button) dialog1.findViewById(R.id.button2);
                update1.setText(getResources().getString(R.string.upgrade));
                update1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EndTrialActivity.start(getActivity(),2);
                        dialog1.cancel();
                    }
                });
                dialog1.show();

                return true;
            }else{
                sendAnalytics();
                closeProject(false);
            } return true;
            case R.id.info:
                sendAnalytics();
                ProjectViewActivity.startForResult(getActivity(), menuProject);
                return true;
            case R.id.edit:
                sendAnalytics();
                ProjectEditionActivity.startForResult(getActivity(), menuProject);
                return true;
            case R.id.close:
                sendAnalytics();
                // Closing asks for confirmation first, and only the positive button calls
                // closeProject(true), while reopening above goes straight to closeProject(false).
                DialogHelper
                        .show2Buttons(getActivity(), R.string.close_project,
                                R.string.confirm_close_project, R.string.ok, R.string.cancel,
                                new DialogHelper.Dialog2ButtonsCallback() {
                                    @Override public void onPositiveButton() {
                                        closeProject(true);
                                    }

                                    @Override public void onNegativeButton() {
                                        //Do nothing.
                                    }
                                });
                return true;
            default:
                // Returning false tells the popup the item was not handled here.
                return false;
        }
    }

    /**
     * Starts the edition screen with no project, bound to the button through the view binding.
     */
    @OnClick(R.id.newProjectButton) public void newProject() {
        ProjectEditionActivity.startForResult(getActivity(), null);
    }

    /**
     * close true closes menuProject and false reopens it; the same flag picks the count change,
     * the toast and the error handler.
     */
    protected void closeProject(final boolean close) {
        refreshLayout.setRefreshing(true);
        provider.close(menuProject, close)
            .compose(ProjectsFragment.this.<Project>bindUntilEvent(FragmentEvent.DESTROY))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Project>() {
                @Override public void call(Project p) {
                    // Each success moves the count by one: with 3 active, closing leaves 2 and
                    // reopening gives 4; onMenuItemClick checks this count against MaxProjects
                    // before reopening.
                    MainActivity.ActiveProjects += close ? -1 : 1;
                    if(close) {
                        Toast.makeText(getActivity(), R.string.successfully_closed_project, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.successfully_open_project, Toast.LENGTH_SHORT).show();
                    }
                }
            },
            LayoutUtils.openProjectErrorHandler(TAG, getActivity(), close, refreshLayout),
            new Action0() {
                // RxJava runs this only after success, never after an error, so the spinner stops
                // here and menuProject leaves the list whether it was closed or reopened; after an
                // error the project stays listed.
                @Override public void call() {
                    refreshLayout.setRefreshing(false);
                    adapter.remove(menuProject);
                }
            });
    }

    private AnalyticsAttributes generateAnalyticsParams(String projectId, String action) {
        return AnalyticsAttributes.builder()
            .add("projectId", projectId)
            .add("action", action);
    }

    public void reload(ProjectStatus status) {
        this.status = status;
        // With no button found yet nothing is refetched, though the new status is still stored for
        // the next fetch.
        if(actionButton != null) {
            if (this.status == ProjectStatus.OPEN) actionButton.setVisibility(View.VISIBLE);
            else actionButton.setVisibility(View.GONE);

            fetch();
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be MainActivity, and any other context fails at once with a
        // RuntimeException; demoMode is read from it before the view is built.
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            demoMode = activity.isDemoMode();
        } else {
            throw new RuntimeException(context.toString() + " must be activity MainActivity");
        }
    }

    private void setAddProjectVisibility() {
        // Hidden for closed projects or in demo mode; any other status, including null, shows the
        // button.
        if (status == ProjectStatus.CLOSED || demoMode) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    public void setDemoMode(boolean demoMode) {
        this.demoMode = demoMode;

        // The null check covers calls before any view has set the button; onViewCreated applies
        // the stored flag once the view is built.
        if (actionButton != null) setAddProjectVisibility();
    }

    @Override public void mode(String mode) {
        // Ignores a null mode or a call with no pending project, and clears the project after
        // starting the report so a repeated callback opens nothing.
        if (mode != null && mProjectReport != null) {
            ProjectReportActivity.startForResult(getActivity(), mProjectReport.getName(),
                mProjectReport.get_id(), mode, null);
            mProjectReport = null;
        }
    }

    public void query(String query) {
        // Stores the search text and reloads the first page with it, keeping the current status.
        this.query = query;
        fetch();
    }

    public void clearSearch(){
        // Resets the search text without reloading, so the list only changes at the next fetch.
        this.query = "";
    }

    private void sendAnalytics(){

        // When MainActivity.trial is empty the trial attribute is read from shared preferences
        // instead; company and user come from MainActivity's static fields in both branches.
        if(MainActivity.trial.isEmpty()){
            Analytics.sendEvent("CONTEXT_MENU", AnalyticsAttributes.builder()
                    .add("company", MainActivity.queryName)
                    .add("trial", SharedPrefsHelper.getString(getContext(),""))
                    .add("user", MainActivity.userEmail));
        }else {
            Analytics.sendEvent("CONTEXT_MENU", AnalyticsAttributes.builder()
                    .add("company", MainActivity.queryName)
                    .add("trial", MainActivity.trial)
                    .add("user", MainActivity.userEmail));
        }
    }

    @Override protected void saveBundleInfo(Bundle args) {

    }

    public static void setTheme() {
        // Public static entry point, so other classes can reapply the theme color to the shared
        // button and adapter.
        setFabTheme();
    }
}
