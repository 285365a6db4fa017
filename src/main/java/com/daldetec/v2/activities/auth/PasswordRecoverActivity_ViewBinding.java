/*
 * Binds PasswordRecoverActivity's views after the base class binding has run. It looks up email,
 * fill_email and forgotButton in the source view and fails if any is missing or has the wrong
 * type. Clicks on the button are sent to forgot() through a debouncing listener. unbind undoes all
 * of this and may run only once.
 */
package com.daldetec.v2.activities.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;

public class PasswordRecoverActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private PasswordRecoverActivity target;

  private View forgotButtonView;

  @UiThread
  public PasswordRecoverActivity_ViewBinding(PasswordRecoverActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordRecoverActivity_ViewBinding(final PasswordRecoverActivity target, View source) {
    super(target, source);

    this.target = target;

    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.fill_email = Utils.findRequiredViewAsType(source, R.id.fill_email, "field 'fill_email'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.forgotButton, "field 'forgotButton' and method 'forgot'");
    target.forgotButton = Utils.castView(view, R.id.forgotButton, "field 'forgotButton'", Button.class);
    forgotButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgot();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordRecoverActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.fill_email = null;
    target.forgotButton = null;

    // Removing the listener stops the button from keeping a reference to the activity through the
    // click callback.
    forgotButtonView.setOnClickListener(null);
    forgotButtonView = null;

    super.unbind();
  }
}
