/*
 * Wires the task-editing screen's layout to its activity through ButterKnife. It uses the same
 * view IDs and click handlers as the duplication screen and adds one extra view,
 * linkSwitchWithProgress of type LinkToProgress. The constructor resolves every required view from
 * a root view into activity fields and sets nine debounced click listeners that call activity
 * methods. unbind undoes it in a fixed order: activity fields, then listeners, then the base
 * binding. It may be called only once per binding instance.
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
import com.daldetec.v2.utils.LinkToProgress;
import com.facebook.drawee.view.SimpleDraweeView;

@SuppressWarnings("ALL")
public class TaskEditionActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  /**
   * The bound activity, or null once unbind has run; unbind checks it to reject a second call.
   */
  private TaskEditionActivity target;

  /**
   * Each of these views received a click listener in the constructor, and unbind needs the
   * reference to remove it again.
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
   * Uses the activity window's decor view as the search root, so every layout ID in the window can
   * be found.
   */
  public TaskEditionActivity_ViewBinding(TaskEditionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base binding is constructed first, and the task-editing fields are filled in afterwards.
   */
  public TaskEditionActivity_ViewBinding(final TaskEditionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing ID or a view of the wrong class raises an IllegalStateException here instead of
    // leaving a null field; the text argument names the field in that message.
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
    // The local view is reused so one lookup serves both the typed field assignment and the click
    // listener registration.
    view = Utils.findRequiredView(source, R.id.dueDate, "field 'mDueDate' and method 'removeDueDate'");
    target.mDueDate = Utils.castView(view, R.id.dueDate, "field 'mDueDate'", TextView.class);
    dueDateView = view;
    // A double tap on a debounced view reaches the activity only once, because a second click
    // arriving before the main thread re-enables clicks is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The due-date text doubles as a clear button; editDate further down is the view that
        // opens date selection through onDueDate.
        target.removeDueDate();
      }
    });
    target.mPriorityRadioGroup = Utils.findRequiredViewAsType(source, R.id.priorityRadioGroup, "field 'mPriorityRadioGroup'", RadioGroup.class);
    target.mLow = Utils.findRequiredViewAsType(source, R.id.toggleLow, "field 'mLow'", ToggleButton.class);
    target.mMedium = Utils.findRequiredViewAsType(source, R.id.toggleMedium, "field 'mMedium'", ToggleButton.class);
    target.mHigh = Utils.findRequiredViewAsType(source, R.id.toggleHigh, "field 'mHigh'", ToggleButton.class);
    // The same lookup, cast, store and listen sequence is used for save, attachments and
    // category_btn, so the activity gets both a typed reference and a handler for each.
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
    // The only binding absent from the duplication screen. The activity receives the
    // LinkToProgress view here, and a layout without this ID fails construction.
    target.linkSwitchWithProgress = Utils.findRequiredViewAsType(source, R.id.linkSwitchWithProgress, "field 'linkSwitchWithProgress'", LinkToProgress.class);
    // These remaining views exist only as click targets and are not stored on the activity, so the
    // binding's own fields are the only handles used to detach their listeners.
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
   * Guarded so that a second call throws instead of dereferencing listener fields that were
   * already nulled.
   */
  @Override
  public void unbind() {
    TaskEditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other cleanup, so a repeated call hits the guard even if the
    // cleanup below throws part-way.
    this.target = null;

    // After these assignments, any activity code that reads the view fields, including
    // linkSwitchWithProgress, sees null.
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
    target.linkSwitchWithProgress = null;

    // The listeners captured the activity, so detaching them breaks the reference chain from the
    // views back to the activity.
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

    // Base-class cleanup runs last, the reverse of construction order.
    super.unbind();
  }
}
