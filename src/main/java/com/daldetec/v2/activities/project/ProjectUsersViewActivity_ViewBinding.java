/*
 * Connects a ProjectUsersViewActivity's viewPager, search and icon fields to views found under a
 * source view, and routes clicks on the search icon to the activity's clearSearch. Construction
 * fills the fields; unbind later nulls them and detaches the listener, and may run only once
 * because it clears the target first.
 */
package com.daldetec.v2.activities.project;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;

public class ProjectUsersViewActivity_ViewBinding implements Unbinder {
  private ProjectUsersViewActivity target;

  private View iconClickView;

  public ProjectUsersViewActivity_ViewBinding(ProjectUsersViewActivity target) {
    // With no explicit source, the activity's window decor view is searched, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectUsersViewActivity_ViewBinding(final ProjectUsersViewActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.searchIcon, "field 'icon' and method 'clearSearch'");
    target.icon = Utils.castView(view, R.id.searchIcon, "field 'icon'", ImageView.class);
    // The icon view is kept so unbind can remove its listener after the target's own field has
    // been nulled.
    iconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectUsersViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.search = null;
    target.icon = null;

    iconClickView.setOnClickListener(null);
    iconClickView = null;
  }
}
