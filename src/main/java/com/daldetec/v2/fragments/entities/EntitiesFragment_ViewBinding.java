/*
 * Connects EntitiesFragment's four view fields to views in an inflated layout and later detaches
 * them. The constructor looks up each view by id and fails if one is missing or has the wrong
 * type; unbind nulls the fields and throws if it is called again.
 */
package com.daldetec.v2.fragments.entities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class EntitiesFragment_ViewBinding implements Unbinder {
  private EntitiesFragment target;

  public EntitiesFragment_ViewBinding(EntitiesFragment target, View source) {
    this.target = target;

    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mContentLayout'", FrameLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomContainer, "field 'mBottomLayout'", FrameLayout.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    EntitiesFragment target = this.target;
    // Because target is cleared first, a second unbind fails here rather than touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mBottomLayout = null;
    target.mFab = null;
    target.mBottomNavigationView = null;
  }
}
