/*
 * After the superclass binding, routes clicks on the search and search_txt views to the fragment's
 * show1 and show2 through debouncing listeners. The two views are kept so unbind can remove their
 * listeners. unbind works once, clears this class's listeners and then calls the superclass.
 */
package com.daldetec.v2.activities.entities.tasks.ui.mytasks;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.fragments.entities.AbstractEntityFragment_ViewBinding;

public class MyTasksFragment_ViewBinding extends AbstractEntityFragment_ViewBinding {
  private MyTasksFragment target;

  private View viewSearch;

  private View viewSearchTxt;

  public MyTasksFragment_ViewBinding(MyTasksFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search, "method 'show1'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.show1();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_txt, "method 'show2'");
    viewSearchTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.show2();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws because target was already set to null here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSearchTxt.setOnClickListener(null);
    viewSearchTxt = null;

    super.unbind();
  }
}
