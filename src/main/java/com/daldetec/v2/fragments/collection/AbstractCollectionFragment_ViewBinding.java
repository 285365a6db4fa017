/*
 * ButterKnife binding for AbstractCollectionFragment: the constructor finds the view with id
 * swipeLayout in the root view and stores it in mSwipeRefresh, and unbind clears that field once.
 */
package com.daldetec.v2.fragments.collection;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;

public class AbstractCollectionFragment_ViewBinding implements Unbinder {
  private AbstractCollectionFragment target;

  public AbstractCollectionFragment_ViewBinding(AbstractCollectionFragment target, View source) {
    this.target = target;

    // Binding fails right away if the layout lacks swipeLayout or it is not a SwipeRefreshLayout.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AbstractCollectionFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
  }
}
