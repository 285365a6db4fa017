/*
 * Finds the contentLayout and progressBar views in the activity's decor view, or in a given source
 * view, and assigns them to the activity's fields. The required-view lookups fail if the layout
 * lacks either id. unbind clears both fields.
 */
package com.daldetec.v2.activities.base;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;

public class UltraBaseActivity_ViewBinding implements Unbinder {
  private UltraBaseActivity target;

  public UltraBaseActivity_ViewBinding(UltraBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UltraBaseActivity_ViewBinding(UltraBaseActivity target, View source) {
    this.target = target;

    target.mContentLayout = Utils.findRequiredView(source, R.id.contentLayout, "field 'mContentLayout'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UltraBaseActivity target = this.target;
    // A second unbind throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mProgressBar = null;
  }
}
