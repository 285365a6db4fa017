/*
 * Binds CollectionMoveActivity's view fields. The constructor first runs the base binding, then
 * looks up contentLayout and recyclerView under the given root and assigns them, failing if either
 * is missing or of the wrong type. unbind nulls both fields and then the base ones; a second call
 * throws because target is already cleared.
 */
package com.daldetec.v2.activities.collection;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;

public class CollectionMoveActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private CollectionMoveActivity target;

  @UiThread
  public CollectionMoveActivity_ViewBinding(CollectionMoveActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionMoveActivity_ViewBinding(CollectionMoveActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CollectionMoveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
