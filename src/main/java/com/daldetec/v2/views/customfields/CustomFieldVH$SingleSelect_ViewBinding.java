/*
 * Connects a CustomFieldVH.SingleSelect holder to its row view. The constructor finds the name and
 * description TextViews and the SingleSelectView spinner by their own ids, which differ from the
 * ids the other custom-field holders use. unbind nulls all three fields. Each lookup throws if its
 * view is absent or has a different type.
 */
package com.daldetec.v2.views.customfields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.views.SingleSelectView;

public class CustomFieldVH$SingleSelect_ViewBinding implements Unbinder {
  private CustomFieldVH.SingleSelect target;

  public CustomFieldVH$SingleSelect_ViewBinding(CustomFieldVH.SingleSelect target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.customSingleSelectSpinner = Utils.findRequiredViewAsType(source, R.id.customSingleSelectSpinner, "field 'customSingleSelectSpinner'", SingleSelectView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomFieldVH.SingleSelect target = this.target;
    // A null target means unbind has already run, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.customSingleSelectSpinner = null;
    target.descriptionTextView = null;
  }
}
