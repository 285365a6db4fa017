/*
 * Binds CompanyEditionActivity's ButterKnife fields and click handlers to views under a root view,
 * and releases them in unbind. The constructor looks up each view; a missing id or a view of the
 * wrong type fails at once. It keeps the four clickable views so that unbind can detach their
 * listeners. Each listener is debounced and forwards to the matching @OnClick method on the
 * activity.
 */
package com.daldetec.v2.activities.company;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CompanyEditionActivity_ViewBinding implements Unbinder {
  private CompanyEditionActivity target;

  private View view2131296762;

  private View view2131297418;

  private View view2131296529;

  private View view2131296573;

  public CompanyEditionActivity_ViewBinding(CompanyEditionActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public CompanyEditionActivity_ViewBinding(final CompanyEditionActivity target, View source) {
    this.target = target;

    View view;
    target.logo = Utils.findRequiredViewAsType(source, R.id.companyPicture, "field 'logo'", SimpleDraweeView.class);
    target.pictureText = Utils.findRequiredViewAsType(source, R.id.companyPictureText, "field 'pictureText'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", AutoCompleteTextView.class);
    target.domain = Utils.findRequiredViewAsType(source, R.id.domain, "field 'domain'", EditText.class);
    target.sector = Utils.findRequiredViewAsType(source, R.id.sector, "field 'sector'", Spinner.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    // from is both a bound field and a click target, so it is looked up once, cast for the field
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.from, "field 'workingFrom' and method 'setWorkingFrom'");
    target.workingFrom = Utils.castView(view, R.id.from, "field 'workingFrom'", TextView.class);
    view2131296762 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap cannot open two pickers
    // or run create twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWorkingFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.to, "field 'workingTo' and method 'setWorkingTo'");
    target.workingTo = Utils.castView(view, R.id.to, "field 'workingTo'", TextView.class);
    view2131297418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWorkingTo();
      }
    });
    view = Utils.findRequiredView(source, R.id.companyPictureLayout, "method 'setPicture'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.createButton, "method 'create'");
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.create();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyEditionActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.pictureText = null;
    target.name = null;
    target.email = null;
    target.domain = null;
    target.sector = null;
    target.description = null;
    target.workingFrom = null;
    target.workingTo = null;

    // Removing listeners and view references lets the activity be collected even if its views
    // outlive it.
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131297418.setOnClickListener(null);
    view2131297418 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
  }
}
