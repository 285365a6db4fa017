/*
 * Lists a project's tasks through the shared entity view-model base, using a per-project filter
 * restored from preferences. Each load path first reads the stored "FILTER" JSON, a list of
 * per-project entries, and replaces mFilter with the entry for this project. load and loadForce
 * then read tasks through the provider and pass the results to the base class's onNext and
 * onError. The class also keeps one task from an incoming intent so a completion can be undone,
 * and sends analytics for filter and sort changes.
 */
package com.daldetec.v2.viewmodel.entities.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.helper.Pref;
import com.daldetec.v2.models.EntitiesResource;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.entities.task.TaskFilter;
import com.daldetec.v2.providers.TaskProvider;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.viewmodel.entities.AbstractEntitiesViewModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class TasksViewModel extends AbstractEntitiesViewModel<Task, TaskFilter> {
    Context context;
    private static final String TAG = TasksViewModel.class.getSimpleName();
    @Inject
    TaskProvider mProvider;

    private Task mUndoTask;

    /**
     * The base class receives two separate TaskFilter instances built from the same project and
     * closed flag. mProvider is injected only after the base constructor returns.
     */
    public TasksViewModel(Context context, String projetLastSync,ConstructComponent component, String projectId, String userId, boolean showClosed) {
        super(component, projectId, projetLastSync, userId, showClosed, new TaskFilter(projectId, showClosed), new TaskFilter(projectId, showClosed));
        this.context = context;
        MyLog.i(TAG, "init TasksViewModel");
        component.inject(this);
    }

    /**
     * Sets the base filter type before delegating, so the base logic runs with that type in place;
     * saveSearch does the same.
     */
    @Override
    public void sortChanged(Context context, int sort) {
        setFilterType(13);
        super.sortChanged(context, sort);
    }

    @Override
    public void saveSearch(Context context, String projectId) {
        setFilterType(13);
        super.saveSearch(context, projectId);
    }

    @Override
    public void load() {
        MyLog.e(TAG, "load called");

        // A missing or empty preference leaves mFilter as it is, and so does a list with no entry
        // for this project.
        String response = Pref.getString(context, "FILTER", "");
        if (response != null && !response.isEmpty()) {
            List<TaskUpdateModel> globalFilter = new ArrayList<>();
            Type type = new TypeToken<ArrayList<TaskUpdateModel>>() {
            }.getType();
            globalFilter = new Gson().fromJson(response, type);
            if (globalFilter == null) globalFilter = new ArrayList<>();

            if (globalFilter != null && globalFilter.size() > 0) {
                for (int i = 0; i < globalFilter.size(); i++) {
                    // Only the first matching entry is used; its filter is itself a JSON string,
                    // parsed here into a TaskFilter.
                    if (mProjectId.equals(globalFilter.get(i).getProjectId())) {
                        mFilter = new Gson().fromJson(globalFilter.get(i).getFilter(), TaskFilter.class);
                        break;
                    }
                }
            }
        }
        MyLog.d("last sync", "is " + getmProjectSync());
        // Passes the stored last sync value and Integer.MAX_VALUE as the count argument, with
        // results handled on a new thread.
        mProvider.read(mProjectId, getmProjectSync(), (TaskFilter) mFilter,  Integer.MAX_VALUE)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    @Override
    public void loadForce() {
        MyLog.i(TAG, "force load called");

        String response = Pref.getString(context, "FILTER", "");
        if (response != null && !response.isEmpty()) {
            List<TaskUpdateModel> globalFilter = new ArrayList<>();
            Type type = new TypeToken<ArrayList<TaskUpdateModel>>() {
            }.getType();
            globalFilter = new Gson().fromJson(response, type);
            if (globalFilter == null) globalFilter = new ArrayList<>();

            if (globalFilter != null && globalFilter.size() > 0) {
                for (int i = 0; i < globalFilter.size(); i++) {
                    if (mProjectId.equals(globalFilter.get(i).getProjectId())) {
                        mFilter = new Gson().fromJson(globalFilter.get(i).getFilter(), TaskFilter.class);
                        break;
                    }
                }
            }
        }
        MyLog.d("last sync", "is " + getmProjectSync());

        // Unlike load, this passes an empty sync value and delivers results on the Android main
        // thread. defer builds the read only when the subscription runs on its new thread.
        Observable.defer(new Func0<Observable<EntitiesResource<List<Task>>>>(){
            @Override
            public Observable<EntitiesResource<List<Task>>> call() {
                return mProvider.read(mProjectId, "", (TaskFilter) mFilter,  Integer.MAX_VALUE);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext(), onError());

    }

    @Override
    public void resetFilter() {
        // A fresh default filter is installed before the base reset runs, so the base works with
        // that filter.
        mFilter = new TaskFilter(mProjectId, mShowClosed);
        super.resetFilter();
    }

    /**
     * Loads no tasks: it only restores the stored filter for this project and returns as soon as
     * it finds a match.
     */
    @Override
    public void loadCacheOnly() {

        String response = Pref.getString(context, "FILTER", "");
        MyLog.d("Load", "! " + response.replace("\\", ""));


        if (!response.isEmpty()) {
            List<TaskUpdateModel> globalFilter = new ArrayList<>();
            Type type = new TypeToken<ArrayList<TaskUpdateModel>>() {
            }.getType();
            globalFilter = new Gson().fromJson(response, type);
            if (globalFilter == null) globalFilter = new ArrayList<>();

            if (globalFilter.size() > 0) {
                for (int i = 0; i < globalFilter.size(); i++) {
                    if (mProjectId.equals(globalFilter.get(i).getProjectId())) {
                        mFilter = new Gson().fromJson(globalFilter.get(i).getFilter(), TaskFilter.class);
                        return;
                    }

                }
            }

        }
    }


    @Override
    public String getResourceKind() {
        return Task.class.getSimpleName().toLowerCase();
    }

    /**
     * Takes the task from the "extra_task" parcelable inside the intent's "bundle" extra; with no
     * intent or no bundle, any earlier undo task stays. Restores the filter, then returns whether
     * an undo task is held.
     */
    public boolean showUndoCompletedAction(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                mUndoTask = bundle.getParcelable("extra_task");
            }

        }
        loadCacheOnly();
        return mUndoTask != null;
    }


    /**
     * Toggles the held task's state and restores the filter on success; nothing happens without a
     * held task. mUndoTask is not cleared here, so clearUndo has to drop it.
     */
    public void undoCompleted(Context context, String currentUser) {
        if (mUndoTask != null)
            mProvider.toggleState(context, mUndoTask, currentUser).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Task>() {
                @Override
                public void call(Task task) {

                    loadCacheOnly();
                }
            }, onError());

    }

    public void clearUndo() {
        mUndoTask = null;
    }

    /**
     * Reads cached tasks for the current user under the present filter and feeds them to the same
     * base callbacks.
     */
    public void readAllCached(final String currentUser) {
        mProvider.readCachedJustCreated(mProjectId, currentUser, (TaskFilter) mFilter)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    /**
     * Sends nothing while no filter is set. trial is reported as "false" when empty and otherwise
     * as its stored value.
     */
    @Override
    public void sendAnalyticsEvent(String mode) {
        if (mFilter != null) {

            if (MainActivity.trial.isEmpty()) {

                Analytics.sendEvent("FILTER_APPLIED", AnalyticsAttributes.builder()
                        .add("company", MainActivity.queryName)
                        .add("trial", "false")
                        .add("user", MainActivity.userEmail));
            } else {

                Analytics.sendEvent("FILTER_APPLIED", AnalyticsAttributes.builder()
                        .add("company", MainActivity.queryName)
                        .add("trial", MainActivity.trial)
                        .add("user", MainActivity.userEmail));

            }
        }
    }

    @Override
    public AnalyticsAttributes generateAttributesSortChanged(int sort) {
        String between = "";
        if (sort == 1) {
            between = "importance";
        } else if (sort == 2) {
            between = "oldest";
        } else {
            between = "due_date";
        }
        return AnalyticsAttributes.builder()
                .add("mode", getResourceKind())
                .add("sort", between);
    }
}
