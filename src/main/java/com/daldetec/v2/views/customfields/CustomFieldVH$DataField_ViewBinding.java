/*
 * Connects a CustomFieldVH.DataField holder to its row view. The constructor fills the holder's
 * hint, error and value TextViews by id. The error view comes from the id customMultiSelectErr,
 * which the MultiSelect holder also uses. unbind nulls the same three fields. A missing or
 * mistyped view makes the lookup throw.
 */
package com.daldetec.v2.views.customfields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;

public class CustomFieldVH$DataField_ViewBinding implements Unbinder {
  private CustomFieldVH.DataField target;

  public CustomFieldVH$DataField_ViewBinding(CustomFieldVH.DataField target, View source) {
    this.target = target;

    target.dataFieldHint = Utils.findRequiredViewAsType(source, R.id.customDataFieldHint, "field 'dataFieldHint'", TextView.class);
    target.dataFieldErr = Utils.findRequiredViewAsType(source, R.id.customMultiSelectErr, "field 'dataFieldErr'", TextView.class);
    target.dataField = Utils.findRequiredViewAsType(source, R.id.customDataField, "field 'dataField'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomFieldVH.DataField target = this.target;
    // Clearing the target first means that a repeated unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataFieldHint = null;
    target.dataFieldErr = null;
    target.dataField = null;
  }
}
