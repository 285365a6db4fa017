/*
 * Connects a CustomFieldVH.MultiSelect holder to its row view. The value view under
 * customDataField must be a MultiSelectionSpinner, and the hint and error are plain TextViews. The
 * hint is stored in a field named customSingleSelectHint. These ids match the ones DataField and
 * CheckListField bind, so the three holders can share one row shape.
 */
package com.daldetec.v2.views.customfields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;

public class CustomFieldVH$MultiSelect_ViewBinding implements Unbinder {
  private CustomFieldVH.MultiSelect target;

  public CustomFieldVH$MultiSelect_ViewBinding(CustomFieldVH.MultiSelect target, View source) {
    this.target = target;

    target.customSingleSelectHint = Utils.findRequiredViewAsType(source, R.id.customDataFieldHint, "field 'customSingleSelectHint'", TextView.class);
    target.customMultiSelectErr = Utils.findRequiredViewAsType(source, R.id.customMultiSelectErr, "field 'customMultiSelectErr'", TextView.class);
    target.customMultiSelectSpinner = Utils.findRequiredViewAsType(source, R.id.customDataField, "field 'customMultiSelectSpinner'", MultiSelectionSpinner.class);
  }

  @Override
  public void unbind() {
    CustomFieldVH.MultiSelect target = this.target;
    // If the fields are already cleared, a second call throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customSingleSelectHint = null;
    target.customMultiSelectErr = null;
    target.customMultiSelectSpinner = null;
  }
}
