/*
 * Binds two clickable views in the TasksFragment layout to its show1 and show2 methods, on top of
 * the bindings the superclass constructor makes, and unbind removes both click listeners before
 * handing off to the superclass.
 */
package com.daldetec.v2.fragments.entities;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;

public class TasksFragment_ViewBinding extends AbstractEntityFragment_ViewBinding {
  private TasksFragment target;

  private View view7f0903f2;

  private View view7f0903ff;

  @UiThread
  public TasksFragment_ViewBinding(final TasksFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search, "method 'show1'");
    view7f0903f2 = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks calls show1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show1();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_txt, "method 'show2'");
    view7f0903ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show2();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because target is nulled on the first.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0903f2.setOnClickListener(null);
    view7f0903f2 = null;
    view7f0903ff.setOnClickListener(null);
    view7f0903ff = null;

    // The superclass cleanup runs after this class has released its own two views.
    super.unbind();
  }
}
