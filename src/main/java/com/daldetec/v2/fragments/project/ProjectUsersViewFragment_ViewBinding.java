/*
 * Finds the member list's recyclerView in the layout and assigns it to the fragment, failing at
 * once if the view is absent or not a RecyclerView; unbind later releases it a single time.
 */
package com.daldetec.v2.fragments.project;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;

/**
 * Binds the member list of ProjectUsersViewFragment.
 */
public class ProjectUsersViewFragment_ViewBinding implements Unbinder {
  private ProjectUsersViewFragment target;

  @UiThread
  public ProjectUsersViewFragment_ViewBinding(ProjectUsersViewFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProjectUsersViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With the target cleared, a repeated unbind throws instead of touching the fragment.
    this.target = null;

    target.recyclerView = null;
  }
}
