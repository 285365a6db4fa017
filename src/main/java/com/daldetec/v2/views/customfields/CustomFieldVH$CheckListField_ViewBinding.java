/*
 * Connects a CustomFieldVH.CheckListField holder to its row view. The constructor looks up three
 * TextViews by id in the source view and stores them in the holder's fields, and unbind later sets
 * those fields back to null. findRequiredViewAsType throws when a view is missing or has another
 * type, so a row lacking any id fails right away.
 */
package com.daldetec.v2.views.customfields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;

public class CustomFieldVH$CheckListField_ViewBinding implements Unbinder {
  private CustomFieldVH.CheckListField target;

  public CustomFieldVH$CheckListField_ViewBinding(CustomFieldVH.CheckListField target, View source) {
    this.target = target;

    target.dataFieldHint = Utils.findRequiredViewAsType(source, R.id.customDataFieldHint, "field 'dataFieldHint'", TextView.class);
    target.dataFieldErr = Utils.findRequiredViewAsType(source, R.id.customMultiSelectErr, "field 'dataFieldErr'", TextView.class);
    target.dataField = Utils.findRequiredViewAsType(source, R.id.customDataField, "field 'dataField'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomFieldVH.CheckListField target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataFieldHint = null;
    target.dataFieldErr = null;
    target.dataField = null;
  }
}
