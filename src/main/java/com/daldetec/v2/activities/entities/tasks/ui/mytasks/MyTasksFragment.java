/*
 * Shows a searchable task list, either for one project or in the "my tasks" mode, kept current by
 * the view model's stream. onViewCreated builds an empty adapter, wires the search views and
 * subscribes. flatMap diffs each emitted resource against the adapter's items, and onNext applies
 * the diff, stores the list in Tasks, scrolls, picks an empty placeholder and restores a search
 * text saved for this project in the "FILTER" preference. Typing rebuilds the adapter over Tasks
 * with the query, and the Ok button saves that query through the view model. Item and media clicks
 * open TaskViewActivity or EntityAttachActivity, and a returned result can offer an undo snackbar.
 */
package com.daldetec.v2.activities.entities.tasks.ui.mytasks;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.daldetec.v2.fragments.entities.AbstractEntityFragment;
import com.daldetec.v2.fragments.entities.EntitiesFragment;
import com.daldetec.v2.fragments.entities.TasksFragment;
import com.daldetec.v2.helper.Pref;
import com.daldetec.v2.models.EntitiesResource;
import com.daldetec.v2.models.Status;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.entities.task.TaskFilter;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.viewmodel.entities.AbstractEntitiesViewModel;
import com.daldetec.v2.viewmodel.entities.tasks.TaskUpdateModel;
import com.daldetec.v2.viewmodel.entities.tasks.TasksViewModel;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyTasksFragment extends AbstractEntityFragment<Task, TaskFilter> implements ResourceClickListener, SearchView.OnQueryTextListener {


    /**
     * The last list delivered by onNext; searching filters this list, and it stays null until the
     * first emission.
     */
    public List<Task> Tasks ;
    private SearchView searchView;
    private static final String TAG = MyTasksFragment.class.getSimpleName();

    /**
     * Current query text, set by typing or by the restored preference, and saved when Ok is
     * pressed.
     */
    String  searchText = "";

    private View optionsLayout;

    private RelativeLayout searchLayout;
    private EditText searchBox;

    private TextView Ok;
    /**
     * Replaced with a new instance on every search rebuild, so flatMap and onNext always work on
     * whichever adapter is current.
     */
    private TasksAdapter mAdapter;

    /**
     * Assigned in onViewCreated to the same view that TasksFragment.emptyText points to.
     */
    public static TextView emptyText ;

    public MyTasksFragment() {
        // Required empty public constructor
    }

    /**
     * The five parameters are, in order, project id, project sync date, project name, user id and
     * the show-closed flag, each stored under its own key.
     */
    public static MyTasksFragment newInstance(String param1, String param2, String param3, String param4, boolean param5) {
        MyTasksFragment fragment = new MyTasksFragment();
        Bundle args = new Bundle();
        args.putString("project_id_param", param1);
        args.putString("project_sync_date_param", param2);
        args.putString("project_name_param", param3);
        args.putString("user_id_param", param4);
        args.putBoolean("show_closed_param", param5);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks this instance as the "my tasks" variant: an empty project id and no other project arguments.
     */
    public static MyTasksFragment newInstance() {
        MyTasksFragment fragment = new MyTasksFragment();
        Bundle args = new Bundle();
        args.putBoolean("my_tasks", true);
        args.putString("project_id_param", "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tasks, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built before the subscription below, because flatMap and onNext both read
        // mAdapter.
        initAdapter1("", new ArrayList<>(), 1);
        Log.e("down","here");
        optionsLayout = view.findViewById(R.id.options_layout);
        searchLayout = view.findViewById(R.id.search_layout);
        Ok = view.findViewById(R.id.Ok);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = view.findViewById(R.id.search_view);
        // Search configuration comes from the host activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(this);
        emptyText = TasksFragment.emptyText = view.findViewById(R.id.empty_text);




        // The SearchView's built-in go button is given another icon but then hidden, so it never
        // shows.
        ImageView goButton = searchView.findViewById(R.id.search_go_btn);
        goButton.setImageResource(R.drawable.ic_dots_w);
        goButton.setVisibility(View.GONE);

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.onActionViewCollapsed();
                showOptionsLayout();
                // Returning false lets the SearchView carry out its default close handling after
                // this listener switches back to the options layout.
                return false;
            }
        });

        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current query text through the view model, then swaps the search bar
                // back for the options layout.
                mViewModel.saveSearch(getActivity(),searchText);
                showOptionsLayout();


            }
        });

        // Tied to DESTROY_VIEW so the subscription ends with this view; the diff is computed and
        // applied on the main thread.
        mViewModel.subscribe()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(flatMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext(), new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable e) {
                        MyLog.e(TAG, "error", e);
                    }
                });

        if (Tasks != null){
            System.out.println(Tasks.size());
        }



    }

    @Override
    protected int getFilterOrderingArray() {
        System.out.println(R.array.sort_options_task);
        return R.array.sort_options_task;
    }

    protected Action1<AbstractEntitiesViewModel.EntitiesResponse<Task>> onNext() {
        return new Action1<AbstractEntitiesViewModel.EntitiesResponse<Task>>() {
            @Override
            public void call(AbstractEntitiesViewModel.EntitiesResponse<Task> tasksResponse) {
                // Applies the diff that was computed against the adapter's old items, then gives
                // the adapter the new list that the diff leads to.
                mAdapter.setSkeletonMode(tasksResponse.mSkeletonMode);
                tasksResponse.mDiffResult.dispatchUpdatesTo(mAdapter);
                mAdapter.swap(tasksResponse.mList);
                Tasks = tasksResponse.mList;
                // One-shot flag: after one scroll to the top it is reset.
                if (mScroll) {
                    mRecyclerView.scrollToPosition(0);
                    mScroll = false;
                }
                // A focus index of -1 means no item to focus.
                if (tasksResponse.mFocusIdx != -1) {
                    // Scroll the focused item to just below the header.
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(
                            tasksResponse.mFocusIdx,
                            mHeader.getHeight() - mHeader.getTop());
                    // Clears the focus id in the view model once the scroll has been issued.
                    mViewModel.setFocusId(null);
                }

                // A dirty filter takes priority over the empty flag; only when neither applies is
                // the third placeholder code used.
                if (mViewModel.isFilterDirty()) {
                    mAdapter.setEmptyPlaceholder(12);
                }
                else if (tasksResponse.mEmpty) {
                    mAdapter.setEmptyPlaceholder(10);
                }
                else {
                    mAdapter.setEmptyPlaceholder(11);
                }

                // The preference holds a JSON array of TaskUpdateModel entries, and the first
                // entry whose project id equals mProjectId supplies searchText.
                String json = Pref.getString(getActivity(), "FILTER", "");

                if (json != null && !json.isEmpty()){
                    ArrayList<TaskUpdateModel> list = new ArrayList<>();
                    Type type = new TypeToken<ArrayList<TaskUpdateModel>>() {}.getType();
                    Gson gson = new Gson();
                    list = gson.fromJson(json, type);

                    // Gson can return null here, so the list falls back to empty.
                    if (list == null) {
                        list = new ArrayList<>();
                    }

                    if (list != null && list.size() >0){
                        for (int i=0; i < list.size(); i++){
                            if (mProjectId.equals(list.get(i).getProjectId())){
                                searchText = list.get(i).getSearchText();

                                if (Tasks != null && !Tasks.isEmpty()){
                                    // Reaches the SearchView's query text field by walking its
                                    // children at fixed indices.
                                    SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete)((LinearLayout)((LinearLayout)((LinearLayout) searchView.getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(0);

                                    searchAutoComplete.setText(searchText);
                                    emptyText.bringToFront();
                                    // Rebuilds the adapter over the current list, filtered by the
                                    // restored text.
                                    initAdapter3(searchText, Tasks, 0);
                                }
                                // Stops at the first matching project, even when Tasks is empty
                                // and no filter was applied.
                                break;
                            }
                        }
                    }
                }

            }
        };
    }

    /**
     * Runs on the main thread: it diffs the adapter's current items against the new data and
     * marks skeleton mode.
     */
    protected Func1<EntitiesResource<List<Task>>, Observable<AbstractEntitiesViewModel.EntitiesResponse<Task>>> flatMap() {

        return new Func1<EntitiesResource<List<Task>>, Observable<AbstractEntitiesViewModel.EntitiesResponse<Task>>>() {

            @Override
            public Observable<AbstractEntitiesViewModel.EntitiesResponse<Task>> call(EntitiesResource<List<Task>> tasksResource) {
                // Logs the new and old list sizes; a null list counts as 0.
                MyLog.i(TAG, "New length: " + (tasksResource.data != null ? tasksResource.data.size() : 0)
                        + " - Old: " + mAdapter.getItems().size());
                // The old side is the adapter's current items and the new side is the emitted
                // data.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                        new TaskDiffCallback(mAdapter.getItems(), tasksResource.data)
                );
                AbstractEntitiesViewModel.EntitiesResponse<Task> response = new AbstractEntitiesViewModel.EntitiesResponse<>(
                        tasksResource.data,
                        diffResult,
                        tasksResource.focusIdx,
                        tasksResource.empty,

                        tasksResource.status == Status.LOADING && (tasksResource.data == null || tasksResource.data.size() == 0));
                return Observable.just(response);
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys that newInstance uses for its arguments.
        outState.putString("project_id_param", mViewModel.getProjectId());
        outState.putString("project_name_param", mViewModel.getProjectName());
    }

    @Override
    protected void initViewModel(String projectId, String projectSyncDate, String projectName, boolean showClosed) {
        // The view model gets the application's component from App along with the project values.
        mViewModel = new TasksViewModel(getActivity(), projectSyncDate,
                ((App) getActivity().getApplication()).getComponent(), projectId, projectName, showClosed);
    }

    @Override
    protected void initAdapter1(String  query, List<Task> Items, int mode) {
        // Takes the date format "dd MMM", the role label strings, three due-state colours, a
        // skeleton colour, a limit on preview images, the shared categories, the mode and the
        // items.
        mAdapter = new TasksAdapter(getActivity(), this,
                getResources().getDimensionPixelSize(R.dimen.task_avatar_size),
                "dd MMM",
                getString(R.string.task_assignee_s),
                getString(R.string.task_creator_s),
                getString(R.string.participants_s),
                ContextCompat.getColor(getContext(), R.color.task_on_time),
                ContextCompat.getColor(getContext(), R.color.task_due_today),
                ContextCompat.getColor(getContext(), R.color.task_late),
                ContextCompat.getColor(getContext(), R.color.bg_skeleton),
                getContext().getResources().getInteger(R.integer.task_media_preview_max_images), EntitiesFragment.listCategories, mode, Items);
        // The superclass hook runs after mAdapter exists but before it is attached to the
        // RecyclerView.
        super.initAdapter1(query, Items, mode);

        mRecyclerView.setAdapter(mAdapter);


        // Filters the new adapter's items by the query; an empty query is passed on the first
        // build.
        mAdapter.getFilter().filter(query);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Log.e("recived data",""+data);
        // Only successful results are handled, and only for request code 353.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 353:
                    handleTaskViewResponse(data);
                    break;
            }
        }
    }


    protected void handleTaskViewResponse(Intent data) {
        View view = getView();
        // The undo snackbar appears only if the view model reports a completed task, the view
        // still exists and a user id is known.
        if (((TasksViewModel) mViewModel).showUndoCompletedAction(data) && view != null && mUserId != null) {
            Snackbar.make(view, R.string.task_completed, BaseTransientBottomBar.LENGTH_SHORT)
                    .setAction(R.string.undo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((TasksViewModel) mViewModel).undoCompleted(getContext(), mUserId);
                        }
                    })
                    .addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            // Any dismissal, including the one after Undo is tapped, clears the
                            // pending undo in the view model.
                            super.onDismissed(snackbar, event);
                            ((TasksViewModel) mViewModel).clearUndo();
                        }

                        @Override
                        public void onShown(Snackbar snackbar) {
                            super.onShown(snackbar);
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void updateEntity(String focusId) {
        super.updateEntity(focusId);

        // Records the focus id first, then reloads the cached tasks with that id.
        mViewModel.setFocusId(focusId);
        ((TasksViewModel) mViewModel).readAllCached(focusId);
    }


    @Override
    public void onClicked(int position) {
        // Does nothing when there is no adapter or no item at that position.
        if (mAdapter != null && mAdapter.get(position) != null) {
            TaskViewActivity.startForResult(this, mViewModel.getProjectId(), mViewModel.getProjectName(), mAdapter.get(position).getId());
        }
    }

    @Override
    public void onMediaClicked(int idx, int idxMedia) {
        if (mAdapter != null) {
            Task item = mAdapter.get(idx);
            if (item == null || item.getAttachments() == null) {
                return;
            }
            // An index inside the attachment list opens the attachment viewer; any higher index
            // opens the task itself, so with 3 attachments, index 3 opens TaskViewActivity.
            if (idxMedia < item.getAttachments().size()) {
                EntityAttachActivity.startForResult(getActivity(), -1, item.getProjectId(), item.getCollectionId(),
                        item.getAttachments(), null, item.getMarkers(), false,
                        "tasks", item.getId());
            }
            else {
                TaskViewActivity.startForResult(this, mViewModel.getProjectId(), mViewModel.getProjectName(), item.getId());
            }
        }
    }

    @Override
    public List<String> getSelectedIds() {
        // Returns null while no adapter has been built.
        return mAdapter != null ? mAdapter.getIds() : null;
    }

    @OnClick(R.id.search)
    public void show1() {
        showSearchLayout();
    }

    @OnClick(R.id.search_txt)
    public void show2() {
        showSearchLayout();
    }


    /**
     * Expands the SearchView and shows the search bar in place of the options bar;
     * showOptionsLayout does the reverse.
     */
    public void showSearchLayout(){
        searchLayout.setVisibility(View.VISIBLE);
        searchView.setIconified(false);
        optionsLayout.setVisibility(View.GONE);
    }

    public void showOptionsLayout(){
        searchLayout.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.onActionViewCollapsed();
        showOptionsLayout();
        // Returning false lets the SearchView carry out its default submit action after
        // collapsing.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String newText) {

        // Typing filters only once a non-empty list has arrived; before that, searchText is left
        // unchanged.
        if (Tasks != null && !Tasks.isEmpty()){
            searchText = newText;
            emptyText.bringToFront();
            initAdapter3(searchText, Tasks, 0);
        }
        return true;
    }

    @Override
    protected void initAdapter3(String  query, List<Task> Items, int mode) {

        mAdapter = new TasksAdapter(getActivity(), this,
                getResources().getDimensionPixelSize(R.dimen.task_avatar_size),
                "dd MMM",
                getString(R.string.task_assignee_s),
                getString(R.string.task_creator_s),
                getString(R.string.participants_s),
                ContextCompat.getColor(getContext(), R.color.task_on_time),
                ContextCompat.getColor(getContext(), R.color.task_due_today),
                ContextCompat.getColor(getContext(), R.color.task_late),
                ContextCompat.getColor(getContext(), R.color.bg_skeleton),
                getContext().getResources().getInteger(R.integer.task_media_preview_max_images), EntitiesFragment.listCategories, mode, Items);
        super.initAdapter3(query, Items, mode);


        mRecyclerView.setAdapter(mAdapter);
        mAdapter.getFilter().filter(query);
    }
}
