/*
 * Connects a FeedCreateMediaActivity to its layout. After the superclass constructor runs, it
 * looks up a recycler view and three floating action buttons by id and assigns them to the
 * activity's fields, and it routes taps on the save view to onSave. The save view is kept in a
 * field so unbind can detach its listener, clear every field this class set, and then let the
 * superclass release its own bindings.
 */
package com.daldetec.v2.activities.feed;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FeedCreateMediaActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private FeedCreateMediaActivity target;

  private View saveView;

  @UiThread
  public FeedCreateMediaActivity_ViewBinding(FeedCreateMediaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedCreateMediaActivity_ViewBinding(final FeedCreateMediaActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mFabCamera = Utils.findRequiredViewAsType(source, R.id.fabCamera, "field 'mFabCamera'", FloatingActionButton.class);
    target.mFabGallery = Utils.findRequiredViewAsType(source, R.id.fabGallery, "field 'mFabGallery'", FloatingActionButton.class);
    View view = Utils.findRequiredView(source, R.id.save, "method 'onSave'");
    saveView = view;
    // A debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so a quick double tap does not run onSave twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  public void unbind() {
    FeedCreateMediaActivity target = this.target;
    // The target is cleared before anything else, so a second call to unbind fails fast instead of
    // touching an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFab = null;
    target.mFabCamera = null;
    target.mFabGallery = null;

    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}
