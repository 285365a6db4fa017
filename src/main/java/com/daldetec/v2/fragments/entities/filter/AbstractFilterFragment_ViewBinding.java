/*
 * Connects an AbstractFilterFragment to its inflated layout. The constructor looks up each
 * required view by id, assigns it to the fragment's fields and routes clicks on the assignee view
 * to editAssignees; unbind undoes all of this once.
 */
package com.daldetec.v2.fragments.entities.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.views.chips.NoteUserCompleteTextView;

public class AbstractFilterFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks bindings as already cleared.
   */
  private AbstractFilterFragment target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View view7f090070;

  public AbstractFilterFragment_ViewBinding(AbstractFilterFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the layout lacks the id or the view has another type,
    // so layouts must contain all eight views plus the assignee view.
    target.mAssigneeLayout = Utils.findRequiredViewAsType(source, R.id.assigneeLayout, "field 'mAssigneeLayout'", LinearLayout.class);
    target.mAutoComplete = Utils.findRequiredViewAsType(source, R.id.autocomplete, "field 'mAutoComplete'", NoteUserCompleteTextView.class);
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusLayout'", LinearLayout.class);
    target.mOpen = Utils.findRequiredViewAsType(source, R.id.toggleOpen, "field 'mOpen'", ToggleButton.class);
    target.mClosed = Utils.findRequiredViewAsType(source, R.id.toggleClosed, "field 'mClosed'", ToggleButton.class);
    target.mDateLayout = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateLayout'", LinearLayout.class);
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.from, "field 'mFrom'", TextView.class);
    target.mTo = Utils.findRequiredViewAsType(source, R.id.to, "field 'mTo'", TextView.class);
    view7f090070 = Utils.findRequiredView(source, R.id.assignee, "method 'editAssignees'");
    // The debouncing listener drops a click that follows another too quickly, so editAssignees is
    // not launched twice by a double tap.
    view7f090070.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAssignees();
      }
    });
  }

  @Override
  public void unbind() {
    AbstractFilterFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping views alive after its view is destroyed.
    target.mAssigneeLayout = null;
    target.mAutoComplete = null;
    target.mStatusLayout = null;
    target.mOpen = null;
    target.mClosed = null;
    target.mDateLayout = null;
    target.mFrom = null;
    target.mTo = null;

    view7f090070.setOnClickListener(null);
    view7f090070 = null;
  }
}
