/*
 * Binds the drawing screen's views into a DrawingActivity by looking each one up by id under a
 * root view and storing it in the activity's fields, after the base class has bound its own.
 * unbind reverses this: it clears every field set here, then lets the base class clear its own,
 * and it may run only once per binding.
 */
package com.daldetec.v2.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;
import com.daldetec.view.FrescoDrawingView;

public class DrawingActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private DrawingActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content must already be set
   * when this constructor runs.
   */
  public DrawingActivity_ViewBinding(DrawingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DrawingActivity_ViewBinding(DrawingActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // text names the field in that error.
    target.drawing = Utils.findRequiredViewAsType(source, R.id.drawing, "field 'drawing'", FrescoDrawingView.class);
    target.strokeColors = Utils.findRequiredViewAsType(source, R.id.strokeColors, "field 'strokeColors'", LinearLayout.class);
    target.strokeWidth = Utils.findRequiredViewAsType(source, R.id.strokeWidth, "field 'strokeWidth'", LinearLayout.class);
    target.strokeOptions = Utils.findRequiredViewAsType(source, R.id.strokeOptions, "field 'strokeOptions'", LinearLayout.class);
    target.currentOption = Utils.findRequiredViewAsType(source, R.id.currentOption, "field 'currentOption'", ImageView.class);
    target.optionsLayout = Utils.findRequiredViewAsType(source, R.id.optionsLayout, "field 'optionsLayout'", LinearLayout.class);
    target.optionRectangle = Utils.findRequiredViewAsType(source, R.id.optionRectangle, "field 'optionRectangle'", ImageView.class);
    target.optionCircle = Utils.findRequiredViewAsType(source, R.id.optionCircle, "field 'optionCircle'", ImageView.class);
    target.optionPencil = Utils.findRequiredViewAsType(source, R.id.optionPencil, "field 'optionPencil'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DrawingActivity target = this.target;
    // A second unbind finds target already cleared and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawing = null;
    target.strokeColors = null;
    target.strokeWidth = null;
    target.strokeOptions = null;
    target.currentOption = null;
    target.optionsLayout = null;
    target.optionRectangle = null;
    target.optionCircle = null;
    target.optionPencil = null;
    target.toolbar = null;

    // Base bindings are released last, the reverse of the constructor, where they are made first.
    super.unbind();
  }
}
