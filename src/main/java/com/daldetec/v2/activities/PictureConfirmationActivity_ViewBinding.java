/*
 * Binds PictureConfirmationActivity's zoomable image and caption field from the layout, on top of
 * the base activity's bindings, and clears them again on unbind. The one-argument constructor uses
 * the window's decor view as the lookup root. findRequiredViewAsType fails when a view is absent
 * or has the wrong type.
 */
package com.daldetec.v2.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;
import com.daldetec.v2.views.fresco.zoomable.ZoomableDraweeView;

public class PictureConfirmationActivity_ViewBinding extends UltraBaseActivity_ViewBinding
{
	private PictureConfirmationActivity target;

	public PictureConfirmationActivity_ViewBinding(PictureConfirmationActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	public PictureConfirmationActivity_ViewBinding(PictureConfirmationActivity target, View source)
	{
		super(target, source);

		this.target = target;

			target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ZoomableDraweeView.class);
			target.mEditText = Utils.findRequiredViewAsType(source, R.id.caption, "field 'mEditText'", EditText.class);
	}

	@Override
	public void unbind()
	{
		PictureConfirmationActivity target = this.target;
		// A second unbind throws, because the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

			target.mImage = null;
			target.mEditText = null;

		super.unbind();
	}
}
