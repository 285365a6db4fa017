/*
 * Binds a CompanyCreationNameFragment to its view hierarchy. The constructor looks up the name
 * input layout and edit text, stores them on the fragment, and routes clicks on the create view to
 * nextStep through a debouncing listener. unbind reverses all of this: it nulls the fragment
 * fields and detaches the click listener.
 */
package com.daldetec.v2.fragments.company;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.google.android.material.textfield.TextInputLayout;

public class CompanyCreationNameFragment_ViewBinding implements Unbinder {
  private CompanyCreationNameFragment target;

  /**
   * Kept so that unbind can remove the click listener from the create view.
   */
  private View view7f0a00f4;

  public CompanyCreationNameFragment_ViewBinding(final CompanyCreationNameFragment target,
      View source) {
    this.target = target;

    View view;
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'inputLayout'", TextInputLayout.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.create, "method 'nextStep'");
    view7f0a00f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextStep();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyCreationNameFragment target = this.target;
    // The first unbind clears target, so a second call on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputLayout = null;
    target.nameEditText = null;

    view7f0a00f4.setOnClickListener(null);
    view7f0a00f4 = null;
  }
}
