/*
 * Connects BaseLeftFragment to its inflated layout. The constructor looks up each required view,
 * stores six of them in the fragment's fields, and attaches a click listener to ten views that
 * calls the matching fragment method. Each clicked view is also kept in a field of its own so
 * unbind can detach its listener later. unbind clears the fragment fields and these listeners, and
 * it may be called only once.
 */
package com.daldetec.v2.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implements Unbinder, so the fragment's owner can release every view reference with a single
 * unbind call.
 */
public class BaseLeftFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private BaseLeftFragment target;

  /**
   * Each of these fields is set once in the constructor and kept only so unbind can remove that
   * view's click listener.
   */
  private View view2131297483;

  private View view2131297459;

  private View view2131297210;

  private View view2131297184;

  private View view2131297050;

  private View view2131297038;

  private View view2131296974;

  private View view2131296718;

  private View view2131296502;

  private View view2131296412;

  public BaseLeftFragment_ViewBinding(final BaseLeftFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the layout lacks the id or the view
    // has a different type, so layout mismatches surface at bind time.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    target.versionInfor = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'versionInfor'", TextView.class);
    target.newsNotification = Utils.findRequiredViewAsType(source, R.id.news_notification, "field 'newsNotification'", RelativeLayout.class);
    // The feedback view serves as both a field and a click target, so it is found once, then cast
    // for the field and wired for the click.
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedbackTextview' and method 'showFeedback'");
    target.feedbackTextview = Utils.castView(view, R.id.feedback, "field 'feedbackTextview'", TextView.class);
    view2131296718 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap triggers the fragment
    // method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFeedback();
      }
    });
    // The remaining views get no field; only their click listeners are wired, each forwarding to
    // the method named in its description string.
    view = Utils.findRequiredView(source, R.id.profileLayout, "method 'showProfile'");
    view2131297184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.projects, "method 'showProjects'");
    view2131297210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showProjects();
      }
    });
    view = Utils.findRequiredView(source, R.id.bookmarks, "method 'showBookmarks'");
    view2131296412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBookmarks();
      }
    });
    view = Utils.findRequiredView(source, R.id.users, "method 'ManageInvitation'");
    view2131297483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ManageInvitation();
      }
    });
    view = Utils.findRequiredView(source, R.id.closed, "method 'showArchive'");
    view2131296502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showArchive();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    view2131296974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.news, "method 'news'");
    view2131297050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.news();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_tasks, "method 'MyTasks'");
    view2131297038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyTasks();
      }
    });
    view = Utils.findRequiredView(source, R.id.trialbtn, "method 'upgrade'");
    view2131297459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgrade();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. The local copy lets
   * the fields still be cleared after this.target is reset.
   */
  @Override
  public void unbind() {
    BaseLeftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mName = null;
    target.mInfo = null;
    target.versionInfor = null;
    target.newsNotification = null;
    target.feedbackTextview = null;

    // Listeners are detached as well as references dropped, so the views stop holding anonymous
    // listeners that capture the fragment.
    view2131296718.setOnClickListener(null);
    view2131296718 = null;
    view2131297184.setOnClickListener(null);
    view2131297184 = null;
    view2131297210.setOnClickListener(null);
    view2131297210 = null;
    view2131296412.setOnClickListener(null);
    view2131296412 = null;
    view2131297483.setOnClickListener(null);
    view2131297483 = null;
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
    view2131296974.setOnClickListener(null);
    view2131296974 = null;
    view2131297050.setOnClickListener(null);
    view2131297050 = null;
    view2131297038.setOnClickListener(null);
    view2131297038 = null;
    view2131297459.setOnClickListener(null);
    view2131297459 = null;
  }
}
