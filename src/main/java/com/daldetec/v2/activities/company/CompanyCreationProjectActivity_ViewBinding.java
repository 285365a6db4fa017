/*
 * Binds the activity's annotated view fields to views found by id under a root view, and wires
 * click listeners to its handler methods; unbind clears both. Each required lookup fails with an
 * exception naming the field or method if the id is absent or the view has the wrong type. Clicks
 * go through ButterKnife's debouncing listener, which drops repeated taps in quick succession.
 */
package com.daldetec.v2.activities.company;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;

public class CompanyCreationProjectActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as released.
   */
  private CompanyCreationProjectActivity target;

  /**
   * Kept so unbind can detach each click listener; learnWEB has only a listener and no activity
   * field.
   */
  private View viewDone;
  private View viewLogout;
  private View viewAddedCollabs;
  private View viewParticipants;
  private View viewLearnWeb;

  /**
   * Uses the window's decor view as root, so any id in the activity's content can be found.
   */
  public CompanyCreationProjectActivity_ViewBinding(CompanyCreationProjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyCreationProjectActivity_ViewBinding(final CompanyCreationProjectActivity target, View source) {
    this.target = target;

    View view;
    target.startDate = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDate'", TextView.class);
    target.start_layout = Utils.findRequiredViewAsType(source, R.id.layout_start, "field 'start_layout'", RelativeLayout.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDate'", TextView.class);
    target.end_layout = Utils.findRequiredViewAsType(source, R.id.layout_end, "field 'end_layout'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.fillName = Utils.findRequiredViewAsType(source, R.id.fill_name, "field 'fillName'", TextView.class);
    target.fillStartDate = Utils.findRequiredViewAsType(source, R.id.fill_start_date, "field 'fillStartDate'", TextView.class);
    target.fillEndDate = Utils.findRequiredViewAsType(source, R.id.fill_end_date, "field 'fillEndDate'", TextView.class);
    // One lookup serves both the field and the click wiring: findRequiredView finds the view,
    // castView checks its type, and the description names both the field and the method for error
    // messages.
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'CreateProjet'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", Button.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CreateProjet();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'logout'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_added_collabs, "field 'addedCollabs' and method 'addParticipants1'");
    target.addedCollabs = Utils.castView(view, R.id.layout_added_collabs, "field 'addedCollabs'", RelativeLayout.class);
    viewAddedCollabs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addParticipants1();
      }
    });
    target.collabNames = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'collabNames'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_participants, "field 'layoutParticipants' and method 'addParticipants'");
    target.layoutParticipants = Utils.castView(view, R.id.layout_participants, "field 'layoutParticipants'", LinearLayout.class);
    viewParticipants = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addParticipants();
      }
    });
    // learnWEB is only wired for clicks and is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.learnWEB, "method 'openFAQ'");
    viewLearnWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFAQ();
      }
    });
  }

  @Override
  public void unbind() {
    // Can run only once; a second call throws because target is already null.
    CompanyCreationProjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startDate = null;
    target.start_layout = null;
    target.endDate = null;
    target.end_layout = null;
    target.name = null;
    target.fillName = null;
    target.fillStartDate = null;
    target.fillEndDate = null;
    target.done = null;
    target.logout = null;
    target.addedCollabs = null;
    target.collabNames = null;
    target.layoutParticipants = null;

    // Detaching the listeners drops the references to the activity that each anonymous listener
    // holds.
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewAddedCollabs.setOnClickListener(null);
    viewAddedCollabs = null;
    viewParticipants.setOnClickListener(null);
    viewParticipants = null;
    viewLearnWeb.setOnClickListener(null);
    viewLearnWeb = null;
  }
}
