/*
 * Connects a CustomFieldVH.TextShort holder to its row view. The constructor stores the input
 * layout and its edit text, both found by id in the source view. The edit text is where
 * bindViewHolder restores the value and attaches its watcher. unbind nulls both fields, and a
 * second call throws.
 */
package com.daldetec.v2.views.customfields;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.utils.CollapsedHintTextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public class CustomFieldVH$TextShort_ViewBinding implements Unbinder {
  private CustomFieldVH.TextShort target;

  public CustomFieldVH$TextShort_ViewBinding(CustomFieldVH.TextShort target, View source) {
    this.target = target;

    target.customTextShortLayout = Utils.findRequiredViewAsType(source, R.id.customTextShortLayout, "field 'customTextShortLayout'", CollapsedHintTextInputLayout.class);
    target.customTextShort = Utils.findRequiredViewAsType(source, R.id.customTextShort, "field 'customTextShort'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    CustomFieldVH.TextShort target = this.target;
    // Nulling the target first is what makes a repeated unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customTextShortLayout = null;
    target.customTextShort = null;
  }
}
