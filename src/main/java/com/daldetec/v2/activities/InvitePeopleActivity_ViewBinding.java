/*
 * Connects InvitePeopleActivity's annotated fields to views found under a root view and routes
 * clicks on the done and learnWEB views to inviteMembers and openFAQ. The one-argument constructor
 * uses the window's decor view as that root. unbind undoes every field assignment, detaches both
 * click listeners, and may run only once per binding.
 */
package com.daldetec.v2.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;

public class InvitePeopleActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private InvitePeopleActivity target;

  /**
   * The clicked views are kept so that unbind can detach their listeners.
   */
  private View view7f090180;

  private View view7f0902aa;

  public InvitePeopleActivity_ViewBinding(InvitePeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitePeopleActivity_ViewBinding(final InvitePeopleActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description names the
    // field and the method for that error message.
    view = Utils.findRequiredView(source, R.id.done, "field 'doneButton' and method 'inviteMembers'");
    target.doneButton = Utils.castView(view, R.id.done, "field 'doneButton'", Button.class);
    view7f090180 = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // double tap does not start two invite requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteMembers();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.Emails = Utils.findRequiredViewAsType(source, R.id.emails, "field 'Emails'", EditText.class);
    target.wrongEmail = Utils.findRequiredViewAsType(source, R.id.fill_email, "field 'wrongEmail'", TextView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.addbtn, "field 'addBtn'", ImageView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.seatLimitText = Utils.findRequiredViewAsType(source, R.id.seats_limit, "field 'seatLimitText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.learnWEB, "method 'openFAQ'");
    view7f0902aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFAQ();
      }
    });
  }

  @Override
  public void unbind() {
    InvitePeopleActivity target = this.target;
    // A second unbind fails here rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneButton = null;
    target.recyclerView = null;
    target.Emails = null;
    target.wrongEmail = null;
    target.addBtn = null;
    target.coordinatorLayout = null;
    target.seatLimitText = null;

    view7f090180.setOnClickListener(null);
    view7f090180 = null;
    view7f0902aa.setOnClickListener(null);
    view7f0902aa = null;
  }
}
