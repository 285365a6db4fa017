/*
 * Butter Knife binding for CompanyCreationInfoFragment. The constructor looks up five views by id
 * into the fragment's fields and wires the FAQ and logout views to openFAQ and logout through
 * debouncing click listeners. unbind nulls those fields and detaches both listeners, and it may
 * run only once per binding.
 */
package com.daldetec.v2.fragments.company;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CompanyCreationInfoFragment_ViewBinding implements Unbinder {
  private CompanyCreationInfoFragment target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View view7f0902aa;

  private View view7f0902ce;

  @UiThread
  public CompanyCreationInfoFragment_ViewBinding(final CompanyCreationInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEditText'", EditText.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.placeholder = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'placeholder'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextButton'", Button.class);
    // The fragment's fill_name field is bound to the view with id fill_email.
    target.fill_name = Utils.findRequiredViewAsType(source, R.id.fill_email, "field 'fill_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.learnWEB, "method 'openFAQ'");
    view7f0902aa = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap calls openFAQ once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFAQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    view7f0902ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyCreationInfoFragment target = this.target;
    // A second unbind throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.image = null;
    target.placeholder = null;
    target.nextButton = null;
    target.fill_name = null;

    // Removing the listeners drops their references to target.
    view7f0902aa.setOnClickListener(null);
    view7f0902aa = null;
    view7f0902ce.setOnClickListener(null);
    view7f0902ce = null;
  }
}
