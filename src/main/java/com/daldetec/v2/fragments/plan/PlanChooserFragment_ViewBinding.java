/*
 * Finds the swipe refresh layout and the recycler view in the inflated layout and assigns them to
 * a PlanChooserFragment's fields, then clears them on unbind. Both lookups throw if a view is
 * missing or has another type. unbind may be called only once; a second call throws
 * IllegalStateException.
 */
package com.daldetec.v2.fragments.plan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;

public class PlanChooserFragment_ViewBinding implements Unbinder {
  private PlanChooserFragment target;

  public PlanChooserFragment_ViewBinding(PlanChooserFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlanChooserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
