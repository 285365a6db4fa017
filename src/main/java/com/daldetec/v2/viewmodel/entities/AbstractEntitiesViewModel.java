/*
 * Base view model for one project's list of entities: subclasses implement load, loadForce and
 * loadCacheOnly, and feed their results through onNext into a BehaviorSubject that subscribe
 * returns, so a late subscriber still gets the latest resource. saveSearch and sortChanged follow
 * the same steps: restore this project's saved filter from preferences, send a FILTER_APPLIED
 * analytics event, write the filter back into a JSON list of TaskUpdateModel entries keyed by
 * project id, then reload. The int set by setFilterType picks the preference key and the filter
 * class; until it is set it is 0, which selects the task key and TaskFilter. The ProjectProvider
 * is injected after construction, and closeProject needs it.
 */
package com.daldetec.v2.viewmodel.entities;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;

import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.helper.Pref;
import com.daldetec.v2.models.EntitiesResource;
import com.daldetec.v2.models.entities.AbstractFilter;
import com.daldetec.v2.models.entities.chat.ChatFilter;
import com.daldetec.v2.models.entities.task.TaskFilter;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.utils.SyncUtill;
import com.daldetec.v2.viewmodel.entities.tasks.TaskUpdateModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * E is the element type of the emitted list, and F is the filter type that getFilter casts mFilter
 * to.
 */
public abstract class AbstractEntitiesViewModel<E, F extends AbstractFilter> {
    private static final String TAG = AbstractEntitiesViewModel.class.getSimpleName();
    protected final String mProjectId;
    protected final String mProjectName;
    protected final boolean mShowClosed;
    /**
     * Set only from the constructor; getmProjectSync and setmProjectSync go through SyncUtill by
     * project id and do not touch this field.
     */
    protected String mProjectSync;
    /**
     * Filter type from setFilterType: 12 selects the "FILTER_CHAT" preference key and ChatFilter,
     * and any other value selects "FILTER" and TaskFilter.
     */
    private int Type;

    /**
     * Filled by AbstractEntitiesViewModel_MembersInjector, so it stays null until injection has
     * run.
     */
    @Inject
    ProjectProvider mProjectProvider;

    /**
     * Carries a list together with its DiffUtil result, the index to scroll to and two display
     * flags; all fields are final and are stored exactly as passed.
     */
    public static class EntitiesResponse<T> {
        /**
         * the list of entities
         */
        public final List<T> mList;
        /**
         * the diff result
         */
        public final DiffUtil.DiffResult mDiffResult;
        /**
         * The position to focus to
         */
        public final int mFocusIdx;
        public final boolean mEmpty;
        public final boolean mSkeletonMode;

        public EntitiesResponse(List<T> list, DiffUtil.DiffResult diff,
                                int focusIdx, boolean empty,
                                boolean skeletonMode) {
            mList = list;
            mDiffResult = diff;
            mFocusIdx = focusIdx;
            mEmpty = empty;
            mSkeletonMode = skeletonMode;
        }
    }

    /**
     * Action for a load observable's subscribe: each resource goes to mSubject, which holds it as
     * the latest value for current and later subscribers.
     */
    protected Action1<EntitiesResource<List<E>>> onNext() {
        return new Action1<EntitiesResource<List<E>>>() {
            @Override
            public void call(EntitiesResource<List<E>> resource) {
                mSubject.onNext(resource);
            }
        };
    }

    /**
     * Only logs the error; mSubject gets no error, so subscribers stay attached and keep the last
     * resource they received.
     */
    protected Action1<Throwable> onError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                MyLog.e(TAG, "Error ", t);
            }
        };
    }

    private final ConstructComponent component;

    public String getProjectId() {
        return mProjectId;
    }

    /**
     * Reads the sync value from the SyncUtill singleton for mProjectId, not from mProjectSync.
     */
    public String getmProjectSync() {
        return SyncUtill.ourInstance.getSync(mProjectId);
    }

    public String getProjectName() {
        return mProjectName;
    }

    /**
     * Takes no value; SyncUtill updates the sync stored for mProjectId.
     */
    public void setmProjectSync() {
        SyncUtill.ourInstance.updateSync(mProjectId);
    }

    /**
     * the next focus id (if any)
     */
    protected String mFocusId;

    /**
     * The current filter: saveSearch and sortChanged replace it when preferences hold an entry for
     * this project, and isFilterDirty compares it with mDefaultFilter.
     */
    protected AbstractFilter mFilter;

    protected AbstractFilter mDefaultFilter;

    private BehaviorSubject<EntitiesResource<List<E>>> mSubject;

    public AbstractEntitiesViewModel(ConstructComponent component,
                                     String projectId,
                                     String projectSync,
                                     String projectName,
                                     boolean showClosed,
                                     AbstractFilter filter,
                                     AbstractFilter defaultFilter) {
        this.component = component;
        mProjectId = projectId;
        mProjectSync = projectSync;
        mProjectName = projectName;
        mShowClosed = showClosed;
        mFilter = filter;
        mDefaultFilter = defaultFilter;
        // Created before any load runs, so subscribe always has a subject to return.
        mSubject = BehaviorSubject.create();
    }

    /**
     * Each call starts another load. Because the subject is a BehaviorSubject, a value emitted
     * during load before this returns is still delivered to the caller when it subscribes.
     */
    public Observable<EntitiesResource<List<E>>> subscribe() {
        MyLog.e(TAG, "tasks fragment load called");
        load();
        return mSubject;
    }

    protected void setFilterType(int type) {
        this.Type = type;
    }

    public void saveSearch(Context context, String searchText) {
        String filterType = Type == 12 ? "FILTER_CHAT" : "FILTER";
        String ProjectId = mProjectId;
        String StoreFilter = Pref.getString(context, filterType, "");
        boolean isSearchExist = false;
        // An empty stored string means nothing has been saved yet. Otherwise, the first entry
        // whose project id matches replaces mFilter with its filter JSON, read as ChatFilter or
        // TaskFilter according to the filter type.
        if (!StoreFilter.isEmpty()) {
            ArrayList<TaskUpdateModel> taskUpdate = new ArrayList<TaskUpdateModel>();
            Type listType = new TypeToken<ArrayList<TaskUpdateModel>>() {
            }.getType();
            Gson gson = new Gson();
            taskUpdate = gson.fromJson(StoreFilter, listType);
            // Gson returns null for a JSON null literal, so an empty list is used instead.
            if (taskUpdate == null) {
                taskUpdate = new ArrayList<TaskUpdateModel>();
            }
            if (taskUpdate.size() > 0) {
                for (int i = 0; i < taskUpdate.size(); i++) {
                    // mProjectId must be non-null here, because equals is called on it.
                    if (ProjectId
                            .equals(taskUpdate.get(i).getProjectId())) {
                        mFilter = new Gson().fromJson(
                                taskUpdate.get(i).getFilter(),
                                (Type) (Type == 12 ? ChatFilter.class
                                        : TaskFilter.class));
                        break;
                    }
                }
            }
        }
        // With empty search text nothing is stored or reloaded, although mFilter may already have
        // been replaced by the restore step above.
        if (!searchText.isEmpty()) {
            // The trial attribute is "false" when the trial string is empty, and the string itself
            // otherwise.
            if (MainActivity.trial.isEmpty()) {
                Analytics.sendEvent("FILTER_APPLIED",
                        AnalyticsAttributes.builder()
                                .add("company", MainActivity.queryName)
                                .add("trial", "false")
                                .add("user", MainActivity.userEmail));
            } else {
                Analytics.sendEvent("FILTER_APPLIED",
                        AnalyticsAttributes.builder()
                                .add("company", MainActivity.queryName)
                                .add("trial", MainActivity.trial)
                                .add("user", MainActivity.userEmail));
            }

            // Preferences are read again to get the list that gets updated and written back.
            String StoreFilterOld = Pref.getString(context, filterType, "");
            ArrayList<TaskUpdateModel> taskUpdateOld = new ArrayList<TaskUpdateModel>();
            Type listTypeOld = new TypeToken<ArrayList<TaskUpdateModel>>() {
            }.getType();
            Gson gsonOld = new Gson();
            taskUpdateOld = gsonOld.fromJson(StoreFilterOld, listTypeOld);
            if (taskUpdateOld == null) {
                taskUpdateOld = new ArrayList<TaskUpdateModel>();
            }
            // The search text is not applied to mFilter here; it is stored next to the serialized
            // filter in the entry.
            String filteR = new Gson().toJson(mFilter);
            // Only the first entry for this project is updated, and entries for other projects are
            // left as they are. For example, with entries for projects "A" and "B" and mProjectId
            // "B", entry B gets the new filter and search text and the list still has two entries.
            if (taskUpdateOld != null && taskUpdateOld.size() > 0) {
                for (int i = 0; i < taskUpdateOld.size(); i++) {
                    if (ProjectId.equals(taskUpdateOld.get(i).getProjectId())) {
                        taskUpdateOld.get(i).setFilter(filteR);
                        taskUpdateOld.get(i).setSearchText(searchText);
                        isSearchExist = true;
                        break;
                    }
                }
            }
            // With no entry for this project yet, a new one is appended with the filter, project
            // id and search text; its sort position is left at the TaskUpdateModel default.
            if (!isSearchExist) {
                TaskUpdateModel taskUpdateModel = new TaskUpdateModel();
                taskUpdateModel.setFilter(filteR);
                taskUpdateModel.setProjectId(ProjectId);
                taskUpdateModel.setSearchText(searchText);
                taskUpdateOld.add(taskUpdateModel);
            }

            // The whole list replaces the previous string under the same key.
            Gson gsonFinal = new GsonBuilder().create();
            Pref.setString(context, filterType, gsonFinal.toJson(taskUpdateOld));
            // The search reloads from cache only, while sortChanged runs a full load.
            loadCacheOnly();
        }
    }

    /**
     * Uses the same restore step as saveSearch; after that, nothing is stored, reported or loaded
     * unless changeSort on the restored or current filter returns true.
     */
    public void sortChanged(Context context, int sortPosition) {
        Log.e("sort change", "called");
        boolean isSearchExist = false;
        String filterType = Type == 12 ? "FILTER_CHAT" : "FILTER";
        String ProjectId = mProjectId;
        String StoreFilter = Pref.getString(context, filterType, "");
        if (!StoreFilter.isEmpty()) {
            ArrayList<TaskUpdateModel> taskUpdate = new ArrayList<TaskUpdateModel>();
            Type listType = new TypeToken<ArrayList<TaskUpdateModel>>() {
            }.getType();
            Gson gson = new Gson();
            taskUpdate = gson.fromJson(StoreFilter, listType);
            if (taskUpdate == null) {
                taskUpdate = new ArrayList<TaskUpdateModel>();
            }
            if (taskUpdate.size() > 0) {
                for (int i = 0; i < taskUpdate.size(); i++) {
                    if (ProjectId
                            .equals(taskUpdate.get(i).getProjectId())) {
                        mFilter = new Gson().fromJson(
                                taskUpdate.get(i).getFilter(),
                                (Type) (Type == 12 ? ChatFilter.class
                                        : TaskFilter.class));
                        break;
                    }
                }
            }
        }
        if (mFilter.changeSort(sortPosition)) {
            if (MainActivity.trial.isEmpty()) {
                Analytics.sendEvent("FILTER_APPLIED",
                        AnalyticsAttributes.builder()
                                .add("company", MainActivity.queryName)
                                .add("trial", "false")
                                .add("user", MainActivity.userEmail));
            } else {
                Analytics.sendEvent("FILTER_APPLIED",
                        AnalyticsAttributes.builder()
                                .add("company", MainActivity.queryName)
                                .add("trial", MainActivity.trial)
                                .add("user", MainActivity.userEmail));
            }

            String StoreFilterOld = Pref.getString(context, filterType, "");
            ArrayList<TaskUpdateModel> taskUpdateOld = new ArrayList<TaskUpdateModel>();
            Type listTypeOld = new TypeToken<ArrayList<TaskUpdateModel>>() {
            }.getType();
            Gson gsonOld = new Gson();
            taskUpdateOld = gsonOld.fromJson(StoreFilterOld, listTypeOld);
            if (taskUpdateOld == null) {
                taskUpdateOld = new ArrayList<TaskUpdateModel>();
            }
            String filteR = new Gson().toJson(mFilter);
            if (taskUpdateOld != null && taskUpdateOld.size() > 0) {
                for (int i = 0; i < taskUpdateOld.size(); i++) {
                    if (ProjectId.equals(taskUpdateOld.get(i).getProjectId())) {
                        taskUpdateOld.get(i).setFilter(filteR);
                        // Here the sort position is updated and the entry's search text is left as
                        // it is.
                        taskUpdateOld.get(i).setSortPosition(sortPosition);
                        isSearchExist = true;
                        break;
                    }
                }
            }
            if (!isSearchExist) {
                TaskUpdateModel taskUpdateModel = new TaskUpdateModel();
                taskUpdateModel.setFilter(filteR);
                taskUpdateModel.setProjectId(ProjectId);
                taskUpdateModel.setSortPosition(sortPosition);
                taskUpdateOld.add(taskUpdateModel);
            }
            Gson gsonFinal = new GsonBuilder().create();
            Pref.setString(context, filterType, gsonFinal.toJson(taskUpdateOld));
            // A sort change triggers a full load instead of loadCacheOnly.
            load();
        }
    }

    /**
     * Unchecked cast: callers rely on mFilter being of type F, and after a restore it is a
     * ChatFilter when the type is 12 and a TaskFilter otherwise.
     */
    public F getFilter() {
        return (F) mFilter;
    }

    public abstract AnalyticsAttributes generateAttributesSortChanged(int sortPosition);

    public abstract String getResourceKind();

    public abstract void load();

    public abstract void loadForce();

    /**
     * applyFilter and resetFilter only reload from cache; neither of them changes mFilter in this
     * class.
     */
    public void applyFilter() {
        loadCacheOnly();
    }

    public abstract void loadCacheOnly();

    public abstract void sendAnalyticsEvent(String message);

    /**
     * Uses AbstractFilter.equals, and mDefaultFilter must be non-null.
     */
    public boolean isFilterDirty() {
        return !mDefaultFilter.equals(mFilter);
    }

    /**
     * Stored for subclasses to read when they build the next response.
     */
    public void setFocusId(String focusId) {
        mFocusId = focusId;
    }

    /**
     * Close the project
     */
    public Observable<Project> closeProject(boolean close) {
        // Needs the members injector to have run first, or mProjectProvider is null.
        return mProjectProvider.close(mProjectId, close);
    }

    public void resetFilter() {
        loadCacheOnly();
    }
}
