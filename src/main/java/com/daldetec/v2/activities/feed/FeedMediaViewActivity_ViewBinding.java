/*
 * Connects a FeedMediaViewActivity to its layout. After the superclass constructor runs, it
 * assigns the view pager found by id and sends taps on the exit view to onExit. The exit view is
 * kept so that unbind can remove its listener before nulling the pager and delegating to the
 * superclass.
 */
package com.daldetec.v2.activities.feed;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;

public class FeedMediaViewActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private FeedMediaViewActivity target;

  private View exitView;

  @UiThread
  public FeedMediaViewActivity_ViewBinding(FeedMediaViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedMediaViewActivity_ViewBinding(final FeedMediaViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mViewPager'", ViewPager.class);
    View view = Utils.findRequiredView(source, R.id.exit, "method 'onExit'");
    exitView = view;
    // The debouncing listener drops a tap that follows another before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExit();
      }
    });
  }

  @Override
  public void unbind() {
    FeedMediaViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    exitView.setOnClickListener(null);
    exitView = null;

    super.unbind();
  }
}
