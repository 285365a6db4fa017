/*
 * Connects a ProjectReportActivity to its layout: the constructor finds the scroll view, report
 * info text and email token field by id and writes them into the activity, then hooks the generate
 * button so a click calls validate. unbind undoes this exactly once by nulling the fields and
 * detaching the click listener, and it throws if called again.
 */
package com.daldetec.v2.activities.project;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.view.EmailTokenCompleteTextView;

public class ProjectReportActivity_ViewBinding implements Unbinder {
  private ProjectReportActivity target;

  private View view7f0b0165;

  public ProjectReportActivity_ViewBinding(ProjectReportActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectReportActivity_ViewBinding(final ProjectReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text only names the field in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'scrollView'", ScrollView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.reportInfo, "field 'info'", TextView.class);
    target.tokenCompleteTextView = Utils.findRequiredViewAsType(source, R.id.email, "field 'tokenCompleteTextView'", EmailTokenCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.generateButton, "method 'validate'");
    view7f0b0165 = view;
    // The debouncing listener ignores clicks that follow too closely after one it has just
    // handled, so a quick double tap runs validate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validate();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectReportActivity target = this.target;
    // target doubles as the bound flag: it is cleared below, so a second unbind fails here instead
    // of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.info = null;
    target.tokenCompleteTextView = null;

    view7f0b0165.setOnClickListener(null);
    view7f0b0165 = null;
  }
}
