/*
 * Holds the order mode and the fallback title shared by the day, week and month sections, and
 * chooses their sort comparator: ORDER_TAKEN_AT sorts by taken date, every other value by creation
 * date.
 */
package com.daldetec.v2.adapters.collection.section;

import com.daldetec.v2.models.File;

import java.util.Comparator;

public abstract class AbstractFileSection implements FileSection {
	public static final int ORDER_CREATED_AT = 201;
	public static final int ORDER_TAKEN_AT = 202;

	protected int mOrderMode = ORDER_CREATED_AT;

	protected final String mNoTakenAtTitle;

	public AbstractFileSection(int orderMode, String noTakenAtTitle) {
		this.mOrderMode = orderMode;
		this.mNoTakenAtTitle = noTakenAtTitle;
	}

	@Override
	public int getOrderMode() {
		return mOrderMode;
	}

	@Override
	public void setOrderMode(int orderMode) {
		this.mOrderMode = orderMode;
	}

	@Override
	public Comparator<File> comparator() {
		return (mOrderMode == ORDER_TAKEN_AT) ? takenAtComparator() : createdAtComparator();
	}

	protected Comparator<File> createdAtComparator() {
		return new Comparator<File>() {
			@Override
			public int compare(final File fileOne, final File fileTwo) {
				// Arguments are swapped so the newest file sorts first.
				return fileTwo.getCreatedAt().compareTo(fileOne.getCreatedAt());
			}
		};
	}

	protected Comparator<File> takenAtComparator() {
		return new Comparator<File>() {
			@Override
			public int compare(final File fileOne, final File fileTwo) {
				// Files with a taken date come before those without, newest first, and two files
				// without one compare equal. For example, a dated file against an undated one
				// returns -1, so the dated file sorts first.
				if (fileOne.getTakenAt() != null) {
					if (fileTwo.getTakenAt() != null) {
						/* both NOT NULL */
						return fileTwo.getTakenAt().compareTo(fileOne.getTakenAt());
					}

					/* one NOT NULL */
					return -1;
				}

				/* first NULL check if the second is */
				return (fileTwo.getTakenAt() == null) ? 0 : 1;
			}
		};
	}

	protected String noTakenAtSectionTitle() {
		return this.mNoTakenAtTitle;
	}
}
