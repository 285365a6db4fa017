/*
 * Holds one task's state for a detail screen and publishes each new copy through a BehaviorSubject
 * that the screen gets from subscribeTaskDetails. The constructor starts two background reads: the
 * user's project-level tags, kept for the owner check, and a first task read whose result only
 * triggers reload while no task is held. Later server calls (reload, custom field update, toggle,
 * checklist toggle) pass their results into mTask and the subject through shared onNext and
 * onError callbacks. Each call's own completion callback decides whether the stream ends. Progress
 * and link-checklist updates instead save locally, call the server, and undo the local change on
 * failure.
 */
package com.daldetec.v2.viewmodel.entities.tasks;

import android.content.Context;
import android.widget.Toast;

import com.daldetec.core.enums.UserTag;
import com.daldetec.v2.activities.entities.tasks.TaskViewActivity;
import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.exceptions.ServerError;
import com.daldetec.v2.models.Permission;
import com.daldetec.v2.models.Status;
import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.TaskProvider;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.views.customfields.CustomFieldupdate;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Every subscription runs on a new thread, so mTask, mUserProject, mDirty and mSubject are written
 * from background threads while the UI getters read them.
 */
public class TaskViewModel {
    private static final String TAG = TaskViewModel.class.getSimpleName();

    /**
     * Set by component.inject in the constructor and null before that call, so nothing may use
     * them earlier.
     */
    @Inject TaskProvider mProvider;
    @Inject UserProvider mUserProvider;

    private final String mUserId;
    private final String mProjectId;
    private final String mProjectName;
    private final String mTaskId;

    /**
     * onError replaces this subject after terminating it, so anyone who subscribed before an error
     * holds the dead subject and must call subscribeTaskDetails again to see later tasks.
     */
    protected BehaviorSubject<Task> mSubject;
    /**
     * Null until a server read returns a task. Most public methods check it, but
     * validateCustomFields, toggleCheckItem and the two progress updates expect it to be set.
     */
    protected Task mTask;
    /**
     * Arrives asynchronously from the constructor's projectLevel read, and
     * hasProjectLevelPermission returns false until it does.
     */
    protected UserProject mUserProject;
    /**
     * Set by the callbacks of successful updates and toggles and cleared only through setDirty, so
     * the screen can tell whether the task was changed.
     */
    private boolean mDirty;

    public TaskViewModel(ConstructComponent component, String userId, String projectId, String projectName, String taskId) {
        mUserId = userId;
        mProjectId = projectId;
        mProjectName = projectName;
        mTaskId = taskId;

        // Injection must come before the two reads below, because they use the injected providers.
        component.inject(this);

        mSubject = BehaviorSubject.create();

        mUserProvider.projectLevel(mProjectId, mUserId, UserTag.OWNER.getKey())
                .observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<UserProject>() {
                    @Override
                    public void call(UserProject userProject) {
                        mUserProject = userProject;
                    }
                });
        // The first read goes through onNextCached, which emits nothing while mTask is null and
        // calls reload instead.
        mProvider.readServer(mProjectId, mTaskId).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread())
                .subscribe(onNextCached(), onError(), onCompletedLog());

    }

    /**
     * The constructor leaves mTask null, so the first delivered task always leads to reload rather
     * than being shown. The value is stored and emitted directly only when a task is already held.
     */
    private Action1<Task> onNextCached() {
        return task -> {
            if (mTask != null) {
                mTask = task;
                mSubject.onNext(mTask);
            } else {
                reload();
            }
        };
    }

    /**
     * Null tasks are skipped so the subject never emits null, but the dirty flag is still
     * recorded; for example, onNext(true) receiving null still sets mDirty.
     */
    private Action1<Task> onNext(boolean dirty) {
        return task -> {
            if (task != null) {
                mTask = task;
                mSubject.onNext(mTask);
            }

            if (dirty) {
                mDirty = true;
            }
        };
    }

    /**
     * Terminates the current subject with the error and installs a fresh one. A ServerError with
     * code 404 also completes that fresh subject at once, so a later subscriber sees completion
     * instead of waiting.
     */
    private Action1<Throwable> onError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mSubject.onError(throwable);
                mSubject = BehaviorSubject.create();

                if (throwable instanceof ServerError) {
                    ServerError e = (ServerError) throwable;
                    if (e.getCode() == 404) {
                        mSubject.onCompleted();
                    }
                }
            }
        };
    }

    private Action0 onCompletedLog() {
        return new Action0() {
            @Override
            public void call() {
                MyLog.i(TAG, "onCompletedLog");
            }
        };
    }

    /**
     * After a reload the stream ends only if no task was ever obtained; otherwise the subject
     * stays open for later updates.
     */
    private Action0 onCompletedServerResponse() {
        return new Action0() {
            @Override
            public void call() {
                MyLog.i(TAG, "onCompletedServerResponse");
                if (mTask == null) {
                    mSubject.onCompleted();
                    MyLog.i(TAG, "Task completed or not found");
                }
            }
        };
    }

    /**
     * After a toggle the stream ends when the task is missing or now has a completion time; for
     * example, a task just marked complete completes the subject.
     */
    private Action0 onCompletedToggleStatus() {
        return new Action0() {
            @Override
            public void call() {
                MyLog.i(TAG, "onCompletedToggleStatus");
                if (mTask == null || mTask.getCompletedAt() != null) {
                    mSubject.onCompleted();
                    MyLog.i(TAG, "Task completed or not found");
                }
            }
        };
    }

    /**
     * When isToggle is set, the toggle request starts only after the custom field update
     * completes, so the new field values are sent first.
     */
    private Action0 onCompletedCustomField(boolean isToggle, TaskViewActivity context) {
        return new Action0() {
            @Override
            public void call() {
                MyLog.i(TAG, "onCompletedCustomField");
                if (isToggle) {
                    toggleTask(context);
                }
            }
        };
    }

    /**
     * Returns whatever subject is current; because it is a BehaviorSubject, a new subscriber
     * receives the latest task at once.
     */
    public Observable<Task> subscribeTaskDetails() {
        MyLog.e(TAG, "task view activity load called");
        return mSubject;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public String getProjectName() {
        return mProjectName;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public Task getTask() {
        return mTask;
    }

    /**
     * Subscribed with onNext(false), so a plain reload never marks the model dirty.
     */
    public void reload() {
        mProvider.readServer(mProjectId, mTaskId).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread())
                .subscribe(onNext(false), onError(), onCompletedServerResponse());
        loadCustomFields();
    }


    /**
     * Callers subscribe to the returned Observable themselves.
     */
    public Observable<List<Project.CustomField>> loadCustomFields() {

        return mProvider.loadCustomFields(mProjectId);


    }

    /**
     * Does nothing while no task is loaded. Otherwise it sends the task's current custom field
     * list with its id and project id, and a success marks the model dirty.
     */
    public void updateCustomFields(boolean isToggle, TaskViewActivity context) {

        if (mTask != null) {

            CustomFieldupdate taskCustomFields = new CustomFieldupdate();
            taskCustomFields.setTaskCustomFields(mTask.getCustomFields());
            mProvider.updateCustomField(taskCustomFields, mTask, mTask.getId(), mTask.getProjectId()).observeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.newThread()).subscribe(onNext(true), onError(), onCompletedCustomField(isToggle, context));


        }

    }

    public void toggleTask(Context context) {
        if (mTask != null) {
            mProvider.toggleState(context, mTask, mUserId).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread())
                    .subscribe(onNext(true), onError(), onCompletedToggleStatus());
        }
    }

    /**
     * Stops at the first invalid field, shows a short toast and returns false; an empty field list
     * returns true. mTask must already be loaded.
     */
    public boolean validateCustomFields(Context context) {
        boolean flag = true;
        List<TaskCustomField> taskCustomFields = mTask.getCustomFields();
        for (int no = 0; no < taskCustomFields.size(); no++) {
            TaskCustomField field = taskCustomFields.get(no);

            flag = field.isValid();

            if (!flag) {
                Toast.makeText(context, context.getString(com.daldetec.R.string.please_fill_custom_fields), Toast.LENGTH_SHORT).show();
                return flag;
            }
        }
        return flag;
    }

    /**
     * Checklist changes are allowed only for a loaded task that has no completion time.
     */
    public boolean checkboxPermission() {
        return mTask != null && mTask.getCompletedAt() == null;
    }

    /**
     * True when the user holds admin or assignee permission on the task, or the owner tag at
     * project level. The project check can pass even before the task loads.
     */
    public boolean hasActionPermission() {
        return (mTask != null && Permission.isUser(mUserId, mTask.getPermissions(), "admin", "assignee")) || hasProjectLevelPermission();
    }

    private boolean hasProjectLevelPermission() {
        return mUserProject != null && mUserProject.hasTag(UserTag.OWNER.getKey());
    }

    /**
     * The task is saved locally before the server request, and the result refreshes mTask without
     * marking it dirty.
     */
    public void toggleCheckItem(String checkItemId) {

        mTask.save();
        mProvider.toggleCheckItem(mTask, checkItemId).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread())
                .subscribe(onNext(false), onError(), onCompletedLog());
    }

    public boolean isDirty() {
        return mDirty;
    }

    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }

    /**
     * Applies the new value to mTask at once, writes it locally, then sends it to the server. An
     * error in either step restores the old value and yields an error result that carries it; for
     * example, moving from 40 to 70 and failing leaves progress at 40 and returns error(40). On
     * success the returned Feed maps to success().
     */
    public Observable<ProgressResult> updateProgress(final int progress) {
        final int oldProgress = mTask.getProgress();
        mTask.setProgress(progress);

        return mProvider.saveLocal(mTask)
                .flatMap(new Func1<Task, Observable<Feed>>() {
                    @Override
                    public Observable<Feed> call(Task task) {
                        return mProvider.updateProgress(mTask, progress);
                    }
                })
                .map(new Func1<Feed, ProgressResult>() {
                    @Override
                    public ProgressResult call(Feed feed) {
                        return ProgressResult.success();
                    }
                }).onErrorReturn(new Func1<Throwable, ProgressResult>() {
                    @Override
                    public ProgressResult call(Throwable throwable) {
                        mTask.setProgress(oldProgress);
                        // saveLocal writes the rolled-back task at once; publish() leaves the read it
                        // returns unsubscribed.
                        mProvider.saveLocal(mTask).observeOn(Schedulers.newThread()).publish();
                        return ProgressResult.error(oldProgress);
                    }
                });

    }


    /**
     * status gives the outcome; error is -1 on success and otherwise the progress value to show
     * again.
     */
    public static class ProgressResult {
        public final Status status;
        public final int error;

        public ProgressResult(Status status, int error) {
            this.status = status;
            this.error = error;
        }

        public static ProgressResult success() {
            return new ProgressResult(Status.SUCCESS, -1);
        }

        public static ProgressResult error(int oldProgress) {
            return new ProgressResult(Status.ERROR, oldProgress);
        }

    }

    /**
     * Works like updateProgress for the link-checklist option. On failure it sets the option to
     * false rather than to its earlier value, and the error result reports the task's progress,
     * which this method does not change.
     */
    public Observable<LinkCheckBoxProgressResult> updateLinkProgressCheckBox(boolean importFirstCheckItem) {
        final int oldProgress = mTask.getProgress();
        mTask.getOptions().setLinkChecklistProgress(importFirstCheckItem);

        return mProvider.saveLocal(mTask)
                .flatMap(new Func1<Task, Observable<Task>>() {
                    @Override
                    public Observable<Task> call(Task task) {
                        return mProvider.updateLinkCheckBox(mTask);
                    }
                })
                .map(new Func1<Task, LinkCheckBoxProgressResult>() {
                    @Override
                    public LinkCheckBoxProgressResult call(Task task) {
                        return LinkCheckBoxProgressResult.success();
                    }
                }).onErrorReturn(new Func1<Throwable, LinkCheckBoxProgressResult>() {
                    @Override
                    public LinkCheckBoxProgressResult call(Throwable throwable) {
                        mTask.getOptions().setLinkChecklistProgress(false);
                        mProvider.saveLocal(mTask).observeOn(Schedulers.newThread()).publish();
                        return LinkCheckBoxProgressResult.error(oldProgress);
                    }
                });

    }


    /**
     * Same shape as ProgressResult: error is -1 on success and otherwise the task's progress at
     * the time of the call.
     */
    public static class LinkCheckBoxProgressResult {
        public final Status status;
        public final int error;


        public LinkCheckBoxProgressResult(Status status, int error) {
            this.status = status;
            this.error = error;
        }

        public static LinkCheckBoxProgressResult success() {
            return new LinkCheckBoxProgressResult(Status.SUCCESS, -1);
        }

        public static LinkCheckBoxProgressResult error(int oldProgress) {
            return new LinkCheckBoxProgressResult(Status.ERROR, oldProgress);
        }

    }

}
