/*
 * Assigns FeedActivity's view fields from a root view on top of the base activity binding, and
 * releases them on unbind. Construction runs the base binding first and then the four feed
 * lookups. Unbind nulls those four fields and then hands over to the base.
 */
package com.daldetec.v2.activities.feed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;

/**
 * Binds the list, refresh layout, compose container and mic of FeedActivity. FeedTaskActivity and
 * FeedChatActivity have no binding of their own, so ButterKnife uses this one for them.
 */
public class FeedActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private FeedActivity target;

  @UiThread
  public FeedActivity_ViewBinding(FeedActivity target) {
    // With no explicit root, the window's decor view is searched, so the ids can sit anywhere in
    // the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedActivity_ViewBinding(FeedActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing from source or has the
    // wrong view type, and uses the quoted field name in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mFeedCreateLayout = Utils.findRequiredView(source, R.id.feedCreateFragment, "field 'mFeedCreateLayout'");
    target.mMicView = Utils.findRequiredViewAsType(source, R.id.mic, "field 'mMicView'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedActivity target = this.target;
    // A second unbind finds the target already nulled and fails rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mFeedCreateLayout = null;
    target.mMicView = null;

    super.unbind();
  }
}
