/*
 * Binds ResourceAssigneeActivity's list and search field by id with Butter Knife, throwing if
 * either view is missing or of another type. unbind clears both fields and the base bindings, and
 * a second unbind throws IllegalStateException.
 */
package com.daldetec.v2.activities.members;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;

public class ResourceAssigneeActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private ResourceAssigneeActivity target;

  public ResourceAssigneeActivity_ViewBinding(ResourceAssigneeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResourceAssigneeActivity_ViewBinding(ResourceAssigneeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    ResourceAssigneeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first so that a repeated unbind is detected.
    this.target = null;

    target.mRecyclerView = null;
    target.mSearch = null;

    super.unbind();
  }
}
