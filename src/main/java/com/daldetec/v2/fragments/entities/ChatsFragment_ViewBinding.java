/*
 * Binds clicks on the search icon and search text views to show1 and show2 through debouncing
 * listeners, on top of the superclass's bindings. unbind removes both listeners, drops the target
 * and then unbinds the superclass.
 */
package com.daldetec.v2.fragments.entities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;

public class ChatsFragment_ViewBinding extends AbstractEntityFragment_ViewBinding {
  private ChatsFragment target;

  private View view7f0903f2;

  private View view7f0903ff;

  public ChatsFragment_ViewBinding(final ChatsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search, "method 'show1'");
    view7f0903f2 = view;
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
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view7f0903f2.setOnClickListener(null);
    view7f0903f2 = null;
    view7f0903ff.setOnClickListener(null);
    view7f0903ff = null;

    super.unbind();
  }
}
