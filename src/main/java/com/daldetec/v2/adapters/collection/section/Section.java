package com.daldetec.v2.adapters.collection.section;

/**
 * A divider of the file grid: its title, how many files follow it and how many of those are
 * selected.
 */
public class Section {
	private final String mName;
	private final int mCount;
	/**
	 * Starts at 0. Nothing here keeps it between 0 and the count.
	 */
	private int mSelected;

	public Section(String name, int count) {
		this.mName = name;
		this.mCount = count;
	}

	public String getName() {
		return mName;
	}

	public int getCount() {
		return mCount;
	}

	public int getSelected() {
		return mSelected;
	}

	public void setSelected(int selected) {
		this.mSelected = selected;
	}
}
