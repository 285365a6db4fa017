/*
 * Butter Knife binding that finds the search field, join button and logo in the given view
 * hierarchy and assigns them to the activity's fields. It also routes clicks on the join and
 * create buttons to join and create. A lookup throws an exception naming the field when an id is
 * missing or has the wrong type. unbind reverses all this and may run only once.
 */
package com.daldetec.v2.activities.company;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CompanyChooserActivity_ViewBinding implements Unbinder {
  private CompanyChooserActivity target;

  private View joinButtonView;

  private View createButtonView;

  public CompanyChooserActivity_ViewBinding(CompanyChooserActivity target) {
    // Binds against the window's decor view, so the activity's content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CompanyChooserActivity_ViewBinding(final CompanyChooserActivity target, View source) {
    this.target = target;

    View view;
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.joinButton, "field 'join' and method 'join'");
    target.join = Utils.castView(view, R.id.joinButton, "field 'join'", Button.class);
    joinButtonView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not send two join requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.join();
      }
    });
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.createButton, "method 'create'");
    createButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.create();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyChooserActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.join = null;
    target.logo = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    joinButtonView.setOnClickListener(null);
    joinButtonView = null;
    createButtonView.setOnClickListener(null);
    createButtonView = null;
  }
}
