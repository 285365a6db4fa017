/*
 * Shows one file thumbnail in a grid cell and forwards taps and long presses to a
 * CollectionFileHolderClicked listener. onBind stores the file that both click handlers pass on,
 * sets the checked state and the action-mode selector, then asks ImageLoader to load the image at
 * the view's size.
 */
package com.daldetec.v2.adapters.collection.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.models.File;
import com.daldetec.v2.views.checkable.CheckableFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
	public final CheckableFrameLayout mLayout;
	public final SimpleDraweeView mImage;
	private final ImageView mSelector;

	public interface CollectionFileHolderClicked {
		void onClick(ImageHolder holder, File mFile);
		void toggleItem(RecyclerView.ViewHolder holder);
	}

	private File mFile;
	protected final CollectionFileHolderClicked mListener;

	public ImageHolder(View itemView, CollectionFileHolderClicked listener) {
		super(itemView);
		// The item view itself is cast, so its root must be a CheckableFrameLayout.
		this.mLayout = (CheckableFrameLayout) itemView;
		this.mImage = (SimpleDraweeView) itemView.findViewById(R.id.image);
		this.mSelector = (ImageView) itemView.findViewById(R.id.selector);

		this.mImage.setOnClickListener(this);
		this.mImage.setOnLongClickListener(this);

		mListener = listener;
	}

	public void onBind(File file, boolean actionMode, boolean selected, int edgePadding) {
		mFile = file;

		// Before the view is laid out its size is 0, so 192 is used for that side instead.
		int width = mImage.getWidth() != 0 ? mImage.getWidth() : 192;
		int height = mImage.getHeight() != 0 ? mImage.getHeight() : 192;

		/* files with a local path are shown dimmed */
		mImage.setAlpha(file.getPath() != null ? 0.6f : 1f);

		mLayout.setChecked(selected);

		if (actionMode) {
			mSelector.setVisibility(View.VISIBLE);

			// In action mode the cell is inset by edgePadding on all sides; otherwise the padding
			// is reset, because holders are reused.
			mLayout.setPadding(edgePadding, edgePadding, edgePadding, edgePadding);
		} else {
			mSelector.setVisibility(View.GONE);
			mLayout.setPadding(0, 0, 0, 0);
		}

		ImageLoader.newLoad(file, "_192", mImage, width, height);
	}

	@Override
	public void onClick(View v) {
		if (this.mListener != null && mFile != null) {
			mListener.onClick(this, mFile);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (this.mListener != null && mFile != null) {
			// Returning true consumes the press so no click follows; with no listener or no bound
			// file it returns false.
			mListener.toggleItem(this);
			return true;
		}
		return false;
	}
}
