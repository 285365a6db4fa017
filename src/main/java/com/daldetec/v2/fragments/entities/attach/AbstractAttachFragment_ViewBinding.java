/*
 * Assigns the photo-collection layout, the collection spinner and the recycler view from the
 * inflated source into the fragment's fields, failing if an id is missing or has the wrong type.
 * unbind nulls those fields so the fragment no longer holds the views.
 */
package com.daldetec.v2.fragments.entities.attach;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;

public class AbstractAttachFragment_ViewBinding implements Unbinder {
  private AbstractAttachFragment target;

  @UiThread
  public AbstractAttachFragment_ViewBinding(AbstractAttachFragment target, View source) {
    this.target = target;

    // Each lookup checks both presence and class, and the description string names the field in
    // the error message.
    target.mCollectionLayout = Utils.findRequiredViewAsType(source, R.id.photosCollection, "field 'mCollectionLayout'", LinearLayout.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.collections, "field 'mSpinner'", Spinner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AbstractAttachFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollectionLayout = null;
    target.mSpinner = null;
    target.mRecyclerView = null;
  }
}
