/*
 * Connects the task-duplication screen's layout to its activity with ButterKnife. Construction
 * looks up each required view by ID in a root view and stores it in a field of the activity. It
 * also attaches nine click handlers that forward taps to activity methods such as onSave and
 * onDueDate. unbind reverses all of this: it nulls the activity's view fields, removes every click
 * listener this binding set, and then hands over to the base binding. The binding must be
 * constructed before the activity reads any bound field, and unbind may run only once.
 */
package com.daldetec.v2.activities.entities.tasks;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;

@SuppressWarnings("ALL")
public class TaskDuplicateActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  /**
   * The activity being bound; it stays non-null from construction until unbind, which uses null as
   * its marker that cleanup has already run.
   */
  private TaskDuplicateActivity target;

  /**
   * Views that received a click listener are kept here so that unbind can detach those listeners.
   * The activity has no field for some of them, such as the members layout.
   */
  private View dueDateView;
  private View saveView;
  private View attachmentsView;
  private View categoryBtnView;
  private View membersLayoutView;
  private View editDateView;
  private View editStartDateView;
  private View categoryView;
  private View attachView;

  /**
   * Searches the window's decor view, so IDs anywhere in the activity's window resolve, and
   * delegates to the two-argument constructor.
   */
  public TaskDuplicateActivity_ViewBinding(TaskDuplicateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base binding runs first so its views are bound before this class fills in the
   * task-specific fields.
   */
  public TaskDuplicateActivity_ViewBinding(final TaskDuplicateActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails at once with an IllegalStateException if the ID is absent from the source
    // view or the view has another type. The quoted field name only makes that error message
    // readable.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", EditText.class);
    target.mChecklistsLayout = Utils.findRequiredViewAsType(source, R.id.checklistsLayout, "field 'mChecklistsLayout'", LinearLayout.class);
    target.mAssigneeAvatar = Utils.findRequiredViewAsType(source, R.id.assigneeAvatar, "field 'mAssigneeAvatar'", SimpleDraweeView.class);
    target.mAssignee = Utils.findRequiredViewAsType(source, R.id.assignee, "field 'mAssignee'", TextView.class);
    target.mMembers = Utils.findRequiredViewAsType(source, R.id.members, "field 'mMembers'", TextView.class);
    target.mDueDateRadioGroup = Utils.findRequiredViewAsType(source, R.id.dueDateRadioGroup, "field 'mDueDateRadioGroup'", RadioGroup.class);
    target.mToday = Utils.findRequiredViewAsType(source, R.id.toggleToday, "field 'mToday'", ToggleButton.class);
    target.mTomorrow = Utils.findRequiredViewAsType(source, R.id.toggleTomorrow, "field 'mTomorrow'", ToggleButton.class);
    target.mNextWeek = Utils.findRequiredViewAsType(source, R.id.toggleNextWeek, "field 'mNextWeek'", ToggleButton.class);
    // A view that is both a field and a click target is looked up once, cast for the field,
    // remembered for unbind, and then given its listener, all through the reused local.
    view = Utils.findRequiredView(source, R.id.dueDate, "field 'mDueDate' and method 'removeDueDate'");
    target.mDueDate = Utils.castView(view, R.id.dueDate, "field 'mDueDate'", TextView.class);
    dueDateView = view;
    // A debouncing listener drops a click that arrives before the main thread re-enables clicking.
    // A fast double tap therefore calls the handler once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Tapping the due-date text itself clears the date. Choosing a new date goes through the
        // separate editDate view and onDueDate.
        target.removeDueDate();
      }
    });
    target.mPriorityRadioGroup = Utils.findRequiredViewAsType(source, R.id.priorityRadioGroup, "field 'mPriorityRadioGroup'", RadioGroup.class);
    target.mLow = Utils.findRequiredViewAsType(source, R.id.toggleLow, "field 'mLow'", ToggleButton.class);
    target.mMedium = Utils.findRequiredViewAsType(source, R.id.toggleMedium, "field 'mMedium'", ToggleButton.class);
    target.mHigh = Utils.findRequiredViewAsType(source, R.id.toggleHigh, "field 'mHigh'", ToggleButton.class);
    // The save button is bound like the due date: it is stored on the activity for state changes
    // and also triggers onSave when tapped.
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onSave'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.attachments, "field 'mAttachments' and method 'openAttachmentView'");
    target.mAttachments = Utils.castView(view, R.id.attachments, "field 'mAttachments'", Button.class);
    attachmentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAttachmentView();
      }
    });
    // Two views are about categories. category_btn is stored as mCategories and calls
    // changeCategory, while the category view further down has no field and calls onCategory.
    view = Utils.findRequiredView(source, R.id.category_btn, "field 'mCategories' and method 'changeCategory'");
    target.mCategories = Utils.castView(view, R.id.category_btn, "field 'mCategories'", Button.class);
    categoryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCategory();
      }
    });
    target.mStartDateRadioGroup = Utils.findRequiredViewAsType(source, R.id.startDateRadioGroup, "field 'mStartDateRadioGroup'", RadioGroup.class);
    target.toggleTodayStart = Utils.findRequiredViewAsType(source, R.id.toggleTodayStart, "field 'toggleTodayStart'", ToggleButton.class);
    target.toggleTomorrowStart = Utils.findRequiredViewAsType(source, R.id.toggleTomorrowStart, "field 'toggleTomorrowStart'", ToggleButton.class);
    target.toggleNextWeekStart = Utils.findRequiredViewAsType(source, R.id.toggleNextWeekStart, "field 'toggleNextWeekStart'", ToggleButton.class);
    target.mStartDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'mStartDate'", TextView.class);
    target.mTaskCurrency = Utils.findRequiredViewAsType(source, R.id.taskCurrency, "field 'mTaskCurrency'", Spinner.class);
    target.mTaskCost = Utils.findRequiredViewAsType(source, R.id.taskCost, "field 'mTaskCost'", EditText.class);
    target.mTimeUnit = Utils.findRequiredViewAsType(source, R.id.timeMeasurement, "field 'mTimeUnit'", Spinner.class);
    target.mTaskDuration = Utils.findRequiredViewAsType(source, R.id.taskTime, "field 'mTaskDuration'", EditText.class);
    target.mDurationDecrease = Utils.findRequiredViewAsType(source, R.id.timeDecrease, "field 'mDurationDecrease'", Button.class);
    target.mDurationIncrease = Utils.findRequiredViewAsType(source, R.id.timeIncrease, "field 'mDurationIncrease'", Button.class);
    // From here on, views only carry click handlers and the activity holds no field for them. The
    // binding's own fields are the only references used to detach them later.
    view = Utils.findRequiredView(source, R.id.membersLayout, "method 'onEditMembers'");
    membersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditMembers();
      }
    });
    view = Utils.findRequiredView(source, R.id.editDate, "method 'onDueDate'");
    editDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDueDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.editStartDate, "method 'onStartDate'");
    editStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.category, "method 'onCategory'");
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.attach, "method 'onAttach'");
    attachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttach();
      }
    });
  }

  /**
   * Throws if called a second time, because the first call nulls target.
   */
  @Override
  public void unbind() {
    TaskDuplicateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means that even a partial failure below still blocks a
    // repeated unbind.
    this.target = null;

    // Nulling each view field stops the activity from holding views of a destroyed layout. Any
    // activity code that reads these fields after unbind gets null.
    target.mName = null;
    target.mDescription = null;
    target.mChecklistsLayout = null;
    target.mAssigneeAvatar = null;
    target.mAssignee = null;
    target.mMembers = null;
    target.mDueDateRadioGroup = null;
    target.mToday = null;
    target.mTomorrow = null;
    target.mNextWeek = null;
    target.mDueDate = null;
    target.mPriorityRadioGroup = null;
    target.mLow = null;
    target.mMedium = null;
    target.mHigh = null;
    target.mSave = null;
    target.mAttachments = null;
    target.mCategories = null;
    target.mStartDateRadioGroup = null;
    target.toggleTodayStart = null;
    target.toggleTomorrowStart = null;
    target.toggleNextWeekStart = null;
    target.mStartDate = null;
    target.mTaskCurrency = null;
    target.mTaskCost = null;
    target.mTimeUnit = null;
    target.mTaskDuration = null;
    target.mDurationDecrease = null;
    target.mDurationIncrease = null;

    // Each listener is an inner class that captured the activity, so removing it drops the
    // reference from the view back to the activity.
    dueDateView.setOnClickListener(null);
    dueDateView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    attachmentsView.setOnClickListener(null);
    attachmentsView = null;
    categoryBtnView.setOnClickListener(null);
    categoryBtnView = null;
    membersLayoutView.setOnClickListener(null);
    membersLayoutView = null;
    editDateView.setOnClickListener(null);
    editDateView = null;
    editStartDateView.setOnClickListener(null);
    editStartDateView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    attachView.setOnClickListener(null);
    attachView = null;

    // The base binding is released last, mirroring the constructor, where it was bound first.
    super.unbind();
  }
}
