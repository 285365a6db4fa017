/*
 * Binds MainActivity's filter frame, demo layout and demo text, and sends clicks on the demo
 * continue button to exitDemo. The superclass binding runs first and handles the base activity's
 * views. unbind releases these fields and the listener, then calls super.unbind so the base fields
 * are released last.
 */
package com.daldetec.v2.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private MainActivity target;

  private View view7f090165;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base-class views are bound before this class's own fields.
    super(target, source);

    this.target = target;

    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.bottomContentFrame, "field 'filterLayout'", FrameLayout.class);
    target.demoLayout = Utils.findRequiredView(source, R.id.demoLayout, "field 'demoLayout'");
    target.demoText = Utils.findRequiredViewAsType(source, R.id.demoText, "field 'demoText'", TextView.class);
    View view;
    // Only a click handler is bound to this view, so it is kept just so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.demoContinueButton, "method 'exitDemo'");
    view7f090165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitDemo();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Rejects a repeated unbind before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterLayout = null;
    target.demoLayout = null;
    target.demoText = null;

    view7f090165.setOnClickListener(null);
    view7f090165 = null;

    super.unbind();
  }
}
