package com.daldetec.v2.adapters.collection;

import com.daldetec.v2.adapters.collection.section.Section;
import com.daldetec.v2.models.File;

/**
 * One row below the header: a file, or a divider when file is null. sectionOffset is the distance
 * from this row back to its divider, and toggleItem subtracts it to find the divider's adapter
 * position.
 */
public class CollectionFileAdapterItem {

    public final File file;
    public final Section section;
    public final int sectionOffset;

    public CollectionFileAdapterItem(File file, Section section, int sectionOffset) {
        this.file = file;
        this.section = section;
        this.sectionOffset = sectionOffset;
    }
}
