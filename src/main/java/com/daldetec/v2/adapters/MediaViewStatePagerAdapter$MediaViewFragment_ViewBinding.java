/*
 * Binds a media fragment's picture and caption fields to views in its inflated layout, and clears
 * them again on unbind. It holds the fragment until unbind so that it can null those fields.
 */
package com.daldetec.v2.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.views.fresco.zoomable.ZoomableDraweeView;

public class MediaViewStatePagerAdapter$MediaViewFragment_ViewBinding implements Unbinder {
  private MediaViewStatePagerAdapter.MediaViewFragment target;

  public MediaViewStatePagerAdapter$MediaViewFragment_ViewBinding(MediaViewStatePagerAdapter.MediaViewFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has the wrong type. The
    // quoted field name is used in that error.
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mPicture'", ZoomableDraweeView.class);
    target.mCaption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'mCaption'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaViewStatePagerAdapter.MediaViewFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicture = null;
    target.mCaption = null;
  }
}
