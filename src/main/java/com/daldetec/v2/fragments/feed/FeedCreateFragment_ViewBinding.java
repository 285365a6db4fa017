/*
 * Binds the views of a feed-create fragment's layout to its fields and wires one click handler,
 * then undoes both on unbind. The constructor finds six required views in the source view by id
 * and assigns them to the target's fields. It also gives the attachment view a debounced click
 * listener that calls the target's onClickAttachment. unbind may run only once: it clears the
 * target, each bound field and that listener.
 */
package com.daldetec.v2.fragments.feed;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;

public class FeedCreateFragment_ViewBinding implements Unbinder {
  private FeedCreateFragment target;

  /**
   * Holds the attachment view so unbind can remove the click listener set on it.
   */
  private View view7f09007b;

  public FeedCreateFragment_ViewBinding(final FeedCreateFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", MultiAutoCompleteTextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionButton'", ImageButton.class);
    target.mRecordLayout = Utils.findRequiredViewAsType(source, R.id.recordLayout, "field 'mRecordLayout'", LinearLayout.class);
    target.mAnimation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'mAnimation'", ImageView.class);
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'mChronometer'", Chronometer.class);
    target.mRemove = Utils.findRequiredViewAsType(source, R.id.remove, "field 'mRemove'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.attachment, "method 'onClickAttachment'");
    view7f09007b = view;
    // The debouncing listener ignores repeat clicks until the main thread re-enables it, so a fast
    // double tap reaches onClickAttachment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAttachment();
      }
    });
  }

  @Override
  public void unbind() {
    FeedCreateFragment target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInput = null;
    target.mActionButton = null;
    target.mRecordLayout = null;
    target.mAnimation = null;
    target.mChronometer = null;
    target.mRemove = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    view7f09007b.setOnClickListener(null);
    view7f09007b = null;
  }
}
