/*
 * Connects AttachmentMediaViewActivity's pager and exit button to its layout. The constructor
 * finds both views under the given root, stores the pager in mViewPager and routes a debounced
 * click on the exit view to onExit. unbind clears the field and the listener, then the base
 * bindings.
 */
package com.daldetec.v2.activities.entities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;

public class AttachmentMediaViewActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private AttachmentMediaViewActivity target;

  private View view7f0901bd;

  public AttachmentMediaViewActivity_ViewBinding(AttachmentMediaViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AttachmentMediaViewActivity_ViewBinding(final AttachmentMediaViewActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mViewPager'", ViewPager.class);
    View view;
    // The exit view has no field on the activity and is kept only here, so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.exit, "method 'onExit'");
    view7f0901bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExit();
      }
    });
  }

  @Override
  public void unbind() {
    AttachmentMediaViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    view7f0901bd.setOnClickListener(null);
    view7f0901bd = null;

    super.unbind();
  }
}
