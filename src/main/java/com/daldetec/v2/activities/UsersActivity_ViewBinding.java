/*
 * Wires the four click targets of UsersActivity to its handler methods and later undoes that
 * wiring. The constructor looks up each view by id in source, keeps it in a field and sets a
 * listener that calls the matching method, such as InternalUsers. unbind clears every listener and
 * reference.
 */
package com.daldetec.v2.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;

public class UsersActivity_ViewBinding implements Unbinder {
  private UsersActivity target;

  private View view2131296933;

  private View view2131296934;

  private View view2131296936;

  private View view2131296905;

  public UsersActivity_ViewBinding(UsersActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public UsersActivity_ViewBinding(final UsersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the method if the id is missing from source,
    // instead of returning null.
    view = Utils.findRequiredView(source, R.id.layout_internal_users, "method 'InternalUsers'");
    view2131296933 = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after a handled one, so a
    // fast double tap starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.InternalUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_invitations, "method 'Invitations'");
    view2131296934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Invitations();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_received_invitations, "method 'Received'");
    view2131296936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Received();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_people, "method 'InvitePeople'");
    view2131296905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.InvitePeople();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners and view references removes the links from these views back to the
    // activity.
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131296934.setOnClickListener(null);
    view2131296934 = null;
    view2131296936.setOnClickListener(null);
    view2131296936 = null;
    view2131296905.setOnClickListener(null);
    view2131296905 = null;
  }
}
