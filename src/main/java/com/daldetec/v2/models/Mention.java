/*
 * Holds one mention in a text: its position and its name and id, each with "@" prepended.
 * incOffset moves the position when text before it changes, and compareTo orders mentions from the
 * highest offset down.
 */
package com.daldetec.v2.models;

/**
 * A mention at an offset in text, with name and id prefixed by the separator.
 */
public class Mention implements Comparable<Mention> {

    public static final String SEPARATOR = "@";

    private final String mName;
    private final String mId;
    private int mOffset;

    public Mention(final int offset,
                   final String name,
                   final String id) {
        // The prefix is added here, so name "x" is returned as "@x".
        this.mName = SEPARATOR + name;
        this.mId = SEPARATOR + id;
        this.mOffset = offset;
    }

    public int getOffset() {
        return mOffset;
    }

    public void incOffset(final int offset) {
        this.mOffset += offset;
    }

    public String getName() {
        return mName;
    }

    public String getId() {
        return mId;
    }

    @Override
    public int compareTo(final Mention mention) {
        // Reversed subtraction sorts by descending offset: comparing offset 3 against 10 gives 10
        // - 3 = 7, so the mention at 10 comes first.
        return mention.mOffset - this.mOffset;
    }
}
