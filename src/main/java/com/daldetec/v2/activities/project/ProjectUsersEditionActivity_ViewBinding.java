/*
 * Connects a ProjectUsersEditionActivity to its layout on top of the base activity's bindings: it
 * finds the search token field, the refresh layout, the recycler view and the company label by id,
 * and routes changes of the select all switch to selectAll with the new checked state. unbind
 * clears these fields and the listener before handing off to the base unbind, and it throws if run
 * twice.
 */
package com.daldetec.v2.activities.project;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;
import com.daldetec.v2.views.chips.ProjectUserCompleteTextView;

public class ProjectUsersEditionActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
  private ProjectUsersEditionActivity target;

  private View view8397cba1;

  public ProjectUsersEditionActivity_ViewBinding(ProjectUsersEditionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectUsersEditionActivity_ViewBinding(final ProjectUsersEditionActivity target,
      View source) {
    // The base bindings are made first, so the base activity's views exist before this class binds
    // its own.
    super(target, source);

    this.target = target;

    View view;
    target.input = Utils.findRequiredViewAsType(source, R.id.search, "field 'input'", ProjectUserCompleteTextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectAll, "method 'selectAll'");
    view8397cba1 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectAll(p1);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectUsersEditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.company = null;

    ((CompoundButton) view8397cba1).setOnCheckedChangeListener(null);
    view8397cba1 = null;

    // The base bindings are released last, after this class's fields, which reverses the order
    // they were bound in.
    super.unbind();
  }
}
