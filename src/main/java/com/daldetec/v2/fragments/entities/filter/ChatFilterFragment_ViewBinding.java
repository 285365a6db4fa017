/*
 * Adds the Apply button to the base binding: the base views are bound first, then clicks on apply
 * call ChatFilterFragment.apply. unbind removes that listener before delegating to the base
 * unbind.
 */
package com.daldetec.v2.fragments.entities.filter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;

public class ChatFilterFragment_ViewBinding extends AbstractFilterFragment_ViewBinding {
  private ChatFilterFragment target;

  /**
   * Kept so unbind can remove the Apply click listener.
   */
  private View view7f09006b;

  public ChatFilterFragment_ViewBinding(final ChatFilterFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.apply, "method 'apply'");
    view7f09006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apply();
      }
    });
  }

  @Override
  public void unbind() {
    ChatFilterFragment target = this.target;
    // A repeated unbind throws here, before the base bindings are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f09006b.setOnClickListener(null);
    view7f09006b = null;

    // Base fields and the assignee listener are cleared last.
    super.unbind();
  }
}
