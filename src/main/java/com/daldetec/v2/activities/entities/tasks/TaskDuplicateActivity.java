/*
 * Duplicates an existing task as a new one: a TaskEditionViewModel loads the source task, and the
 * form shows it with a "copy of" title and checklist completion cleared. User edits flow back to
 * the view model through Rx streams, click handlers and onActivityResult. onCreate uses mViewModel
 * right after super.onCreate, so extractIntentData or extractBundleInfo must have built it by
 * then. Attachment lists travel between screens through the static UPLOAD, REMOVE and MARKERS
 * fields. Checklist rows are a growing column of EditTexts whose tags carry saved checklist state,
 * parsed back into Checklist objects on save and on pause.
 */
package com.daldetec.v2.activities.entities.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.datetimepicker.date.DatePickerDialog;
import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.activities.categories.SelectCategoryActivity;
import com.daldetec.v2.activities.entities.EntityAttachActivity;
import com.daldetec.v2.activities.members.ResourceMembersActivity;
import com.daldetec.v2.activities.teams.ActivityTeamsParticipants;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.fragments.entities.EntitiesFragment;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.category.Category2;
import com.daldetec.v2.models.entities.task.Checklist;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.viewmodel.entities.tasks.TaskEditionViewModel;
import com.daldetec.v2.views.bottomsheet.BottomSheetAttachFileDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The activity itself is the listener for the date and priority toggles, their radio groups, every
 * checklist row's text changes and the attach bottom sheet, so each callback below must tell its
 * sources apart by view or group id.
 */
public class TaskDuplicateActivity extends UltraBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextWatcher, BottomSheetAttachFileDialog.BottomSheetFileListener {
    /**
     * Keys under which saveBundleInfo writes the screen's state; extractBundleInfo reads the
     * project id and task back.
     */
    private static final String BUNDLE_PROJECT_ID = "bundle_project_id_TaskEditionActivity";
    private static final String BUNDLE_PROJECT_NAME = "bundle_project_name_TaskEditionActivity";
    private static final String BUNDLE_TASK = "bundle_task_TaskEditionActivity";
    /**
     * Static, so these lists outlive any one instance: UPLOAD is set by startForResult(Activity,
     * ...) and consumed once in subscribe; all three are consumed on request 351 and are nulled in
     * onDestroy.
     */
    public static List<Attachment> UPLOAD = null, REMOVE = null;
    public static List<Marker> MARKERS = null;
    /**
     * Holds the task being built; created in extractIntentData from intent extras or in
     * extractBundleInfo from saved state.
     */
    protected TaskEditionViewModel mViewModel;
    /**
     * Maximum characters per checklist row, enforced by the shared LengthFilter from
     * getCheckboxFilters.
     */
    private static final int CHECKBOX_MAX_LENGTH = 100;
    /**
     * Categories currently chosen; sent to SelectCategoryActivity, replaced by its result and
     * rebuilt from the task's category ids in updateUI.
     */
    private ArrayList<Category2> selectedCats;
    @BindView(R.id.save)
    Button mSave;
    @BindView(R.id.attachments)
    Button mAttachments;
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.description)
    EditText mDescription;
    @BindView(R.id.checklistsLayout)
    LinearLayout mChecklistsLayout;
    @BindView(R.id.assignee)
    TextView mAssignee;
    @BindView(R.id.members)
    TextView mMembers;
    @BindView(R.id.dueDate)
    TextView mDueDate;
    @BindView(R.id.dueDateRadioGroup)
    RadioGroup mDueDateRadioGroup;
    @BindView(R.id.toggleToday)
    ToggleButton mToday;
    @BindView(R.id.toggleTomorrow)
    ToggleButton mTomorrow;
    @BindView(R.id.toggleNextWeek)
    ToggleButton mNextWeek;
    @BindView(R.id.toggleTodayStart)
    ToggleButton toggleTodayStart;
    @BindView(R.id.toggleTomorrowStart)
    ToggleButton toggleTomorrowStart;
    @BindView(R.id.toggleNextWeekStart)
    ToggleButton toggleNextWeekStart;
    @BindView(R.id.startDate)
    TextView mStartDate;
    @BindView(R.id.startDateRadioGroup)
    RadioGroup mStartDateRadioGroup;
    @BindView(R.id.priorityRadioGroup)
    RadioGroup mPriorityRadioGroup;
    @BindView(R.id.toggleLow)
    ToggleButton mLow;
    @BindView(R.id.toggleMedium)
    ToggleButton mMedium;
    @BindView(R.id.toggleHigh)
    ToggleButton mHigh;
    @BindView(R.id.assigneeAvatar)
    SimpleDraweeView mAssigneeAvatar;
    @BindView(R.id.category_btn)
    Button mCategories;
    @BindView(R.id.taskTime)
    EditText mTaskDuration;
    @BindView(R.id.timeMeasurement)
    Spinner mTimeUnit;
    @BindView(R.id.timeDecrease)
    Button mDurationDecrease;
    @BindView(R.id.timeIncrease)
    Button mDurationIncrease;
    @BindView(R.id.taskCost)
    EditText mTaskCost;
    @BindView(R.id.taskCurrency)
    Spinner mTaskCurrency;
    /**
     * Toolbar delete view, shown only when the view model has a task id.
     */
    private View mDelete;
    /**
     * Built lazily once and then handed to every checklist row, so all rows share the same filter
     * array.
     */
    private InputFilter[] mInputFilters;

    public TaskDuplicateActivity() {
        super(R.layout.activity_task_edition);
    }

    /**
     * Stashes the attachments in UPLOAD before launching, so the new instance's subscribe can pass
     * them to its view model; the Fragment variant leaves UPLOAD unchanged.
     */
    public static void startForResult(Activity activity, String projectId, String projectName, String task, List<Attachment> attachments) {
        UPLOAD = attachments;
        activity.startActivityForResult(generateIntent(activity, projectId, projectName, task), 350);
    }

    public static void startForResult(Fragment fragment, String projectId, String projectName, String task) {
        fragment.startActivityForResult(generateIntent(fragment.getContext(), projectId, projectName, task), 350);
    }

    /**
     * The extras written here are read back under the same keys by extractIntentData; the task
     * argument is a task id string stored as extra_task_id.
     */
    private static Intent generateIntent(Context context, String projectId, String projectName, String task) {
        Intent intent = new Intent(context, TaskDuplicateActivity.class);
        intent.setExtrasClassLoader(TaskDuplicateActivity.class.getClassLoader());
        intent.putExtra("extra_project_name", projectName);
        intent.putExtra("extra_project_id", projectId);
        intent.putExtra("extra_task_id", task);
        return intent;
    }

    public static void start(Activity activity, String projectId, String projectName, String task) {
        activity.startActivity(generateIntent(activity, projectId, projectName, task));
    }

    /**
     * Order matters: listeners and spinner/button streams are wired before subscribe starts the
     * task stream, so the first updateUI already finds them in place.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        selectedCats = new ArrayList<>();
        mDueDateRadioGroup.setOnCheckedChangeListener(this);
        mToday.setOnClickListener(this);
        mTomorrow.setOnClickListener(this);
        mNextWeek.setOnClickListener(this);
        mPriorityRadioGroup.setOnCheckedChangeListener(this);
        mLow.setOnClickListener(this);
        mMedium.setOnClickListener(this);
        mHigh.setOnClickListener(this);
        mStartDateRadioGroup.setOnCheckedChangeListener(this);
        toggleTodayStart.setOnClickListener(this);
        toggleTomorrowStart.setOnClickListener(this);
        toggleNextWeekStart.setOnClickListener(this);
        setupSpinners();
        setupButtons();

        // Looks up the view model's category id in the shared category list; the loop has no
        // break, so with duplicate ids the last match's name wins, and with no match the button is
        // shown with empty text.
        String catName = "";
        if (mViewModel.getCategory() != null &&
                !mViewModel.getCategory().isEmpty() &&
                EntitiesFragment.listCategories != null &&
                !EntitiesFragment.listCategories.isEmpty()) {
            for (int i = 0; i < EntitiesFragment.listCategories.size(); i++) {
                if (EntitiesFragment.listCategories.get(i).get_id().equals(mViewModel.getCategory())) {
                    catName = EntitiesFragment.listCategories.get(i).getName();
                }
            }

            mCategories.setVisibility(View.VISIBLE);
            mCategories.setText(catName);
        }

        subscribe();
    }

    /**
     * Both spinners get their first entry selected without animation, and their selection streams
     * then feed the view model's currency and time-unit handlers.
     */
    private void setupSpinners() {
        ArrayAdapter<CharSequence> taskCurrency = ArrayAdapter.createFromResource(this, R.array.task_currency, R.layout.spinner_item);
        taskCurrency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTaskCurrency.setAdapter(taskCurrency);
        mTaskCurrency.setSelection(0, false);
        RxAdapterView.itemSelections(mTaskCurrency).subscribe(mViewModel.currencyChanges());

        ArrayAdapter<CharSequence> timeMeasurement = ArrayAdapter.createFromResource(this, R.array.task_time_scale, R.layout.spinner_item);
        timeMeasurement.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTimeUnit.setAdapter(timeMeasurement);
        mTimeUnit.setSelection(0, false);
        RxAdapterView.itemSelections(mTimeUnit).subscribe(mViewModel.timeUnitChanges());
    }

    /**
     * Duration step buttons only forward clicks; the view model decides what the new duration is.
     */
    private void setupButtons() {
        RxView.clicks(mDurationDecrease).subscribe(mViewModel.durationDecreaseClick());
        RxView.clicks(mDurationIncrease).subscribe(mViewModel.durationIncreaseClick());
    }

    /**
     * The task stream runs on a new thread and is observed on the main thread; each emitted task
     * redraws the form, an error re-runs subscribe, and completion ends the screen through
     * finishActivity. Both streams stop at DESTROY.
     */
    private void subscribe() {
        if (mViewModel != null) {
            mViewModel.subscribe().compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Task>() {
                @Override
                public void call(Task task) {
                    updateUI(task);
                }
            }, rxHandleOnError(null, new rxCustomCallback() {
                @Override
                public void runOnUiThread() {
                    subscribe();
                }
            }), rxHandleOnComplete(null, new rxCustomCallback() {
                @Override
                public void runOnUiThread() {
                    finishActivity();
                }
            }));

            mViewModel.subscribeCanSave().compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean canSave) {
                    // A null emission counts as "cannot save", keeping the button disabled.
                    mSave.setEnabled(canSave == null ? false : canSave);
                }
            }, rxLogOnError("Error while checking save button enabled"));

            // UPLOAD is cleared right after being handed over, so the re-subscription that follows
            // an error does not add the same attachments again.
            if (UPLOAD != null) {
                mViewModel.handleAttachment(null, UPLOAD, null, null);
                UPLOAD = null;
            }
        }
    }


    /**
     * Returns RESULT_OK with the saved task's id; requires the view model to hold a non-null task.
     */
    protected void finishActivity() {
        Intent intent = new Intent();

        intent.putExtra("extra_task_id", mViewModel.getTask().getId());

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void userUpdated(User user) {

    }

    /**
     * The navigation icon acts as back; the delete view is hidden when the view model is not built
     * yet or has no task id.
     */
    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_cancel_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            mDelete = toolbar.findViewById(R.id.delete);

            if (mDelete != null) {
                if (mViewModel != null && mViewModel.getTaskId() != null) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }

                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteResource();
                    }
                });
            }
        }
    }

    /**
     * Shows the loading state and asks the view model to delete; a task later emitted with a
     * deletion time makes updateUI finish with extra_deleted_object.
     */
    protected void deleteResource() {
        showLoading(true);
        mViewModel.deleteResource();
    }

    @Override
    protected void extractIntentData(Intent intent) {
        super.extractIntentData(intent);

        if (intent != null) {
            setTitle(intent.getStringExtra("extra_project_name"));

            if (intent.hasExtra("extra_task_id")) {
                mSave.setText(R.string.save_task);
            } else {
                mSave.setText(R.string.create_task);
            }

            // The view model gets the project id, the task id to copy, the current user and no
            // preloaded task.
            mViewModel = new TaskEditionViewModel((App) getApplication(), intent.getStringExtra("extra_project_id"), intent.getStringExtra("extra_task_id"), mUser, null);
        }
    }

    @OnClick(R.id.members)
    public void onEditMembers() {
        Task task = mViewModel.getTask();

        // The cast requires task.getUsers() to be an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        ResourceMembersActivity.startForResult(this, mViewModel.getProjectId(), task.getId(), task.getCreatedBy(), task.getAssignee(), (ArrayList<UserResource>) task.getUsers(), true, true);
    }

    @OnClick(R.id.dueDate)
    public void onDueDate() {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on today's date. A picked date updates the label, unchecks every quick
        // toggle through onCheckedChanged with NO_ID (no id matches, no date is set and the label
        // stays visible), and then stores the date.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Date date = DateUtils.setDate(year, monthOfYear, dayOfMonth, 7);

                mDueDate.setText(DateUtils.formatDate(date, "dd MMM"));
                mDueDate.setVisibility(View.VISIBLE);
                onCheckedChanged(mDueDateRadioGroup, View.NO_ID);
                mViewModel.setDueDate(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Without a start date the minimum is the project start
        if (mStartDate.getText().toString().isEmpty()) {
            datePickerDialog.setMinDate(mViewModel.getProjectStartDate());
        } else {
            //SI DATA DE INÍCIO ESTIVER DEPOIS DA DE INICIO DO PROJETO SETA ELA
            System.out.println("Diferença: " + TaskEditionActivity.daysBetween(mViewModel.getStartDate(), mViewModel.getProjectStartDate()));
            // Picks the minimum between the task start and the project start by the sign of
            // TaskEditionActivity.daysBetween, whose result decides which bound applies.
            if (TaskEditionActivity.daysBetween(mViewModel.getStartDate(), mViewModel.getProjectStartDate()) >= 0)
                datePickerDialog.setMinDate(mViewModel.getStartDate());
            else
                datePickerDialog.setMinDate(mViewModel.getProjectStartDate());
        }
        // The upper bound is always the project end, whatever start date is set.
        datePickerDialog.setMaxDate(mViewModel.getProjectEndDate());
        datePickerDialog.show(getFragmentManager(), "datePicker");
    }

    @OnClick(R.id.startDate)
    public void onStartDate() {
        Calendar calendar = Calendar.getInstance();
        // Mirrors onDueDate: the picked date is shown, the start toggles are unchecked through
        // onCheckedChanged with NO_ID, and the date is stored in the view model.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Date date = DateUtils.setDate(year, monthOfYear, dayOfMonth, 7);

                mStartDate.setText(DateUtils.formatDate(date, "dd MMM"));
                mStartDate.setVisibility(View.VISIBLE);
                onCheckedChanged(mStartDateRadioGroup, View.NO_ID);
                mViewModel.setStartDate(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The lower bound is always the project start.
        datePickerDialog.setMinDate(mViewModel.getProjectStartDate());
        // Without a due date the maximum is the project end
        if (mDueDate.getText().toString().isEmpty()) {
            datePickerDialog.setMaxDate(mViewModel.getProjectEndDate());
        } else {
            // Use the due date as maximum when it is not after the project end
            System.out.println("Diferença: " + TaskEditionActivity.daysBetween(mViewModel.getDueDate(), mViewModel.getProjectEndDate()));
            // Chooses between the due date and the project end by the sign of
            // TaskEditionActivity.daysBetween taken from project end to due date.
            if (TaskEditionActivity.daysBetween(mViewModel.getProjectEndDate(), mViewModel.getDueDate()) >= 0)
                datePickerDialog.setMaxDate(mViewModel.getDueDate());
            else
                datePickerDialog.setMaxDate(mViewModel.getProjectEndDate());
        }
        datePickerDialog.show(getFragmentManager(), "datePicker");
    }

    @OnClick(R.id.category_btn)
    public void onCategory() {
        // The current selection travels as a Serializable inside a nested bundle under "BUNDLE";
        // the picker's answer comes back in onActivityResult with request code 1.
        Intent intent = new Intent(this, SelectCategoryActivity.class);
        intent.putExtra("projectID", mViewModel.getProjectId());
        intent.putExtra("projectID", mViewModel.getProjectId());
        Bundle args = new Bundle();
        args.putSerializable("SELECTED_CATS", selectedCats);
        intent.putExtra("BUNDLE", args);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.changeCategory)
    public void changeCategory() {
        // Same request as onCategory, opened from the change-category control, so both results are
        // handled by the same case 1.
        Intent intent = new Intent(this, SelectCategoryActivity.class);
        intent.putExtra("projectID", mViewModel.getProjectId());
        intent.putExtra("projectID", mViewModel.getProjectId());
        Bundle args = new Bundle();
        args.putSerializable("SELECTED_CATS", selectedCats);
        intent.putExtra("BUNDLE", args);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.attach)
    public void onAttach() {
        // Passing this makes onItemClicked receive the index chosen in the sheet.
        BottomSheetAttachFileDialog.newInstance(true, true, this).show(getSupportFragmentManager(), "bottomSheetAttachFileDialog");
    }

    @OnClick(R.id.attachments)
    public void openAttachmentView() {
        Task task = mViewModel.getTask();

        // Opens the attachment screen with index -1 instead of an item index, along with the
        // task's current attachments, pending uploads and markers.
        EntityAttachActivity.startForResult(this, -1, mViewModel.getProjectId(), mViewModel.getCollectionId(), task.getAttachments(), task.getUpload(), task.getMarkers(), true, null, null);
    }

    @Override
    public void onItemClicked(int index) {
        Task task = mViewModel.getTask();

        // Same launch as openAttachmentView, but with the index chosen in the bottom sheet.
        EntityAttachActivity.startForResult(this, index, mViewModel.getProjectId(), mViewModel.getCollectionId(), task.getAttachments(), task.getUpload(), task.getMarkers(), true, null, null);
    }

    @OnClick(R.id.save)
    public void onSave() {
        // Checklist rows live only in the layout until this call, so they must be copied into the
        // view model before save_new reads the task.
        updateChecklistsViewModel();

        // After save_new returns, the shared team-participant list is cleared and a DUPLICATE_TASK
        // analytics event is sent, whatever the save's outcome.
        mViewModel.save_new(this);
        // Reset the team participants selection
        ActivityTeamsParticipants.newList.clear();
        // Analytics
        Analytics.sendEvent("DUPLICATE_TASK", AnalyticsAttributes.builder().add("company", MainActivity.queryName).add("trial", MainActivity.trial).add("user", MainActivity.userEmail));
    }

    @Override
    protected void extractBundleInfo(Bundle bundle) {
        super.extractBundleInfo(bundle);

        if (bundle != null) {
            // Restores the task saved by saveBundleInfo and passes it directly to a new view model
            // with a null task id.
            Task task = bundle.getParcelable(BUNDLE_TASK);

            mViewModel = new TaskEditionViewModel((App) getApplication(), bundle.getString(BUNDLE_PROJECT_ID), null, mUser, task);
        }
    }

    @Override
    protected void saveBundleInfo(Bundle bundle) {
        super.saveBundleInfo(bundle);

        // Requires mViewModel and the title to be non-null when the state is saved.
        bundle.putString(BUNDLE_PROJECT_ID, mViewModel.getProjectId());
        bundle.putString(BUNDLE_PROJECT_NAME, getTitle().toString());
        bundle.putParcelable(BUNDLE_TASK, mViewModel.getTask());
    }

    /** True here, where the form holds a copy of the task; TaskEditionActivity edits the task itself. */
    protected boolean isCopy() {
        return true;
    }

    /**
     * Redraws the whole form from one emitted task; it can run many times, so each section either
     * resets its views or overwrites them.
     */
    protected void updateUI(Task task) {
        if (task != null) {
            // A task with a deletion time ends the screen with the deleted flag and returns before
            // any other field or text stream is touched.
            if (task.getDeletedAt() != null) {
                Intent intent = new Intent();

                intent.putExtra("extra_deleted_object", true);

                setResult(RESULT_OK, intent);
                finish();

                return;
            }
            if (task.getTitle() != null)
                mName.setText(isCopy() ? getResources().getString(R.string.copy_of) + " " + task.getTitle() : task.getTitle());
            if (task.getDescription() != null) {
                mDescription.setText(task.getDescription());
            }

            // Reset the completion state of the copied checklist
            List<Checklist> checklist = task.getChecklists();
            // Clears completion, completer and completion time on each item before rows are drawn,
            // so the tags built in addCheckbox record every item as not completed.
            if (isCopy() && checklist != null && !checklist.isEmpty()) {
                for (int i = 0; i < checklist.size(); i++) {
                    checklist.get(i).setCompleted(false);
                    checklist.get(i).setCompletedById(null);
                    checklist.get(i).setCompletedAt(null);
                }
            }

            // With more than one row, all are removed; then a single blank row is ensured. Each
            // addCheckbox call fills the trailing blank row, and the setText inside it fires
            // afterTextChanged, which appends the next blank row. Example: blank R0, item A fills
            // R0, the watcher adds R1, and item B then fills R1.
            if (mChecklistsLayout.getChildCount() > 1) {
                mChecklistsLayout.removeAllViews();
            }

            if (mChecklistsLayout.getChildCount() == 0) {
                mChecklistsLayout.addView(createCheckbox());
            }

            if (checklist != null) {
                for (Checklist check : checklist) {
                    addCheckbox(check);
                }
            }


            String catName = "";
            // The category id array takes precedence over the single category id. Each id is
            // matched against the shared list, so a repeated id adds the same category twice; the
            // button label is built by settingCatsBtn.
            String[] categoriesIds = task.getCategoryIds();
            if (categoriesIds != null && categoriesIds.length != 0) {
                selectedCats.clear();
                //check if have  categories in VM
                if (EntitiesFragment.listCategories != null &&
                        !EntitiesFragment.listCategories.isEmpty()) {

                    //set the names and add to the selected list
                    for (String category : categoriesIds) {
                        for (Category2 cat : EntitiesFragment.listCategories) {
                            if (cat.get_id().equals(category)) {
                                selectedCats.add(cat);
                            }
                        }
                    }
                    mCategories.setVisibility(View.VISIBLE);
                    settingCatsBtn();
                }
            } else if (task.getCategoryId() != null &&
                    !task.getCategoryId().isEmpty() &&
                    EntitiesFragment.listCategories != null &&
                    !EntitiesFragment.listCategories.isEmpty()) {
                // Single-category case: appends the matching category to the selection and shows
                // its name; with no match the name stays empty.
                for (int i = 0; i < EntitiesFragment.listCategories.size(); i++) {
                    if (EntitiesFragment.listCategories.get(i).get_id().equals(task.getCategoryId())) {
                        catName = EntitiesFragment.listCategories.get(i).getName();
                        selectedCats.add(EntitiesFragment.listCategories.get(i));
                    }
                }

                mCategories.setVisibility(View.VISIBLE);
                mCategories.setText(catName);
            }


            UserResource assignee = task.getAssignee();
            if (assignee != null) {
                // The label uses the assignee's name, falling back to the email; API 24 and above
                // use the legacy-mode fromHtml, older versions use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (assignee.getName() == null)
                        mAssignee.setText(Html.fromHtml(getString(R.string.task_assignee_s, assignee.getEmail()), Html.FROM_HTML_MODE_LEGACY));
                    else
                        mAssignee.setText(Html.fromHtml(getString(R.string.task_assignee_s, assignee.getName()), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    if (assignee.getName() == null)
                        mAssignee.setText(Html.fromHtml(getString(R.string.task_assignee_s, assignee.getEmail())));
                    else
                        mAssignee.setText(Html.fromHtml(getString(R.string.task_assignee_s, assignee.getName())));

                }

                int avatarWidth = getResources().getDimensionPixelOffset(R.dimen.task_avatar_size);

                // A name containing '@' gets the pending placeholder instead of a loaded avatar;
                // otherwise the avatar URL is loaded at the avatar size with the unknown-user
                // drawable as fallback.
                if (assignee.getName() != null && assignee.getName().indexOf('@') != -1) {
                    mAssigneeAvatar.setImageResource(R.drawable.round_pending);
                } else {
                    ImageLoader.newLoad(assignee.getUrl(), mAssigneeAvatar, avatarWidth, avatarWidth, R.drawable.unknown_user);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mMembers.setText(Html.fromHtml(getString(R.string.participants_s, UserResource.membersPhantom(task.getUsers())), Html.FROM_HTML_MODE_LEGACY));
            } else {
                mMembers.setText(Html.fromHtml(getString(R.string.participants_s, UserResource.membersPhantom(task.getUsers()))));
            }

            // Long.MAX_VALUE is treated as "no date", like null; a real date shows its label and
            // unchecks the quick toggles.
            if (task.getDueDate() != null && task.getDueDate().getTime() != Long.MAX_VALUE) {
                mDueDate.setText(DateUtils.formatDate(task.getDueDate(), "dd MMM"));
                mDueDate.setVisibility(View.VISIBLE);
                mToday.setChecked(false);
                mTomorrow.setChecked(false);
                mNextWeek.setChecked(false);
            } else {
                mDueDate.setVisibility(View.GONE);
            }

            if (task.getmStartDate() != null && task.getmStartDate().getTime() != Long.MAX_VALUE) {
                mStartDate.setText(DateUtils.formatDate(task.getmStartDate(), "dd MMM"));
                mStartDate.setVisibility(View.VISIBLE);
                toggleTodayStart.setChecked(false);
                toggleTomorrowStart.setChecked(false);
                toggleNextWeekStart.setChecked(false);
            } else {
                mStartDate.setVisibility(View.GONE);
            }

            // Priority codes match setPriority: 1 low, 2 medium, 3 high; any other value leaves
            // the toggles as they are.
            switch (task.getPriority()) {
                case 1:
                    mLow.setChecked(true);
                    break;
                case 2:
                    mMedium.setChecked(true);
                    break;
                case 3:
                    mHigh.setChecked(true);
                    break;
            }

            mAttachments.setVisibility(task.hasAttachment() ? View.VISIBLE : View.GONE);
            mAttachments.setText(getString(R.string.attachments_d, task.attachmentsCount()));

            // The currency code is turned into a spinner label by getCurrency, then into a
            // position. The value is formatted with two decimals in the default locale, so 12.5
            // becomes "12.50" in dot-decimal locales and "12,50" in comma-decimal ones.
            if (task.getCost() != null) {
                mTaskCurrency.setSelection(getSpinnerIndexByValue(mTaskCurrency, getCurrency(task.getCost().getCurrency())));
                mTaskCost.setText((String.format("%.2f", task.getCost().getValue())));
            } else {
                mTaskCost.setText("0.00");
            }

            if (task.getDuration() != null) {
                // The unit string is turned into a localized label by getUnit, and that label
                // selects the spinner position.
                mTimeUnit.setSelection(getSpinnerIndexByValue(mTimeUnit, getUnit(task.getDuration().getUnit())));
                mTaskDuration.setText(String.valueOf(task.getDuration().getValue()));
            } else {
                mTaskDuration.setText("0");
            }
        }

        // Runs even when task is null. The cost and duration in the view model are reset to 0 with
        // the currently selected spinner labels before the cost and duration text streams are
        // attached.
        RxTextView.textChanges(mName).subscribe(mViewModel.nameChanges());
        RxTextView.textChanges(mDescription).subscribe(mViewModel.descriptionChanges());
        mViewModel.setCost(0, mTaskCurrency.getSelectedItem().toString());
        mViewModel.setDuration(0, mTimeUnit.getSelectedItem().toString());
        RxTextView.textChanges(mTaskCost).subscribe(mViewModel.costChanges());
        RxTextView.textChanges(mTaskDuration).subscribe(mViewModel.durationChanges());
    }

    /**
     * Case-insensitive match against each item's text, so "us$" finds "US$"; when nothing matches,
     * the first item (position 0) is returned.
     */
    private int getSpinnerIndexByValue(Spinner spin, String value) {
        for (int i = 0; i < spin.getCount(); i++) {
            Object item = spin.getItemAtPosition(i);
            if (item.toString().equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * "BRL" in any case maps to "R$" and every other code to "US$"; a null code throws
     * NullPointerException.
     */
    private String getCurrency(String currency) {
        return currency.equalsIgnoreCase("BRL") ? "R$" : "US$";
    }

    /**
     * "day" in any case maps to the days label; any other unit maps to the hours label.
     */
    private String getUnit(String unit) {
        return unit.equalsIgnoreCase("day") ? getString(R.string.days) : getString(R.string.hours);
    }

    /**
     * Only the date label and the stored due date are cleared; the quick toggles keep their state.
     */
    @OnClick(R.id.clean)
    public void removeDueDate() {
        mDueDate.setVisibility(View.GONE);
        mViewModel.setDueDate(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than OK and CANCELED are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 348:
                    // Request code 348 carries the edited member list, which the view model parses
                    // from data.
                    mViewModel.handleEditUsersResponse(data);
                    break;
                case 351:
                    // The attachment screen's results arrive through the static lists; they are
                    // nulled right after use so a later result cannot reuse them.
                    mViewModel.handleAttachment(data, UPLOAD, REMOVE, MARKERS);
                    UPLOAD = null;
                    REMOVE = null;
                    MARKERS = null;
                    break;
                //CASO RETORNE OK DO MODAL DE CATEGORIAS
                case 1:
                    // Requires data and its "BUNDLE" extra to be present. The list is read back as
                    // parcelables; a null list means nothing was selected, so the button is hidden
                    // and the view model gets an empty list.
                    Bundle args = data.getBundleExtra("BUNDLE");
                    selectedCats.clear();
                    selectedCats = args.<Category2>getParcelableArrayList("SELECTED_CATS");
                    if (selectedCats != null) {
                        //SETA A VIEWMODEL COM A NOVA CATES
                        mViewModel.setCategory(selectedCats);
                        settingCatsBtn();

                    } else {
                        //Caso tenha desclicado todas elas, então esconde o btn e esvazia a lista de cats da viewmodel
                        mCategories.setVisibility(View.GONE);
                        selectedCats = new ArrayList<>();
                        mViewModel.setCategory(selectedCats);
                    }
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                //CASO CANCELE O MODAL DE CATEGORIA
                case 1:
                    // Cancelling the category picker also drops the previous selection and clears
                    // the categories in the view model.
                    mCategories.setVisibility(View.GONE);
                    selectedCats.clear();
                    mViewModel.setCategory(selectedCats);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared static lists so a later instance does not pick up stale attachments or
        // markers.
        UPLOAD = null;
        REMOVE = null;
        MARKERS = null;
    }

    @Override
    public void onClick(View v) {
        // priorityId is only a flag: 1 for the three priority toggles, 0 for the date toggles.
        int priorityId = 0;
        switch (v.getId()) {
            case R.id.toggleLow:
            case R.id.toggleMedium:
            case R.id.toggleHigh:
                priorityId = 1;
                break;
        }

        // Assumes v is a ToggleButton whose direct parent is a RadioGroup.
        ToggleButton toggleButton = (ToggleButton) v;

        if (toggleButton.isChecked()) {
            if (priorityId != 0) {
                setPriority(v.getId());
            }

            RadioGroup group = (RadioGroup) v.getParent();
            // RadioGroup.check with the id already checked fires no change callback, so
            // onCheckedChanged is called directly to re-apply that toggle's date or state.
            if (group.getCheckedRadioButtonId() == v.getId()) {
                onCheckedChanged(group, v.getId());
            } else {
                group.check(v.getId());
            }
        } else {
            // Priority toggles cannot be switched off: the toggle is checked again while its click
            // listener is detached, then the listener is put back.
            if (priorityId != 0) {
                v.setOnClickListener(null);
                toggleButton.setChecked(true);
                v.setOnClickListener(this);
            } else {
                // Switching off a date toggle clears the date of the group it belongs to.
                if (((View) v.getParent()).getId() == R.id.startDateRadioGroup) {
                    // Only the stored date is cleared; the label visibility is left unchanged.
                    mViewModel.setStartDate(null);
                } else {
                    mViewModel.setDueDate(null);
                }
            }
        }
    }

    /**
     * Makes the group's toggles act as a single choice by checking only the child whose id equals
     * checkedId; all children must be ToggleButtons. With NO_ID every toggle is unchecked, no date
     * is set and the label stays as it is.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int radioGroupId = group.getId();

        for (int index = 0; index < group.getChildCount(); ++index) {
            ToggleButton toggleButton = (ToggleButton) group.getChildAt(index);

            toggleButton.setChecked(toggleButton.getId() == checkedId);
        }

        if (radioGroupId == R.id.dueDateRadioGroup) {
            Calendar calendar = Calendar.getInstance();
            Date date = null;

            // Today, tomorrow and next week use the current year and month with the day of month
            // plus 0, 1 or 7, passed unchanged to DateUtils.setDate.
            if (checkedId == R.id.toggleToday) {
                date = DateUtils.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 7);
            } else if (checkedId == R.id.toggleTomorrow) {
                date = DateUtils.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1, 7);
            } else if (checkedId == R.id.toggleNextWeek) {
                date = DateUtils.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 7, 7);
            }

            if (date != null) {
                mViewModel.setDueDate(date);
            }

            // A chosen toggle replaces any picked date, so the picked-date label is hidden.
            if (checkedId != View.NO_ID) {
                mDueDate.setVisibility(View.GONE);
            }
        }

        // Same handling as the due-date group, but it sets the start date and hides the start-date
        // label.
        if (radioGroupId == R.id.startDateRadioGroup) {
            Calendar calendar = Calendar.getInstance();
            Date date = null;
            if (checkedId == R.id.toggleTodayStart) {
                date = DateUtils.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 7);
            } else if (checkedId == R.id.toggleTomorrowStart) {
                date = DateUtils.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1, 7);
            } else if (checkedId == R.id.toggleNextWeekStart) {
                date = DateUtils.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 7, 7);
            }

            if (date != null) {
                mViewModel.setStartDate(date);
            }

            if (checkedId != View.NO_ID) {
                mStartDate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps toggle ids to priority codes 1, 2 and 3; any other id is ignored.
     */
    protected void setPriority(int priorityId) {
        if (priorityId == R.id.toggleLow) {
            mViewModel.setPriority(1);
        } else if (priorityId == R.id.toggleMedium) {
            mViewModel.setPriority(2);
        } else if (priorityId == R.id.toggleHigh) {
            mViewModel.setPriority(3);
        }
    }

    /**
     * Builds one empty checklist row: no background, the unchecked drawable, a single line, the
     * shared length filter and this activity as text watcher.
     */
    private EditText createCheckbox() {
        EditText checkBox = new EditText(this);

        checkBox.setBackground(null);
        checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.task_checklist_enabled_off, 0, 0, 0);
        checkBox.setTextColor(ActivityCompat.getColor(this, R.color.text_color));
        checkBox.setHintTextColor(ActivityCompat.getColor(this, R.color.hint_text_color));
        checkBox.setHint(R.string.checkbox_hint);
        checkBox.setMaxLines(1);
        checkBox.setSingleLine(true);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sss_text_size));
        checkBox.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.small_margin));
        checkBox.addTextChangedListener(this);
        checkBox.setFilters(getCheckboxFilters());
        checkBox.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        return checkBox;
    }

    /**
     * Created on the first call and reused afterwards, so every row gets the same 100-character
     * limit.
     */
    private InputFilter[] getCheckboxFilters() {
        if (mInputFilters == null) {
            mInputFilters = new InputFilter[1];

            mInputFilters[0] = new InputFilter.LengthFilter(CHECKBOX_MAX_LENGTH);
        }

        return mInputFilters;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Fires for every row, since all rows share this watcher. Text in any row asks addCheckbox for
     * a trailing blank row; an emptied row triggers removeCheckbox. Example: typing "a" in the
     * last row appends a new blank row, and further typing in that row adds nothing more because
     * the new last row is empty.
     */
    @Override
    public void afterTextChanged(Editable text) {
        if (text.length() > 0) {
            addCheckbox(null);
        } else {
            removeCheckbox();
        }
    }

    /**
     * Three cases: the last row has text, so a blank row is appended; the last row is empty and a
     * checklist is given, so that row is filled and tagged; there are no rows (getChildAt(-1)
     * returns null), so a focused blank row is created. An empty last row with no checklist
     * changes nothing.
     */
    private void addCheckbox(Checklist checklist) {
        int lastIndex = mChecklistsLayout.getChildCount();
        EditText checkbox = (EditText) mChecklistsLayout.getChildAt(lastIndex - 1);

        if (checkbox != null) {
            if (checkbox.getText().length() != 0) {
                mChecklistsLayout.addView(createCheckbox());
            } else if (checklist != null) {
                checkbox.setText(checklist.getTitle());

                if (checklist.isCompleted()) {
                    checkbox.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_task_checklist_enabled_on, 0, 0, 0);
                } else {
                    checkbox.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.task_checklist_enabled_off, 0, 0, 0);
                }

                // Tag format: id;completed;completedById;completedAt ("@" or " " when missing)
                StringBuilder build = new StringBuilder();

                if (checklist.getId() != null) {
                    build.append(checklist.getId());
                } else {
                    build.append("@");
                }

                build.append(";");
                build.append(checklist.isCompleted());
                build.append(";");

                if (checklist.getCompletedById() != null) {
                    build.append(checklist.getCompletedById());
                } else {
                    build.append("@");
                }

                // Example tag for a new, not completed item: "@;false;@; ". The trailing space
                // keeps the fourth field non-empty, because String.split drops trailing empty
                // strings and would otherwise leave only three parts.
                build.append(";");

                if (checklist.getCompletedAt() != null) {
                    build.append(checklist.getCompletedAt().getTime());
                } else {
                    build.append(" ");
                }

                checkbox.setTag(build.toString());
            }
        } else if (lastIndex == 0) {
            EditText newCheckbox = createCheckbox();

            mChecklistsLayout.addView(newCheckbox);

            newCheckbox.requestFocus();
        }
    }

    /**
     * Acts only with two or more rows. It removes every empty row, going from the end so the
     * remaining indices stay valid, and then lets addCheckbox restore one trailing blank row.
     * Example: rows "a", "", "" become "a", then "a" plus a new blank row.
     */
    private void removeCheckbox() {
        int count = mChecklistsLayout.getChildCount();

        if (count > 1) {
            for (int index = count - 1; index >= 0; --index) {
                EditText checkbox = (EditText) mChecklistsLayout.getChildAt(index);

                if (checkbox != null && checkbox.getText().length() == 0) {
                    mChecklistsLayout.removeViewAt(index);
                }
            }

            addCheckbox(null);
        }
    }

    /**
     * Does nothing for an empty selection, so the button keeps its earlier text and visibility.
     */
    private void settingCatsBtn() {
        if (selectedCats != null && selectedCats.size() > 0) {
            mCategories.setVisibility(View.VISIBLE);
            Log.e("cat size", selectedCats.size() + "");

            StringBuilder catsName = new StringBuilder();

            //if have less categories name join with comma(,)
            if (selectedCats.size() < 3) {
                List<String> names = new ArrayList<>();
                for (Category2 categoryObj : selectedCats) {
                    names.add(categoryObj.getName());
                }

                catsName.append(TextUtils.join(",", names));

                //if not
            } else {
                catsName.append(String.format("%s, %s, + %d", selectedCats.get(0).getName(), selectedCats.get(1).getName(), selectedCats.size() - 2));
            }

            mCategories.setText(catsName.toString());
        }
    }

    /**
     * Rebuilds the whole checklist from the rows and replaces the view model's list. Empty rows
     * are skipped, untagged rows become new items from their text, and tagged rows get back their
     * id and completion data.
     */
    protected void updateChecklistsViewModel() {
        int checkboxes = mChecklistsLayout.getChildCount();
        List<Checklist> list = new ArrayList<>(checkboxes);

        for (int index = 0; index < checkboxes; ++index) {
            TextView checkbox = (TextView) mChecklistsLayout.getChildAt(index);
            String text = checkbox.getText().toString();

            if (text.length() > 0) {
                if (checkbox.getTag() != null) {
                    String tag = checkbox.getTag().toString();

                    String[] part = tag.split(";");

                    // Tags that do not split into exactly four parts are dropped without an item.
                    // A one-character field is read as a missing value, so the "@" and " "
                    // placeholders, and also any real one-character id, become null.
                    if (part.length == 4) {
                        if (part[0].length() == 1) {
                            part[0] = null;
                        }

                        if (part[2].length() == 1) {
                            part[2] = null;
                        }

                        Date date = null;

                        if (part[3].length() != 1) {
                            // A fourth field longer than one character must be a number of
                            // milliseconds; anything else makes Long.parseLong throw
                            // NumberFormatException.
                            date = new Date(Long.parseLong(part[3]));
                        }

                        list.add(new Checklist(part[0], text, Boolean.parseBoolean(part[1]), part[2], date));
                    }
                } else {
                    list.add(new Checklist(text));
                }
            }
        }

        mViewModel.setChecklists(list);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Copies the rows into the view model whenever the screen leaves the foreground, not only
        // on save.
        updateChecklistsViewModel();
    }
}
