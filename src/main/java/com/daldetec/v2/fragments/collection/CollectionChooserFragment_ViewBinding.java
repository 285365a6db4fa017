/*
 * ButterKnife binding for the fragment: the base-class binding runs first, then this one looks up
 * the list, the swipe layout and the FAB by id and casts them to their field types. The FAB click
 * is routed to fabClicked. unbind clears everything in reverse and must be called only once.
 */
package com.daldetec.v2.fragments.collection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CollectionChooserFragment_ViewBinding extends AbstractCollectionFragment_ViewBinding {
  private CollectionChooserFragment target;

  /**
   * Holds the FAB view on its own so unbind can remove its click listener after the fragment field
   * is cleared.
   */
  private View view2131296710;

  public CollectionChooserFragment_ViewBinding(final CollectionChooserFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the inflated layout, with the quoted field
    // name in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'mFab' and method 'fabClicked'");
    target.mFab = Utils.castView(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    view2131296710 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap opens only one new-collection dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fabClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CollectionChooserFragment target = this.target;
    // A second unbind call fails here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mFab = null;

    // Detaching the listener stops a later click from calling fabClicked on a fragment whose views
    // are gone.
    view2131296710.setOnClickListener(null);
    view2131296710 = null;

    super.unbind();
  }
}
