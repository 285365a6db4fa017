/*
 * Binds ProjectViewActivity's twelve view fields to views found under a source view, and routes
 * clicks on plans, owners, collaborators and generateReport to the activity's matching methods.
 * Each required lookup throws, naming the field, if the layout lacks the id or the view has
 * another type. The four clickable views are kept so unbind can detach their listeners after
 * nulling the activity's fields. unbind clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.daldetec.v2.activities.project;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProjectViewActivity_ViewBinding implements Unbinder {
  private ProjectViewActivity target;

  private View plansClickView;
  private View ownersClickView;
  private View collaboratorsClickView;
  private View generateReportClickView;

  public ProjectViewActivity_ViewBinding(ProjectViewActivity target) {
    // Searches the activity's window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectViewActivity_ViewBinding(final ProjectViewActivity target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", SimpleDraweeView.class);
    target.typeImage = Utils.findRequiredViewAsType(source, R.id.typeImage, "field 'typeImage'", ImageView.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.typeText, "field 'typeText'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast
    // for the field, so the same object gets the listener.
    View view = Utils.findRequiredView(source, R.id.plans, "field 'plans' and method 'showPlans'");
    target.plans = Utils.castView(view, R.id.plans, "field 'plans'", TextView.class);
    plansClickView = view;
    // Handlers capture the final target parameter, not the field, so removing the listeners in
    // unbind is what stops them from calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPlans();
      }
    });
    target.startDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'startDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.endDate, "field 'endDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.owners, "field 'owners' and method 'showOwners'");
    target.owners = Utils.castView(view, R.id.owners, "field 'owners'", TextView.class);
    ownersClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOwners();
      }
    });
    view = Utils.findRequiredView(source, R.id.collaborators, "field 'collaborators' and method 'showCollaborators'");
    target.collaborators = Utils.castView(view, R.id.collaborators, "field 'collaborators'", TextView.class);
    collaboratorsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCollaborators();
      }
    });
    // The map's click handler is not bound here; fillData sets it in code.
    target.map = Utils.findRequiredViewAsType(source, R.id.staticMap, "field 'map'", SimpleDraweeView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // generateReport is bound only as a click target; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.generateReport, "method 'generateReport'");
    generateReportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generateReport();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectViewActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail at once instead of
    // touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.cover = null;
    target.typeImage = null;
    target.typeText = null;
    target.plans = null;
    target.startDate = null;
    target.endDate = null;
    target.owners = null;
    target.collaborators = null;
    target.map = null;
    target.address = null;
    target.description = null;

    // Each kept view loses its listener, so taps after unbind no longer reach the activity.
    plansClickView.setOnClickListener(null);
    plansClickView = null;
    ownersClickView.setOnClickListener(null);
    ownersClickView = null;
    collaboratorsClickView.setOnClickListener(null);
    collaboratorsClickView = null;
    generateReportClickView.setOnClickListener(null);
    generateReportClickView = null;
  }
}
