/*
 * Butter Knife binding for CompanyCreationInviteFragment. The constructor looks up the done
 * button, list, email field, message and add button by id into the fragment's fields. It also
 * wires done, FAQ and logout clicks to the matching fragment methods through debouncing listeners.
 * unbind nulls the fields and removes the three listeners, and a second call throws.
 */
package com.daldetec.v2.fragments.company;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;

public class CompanyCreationInviteFragment_ViewBinding implements Unbinder {
  private CompanyCreationInviteFragment target;

  private View view7f090180;

  private View view7f0902aa;

  private View view7f0902ce;

  @UiThread
  public CompanyCreationInviteFragment_ViewBinding(final CompanyCreationInviteFragment target,
      View source) {
    this.target = target;

    View view;
    // The done view is looked up once because it serves both as the doneButton field and as the
    // click target for done().
    view = Utils.findRequiredView(source, R.id.done, "field 'doneButton' and method 'done'");
    // castView throws when the view is not a Button, naming the field in the message.
    target.doneButton = Utils.castView(view, R.id.done, "field 'doneButton'", Button.class);
    view7f090180 = view;
    // Debouncing keeps a fast double tap from calling done twice, which could otherwise send
    // setInvites twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    // Each required lookup throws at bind time if the layout lacks the id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.Emails = Utils.findRequiredViewAsType(source, R.id.emails, "field 'Emails'", EditText.class);
    target.wrongEmail = Utils.findRequiredViewAsType(source, R.id.fill_email, "field 'wrongEmail'", TextView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.addbtn, "field 'addBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.learnWEB, "method 'openFAQ'");
    view7f0902aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFAQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    view7f0902ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyCreationInviteFragment target = this.target;
    // Guards against unbinding twice, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneButton = null;
    target.recyclerView = null;
    target.Emails = null;
    target.wrongEmail = null;
    target.addBtn = null;

    // Each listener is removed before its view reference is dropped, so the views stop pointing at
    // target.
    view7f090180.setOnClickListener(null);
    view7f090180 = null;
    view7f0902aa.setOnClickListener(null);
    view7f0902aa = null;
    view7f0902ce.setOnClickListener(null);
    view7f0902ce = null;
  }
}
