/*
 * Holds the state of a task being created or edited, and shows it to a screen through two RxJava
 * subjects: one replays the latest task, the other whether it can be saved. The constructor
 * injects the providers and publishes any given task. It then loads the project off the main
 * thread and, once the project arrives, either builds a blank task or reads the stored one.
 * Action1 callbacks for UI events write into the edited task and re-emit it or its validity.
 * Saving, saving as new and deleting go through the task provider, and their results come back
 * through the same onNext and onError handlers.
 */
package com.daldetec.v2.viewmodel.entities.tasks;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.category.Category2;
import com.daldetec.v2.models.entities.task.Checklist;
import com.daldetec.v2.models.entities.task.Cost;
import com.daldetec.v2.models.entities.task.Duration;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.providers.TaskProvider;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.viewmodel.models.UserVM;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class TaskEditionViewModel {

    private static final String TAG = TaskEditionViewModel.class.getSimpleName();

    /**
     * Accepts amounts that start with a digit from 1 to 9, have at most eight whole digits and an
     * optional dot with one to four decimals: "12.5" and "99999999.9999" match, but "0.5", "012"
     * and "1,5" do not.
     */
    private static final java.util.regex.Pattern sPattern
            = Pattern.compile("^[1-9]\\d{0,7}(?:\\.\\d{1,4})?$");

    @Inject
    TaskProvider mTaskProvider;

    @Inject
    ProjectProvider mProjectProvider;

    /**
     * The task the screen edits; every setter and handler writes into it, and it is replaced
     * whenever a load, save or delete result arrives.
     */
    private Task mEdited;
    /**
     * Set only by onNext from a provider result; when it is non-null, save updates instead of
     * creating and no NEW_TASK analytics event is sent.
     */
    private Task mOriginal;
    private Task mNew;
    protected Project mProject;
    protected String mCollectionId;
    private final String mProjectId;
    private final String mTaskId;
    /**
     * Replays the latest task to each new subscriber; onError replaces it, so only subscriptions
     * made through subscribe() afterwards see the fresh subject.
     */
    private BehaviorSubject<Task> mSubject;
    /**
     * Created only by setCost; costChanges uses it without a null check, so setCost must run
     * before any cost text arrives.
     */
    private Cost mCost;
    private BehaviorSubject<Boolean> mSubjectCanSave;
    private  Task listTask;
    /**
     * Created only by setDuration; durationChanges uses it without a null check, so setDuration
     * must run before any duration text arrives.
     */
    private Duration mDuration;
    private String mCategory;
    private ArrayList<Category2> selectedCats;
    private final Context context;

    public TaskEditionViewModel(final App app, final String projectId, final String resourceId,
        final User user, final Task initialResource) {

        context = app;
        // Injection must happen here, before mProjectProvider is used below. The project request
        // runs on a new thread, so init and the first task emission happen after the constructor
        // returns, unless initialResource is published at once.
        app.getComponent().inject(this);

        mProjectId = projectId;
        mTaskId = resourceId;

        mSubject = BehaviorSubject.create();
        mSubjectCanSave = BehaviorSubject.create();


        /**
         * If an initial task is given, publish it as the current state.
         */
        if (initialResource != null) {
            mEdited = initialResource;
            mSubject.onNext(mEdited);
        }

        /**
         * Load the project data.
         */
        mProjectProvider.retrieveCached(mProjectId)
            .observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread())
            .subscribe(new Action1<Project>() {
                // Runs on a new thread; init is reached only after the project is available, so if
                // the project fails to load, no task is created or read.
                @Override public void call(Project project) {
                    mProject = project;
                    init(app, user);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    MyLog.e(TAG, "Error while loading project " + mProjectId, throwable);
                    // Completing tells subscribers that no task will follow; an initialResource
                    // already emitted stays the last value.
                    mSubject.onCompleted();
                }
            });
    }

    /**
     * With no task id, a blank task owned by the current user is created, unless the constructor
     * already published an initial one. Otherwise the stored task is read and emitted without
     * completing the stream, so edits can follow.
     */
    protected void init(final Context context, final User user) {
        if (mTaskId == null) {
            // Just initialise the local task data
            if (mEdited == null) {
                final Task newTask = new Task(this.mProjectId, new UserResource(user, context));
                mEdited = newTask;
                mSubject.onNext(newTask);
            }
        } else {
            // Load the original resource
            mTaskProvider.readCached(mProjectId, mTaskId)
                .observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread())
                .subscribe(onNext(false), onError());
        }
    }

    /**
     * Shared by load, save, save-as-new and delete: the emitted task becomes both the original and
     * the edited task, so after a first create a later save updates it. complete is true only for
     * writes, which end the stream so the screen can react.
     */
    private Action1<Task> onNext(final boolean complete) {
        return new Action1<Task>() {
            @Override public void call(Task task) {
                mOriginal = task;
                Log.e("original task =>",""+new Gson().toJson(task));
                mEdited = task;
                mCollectionId = mEdited.getCollectionId();
                mSubject.onNext(mEdited);
                if (complete) {
                    mSubject.onCompleted();
                }
            }
        };
    }

    /**
     * The error reaches current subscribers before the subject is swapped, because a subject that
     * has errored accepts no further items.
     */
    private Action1<Throwable> onError() {
        return new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                mSubject.onError(throwable);
                MyLog.e(TAG, "Error while retrieving task", throwable);
                // Replace the errored subject with a fresh one
                mSubject = BehaviorSubject.create();
            }
        };
    }

    public Observable<Task> subscribe() {
        return mSubject;
    }

    public Observable<Boolean> subscribeCanSave() {
        return mSubjectCanSave;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public Task getTask() {
        return mEdited;
    }

    /**
     * The assignee is always replaced from the result, but collaborators only when the returned
     * list is non-empty, so an empty list keeps the previous users. Validity is emitted even when
     * no data came back.
     */
    public void handleEditUsersResponse(final Intent data) {
        if (null != data) {

            final ArrayList<UserVM> listOfCollaborators = data.getParcelableArrayListExtra(
                    "extra_note_collaborators");
            final UserVM assignee
                    = data.getParcelableExtra("extra_note_assignee");

            mEdited.setAssignee(new UserResource(assignee));

            if (null != listOfCollaborators && listOfCollaborators.size() > 0) {
                final List<UserResource> listOfUserResources
                        = new ArrayList<UserResource>(listOfCollaborators.size());
                for (final UserVM user : listOfCollaborators) {
                    listOfUserResources.add(new UserResource(user));
                }
                mEdited.setUsers(listOfUserResources);
            }

            mSubject.onNext(mEdited);
        }

        mSubjectCanSave.onNext(mEdited.isValid());
    }

    public String getCollectionId() {
        return mCollectionId;
    }

    /**
     * Pending uploads, removals and markers are stored on the task as given and go out with the
     * next save; nothing happens before a task exists.
     */
    public void handleAttachment(final Intent data,
                                 final List<Attachment> selectedAttachments,
                                 final List<Attachment> unSelectedAttachments,
                                 final List<Marker> currentMarkers) {

        if (mEdited != null) {
            mEdited.setUpload(selectedAttachments);
            mEdited.setRemove(unSelectedAttachments);
            mEdited.setMarkers(currentMarkers);

            mSubject.onNext(mEdited);
        }
    }

    /**
     * Nothing is sent for an invalid task. A task with a stored original is updated, otherwise it
     * is created; the analytics call reports only creations.
     */
    public void save(final Context context) {
        if (mEdited.isValid()) {
            Observable<Task> resource;
            Log.e("custom field ",""+new Gson().toJson(mEdited));
            if (mOriginal != null) {
                resource = mTaskProvider.update(context, mEdited);
            } else {
                resource = mTaskProvider.create(context, mEdited);
            }
            sendAnalyticsEdit();
            resource.observeOn(Schedulers.io()).subscribeOn(Schedulers.newThread())
                    .subscribe(onNext(true), onError());
        }
    }

    /**
     * Saves the edited task again as a new task. mNew is a copy of mEdited that keeps its pending
     * attachment changes, so clearing ids and completion state leaves the edited task as it was.
     */
    public void save_new(final Context context) {
            System.out.println("Tamanho da Checklists: "+mEdited.getChecklists().size());

            // Reset ids and completion state so the task is created as a new one
            mNew = new Task();
            mNew = new Task(mEdited);
            mNew.setUpload(mEdited.getUpload());
            mNew.setRemove(mEdited.getToRemove());
            mNew.setId(null);
            mNew.setStartedAt(null);
            mNew.setCompletedAt(null);

            ArrayList<Attachment> attachments = new ArrayList<Attachment>();
            mNew.setAttachments(attachments);
            List<Checklist> list = new ArrayList<Checklist>();

            // The copy's checklist items lose their id and completion state; the edited task's keep
            // theirs.
            list = mNew.getChecklists();
            // The loop bound is the edited task's checklist count, so it relies on the copy
            // holding at least that many items.
            for (int a = 0; a < mEdited.getChecklists().size(); a++) {
                list.get(a).setId(null);
                list.get(a).setCompleted(false);
                list.get(a).setCompletedAt(null);
                list.get(a).setCompletedById(null);
            }
            mNew.setChecklists(list);

        // Validity is checked only after the reset, which changes only the copy, so nothing is sent
        // for an invalid task and the edited task stays as it was.
        if (mEdited.isValid()) {
            Observable<Task> resource;
            // Always a create call, whether or not the edited task was stored before.
            resource = mTaskProvider.create(context, mNew);
            // Sends NEW_TASK only when mOriginal is null, so copies made from a stored task are
            // not reported.
            sendAnalyticsEdit();
            resource.observeOn(Schedulers.io()).subscribeOn(Schedulers.newThread())
                    .subscribe(onNext(true), onError());
        }
    }

    /**
     * Title is the only text field whose change re-emits validity; description and cost changes do
     * not.
     */
    public Action1<? super CharSequence> nameChanges() {
        return new Action1<CharSequence>() {
            @Override public void call(CharSequence text) {
                if (mEdited != null) {
                    mEdited.setTitle(text.toString());
                    mSubjectCanSave.onNext(mEdited.isValid());
                }
            }
        };
    }

    public Action1<? super CharSequence> descriptionChanges() {
        return new Action1<CharSequence>() {
            @Override public void call(CharSequence text) {
                if (mEdited != null) {
                    mEdited.setDescription(text.toString());
                }
            }
        };
    }

    public boolean isValidCurrency(CharSequence currency) {
        return sPattern.matcher(currency).matches();
    }

    public Action1<? super CharSequence> costChanges() {
        return new Action1<CharSequence>() {
            @Override public void call(CharSequence text) {
                // Text that fails the pattern is ignored, so the last valid cost stays; for
                // "25.50" the cost becomes 25.5.
                if (mEdited != null && !TextUtils.isEmpty(text) && isValidCurrency(text)) {
                    Log.w("cost", "" + text);

                    mCost.setValue(Double.parseDouble(text.toString().replace(',', '.')));
                    mEdited.setCost(mCost);
                }
            }
        };
    }

    public Action1<? super Integer> currencyChanges() {
        return new Action1<Integer>() {
            @Override public void call(Integer position) {
                if (mEdited != null && position != null && mCost != null) {
                    // Spinner position 0 maps to BRL and every other position to USD.
                    mCost.setCurrency((position == 0) ? "BRL" : "USD");
                }
            }
        };
    }

    public Action1<? super Void> costDecreaseClick() {
        return new Action1<Void>() {
            @Override public void call(Void aVoid) {
                if (mEdited != null && mCost != null) {
                    // Steps down by one while the value is positive, e.g. 3.0 becomes 2.0; zero or
                    // a negative value is reset to 0.0. The task is re-emitted so the shown value
                    // updates.
                    if (mCost.getValue() > 0) {
                        double value = mCost.getValue();
                        mCost.setValue(value - 1);
                    } else {
                        mCost.setValue(0.0);
                    }
                    mEdited.setCost(mCost);
                    mSubject.onNext(mEdited);
                }
            }
        };
    }

    public Action1<? super Void> costIncreaseClick() {
        return new Action1<Void>() {
            @Override public void call(Void aVoid) {
                Log.d("Increase", "Clicked");
                if (mEdited != null && mCost != null) {
                    double value = mCost.getValue();
                    // There is no upper bound; each click adds one, e.g. 2.0 becomes 3.0.
                    mCost.setValue(value + 1);
                    mEdited.setCost(mCost);

                    mSubject.onNext(mEdited);
                }
            }
        };
    }

    public Action1<? super CharSequence> durationChanges() {
        return new Action1<CharSequence>() {
            @Override public void call(CharSequence text) {
                if (mEdited != null && !TextUtils.isEmpty(text)) {
                    // Empty text is skipped and the previous duration stays; Integer.valueOf
                    // throws NumberFormatException on non-numeric text.
                    mDuration.setValue(Integer.valueOf(text.toString()));
                    mEdited.setDuration(mDuration);
                }
            }
        };
    }

    public Action1<? super Integer> timeUnitChanges() {
        return new Action1<Integer>() {
            @Override public void call(Integer position) {
                if (mEdited != null && position != null && mDuration != null) {
                    // Position 0 maps to day, any other position to hour.
                    mDuration.setUnit((position == 0) ? "day" : "hour");
                }
            }
        };
    }

    public Action1<? super Void> durationDecreaseClick() {
        return new Action1<Void>() {
            @Override public void call(Void aVoid) {
                if (mEdited != null && mDuration != null) {
                    // Same step rule as the cost buttons but on whole numbers: 1 becomes 0, and 0
                    // stays 0.
                    if (mDuration.getValue() > 0) {
                        int value = mDuration.getValue();
                        mDuration.setValue(value - 1);
                    } else {
                        mDuration.setValue(0);
                    }
                    mEdited.setDuration(mDuration);

                    mSubject.onNext(mEdited);
                }
            }
        };
    }

    public Action1<? super Void> durationIncreaseClick() {
        return new Action1<Void>() {
            @Override public void call(Void aVoid) {
                if (mEdited != null && mDuration != null) {
                    int value = mDuration.getValue();
                    mDuration.setValue(value + 1);
                    mEdited.setDuration(mDuration);

                    mSubject.onNext(mEdited);
                }
            }
        };
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(final String category) {
        mEdited.setCategoryId(category);
    }

    /**
     * Priority goes into the validity check, so the save state is re-emitted.
     */
    public void setPriority(final int priority) {
        mEdited.setPriority(priority);
        mSubjectCanSave.onNext(mEdited.isValid());
    }

    public void setChecklists(final List<Checklist> checklists) {
        mEdited.setChecklists(checklists);
    }

    /**
     * Only creations are reported. Company and user come from MainActivity's static fields; an
     * empty trial value is sent as the text "false", otherwise the trial value itself is sent.
     */
    private void sendAnalyticsEdit() {
        if (mOriginal == null) {
            if (MainActivity.trial.isEmpty()){
            Analytics.sendEvent("NEW_TASK",
                    AnalyticsAttributes.builder()
                            .add("company", MainActivity.queryName)
                            .add("trial", "false")
                            .add("user", MainActivity.userEmail));
            }else{
                Analytics.sendEvent("NEW_TASK",
                        AnalyticsAttributes.builder()
                                .add("company", MainActivity.queryName)
                                .add("trial", MainActivity.trial)
                                .add("user", MainActivity.userEmail));
            }
        }
    }

    /**
     * Does nothing for a task that was never stored. The delete result goes through onNext(true),
     * which also replaces the original and edited task with whatever the provider emits and
     * completes the stream.
     */
    public void deleteResource() {
        if (mOriginal != null) {
            mTaskProvider.delete(mOriginal)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(onNext(true), onError());
        }
    }

    public String getTaskId() {
        return mTaskId;
    }

    /**
     * Without a loaded project this falls back to the current time.
     */
    public Calendar getProjectStartDate() {

        Calendar calendar = Calendar.getInstance();
        if (mProject != null) {
            calendar.setTime(mProject.getStartAt());
        }
        return calendar;
    }

    public Calendar getProjectEndDate() {

        Calendar calendar = Calendar.getInstance();
        if (mProject != null) {
            calendar.setTime(mProject.getEndAt());
        } else {
            // Without a project, the end bound is the current time plus 100 days, so date pickers
            // still have a range.
            calendar.add(Calendar.DAY_OF_MONTH, 100);
        }
        return calendar;
    }

    public Calendar getStartDate() {
        Calendar calendar = Calendar.getInstance();
        // Reads the edited task's start date into a Calendar in the default time zone and locale.
        calendar.setTime(mEdited.getmStartDate());
        return calendar;
    }

    public void setStartDate(final Date startDate) {
        mEdited.setmStartDate(startDate);
    }

    public Calendar getDueDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mEdited.getDueDate());
        return calendar;
    }

    public void setDueDate(final Date taskDueDate) {
        mEdited.setDueDate(taskDueDate);
    }

    public void setLinkProgress(boolean checked) {
        mEdited.getOptions().setLinkChecklistProgress(checked);
    }

    public void setCost(int cost, String currency) {
        // The currency label is compared with the localized BRL string; any other label becomes
        // USD.
        mCost = new Cost(cost, getCurrency(currency));
    }

    private String getCurrency(String currency) {
        return currency.equals(this.context.getString(R.string.brl_currency)) ? "BRL" : "USD";
    }

    public void setDuration(int duration, String timeUnit) {
        // A label equal to the localized days string gives day, anything else gives hour; e.g. 3
        // with the days label builds a 3-day duration.
        mDuration = new Duration(duration, getDuration(timeUnit));
    }

    private String getDuration(String timeUnit) {
        return timeUnit.equals(this.context.getString(R.string.days)) ? "day" : "hour";
    }

    public void setCategory(ArrayList<Category2> categories) {
        // Stores only the category ids, in list order, as an array on the task, then re-emits
        // validity.
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (Category2 category : categories) {
            stringArrayList.add(category.get_id());
        }
        String[] stockArr = (stringArrayList.toArray(new String[categories.size()]));
        Log.e("cats",""+Arrays.toString(stockArr));
        mEdited.setCategoryIds(stockArr);
        mSubjectCanSave.onNext(mEdited.isValid());
    }
}
