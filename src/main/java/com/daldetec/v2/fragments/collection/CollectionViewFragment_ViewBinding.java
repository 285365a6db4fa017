/*
 * Wires the fragment's layout to its fields and click methods. The constructor finds the recycler
 * view and three buttons, casts them to their field types, and attaches debounced click listeners
 * that forward to fabClick, takePicture and pickFromGallery. The button views are kept so unbind
 * can remove those listeners and clear every field it set.
 */
package com.daldetec.v2.fragments.collection;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CollectionViewFragment_ViewBinding extends AbstractCollectionFragment_ViewBinding {
  private CollectionViewFragment target;

  private View view7f0901c6;

  private View view7f0901c7;

  private View view7f0901c9;

  @UiThread
  public CollectionViewFragment_ViewBinding(final CollectionViewFragment target, View source) {
    // The parent binding runs first, so the parent class's views are bound before this class's
    // own.
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView throws when the id is absent from the layout, so each of these views must
    // exist in it.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'fabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view7f0901c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabCamera, "field 'fabCamera' and method 'takePicture'");
    target.fabCamera = Utils.castView(view, R.id.fabCamera, "field 'fabCamera'", FloatingActionButton.class);
    view7f0901c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabGallery, "field 'fabGallery' and method 'pickFromGallery'");
    target.fabGallery = Utils.castView(view, R.id.fabGallery, "field 'fabGallery'", FloatingActionButton.class);
    view7f0901c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickFromGallery();
      }
    });
  }

  @Override
  public void unbind() {
    CollectionViewFragment target = this.target;
    // A binding can be unbound only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.fab = null;
    target.fabCamera = null;
    target.fabGallery = null;

    // Removing each stored button's listener stops clicks from reaching the fragment after
    // unbinding.
    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
    view7f0901c7.setOnClickListener(null);
    view7f0901c7 = null;
    view7f0901c9.setOnClickListener(null);
    view7f0901c9 = null;

    super.unbind();
  }
}
