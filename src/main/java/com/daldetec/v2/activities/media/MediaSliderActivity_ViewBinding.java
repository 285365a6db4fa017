/*
 * Binds MediaSliderActivity's views with Butter Knife. The constructor finds the ViewPager and
 * wires the exit button to exit() through a debouncing click listener, failing if either view is
 * absent from the layout. unbind reverses this and may run only once; a second call throws.
 */
package com.daldetec.v2.activities.media;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;

public class MediaSliderActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private MediaSliderActivity target;

  /**
   * Kept so that unbind can detach the click listener from the exit button.
   */
  private View view7f0901be;

  public MediaSliderActivity_ViewBinding(MediaSliderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MediaSliderActivity_ViewBinding(final MediaSliderActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.exitButton, "method 'exit'");
    view7f0901be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override
  public void unbind() {
    MediaSliderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    view7f0901be.setOnClickListener(null);
    view7f0901be = null;

    super.unbind();
  }
}
