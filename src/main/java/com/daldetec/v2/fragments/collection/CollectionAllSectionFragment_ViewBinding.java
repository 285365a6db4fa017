/*
 * ButterKnife binding for CollectionAllSectionFragment: it extends the binding of
 * CollectionViewFragment, lets the parent bind its views first, then binds mRecyclerView; unbind
 * clears that field before the parent's.
 */
package com.daldetec.v2.fragments.collection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.daldetec.R;

public class CollectionAllSectionFragment_ViewBinding extends CollectionViewFragment_ViewBinding {
  private CollectionAllSectionFragment target;

  public CollectionAllSectionFragment_ViewBinding(CollectionAllSectionFragment target, View source) {
    // The parent constructor binds its own fields before this class binds recyclerView.
    super(target, source);
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CollectionAllSectionFragment target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // The parent's bindings are cleared last, after this class's field.
    super.unbind();
  }
}
