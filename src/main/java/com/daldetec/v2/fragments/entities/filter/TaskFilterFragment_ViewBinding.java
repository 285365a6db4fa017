/*
 * Connects TaskFilterFragment's fields to their views by id and wires the category and apply
 * buttons to editCategory and apply. This runs after the base binding fills the inherited fields.
 * unbind reverses the work: it nulls the fields, detaches both click listeners, and then lets the
 * base class clear its own.
 */
package com.daldetec.v2.fragments.entities.filter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.views.chips.NoteUserCompleteTextView;

public class TaskFilterFragment_ViewBinding extends AbstractFilterFragment_ViewBinding {
  private TaskFilterFragment target;

  /**
   * Category button view, kept so unbind can detach its click listener.
   */
  private View view2131296440;

  /**
   * Apply button view, kept for the same reason; the fragment has no field for it.
   */
  private View view2131296363;

  public TaskFilterFragment_ViewBinding(final TaskFilterFragment target, View source) {
    // The base binding fills the inherited fields before this class adds its own.
    super(target, source);

    this.target = target;

    View view;
    target.mPriorityLayout = Utils.findRequiredViewAsType(source, R.id.priority, "field 'mPriorityLayout'", LinearLayout.class);
    target.mLow = Utils.findRequiredViewAsType(source, R.id.toggleLow, "field 'mLow'", ToggleButton.class);
    target.mMedium = Utils.findRequiredViewAsType(source, R.id.toggleMedium, "field 'mMedium'", ToggleButton.class);
    target.mHigh = Utils.findRequiredViewAsType(source, R.id.toggleHigh, "field 'mHigh'", ToggleButton.class);
    target.mLate = Utils.findRequiredViewAsType(source, R.id.toggleLate, "field 'mLate'", ToggleButton.class);
    // Optional lookups leave the field null when the layout lacks the view, while required lookups
    // fail with an exception.
    target.mCategorylayout = Utils.findOptionalViewAsType(source, R.id.categoryLayout, "field 'mCategorylayout'", LinearLayout.class);
    target.mAutoComplete2 = Utils.findOptionalViewAsType(source, R.id.autocomplete2, "field 'mAutoComplete2'", NoteUserCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.category, "method 'editCategory'");
    target.categoryBtn = Utils.castView(view, R.id.category, "field 'categoryBtn'", Button.class);
    view2131296440 = view;
    // A debouncing listener ignores a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCategory();
      }
    });
    target.customFieldParentLayout = Utils.findRequiredViewAsType(source, R.id.filter_CustomFieldParentLayout, "field 'customFieldParentLayout'", LinearLayout.class);
    target.customFieldView = Utils.findRequiredViewAsType(source, R.id.customFieldView, "field 'customFieldView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.apply, "method 'apply'");
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apply();
      }
    });
  }

  @Override
  public void unbind() {
    TaskFilterFragment target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPriorityLayout = null;
    target.mLow = null;
    target.mMedium = null;
    target.mHigh = null;
    target.mLate = null;
    target.mCategorylayout = null;
    target.mAutoComplete2 = null;
    target.categoryBtn = null;
    target.customFieldParentLayout = null;
    target.customFieldView = null;

    // Listeners are removed so the views no longer hold a reference to the fragment.
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;

    super.unbind();
  }
}
