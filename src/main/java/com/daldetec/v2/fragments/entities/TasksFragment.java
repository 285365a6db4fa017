/*
 * Shows a project's tasks in a RecyclerView through a TasksAdapter, fed by the TasksViewModel
 * stream subscribed in onViewCreated. flatMap diffs each emission against the adapter's current
 * items. onNext then dispatches that diff, filters tasks by custom fields, sets color codes with
 * TaskUtill, sorts by the chosen ordering and restores any saved search text. Typing in the
 * SearchView rebuilds the adapter through initAdapter3 with the text as a filter. The Ok button
 * and submit save that text through the view model. The task screen reports back through
 * onActivityResult with request code 353.
 */
package com.daldetec.v2.fragments.entities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.entities.EntityAttachActivity;
import com.daldetec.v2.activities.entities.tasks.TaskViewActivity;
import com.daldetec.v2.adapters.entities.ResourceClickListener;
import com.daldetec.v2.adapters.entities.tasks.TaskDiffCallback;
import com.daldetec.v2.adapters.entities.tasks.TasksAdapter;
import com.daldetec.v2.helper.Pref;
import com.daldetec.v2.models.EntitiesResource;
import com.daldetec.v2.models.Status;
import com.daldetec.v2.models.entities.AbstractFilter;
import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.entities.task.TaskFilter;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.utils.NaturalOrderComparator;
import com.daldetec.v2.utils.SyncUtill;
import com.daldetec.v2.viewmodel.entities.AbstractEntitiesViewModel;
import com.daldetec.v2.viewmodel.entities.tasks.TaskUpdateModel;
import com.daldetec.v2.viewmodel.entities.tasks.TasksViewModel;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TasksFragment extends AbstractEntityFragment<Task, TaskFilter> implements ResourceClickListener, SearchView.OnQueryTextListener {

    private static final String TAG = TasksFragment.class.getSimpleName();
    private TasksAdapter mAdapter;
    private SearchView searchView;
    private RelativeLayout searchLayout;
    private View optionsLayout;
    private EditText searchBox;
    /**
     * Because this field is static, it refers to the empty-text view of whichever instance created
     * its view most recently.
     */
    public static TextView emptyText;
    /**
     * Holds the list after custom-field filtering. It is swapped into the adapter, then colored
     * and sorted in place. handleTaskViewResponse also reads its indexes as adapter positions.
     */
    public List<Task> Tasks;
    /**
     * Updated only by onQueryTextChange while tasks are loaded and by the preference restore in
     * onNext. The Ok button and submit save this value, not the box's current text.
     */
    String searchText = "";

    private TextView Ok;


    /**
     * onSaveInstanceState writes the project id, sync date and name again under the same keys; the
     * user id and closed flag are only set here.
     */
    public static TasksFragment newInstance(String projectId,
                                            String projectName,
                                            String userId,
                                            String prjSync,
                                            boolean showClosed) {
        TasksFragment fragment = new TasksFragment();
        Bundle args = new Bundle();

        args.putString("project_id_param", projectId);
        args.putString("project_sync_date_param", prjSync);
        args.putString("project_name_param", projectName);
        args.putString("user_id_param", userId);
        args.putBoolean("show_closed_param", showClosed);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tasks, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mAdapter must exist before the subscription below, because flatMap reads
        // mAdapter.getItems() for the first diff.
        initAdapter1("", new ArrayList<Task>(), 1);
        optionsLayout = view.findViewById(R.id.options_layout);
        searchLayout = view.findViewById(R.id.search_layout);
        Ok = view.findViewById(R.id.Ok);


        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(getActivity().SEARCH_SERVICE);
        searchView = (SearchView) view.findViewById(R.id.search_view);
        // The searchable configuration is looked up by the hosting activity's component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(this);
        emptyText = view.findViewById(R.id.empty_text);


        // The go button is hidden outright, on top of the submit button being disabled above.
        ImageView btnGo = (ImageView) searchView.findViewById(R.id.search_go_btn);
        btnGo.setImageResource(R.drawable.ic_dots_w);
        btnGo.setVisibility(View.GONE);

        // Returning false lets SearchView carry out its default close handling after the layouts
        // are switched.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.onActionViewCollapsed();
                showOptionsLayout();
                return false;
            }
        });

        // Saves searchText, the last value recorded by onQueryTextChange, and returns to the
        // options row.
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewModel.saveSearch(getActivity(),searchText);
                showOptionsLayout();
            }
        });


        // The subscription is dropped with this view; errors are only logged, so the stream stops
        // after the first error.
        mViewModel
                .subscribe()
                .compose(this.<EntitiesResource<List<Task>>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(flatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.e(TAG, "error", throwable);
                    }
                });

        if (Tasks != null)
            System.out.println(Tasks.size());

    }


    @Override
    protected int getFilterOrderingArray() {
        System.out.println(R.array.sort_options_task);
        return R.array.sort_options_task;
    }

    /**
     * updateSync runs once, when the action is built in onViewCreated, not once per emission.
     * Inside call, the diff from flatMap is dispatched against the old items before swap puts in
     * the new list.
     */
    protected Action1<AbstractEntitiesViewModel.EntitiesResponse<Task>> onNext() {

        SyncUtill.ourInstance.updateSync(mProjectId);
        return new Action1<AbstractEntitiesViewModel.EntitiesResponse<Task>>() {
            @Override
            public void call(AbstractEntitiesViewModel.EntitiesResponse<Task> response) {
                String mOrderBy = ((TaskFilter) mViewModel.getFilter()).getOrderByString();
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setSkeletonMode(response.mSkeletonMode);
                response.mDiffResult.dispatchUpdatesTo(mAdapter);

                // For each filter whose cfId matches one of the task's custom fields, this records
                // whether the field's values share any option id with the filter's options.
                // Example: a filter on field A with option x, and a task whose A holds only y,
                // records false, so the task is dropped.
                if (mViewModel.getFilter().hasCFFilter()) {
                    Tasks = new ArrayList<>();
                    for (Task mTask : response.mList) {
                        List<Boolean> list=new ArrayList<>();
                        // With an empty filter list, every pass assigns the whole response list to
                        // Tasks, so all tasks are shown.
                        if(mViewModel.getFilter().getCfFilterList().size()>0) {
                            if (mTask.getCustomFields().size() > 0) {
                                boolean efs = mTask.getCustomFields().equals(mViewModel.getFilter().getCfFilterList());
                                // A task with fewer custom fields than there are filters records
                                // false and is dropped.
                                if (mViewModel.getFilter().getCfFilterList().size() <= mTask.getCustomFields().size()) {
                                    for (AbstractFilter.CF_Filter filter_cf : mViewModel.getFilter().getCfFilterList()) {
                                        for (TaskCustomField cf : mTask.getCustomFields()) {
                                            if (cf.get_id().equals(filter_cf.getCfId())) {
                                                boolean any = !Collections.disjoint(Arrays.asList(cf.getValues()), filter_cf.getCfOptionsId());
                                                list.add(any);
                                            }
                                        }
                                    }
                                }
                                else
                                    list.add(false);
                            }
                            // A task with no custom fields records nothing and is therefore kept.
                            if (!list.contains(false))
                                Tasks.add(mTask);

                        }

                        else
                            Tasks=response.mList;
                    }
                }
                else
                Tasks = response.mList;


                // The adapter gets the list before the color codes are set and before the sorts
                // below reorder this same list.
                mAdapter.swap(Tasks);

                try {
                    // A ParseException ends the loop at the first failing task, so later tasks
                    // keep their earlier colorCode.
                    for (Task task : Tasks) {
                        task.setColorCode(TaskUtill.setColor(task));
                    }
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }


                // For the priority ordering, tasks are sorted by color code, ascending.
                // Collections.sort is stable, so tasks with equal codes keep the view model's
                // order.
                if (mOrderBy.equals("`priority` DESC, `due_date` ASC, `created_at` ASC")) {
                    Collections.sort(Tasks, new Comparator<Task>() {
                        @Override
                        public int compare(Task task, Task task2) {
                            return Integer.valueOf(task.getColorCode()).compareTo(Integer.valueOf(task2.getColorCode()));
                        }
                    });
                }
                else if (mOrderBy.equals("LENGTH(title),title"))
                    Collections.sort(Tasks, new NaturalOrderComparator());


                // Compare Dates
                else if (mOrderBy.endsWith("`created_at` ASC"))
                    Collections.sort(Tasks, new Comparator<Task>() {
                        @Override
                        public int compare(Task task, Task task2) {
                            // Only a pair where both tasks are completed and started on the same
                            // yyyyMMdd day gets a nonzero result, ordered by color code. Example:
                            // codes 4 and 1 put the 1 first. Every other pair compares equal and
                            // keeps its place.
                            if ((task.getCompletedAt() != null && task2.getCompletedAt() != null)) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                                String load_data_date = simpleDateFormat.format(task.getStartedAt());
                                String next_record_load_data = simpleDateFormat.format(task2.getStartedAt());
                                if (load_data_date.equals(next_record_load_data))
                                    return Integer.valueOf(task.getColorCode()).compareTo(Integer.valueOf(task2.getColorCode()));
                            }

                            return 0;

                        }
                    });


                // A one-shot request to jump to the top, cleared once it has been used.
                if (mScroll) {
                    mRecyclerView.scrollToPosition(0);
                    mScroll = false;
                }

                // The offset is the header's visible height, so the focused task lands just below
                // it. Clearing the focus id undoes the one set in updateEntity.
                if (response.mFocusIdx != -1) {
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(response.mFocusIdx, mHeader.getHeight() - mHeader.getTop());
                    mViewModel.setFocusId(null);
                }


                // A dirty filter takes precedence over an empty response when choosing the
                // placeholder.
                if (mViewModel.isFilterDirty()) {
                    mAdapter.setEmptyPlaceholder(12);
                } else if (response.mEmpty) {
                    mAdapter.setEmptyPlaceholder(10);
                } else {
                    mAdapter.setEmptyPlaceholder(11);
                }


                // The FILTER preference holds a Gson JSON array of TaskUpdateModel entries. Only
                // the first entry whose project id matches this fragment is applied, and a missing
                // or empty value ends onNext here.
                String data = Pref.getString(getActivity(), "FILTER", "");
                if (data == null || data.isEmpty())
                    return;
                ArrayList<TaskUpdateModel> modelArrayList = new ArrayList<>();
                Type type = new TypeToken<ArrayList<TaskUpdateModel>>() {
                }.getType();
                ArrayList<TaskUpdateModel> taskUpdateModelArrayList = new Gson().fromJson(data, type);
                if (taskUpdateModelArrayList == null)
                    taskUpdateModelArrayList = new ArrayList<>();
                if (taskUpdateModelArrayList != null && taskUpdateModelArrayList.size() > 0) {
                    for (int i = 0; i < taskUpdateModelArrayList.size(); i++) {
                        if (mProjectId.equals(taskUpdateModelArrayList.get(i).getProjectId())) {

                            searchText = taskUpdateModelArrayList.get(i).getSearchText();

                            // The text field is reached by walking SearchView's children at fixed
                            // indexes 0, 2, 1 and 0. This depends on that widget's internal
                            // layout; any other layout fails the casts.
                            if (Tasks != null && (!Tasks.isEmpty())) {

                                LinearLayout form = (LinearLayout) searchView.getChildAt(0);
                                LinearLayout innerForm = (LinearLayout) form.getChildAt(2);
                                LinearLayout subInnerForm = (LinearLayout) innerForm.getChildAt(1);
                                final SearchView.SearchAutoComplete searchAutoCompleteTextView = (SearchView.SearchAutoComplete) subInnerForm.getChildAt(0);
                                searchAutoCompleteTextView.setText(searchText);
                                TextUtils.isEmpty(searchText);
                                emptyText.bringToFront();
                                // setText already notifies onQueryTextChange through SearchView's
                                // text watcher. This call then rebuilds the adapter once more with
                                // the restored text.
                                initAdapter3(searchText, Tasks, 0);
                            }
                            break;
                        }

                    }

                }


            }
        };
    }


    /**
     * Because of the first observeOn in onViewCreated, this DiffUtil calculation runs on the main
     * thread; subscribeOn only moves the upstream subscription. Skeleton mode is on only while the
     * status is LOADING and there is no data yet.
     */
    protected Func1<EntitiesResource<List<Task>>, Observable<AbstractEntitiesViewModel.EntitiesResponse<Task>>> flatMap() {
        return new Func1<EntitiesResource<List<Task>>, Observable<AbstractEntitiesViewModel.EntitiesResponse<Task>>>() {
            @Override
            public Observable<AbstractEntitiesViewModel.EntitiesResponse<Task>> call(EntitiesResource<List<Task>> resource) {

                MyLog.i(TAG, "New length: " + (resource.data != null ? resource.data.size() : 0) + " - Old: " + mAdapter.getItems().size());

                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new TaskDiffCallback(mAdapter.getItems(), resource.data));
                AbstractEntitiesViewModel.EntitiesResponse<Task> response = new AbstractEntitiesViewModel.EntitiesResponse<>(resource.data, result, resource.focusIdx, resource.empty, resource.status == Status.LOADING && (resource.data == null || resource.data.size() == 0));

                return Observable.just(response);
            }
        };
    }


    /**
     * The view model supplies these values, so a recreated fragment reads the current project
     * rather than the original arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putString("project_id_param", mViewModel.getProjectId());
        savedInstanceState.putString("project_sync_date_param", mViewModel.getmProjectSync());
        savedInstanceState.putString("project_name_param", mViewModel.getProjectName());
    }

    @Override
    protected void initViewModel(String projectId, String projectName, String userId, boolean mShowClosed) {
        mViewModel = new TasksViewModel(getActivity(), projectName, ((App) getActivity().getApplication()).getComponent(), projectId, userId, mShowClosed);
    }

    /**
     * Builds a new TasksAdapter on each call, with the "dd MMM" date pattern and the on-time,
     * due-today, late and skeleton colors. super.initAdapter1 runs before the adapter is attached,
     * and the filter text is applied last.
     */
    @Override
    protected void initAdapter1(String filter, List<Task> data, int para) {
        mAdapter = new TasksAdapter(getActivity(), this,
                getResources().getDimensionPixelSize(R.dimen.task_avatar_size),
                "dd MMM",
                getString(R.string.task_assignee_s), getString(R.string.task_creator_s), getString(R.string.participants_s),
                ContextCompat.getColor(getContext(), R.color.task_on_time), ContextCompat.getColor(getContext(), R.color.task_due_today),
                ContextCompat.getColor(getContext(), R.color.task_late), ContextCompat.getColor(getContext(), R.color.bg_skeleton),
                getContext().getResources().getInteger(R.integer.task_media_preview_max_images),
                EntitiesFragment.listCategories, para, data);
        super.initAdapter1(filter, data, para);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.getFilter().filter(filter);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e("reached", "1");

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 353 is handled. RESULT_OK goes to handleTaskViewResponse, a cancel
        // just reloads, and other codes are left to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 353:
                    handleTaskViewResponse(data);
                    break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {

            switch (requestCode) {
                case 353:
                    mViewModel.load();
                    break;
            }
        }
    }

    /**
     * Always reloads first. If the view model offers an undo for a completed task, a snackbar
     * calls undoCompleted with the user id. Any dismissal, including after undo or timeout, clears
     * the pending undo.
     */
    protected void handleTaskViewResponse(Intent data) {
        View view = getView();
        Log.e("reached", "2");

        ((TasksViewModel) mViewModel).load();

        if (((TasksViewModel) mViewModel).showUndoCompletedAction(data) && view != null && mUserId != null) {
            Snackbar
                    .make(view, R.string.task_completed, Snackbar.LENGTH_SHORT).setAction(R.string.undo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TasksViewModel) mViewModel).undoCompleted(getContext(), mUserId);
                }
            }).addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);
                    ((TasksViewModel) mViewModel).clearUndo();
                }

                @Override
                public void onShown(Snackbar transientBottomBar) {
                    super.onShown(transientBottomBar);
                }
            }).show();
        } else {
            // Without an undo, each index in Tasks whose id matches the edited id, ignoring case,
            // is refreshed as an adapter position.
            if (data.hasExtra("EditedId")) {
                String mEdited_Id = data.getStringExtra("EditedId");
                for (int i = 0; i < Tasks.size(); i++) {
                    if (Tasks.get(i).getId().equalsIgnoreCase(mEdited_Id)) {
                        mRecyclerView.getAdapter().notifyItemChanged(i);
                    }
                }
            }

        }
    }

    /**
     * Setting the focus id lets the next onNext emission scroll to this task through mFocusIdx.
     */
    @Override
    protected void updateEntity(String itemId) {
        super.updateEntity(itemId);

        Log.e("item clicked", "pos =>" + itemId);

        mViewModel.setFocusId(itemId);

        ((TasksViewModel) mViewModel).readAllCached(itemId);
    }


    @Override
    public void onClicked(int position) {
        Log.e("item clicked", "pos =>" + position);

        // Does nothing unless the adapter exists and has an item at this position.
        if (mAdapter != null && mAdapter.get(position) != null)
            TaskViewActivity.startForResult(this, mViewModel.getProjectId(), mViewModel.getProjectName(), mAdapter.get(position).getId());
    }

    @Override
    public void onMediaClicked(int position, int mediaPosition) {

        Log.e("item clicked", "mediaPos =>" + mediaPosition);

        if (mAdapter != null) {
            Task task = mAdapter.get(position);

            // The else belongs to the inner if. A media index inside the attachment list opens the
            // attachment viewer, a larger index opens the task screen, and null attachments do
            // nothing.
            if (task != null && task.getAttachments() != null )
                if  (mediaPosition < task.getAttachments().size())
                    EntityAttachActivity.startForResult(getActivity(), -1, task.getProjectId(), task.getCollectionId(),
                            task.getAttachments(),null, task.getMarkers(), false, "tasks", task.getId());
                else
                    TaskViewActivity.startForResult(this, mViewModel.getProjectId(), mViewModel.getProjectName(), task.getId());
        }
    }

    @Override
    public List<String> getSelectedIds() {
        // Returns null before any adapter has been created.
        return mAdapter != null ? mAdapter.getIds() : null;
    }

    public void filterCF() {}

    /**
     * Both search labels open the same search row.
     */
    @OnClick(R.id.textNormalSearch)
    public void show1()
    {
        showSearchLayout();
    }

    @OnClick(R.id.textAdvanceSearch)
    public void show2()
    {
        showSearchLayout();
    }

    /**
     * setIconified(false) expands the SearchView while the options row is hidden.
     */
    public void showSearchLayout() {
        searchLayout.setVisibility(View.VISIBLE);
        searchView.setIconified(false);
        optionsLayout.setVisibility(View.GONE);
    }

    public void showOptionsLayout() {
        searchLayout.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.VISIBLE);
    }


    /**
     * The parameter is the query text, but searchText is what gets saved. Returning false leaves
     * SearchView's default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String projectId) {

        mViewModel.saveSearch(getActivity(),searchText);
        showOptionsLayout();
        return false;
    }

    /**
     * Text typed while no tasks are loaded is not recorded in searchText and does not rebuild the
     * adapter. Returning true marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String projectId) {
        if (Tasks != null && (!Tasks.isEmpty())) {
            searchText = projectId;

            emptyText.bringToFront();
            initAdapter3(searchText, Tasks, 0);

        }



        return true;
    }


    /**
     * Constructs the adapter the same way as initAdapter1, but calls super.initAdapter3. Search
     * and the saved-search restore call it with para 0 and the current Tasks list. Because
     * mAdapter is replaced, the next flatMap diff is computed against this adapter's items.
     */
    @Override
    protected void initAdapter3(String filter, List<Task> data, int para) {
        mAdapter = new TasksAdapter(getActivity(), this,
                getResources().getDimensionPixelSize(R.dimen.task_avatar_size),
                "dd MMM",
                getString(R.string.task_assignee_s), getString(R.string.task_creator_s), getString(R.string.participants_s),
                ContextCompat.getColor(getContext(), R.color.task_on_time), ContextCompat.getColor(getContext(), R.color.task_due_today),
                ContextCompat.getColor(getContext(), R.color.task_late), ContextCompat.getColor(getContext(), R.color.bg_skeleton),
                getContext().getResources().getInteger(R.integer.task_media_preview_max_images),
                EntitiesFragment.listCategories, para, data);
        super.initAdapter3(filter, data, para);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.getFilter().filter(filter);
    }
}
