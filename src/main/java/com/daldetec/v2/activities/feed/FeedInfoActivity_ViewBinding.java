/*
 * Connects a FeedInfoActivity to its layout. After the superclass constructor runs, it looks up
 * the swipe-refresh container and the recycler view by id and assigns them to the activity's
 * fields. unbind nulls those two fields and then delegates to the superclass.
 */
package com.daldetec.v2.activities.feed;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;

public class FeedInfoActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private FeedInfoActivity target;

  @UiThread
  public FeedInfoActivity_ViewBinding(FeedInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedInfoActivity_ViewBinding(FeedInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedInfoActivity target = this.target;
    // Clearing the target first makes a second unbind throw instead of running on an activity that
    // was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
