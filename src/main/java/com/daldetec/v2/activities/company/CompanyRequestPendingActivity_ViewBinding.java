/*
 * Binds CompanyRequestPendingActivity's description field and cancel button on top of the bindings
 * made by UltraBaseActivity_ViewBinding. The constructor runs the base binding first. unbind
 * clears this class's bindings and listener before calling super.unbind, so the two layers are
 * released in reverse order.
 */
package com.daldetec.v2.activities.company;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;

public class CompanyRequestPendingActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private CompanyRequestPendingActivity target;

  private View view2131296432;

  public CompanyRequestPendingActivity_ViewBinding(CompanyRequestPendingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyRequestPendingActivity_ViewBinding(final CompanyRequestPendingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'cancelRequest'");
    view2131296432 = view;
    // A debounced click forwards to cancelRequest, so a double tap sends one removal.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelRequest();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyRequestPendingActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;

    view2131296432.setOnClickListener(null);
    view2131296432 = null;

    super.unbind();
  }
}
