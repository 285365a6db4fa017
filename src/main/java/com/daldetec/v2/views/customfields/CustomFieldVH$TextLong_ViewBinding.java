/*
 * Connects a CustomFieldVH.TextLong holder to its row view. The constructor stores the
 * CollapsedHintTextInputLayout and the TextInputEditText inside it in the holder. bindViewHolder
 * puts the hint and error on the layout and attaches the text watcher to the edit text. unbind
 * nulls both fields and throws if it is called twice.
 */
package com.daldetec.v2.views.customfields;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.utils.CollapsedHintTextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public class CustomFieldVH$TextLong_ViewBinding implements Unbinder {
  private CustomFieldVH.TextLong target;

  public CustomFieldVH$TextLong_ViewBinding(CustomFieldVH.TextLong target, View source) {
    this.target = target;

    target.customTextLongLayout = Utils.findRequiredViewAsType(source, R.id.customTextLongLayout, "field 'customTextLongLayout'", CollapsedHintTextInputLayout.class);
    target.customTextLong = Utils.findRequiredViewAsType(source, R.id.customTextLong, "field 'customTextLong'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    CustomFieldVH.TextLong target = this.target;
    // The target is nulled before its fields, so repeated calls are caught as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customTextLongLayout = null;
    target.customTextLong = null;
  }
}
