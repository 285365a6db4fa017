/*
 * Declares the grouping contract: whether two files share a section, the title of a file's
 * section, and the sort order.
 */
package com.daldetec.v2.adapters.collection.section;

import com.daldetec.v2.models.File;

import java.util.Comparator;

public interface FileSection {
	int getOrderMode();
	void setOrderMode(int orderMode);

	boolean sectionValidator(File fileOne, File fileTwo);

	String sectionTitle(File mFile);

	Comparator<File> comparator();
}
