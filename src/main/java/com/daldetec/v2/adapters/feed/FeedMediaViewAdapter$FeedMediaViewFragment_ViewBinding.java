/*
 * Connects a FeedMediaViewFragment's picture and caption fields to the views with those ids under
 * the given root view. findRequiredViewAsType fails if a view is missing or has the wrong type.
 * unbind nulls both fields, and a second call throws IllegalStateException.
 */
package com.daldetec.v2.adapters.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.views.fresco.zoomable.ZoomableDraweeView;

public class FeedMediaViewAdapter$FeedMediaViewFragment_ViewBinding implements Unbinder {
    private FeedMediaViewAdapter.FeedMediaViewFragment target;

    public FeedMediaViewAdapter$FeedMediaViewFragment_ViewBinding(FeedMediaViewAdapter.FeedMediaViewFragment target, View source) {
        this.target = target;

        target.mPicture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mPicture'", ZoomableDraweeView.class);
        target.mCaption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'mCaption'", TextView.class);
    }

    @Override
    public void unbind() {
        FeedMediaViewAdapter.FeedMediaViewFragment target = this.target;
        // Guards against a second unbind after the target has been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPicture = null;
        target.mCaption = null;
    }
}
