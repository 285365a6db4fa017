/*
 * Connects ValidateEmailActivity's layout to its fields and click handlers. The constructor looks
 * up the resend button, the title and subtitle texts and the logout text in the given root view,
 * and wires the two clickable views to resendEmail and logout. unbind undoes all of this before
 * handing over to the superclass binding. If any required view is missing from the layout, the
 * constructor fails.
 */
package com.daldetec.v2.activities.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;

public class ValidateEmailActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private ValidateEmailActivity target;

  private View view7f0903d4;

  private View view7f0902cf;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public ValidateEmailActivity_ViewBinding(ValidateEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ValidateEmailActivity_ViewBinding(final ValidateEmailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.resend, "field 'resend' and method 'resendEmail'");
    target.resend = Utils.castView(view, R.id.resend, "field 'resend'", Button.class);
    view7f0903d4 = view;
    // The debouncing listener drops further clicks until the main thread has handled the first
    // one, so a quick double tap calls resendEmail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendEmail();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logoutText, "method 'logout'");
    view7f0902cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    ValidateEmailActivity target = this.target;
    // A second call finds target null and throws, so unbind must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resend = null;
    target.title = null;
    target.subtitle = null;

    view7f0903d4.setOnClickListener(null);
    view7f0903d4 = null;
    view7f0902cf.setOnClickListener(null);
    view7f0902cf = null;

    super.unbind();
  }
}
