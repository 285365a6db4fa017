/*
 * Connects the task detail screen's views to fields of a TaskViewActivity and clears those fields
 * again on unbind. The two-argument constructor lets the superclass bind its own views first, then
 * looks up each id under the given root and stores the view in the matching activity field. The
 * description strings name the field in the Butter Knife error raised when a required view is not
 * found. unbind works once: it drops the stored target, nulls every field it set, and calls the
 * superclass last.
 */
package com.daldetec.v2.activities.entities.tasks;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;

public class TaskViewActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  /**
   * Kept so unbind knows which activity to clear; it becomes null after the first unbind, which is
   * how a second call is detected.
   */
  private TaskViewActivity target;

  public TaskViewActivity_ViewBinding(TaskViewActivity target) {
    // With the window's decor view as the root, ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public TaskViewActivity_ViewBinding(TaskViewActivity target, View source) {
    // Superclass views are bound before this class's fields, and unbind undoes them in the reverse
    // order.
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPriority = Utils.findRequiredViewAsType(source, R.id.priority, "field 'mPriority'", TextView.class);
    target.mDueDate = Utils.findRequiredViewAsType(source, R.id.dueDate, "field 'mDueDate'", TextView.class);
    target.mStartDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'mStartDate'", TextView.class);

    // These come from their own ids, separate from the mStartDate and mDueDate text views above.
    target.aStartDate = Utils.findRequiredViewAsType(source, R.id.aStartDate,"field 'aStartDate'",TextView.class);
    target.aDueDate = Utils.findRequiredViewAsType(source, R.id.aDueDate,"field 'aDueDate'",TextView.class);



    // Bound as plain View, so there is no type check on these containers.
    target.mDueDateL = Utils.findRequiredView(source, R.id.dueDateL, "field 'mDueDateL'");
    target.mStartDateL = Utils.findRequiredView(source, R.id.startDateL, "field 'mStartDateL'");

    target.mAssigneeAvatar = Utils.findRequiredViewAsType(source, R.id.assigneeAvatar, "field 'mAssigneeAvatar'", SimpleDraweeView.class);
    target.mAssignee = Utils.findRequiredViewAsType(source, R.id.assignee, "field 'mAssignee'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mChecklistsTitle = Utils.findRequiredViewAsType(source, R.id.checklistsTitle, "field 'mChecklistsTitle'", TextView.class);
    target.mChecklistsLayout = Utils.findRequiredViewAsType(source, R.id.checklistsLayout, "field 'mChecklistsLayout'", LinearLayout.class);
    target.mAttachmentsDivider = Utils.findRequiredView(source, R.id.attachmentsDivider, "field 'mAttachmentsDivider'");
    target.mAttachments = Utils.findRequiredViewAsType(source, R.id.attachments, "field 'mAttachments'", TextView.class);
    target.mComments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'mComments'", TextView.class);
    target.mMembers = Utils.findRequiredViewAsType(source, R.id.members, "field 'mMembers'", TextView.class);
    target.mAction = Utils.findRequiredViewAsType(source, R.id.action, "field 'mAction'", Button.class);
    target.mProgressTitle = Utils.findRequiredViewAsType(source, R.id.progressTitle, "field 'mProgressTitle'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", AppCompatSeekBar.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'mProgressText'", TextView.class);

    target.mCost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'mCost'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
    target.mCostDurationContainer = Utils.findRequiredViewAsType(source, R.id.costDurationContainer, "field 'mCostDurationContainer'", LinearLayout.class);
    // Note the names: the field progress gets the ProgressBar from R.id.progressBar, while
    // R.id.progress goes to the seek bar mProgress.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
    target.customFieldView = Utils.findRequiredViewAsType(source, R.id.customFieldView, "field 'customFieldView'", RecyclerView.class);
    target.danger = Utils.findRequiredViewAsType(source, R.id.danger, "field 'danger'", ImageView.class);


  }

  @Override public void unbind() {
    // The target is copied to a local and the field nulled before clearing, so any later unbind
    // call hits the null check and throws.
    TaskViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mPriority = null;
    target.mDueDate = null;
    target.mStartDate = null;
    target.aStartDate = null;
    target.aDueDate = null;

    target.mDueDateL = null;
    target.mStartDateL = null;
    target.mAssigneeAvatar = null;
    target.mAssignee = null;
    target.mName = null;
    target.mDescription = null;
    target.mChecklistsTitle = null;
    target.mChecklistsLayout = null;
    target.mAttachmentsDivider = null;
    target.mAttachments = null;
    target.mComments = null;
    target.mMembers = null;
    target.mAction = null;
    target.mProgressTitle = null;
    target.mProgress = null;
    target.mProgressText = null;
    target.mCost = null;
    target.mDuration = null;
    target.mCostDurationContainer = null;
    target.progress = null;
    target.customFieldView = null;
    target.danger = null;


    // Runs after this class's fields are cleared, mirroring the constructor, where the superclass
    // bound first.
    super.unbind();
  }
}
