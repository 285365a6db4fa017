/*
 * Connects a CustomFieldVH.TextPhone holder to its row view. The constructor binds the phone input
 * layout and its edit text by id. bindViewHolder sets the hint and error on the layout and watches
 * the edit text for changes. unbind releases both views, and a lookup throws if its view is
 * missing or mistyped.
 */
package com.daldetec.v2.views.customfields;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.utils.CollapsedHintTextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public class CustomFieldVH$TextPhone_ViewBinding implements Unbinder {
  private CustomFieldVH.TextPhone target;

  public CustomFieldVH$TextPhone_ViewBinding(CustomFieldVH.TextPhone target, View source) {
    this.target = target;

    target.customTextPhoneLayout = Utils.findRequiredViewAsType(source, R.id.customTextPhoneLayout, "field 'customTextPhoneLayout'", CollapsedHintTextInputLayout.class);
    target.customTextPhone = Utils.findRequiredViewAsType(source, R.id.customTextPhone, "field 'customTextPhone'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    CustomFieldVH.TextPhone target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customTextPhoneLayout = null;
    target.customTextPhone = null;
  }
}
