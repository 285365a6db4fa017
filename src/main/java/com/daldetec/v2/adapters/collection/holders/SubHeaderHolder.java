/*
 * Shows a section heading with its name and file count, and takes part in multi-selection through
 * a SubHeaderHolderClicked listener: a long press always toggles the section, while a tap toggles
 * it only when the listener reports action mode.
 */
package com.daldetec.v2.adapters.collection.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.adapters.collection.section.Section;
import com.daldetec.v2.views.checkable.CheckableLinearLayout;

public class SubHeaderHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
	public final CheckableLinearLayout mLayout;

	public final TextView name;
	public final TextView count;
	private final ImageView mSelector;
	private final SubHeaderHolderClicked mListener;

	public interface SubHeaderHolderClicked {
		boolean isActionMode();
		void toggleItem(RecyclerView.ViewHolder holder);
	}

	public SubHeaderHolder(View itemView, SubHeaderHolderClicked listener) {
		super(itemView);
		this.mLayout = (CheckableLinearLayout) itemView;
		this.name = (TextView) itemView.findViewById(R.id.name);
		this.count = (TextView) itemView.findViewById(R.id.count);
		this.mSelector = (ImageView) itemView.findViewById(R.id.selector);

		itemView.setOnLongClickListener(this);
		itemView.setOnClickListener(this);

		this.mListener = listener;
	}

	public void onBind(Section section, boolean actionMode, boolean selected) {
		name.setText(section.getName());
		// Converted to a string because setText with an int would treat the count as a resource
		// id.
		count.setText(Integer.toString(section.getCount()));

		mLayout.setChecked(selected);

		if (actionMode) {
			mSelector.setVisibility(View.VISIBLE);
		} else {
			mSelector.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (mListener != null) {
			mListener.toggleItem(this);
		}
		// True is returned even without a listener, so a long press never falls through to the
		// click handler.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null && mListener.isActionMode()) {
			mListener.toggleItem(this);
		}
	}
}
