/*
 * Fetches the required recyclerView from the inflated layout and stores it on the fragment, so a
 * missing or wrongly typed view fails at bind time; unbind nulls the field once.
 */
package com.daldetec.v2.fragments.plan;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;

/**
 * Binds the page grid of PlanPageChooserFragment.
 */
public class PlanPageChooserFragment_ViewBinding implements Unbinder {
  private PlanPageChooserFragment target;

  @UiThread
  public PlanPageChooserFragment_ViewBinding(PlanPageChooserFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlanPageChooserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target makes any second unbind throw at the check above.
    this.target = null;

    target.recyclerView = null;
  }
}
