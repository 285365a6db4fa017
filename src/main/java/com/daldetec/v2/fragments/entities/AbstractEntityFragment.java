/*
 * Base fragment for a list of entities with a filter header. onCreate has the subclass build its
 * view model through initViewModel, then reads the project and user ids. onViewCreated binds the
 * header's filter, search, sort spinner and clear controls. One of the initAdapter variants then
 * sets up swipe-to-refresh, the layout manager and a quick-return scroll listener. Filters are
 * saved per project as a JSON list of TaskUpdateModel under the FILTER or FILTER_CHAT preference,
 * and the parent EntitiesFragment shows and hides the filter panel. Header colours follow the view
 * model's dirty flag.
 */
package com.daldetec.v2.fragments.entities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.legacy.views.recyclerview.QuickReturnRecyclerViewScrollListener;
import com.daldetec.v2.adapters.WrapContentLinearLayoutManager;
import com.daldetec.v2.helper.Pref;
import com.daldetec.v2.models.entities.AbstractFilter;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.viewmodel.entities.AbstractEntitiesViewModel;
import com.daldetec.v2.viewmodel.entities.tasks.TaskUpdateModel;
import com.daldetec.v2.views.SwipeToRefresh;
import com.daldetec.v2.views.recyclerview.ItemDecoratorMarginTopBottom;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * EntitiesFragment with Entities in the UI and filters (E = model of the entity data)
 * (F = model of the filter data)
 */
public abstract class AbstractEntityFragment<E, F extends AbstractFilter> extends RxFragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private final static String TAG = AbstractEntityFragment.class.getSimpleName();

    // the fragment initialization parameters
    protected static final String ARG_MY_TASKS = "my_tasks";
    /**
     * These keys are used in both the arguments and the saved state. extractData takes the project
     * path only when PROJECT_ID, PROJECT_NAME and SHOW_CLOSED are all present.
     */
    protected static final String ARG_PROJECT_ID = "project_id_param";
    protected static final String ARG_PROJECT_NAME = "project_name_param";
    protected static final String ARG_PROJECT_SYNC_DATE = "project_sync_date_param";
    protected static final String ARG_SHOW_CLOSED = "show_closed_param";
    protected static final String ARG_USER_ID = "user_id_param";
    /**
     * extractData checks only whether this key is present, so the boolean stored under it is never
     * read.
     */
    protected static final String ARG_BOOKMARKED = "bookmarked_mode";

    @BindView(R.id.swipeRefreshLayout)
    SwipeToRefresh mSwipeRefreshLayout;

    /**
     * The field is static, so it holds the recycler view of whichever fragment of any subclass
     * most recently ran onViewCreated.
     */
    public static RecyclerView mRecyclerView;

    /**
     * Matched against each stored filter entry's project id with TextUtils.equals, so it may be
     * null.
     */
    protected String mProjectId;
    /**
     * When non-null, applyFilter sends an analytics event with it. It is the only value that
     * onSaveInstanceState writes.
     */
    protected String mUserId;

    /**
     * Null when the layout has no R.id.header, and in that case the filter controls below are
     * never assigned.
     */
    protected View mHeader;

    protected ImageButton mFilter;
    protected ImageButton search;
    protected TextView FilterText;
    protected Spinner mSort;
    protected TextView mClearFilter;

    /**
     * Replaced by each initAdapter variant. The refresh and sort handlers call resetScrolling on
     * it, so an init method must run before those handlers can fire.
     */
    protected QuickReturnRecyclerViewScrollListener mQuickReturnListener;

    /**
     * View Model manages interaction between the Fragment and the Model
     */
    protected AbstractEntitiesViewModel<E, F> mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the view model before the ids below are read. Arguments win over saved state
        // here, in the same order as the id lookup.
        extractData(getArguments(), savedInstanceState);
        // Saved state is used only when there are no arguments at all.
        if (getArguments() != null) {
            mProjectId = getArguments().getString(ARG_PROJECT_ID);
            mUserId = getArguments().getString(ARG_USER_ID);
        } else if (savedInstanceState != null) {
            mProjectId = savedInstanceState.getString(ARG_PROJECT_ID);
            mUserId = savedInstanceState.getString(ARG_USER_ID);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Turns on options menu callbacks for this fragment. The view itself comes from super.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds mSwipeRefreshLayout, which every initAdapter variant uses.
        ButterKnife.bind(this, view);

        mHeader = view.findViewById(R.id.header);

        // Replaces the shared static recycler view with the one in this fragment's layout.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The header controls are wired only when a header exists. mSort is looked up across the
        // whole view, but only on this path.
        if (mHeader != null) {
            mFilter = (ImageButton) mHeader.findViewById(R.id.filter);
            search = (ImageButton) mHeader.findViewById(R.id.search);

            mFilter.setOnClickListener(this);
            FilterText = (TextView) mHeader.findViewById(R.id.filter_text);
            FilterText.setOnClickListener(this);

            mSort = (Spinner) view.findViewById(R.id.sorting);

            // The subclass supplies the sort labels through getFilterOrderingArray, shown with the
            // spinner_item layout.
            ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter.createFromResource(getActivity(), getFilterOrderingArray(), R.layout.spinner_item);

            // Specify the layout to use when the list of choices appears
            sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSort.setAdapter(sortAdapter);
            // Starts at index 0, which onItemSelected and resetFilter treat as the default order.
            // The false argument turns off the selection animation.
            mSort.setSelection(0, false);
            mSort.setOnItemSelectedListener(this);

            mClearFilter = (TextView) mHeader.findViewById(R.id.clear);
            mClearFilter.setOnClickListener(this);
        }

    }

    /**
     * Default list setup. A pull reloads through the view model, a long pull asks before a forced
     * reload, and the header gets both top and bottom margins. It needs the bound swipe layout and
     * the static recycler view, so it runs after onViewCreated.
     */
    protected void initAdapter() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow, android.R.color.darker_gray, R.color.yellow_edit_note, android.R.color.background_dark);
        // The spinner moves from offset 0 down to the feed header height.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, getActivity().getResources().getDimensionPixelOffset(R.dimen.note_feed_top_height));

        mSwipeRefreshLayout.setRefreshListner(new SwipeToRefresh.OnRefreshListener() {
            @Override
            public void onLongRefresh() {
                hardResetAlert();
            }

            @Override
            public void onRefresh() {
                mViewModel.load();
                // mQuickReturnListener is assigned later in this method, before any pull gesture
                // can call this.
                mQuickReturnListener.resetScrolling();
            }

        });

        mSwipeRefreshLayout.setDistanceToTriggerSync(50);

        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);

        // Tracks list scrolling for the header, which is anchored at Gravity.TOP.
        mQuickReturnListener = new QuickReturnRecyclerViewScrollListener(mHeader, Gravity.TOP);

        // Add a top margin for the header
        mRecyclerView.addItemDecoration(new ItemDecoratorMarginTopBottom(getResources().getDimensionPixelOffset(R.dimen.task_feed_margin_top), getResources().getDimensionPixelOffset(R.dimen.task_feed_margin_bottom)));
        // Decorations and scroll listeners are added, not replaced, so a second init call on the
        // same recycler view adds a second margin and a second listener.
        mRecyclerView.addOnScrollListener(mQuickReturnListener);

    }

    /**
     * Variant for a task list that is already loaded. It forces the header into its filtered look,
     * stops any refresh, and gives the header no top margin. Its pull-to-refresh only resets the
     * spinner and the scroll state; it does not reload.
     */
    protected void initAdapter3(String projectId, List<Task> tasks, int mode) {
        // Both flags are true, so the header turns filter_active and the clear button is shown.
        // mHeader and the filter views must already be set.
        setClearFilterVisibility(true, true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow, android.R.color.darker_gray, R.color.yellow_edit_note, android.R.color.background_dark);
        mSwipeRefreshLayout.setRefreshing(false);
        // Uses the listener made by an earlier init call, if any; it is replaced below.
        if (mQuickReturnListener != null) {
            mQuickReturnListener.resetScrolling();
        }
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, getActivity().getResources().getDimensionPixelOffset(R.dimen.note_feed_top_height));
        // swipe to refresh
        mSwipeRefreshLayout.setRefreshListner(new SwipeToRefresh.OnRefreshListener() {
            @Override
            public void onLongRefresh() {
                hardResetAlert();
            }

            @Override
            public void onRefresh() {
                // Nothing is loaded here. The spinner is stopped straight away.
                mSwipeRefreshLayout.setRefreshing(false);
                mQuickReturnListener.resetScrolling();
            }

        });

        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);

        mQuickReturnListener = new QuickReturnRecyclerViewScrollListener(mHeader, Gravity.TOP);


        // The top margin is 0 here, while the other variants use task_feed_margin_top. The bottom
        // margin is the same.
        mRecyclerView.addItemDecoration(new ItemDecoratorMarginTopBottom(0, getResources().getDimensionPixelOffset(R.dimen.task_feed_margin_bottom)));
        mRecyclerView.addOnScrollListener(mQuickReturnListener);

    }

    /**
     * Runs on a long pull. It stops the spinner and asks for confirmation in a dialog that can't
     * be cancelled, so the user must pick a button. Only the positive button calls loadForce;
     * cancel just dismisses.
     */
    public void hardResetAlert() {
        mSwipeRefreshLayout.setRefreshing(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.force_refresh_msg);
        builder.setCancelable(false);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mSwipeRefreshLayout.setRefreshing(false);
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                mViewModel.loadForce();
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Chat variant with the same setup as initAdapter, except that it leaves the trigger distance
     * at its default.
     */
    protected void initAdapter2(String projectId, List<Chat> chats, int mode) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow, android.R.color.darker_gray, R.color.yellow_edit_note, android.R.color.background_dark);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, getActivity().getResources().getDimensionPixelOffset(R.dimen.note_feed_top_height));


        mSwipeRefreshLayout.setRefreshListner(new SwipeToRefresh.OnRefreshListener() {
            @Override
            public void onLongRefresh() {
                hardResetAlert();
            }

            @Override
            public void onRefresh() {
                mViewModel.load();
                mQuickReturnListener.resetScrolling();
            }

        });

        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);

        mQuickReturnListener = new QuickReturnRecyclerViewScrollListener(mHeader, Gravity.TOP);

        // Add a top margin for the header
        mRecyclerView.addItemDecoration(new ItemDecoratorMarginTopBottom(getResources().getDimensionPixelOffset(R.dimen.task_feed_margin_top), getResources().getDimensionPixelOffset(R.dimen.task_feed_margin_bottom)));
        mRecyclerView.addOnScrollListener(mQuickReturnListener);
    }

    /**
     * Task variant with the same setup as initAdapter, except that it leaves the trigger distance
     * at its default.
     */
    protected void initAdapter1(String projectId, List<Task> tasks, int mode) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow, android.R.color.darker_gray, R.color.yellow_edit_note, android.R.color.background_dark);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, getActivity().getResources().getDimensionPixelOffset(R.dimen.note_feed_top_height));

        mSwipeRefreshLayout.setRefreshListner(new SwipeToRefresh.OnRefreshListener() {
            @Override
            public void onLongRefresh() {
                hardResetAlert();
            }

            @Override
            public void onRefresh() {
                mViewModel.load();
                mQuickReturnListener.resetScrolling();
            }

        });

        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);

        mQuickReturnListener = new QuickReturnRecyclerViewScrollListener(mHeader, Gravity.TOP);

        mRecyclerView.addItemDecoration(new ItemDecoratorMarginTopBottom(getResources().getDimensionPixelOffset(R.dimen.task_feed_margin_top), getResources().getDimensionPixelOffset(R.dimen.task_feed_margin_bottom)));
        mRecyclerView.addOnScrollListener(mQuickReturnListener);
    }


    /**
     * Set the resource array of strings to order the items of the filter
     *
     * @return resource id of the string array
     */
    protected abstract int getFilterOrderingArray();

    /**
     * Initialize the viewModel (per fragments of TaskFragment for instance) with the data contained in the intent extra
     *
     * @param projectId       id but not forced to be the project id in case of the ChatsAll fragment
     * @param lastUpdateDate
     * @param projectName
     * @param withClosedTasks
     */
    protected abstract void initViewModel(String projectId, String lastUpdateDate, String projectName, boolean withClosedTasks);

    /**
     * Stores the current filter per project and applies it.
     * 12 = chats, 13 = tasks
     */
    public void applyFilter(int entitykind) {
        // Kind 12 reads FILTER_CHAT and any other kind reads FILTER. The save below writes only
        // for 12 or 13, so a kind such as 14 reads FILTER but stores nothing.
        String json_key = "";
        if (entitykind == 12) {
            json_key = "FILTER_CHAT";
        } else {
            json_key = "FILTER";
        }

        // A missing preference returns the "" default.
        String s = Pref.getString(getActivity(), json_key, "");
        Log.e("arrayftr", "" + s);

        // The TypeToken keeps the generic element type, so Gson builds TaskUpdateModel objects
        // rather than maps.
        Type type = new TypeToken<ArrayList<TaskUpdateModel>>() {
        }.getType();
        ArrayList<TaskUpdateModel> array = new Gson().fromJson(s, type);
        // Parsing can give null, so the list falls back to empty and the entry is then added
        // below.
        if (array == null) {
            array = new ArrayList<>();
        }

        boolean change = false;

        // The whole filter object from the view model is serialized; this string is what gets
        // stored for the project.
        String filterJson = new Gson().toJson(mViewModel.getFilter());

        Log.e("ftr", "" + filterJson);
        if (array.size() > 0) {
            for (int n = 0; n < array.size(); n++) {
                // mProjectId may be null here; at most one entry per project is updated
                // thanks to the break.
                if (TextUtils.equals(mProjectId, array.get(n).getProjectId())) {
                    array.get(n).setFilter(filterJson);
                    change = true;
                    break;
                }
            }
        }


        // When no entry matched, a new one is added. Its key is mViewModel.getProjectId(), while
        // the match above used mProjectId.
        if (!change) {
            Log.e("Lands", "1");
            TaskUpdateModel taskUpdateModel = new TaskUpdateModel();
            taskUpdateModel.setFilter(filterJson);
            taskUpdateModel.setProjectId(mViewModel.getProjectId());
            array.add(taskUpdateModel);
        }


        Gson gson = new GsonBuilder().create();
        // The whole list is written back, so entries for other projects are kept.
        String items = gson.toJson(array);
        if (entitykind == 12) {
            Pref.setString(getActivity(), "FILTER_CHAT", items);
        } else if (entitykind == 13) {
            Pref.setString(getActivity(), "FILTER", items);
        }

        // Re-applies the filter to the list. The analytics event is sent only when a user id was
        // given.
        if (mViewModel != null) {
            mViewModel.applyFilter();
            if (mUserId != null) {
                mViewModel.sendAnalyticsEvent(mUserId);
            }
        }

        Fragment parentFragment = getParentFragment();
        // Only an EntitiesFragment parent is told to show the matching tab and asked whether its
        // filter panel is showing.
        if (parentFragment != null && parentFragment instanceof EntitiesFragment) {
            if (entitykind == 12) {
                ((EntitiesFragment) parentFragment).showChats();
            } else if (entitykind == 13) {
                ((EntitiesFragment) parentFragment).showTasks();
            }
            if (entitykind == 12) {
                Pref.getString(getActivity(), "FILTER_CHAT", "");
            } else if (entitykind == 13) {
                Pref.getString(getActivity(), "FILTER", "");
            }

            // The header's look follows the view model's dirty flag once the filter has been
            // applied.
            setClearFilterVisibility(mViewModel.isFilterDirty(), ((EntitiesFragment) parentFragment).isFilterShowing());

        }
    }

    /**
     * Used when user tap on the system back button
     * Change visibility of the clear filter button
     */
    public void onBackPressed() {
        Fragment parentFragment = getParentFragment();
        // Without an EntitiesFragment parent, nothing changes.
        if (parentFragment != null && parentFragment instanceof EntitiesFragment) {
            setClearFilterVisibility(mViewModel.isFilterDirty(), ((EntitiesFragment) parentFragment).isFilterShowing());
        }
    }

    /**
     * A dirty filter gives the header filter_active and the blue icon; otherwise the header is
     * white with filter_off. The clear button shows if the filter is dirty or the panel is
     * showing; otherwise it is INVISIBLE and keeps its space. Example: dirty false and showing
     * true give a white header with the clear button still visible.
     */
    public void setClearFilterVisibility(boolean isFilterDirty, boolean isShowing) {
        if (isFilterDirty) {
            mHeader.setBackgroundResource(R.color.filter_active);
            mFilter.setImageResource(R.drawable.ic_filter_blue);

        } else {
            mHeader.setBackgroundResource(R.color.white);
            mFilter.setImageResource(R.drawable.filter_off);

        }


        int visibility = isFilterDirty || isShowing ? View.VISIBLE : View.INVISIBLE;
        mClearFilter.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        Fragment parentFragment = getParentFragment();
        // Clicks are ignored unless the parent is an EntitiesFragment. Both the filter icon and
        // its label toggle the bottom panel with the current filter.
        if (parentFragment instanceof EntitiesFragment) {


            EntitiesFragment fragment = (EntitiesFragment) parentFragment;
            if (id == R.id.filter) {
                fragment.toggleBottomFragment(mViewModel.getFilter());

            } else if (id == R.id.filter_text) {
                fragment.toggleBottomFragment(mViewModel.getFilter());

            } else if (id == R.id.clear) {
                // The string that clearFilter returns is used below as the preference key whose
                // stored list is cleaned up.
                String mFilter = fragment.clearFilter();
                resetFilter();
                fragment.hideFilter();
                fragment.SendNetworkRequest(getProjectId());


                String s_array = Pref.getString(getActivity(), mFilter, "");

                // A missing or empty preference skips the cleanup, but the filter is still applied
                // at the end.
                if (!s_array.isEmpty()) {
                    ArrayList<TaskUpdateModel> object = new ArrayList<>();
                    Type type = new TypeToken<ArrayList<TaskUpdateModel>>() {
                    }.getType();
                    object = new Gson().fromJson(s_array, type);

                    if (object == null) {
                        object = new ArrayList<>();
                    }
                    if (object.size() > 0) {
                        for (int n = 0; n < object.size(); n++) {
                            // Only the first entry for this project is removed, and the loop
                            // breaks at once, so the index shift from remove can't skip an entry.
                            if (TextUtils.equals(mProjectId, object.get(n).getProjectId())) {
                                object.remove(n);
                                Gson gson = new GsonBuilder().create();
                                String items = gson.toJson(object);
                                Pref.setString(getActivity(), mFilter, items);
                                // emptyText is reached statically through TasksFragment and is
                                // hidden whenever an entry is removed.
                                TasksFragment.emptyText.setVisibility(View.GONE);
                                resetFilter();
                                fragment.hideFilter();
                                break;
                            }
                        }
                    }
                }
                // Runs for every clear click, whether or not a stored entry was found.
                mViewModel.applyFilter();

            }

            // Runs after every click handled under an EntitiesFragment parent, so the header
            // matches the new filter state.
            setClearFilterVisibility(mViewModel.isFilterDirty(), fragment.isFilterShowing());
        }
    }

    /**
     * Clears the view model's filter and sets the sort back to index 0, both on the spinner and
     * directly on the view model.
     */
    protected void resetFilter() {
        mViewModel.resetFilter();
        mSort.setSelection(0);
        mViewModel.sortChanged(getActivity(), 0);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Log.e("item selected", "YES");

        // Index 0 counts as clean and any other index as dirty. Example: i=2 turns the header
        // filter_active. The view model's own dirty flag is not consulted.
        boolean isFilterDirty = i != 0;
        setClearFilterVisibility(isFilterDirty, getParentFragment() instanceof EntitiesFragment && ((EntitiesFragment) getParentFragment()).isFilterShowing());

        mViewModel.sortChanged(getActivity(), i);
        // The flag is set before the scroll reset. mQuickReturnListener must already exist, so an
        // init method must run before the first sort change.
        mScroll = true;
        mQuickReturnListener.resetScrolling();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * This getter and the two below return null until initViewModel has set mViewModel.
     */
    public String getProjectId() {
        return mViewModel != null ? mViewModel.getProjectId() : null;
    }

    public String getProjectName() {
        return mViewModel != null ? mViewModel.getProjectName() : null;
    }

    public String getResourceKind() {
        return mViewModel != null ? mViewModel.getResourceKind() : null;
    }

    /**
     * @return selected ids (from mutliselect)
     */
    public abstract List<String> getSelectedIds();

    /**
     * Set to true by a sort change. updateEntity sets it to true only when it gets a non-null id.
     */
    protected boolean mScroll;


    /**
     * Clears the filter and sort and refreshes the header. mScroll ends up true only for a
     * non-null lastId.
     */
    protected void updateEntity(String lastId) {
        resetFilter();

        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof EntitiesFragment) {
            setClearFilterVisibility(mViewModel.isFilterDirty(), ((EntitiesFragment) parentFragment).isFilterShowing());
        }
        mScroll = lastId != null;

    }

    /**
     * The first matching case builds the view model. The order is: project keys all present in the
     * arguments, then the same keys in saved state, then a bookmarked flag in either bundle
     * (nulls, closed items shown), then my-tasks arguments (empty strings, closed items hidden).
     * Otherwise it only logs, and mViewModel stays null. Example: ChatsBookmarkedFragment's
     * arguments hold only ARG_BOOKMARKED, so they take the third case.
     */
    private void extractData(Bundle arguments, Bundle savedInstanceState) {
        if (arguments != null && arguments.containsKey(ARG_PROJECT_ID) && arguments.containsKey(ARG_PROJECT_NAME) && arguments.containsKey(ARG_SHOW_CLOSED)) {
            // The sync date is optional; Bundle.getString returns null when it is absent.
            initViewModel(arguments.getString(ARG_PROJECT_ID),
                    arguments.getString(ARG_PROJECT_SYNC_DATE),
                    arguments.getString(ARG_PROJECT_NAME),
                    arguments.getBoolean(ARG_SHOW_CLOSED, false));
        } else if (savedInstanceState != null && savedInstanceState.containsKey(ARG_PROJECT_ID) && savedInstanceState.containsKey(ARG_PROJECT_NAME) && savedInstanceState.containsKey(ARG_SHOW_CLOSED)) {
            initViewModel(savedInstanceState.getString(ARG_PROJECT_ID),
                    savedInstanceState.getString(ARG_PROJECT_SYNC_DATE),
                    savedInstanceState.getString(ARG_PROJECT_NAME),
                    savedInstanceState.getBoolean(ARG_SHOW_CLOSED, false));

        } else if ((savedInstanceState != null && savedInstanceState.containsKey(ARG_BOOKMARKED)) || (arguments != null && arguments.containsKey(ARG_BOOKMARKED))) {
            initViewModel(null, null, null, true);
        } else if (arguments != null && arguments.containsKey(ARG_MY_TASKS)) {
            initViewModel("", "", "", false);
        } else {
            MyLog.e(TAG, "Error no projectId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only ARG_USER_ID is written here. None of the project keys that extractData looks for
        // are saved by this method.
        outState.putString(ARG_USER_ID, mUserId);

    }

}
