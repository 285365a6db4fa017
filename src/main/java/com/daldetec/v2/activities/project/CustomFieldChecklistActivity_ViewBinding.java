/*
 * Binds the checklist screen's recycler view to the activity field, looking it up in the window's
 * decor view unless another root is given, and clears it on unbind. A second unbind throws because
 * the stored target is already null.
 */
package com.daldetec.v2.activities.project;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;

public class CustomFieldChecklistActivity_ViewBinding implements Unbinder {
  private CustomFieldChecklistActivity target;

  @UiThread
  public CustomFieldChecklistActivity_ViewBinding(CustomFieldChecklistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomFieldChecklistActivity_ViewBinding(CustomFieldChecklistActivity target, View source) {
    this.target = target;

    // Throws if the root has no view with this id or the view is not a RecyclerView.
    target.usersRecyclerView = Utils.findRequiredViewAsType(source, R.id.usersRecyclerView, "field 'usersRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CustomFieldChecklistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usersRecyclerView = null;
  }
}
