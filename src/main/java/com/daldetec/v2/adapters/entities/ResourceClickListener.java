package com.daldetec.v2.adapters.entities;

/**
 * The interface to notify the resource click.
 */
public interface ResourceClickListener {

	/**
	 * To be called when a resource item is clicked.
	 *
	 * @param position The position clicked.
	 */
	void onClicked(final int position);

	/**
	 * To be called when a media item is clicked.
	 *
	 * @param position  The position clicked.
	 * @param mediaPosition The position of the media clicked.
	 */
	void onMediaClicked(final int position, final int mediaPosition);

}
