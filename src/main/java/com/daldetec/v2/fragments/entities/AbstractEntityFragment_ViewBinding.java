package com.daldetec.v2.fragments.entities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.views.SwipeToRefresh;

/**
 * Binds the swipe-to-refresh layout that every entity list fragment has; the subclasses' bindings
 * call this first and unbind it last.
 */
public class AbstractEntityFragment_ViewBinding implements Unbinder {
  private AbstractEntityFragment target;

  public AbstractEntityFragment_ViewBinding(AbstractEntityFragment target, View source) {
    this.target = target;

    // Throws when the layout has no swipeRefreshLayout or it is not a SwipeToRefresh.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeToRefresh.class);
  }

  @Override
  public void unbind() {
    AbstractEntityFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view, so a second unbind fails at the check above.
    this.target = null;

    // Released so the fragment does not hold the view after unbind.
    target.mSwipeRefreshLayout = null;
  }
}
