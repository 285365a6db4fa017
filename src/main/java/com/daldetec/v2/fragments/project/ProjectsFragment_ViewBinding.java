/*
 * Binds ProjectsFragment's refresh layout and list to views in the inflated layout and wires the
 * new-project button to newProject; unbind clears those fields and the click listener again.
 */
package com.daldetec.v2.fragments.project;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;

public class ProjectsFragment_ViewBinding implements Unbinder {
  private ProjectsFragment target;

  private View newProjectButtonView;

  public ProjectsFragment_ViewBinding(final ProjectsFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if a view is missing or of the wrong type, and the message names
    // the field or method.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.newProjectButton, "method 'newProject'");
    newProjectButtonView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the first one has been
    // handled, so a quick double tap opens one edition screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newProject();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectsFragment target = this.target;
    // Calling unbind a second time throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    newProjectButtonView.setOnClickListener(null);
    newProjectButtonView = null;
  }
}
