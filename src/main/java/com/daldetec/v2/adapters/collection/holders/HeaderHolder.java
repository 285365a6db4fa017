/*
 * Binds the header row of a collection list: onBind fills the title, the ordering switch and the
 * grouping icon, while the constructor wires the switch and the two image buttons to a
 * HeaderHolderListener. Every callback is skipped when the listener is null, and the menu buttons
 * then show no context menu.
 */
package com.daldetec.v2.adapters.collection.holders;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.models.Collection;

public class HeaderHolder extends RecyclerView.ViewHolder {
	public final TextView mName;
	public final ImageButton mGroupMode;
	public final ImageButton mOptions;
	public final Switch mOrdering;
	/**
	 * May be null; each handler checks it before calling.
	 */
	public final HeaderHolderListener mListener;

	public interface HeaderHolderListener {
		void clickedMenuGroup();
		void clickedMenuOptions();

		void orderingChecked(HeaderHolder holder, boolean checked);
	}

	public HeaderHolder(View itemView, HeaderHolderListener listener) {
		super(itemView);
		this.mName = (TextView) itemView.findViewById(R.id.name);
		this.mGroupMode = (ImageButton) itemView.findViewById(R.id.groupMode);
		this.mOptions = (ImageButton) itemView.findViewById(R.id.options);
		this.mOrdering = (Switch) itemView.findViewById(R.id.ordering);

		this.mListener = listener;

		mOrdering.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mListener != null) {
					mListener.orderingChecked(HeaderHolder.this, isChecked);
				}
			}
		});

		mGroupMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The listener is told first, so anything it records is already set when
					// showContextMenu builds the menu for this view.
					mListener.clickedMenuGroup();
					v.showContextMenu();
				}
			}
		});

		mOptions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.clickedMenuOptions();
					v.showContextMenu();
				}
			}
		});
	}

	public void onBind(Collection collection, int groupMode, boolean orderCreatedAt) {
		// A null collection and the archive both blank the title and hide the options button;
		// INVISIBLE keeps its space, so the row layout does not shift.
		if (collection != null && !collection.isArchive()) {
			if (collection.isInbox()) {
				mName.setText(R.string.collection_inbox);
				mOptions.setVisibility(View.VISIBLE);
			} else {
				mName.setText(collection.getName());
				mOptions.setVisibility(View.VISIBLE);
			}
		} else {
			mName.setText("");
			mOptions.setVisibility(View.INVISIBLE);
		}

		// setChecked notifies the listener set in the constructor when the value changes, so
		// binding can call orderingChecked with this holder.
		mOrdering.setChecked(orderCreatedAt);

		/* 100 groups by day, 102 by month, anything else by week */
		switch (groupMode) {
			case 100:
				mGroupMode.setImageResource(R.drawable.ic_view_day);
				break;
			case 102:
				mGroupMode.setImageResource(R.drawable.ic_view_month);
				break;
			default:
				mGroupMode.setImageResource(R.drawable.ic_view_week);
				break;
		}
	}
}
