/*
 * Connects EntityAttachActivity's view fields to the views in its layout. Each required view is
 * looked up by id in the source view, cast to the field's type and assigned, and the save view
 * gets a debounced click listener that calls the activity's save(). unbind reverses this by
 * nulling every field and the listener before delegating to the superclass. A second unbind
 * throws, because target is cleared on the first call.
 */
package com.daldetec.v2.activities.entities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;
import com.daldetec.v2.views.viewpager.CollectionViewPager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;

public class EntityAttachActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private EntityAttachActivity target;

  private View viewSave;

  public EntityAttachActivity_ViewBinding(EntityAttachActivity target) {
    // Without an explicit source view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EntityAttachActivity_ViewBinding(final EntityAttachActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mViewPager'", CollectionViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mFabCamera = Utils.findRequiredViewAsType(source, R.id.fabCamera, "field 'mFabCamera'", FloatingActionButton.class);
    target.mFabGallery = Utils.findRequiredViewAsType(source, R.id.fabGallery, "field 'mFabGallery'", FloatingActionButton.class);
    target.mFabDocument = Utils.findRequiredViewAsType(source, R.id.fabDocument, "field 'mFabDocument'", FloatingActionButton.class);
    target.mFabPlans = Utils.findRequiredViewAsType(source, R.id.fabPlans, "field 'mFabPlans'", FloatingActionButton.class);
    // The description names both the field and the method, so a missing view reports which binding
    // needed it.
    viewSave = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'save'");
    target.mSave = viewSave;
    ((View) viewSave).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionMenu.class);
  }

  @Override
  public void unbind() {
    EntityAttachActivity target = this.target;
    // Clearing target before nulling the fields is what makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
    target.mFabCamera = null;
    target.mFabGallery = null;
    target.mFabDocument = null;
    target.mFabPlans = null;
    target.mSave = null;
    target.mFab = null;

    viewSave.setOnClickListener(null);
    viewSave = null;

    super.unbind();
  }
}
