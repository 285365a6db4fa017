/*
 * Maps note statuses to lowercase string keys; byKey returns OPEN for any key it does not match,
 * including null.
 */
package com.daldetec.core.enums;

public enum NoteStatus {
    OPEN("open"),
    CLOSED("closed"),
    OVERDUE("overdue");

    private String mKey;

    NoteStatus(String key) {
        mKey = key;
    }

    /**
     * Matching is case-sensitive, so "Closed" counts as unknown and resolves to OPEN.
     */
    public static NoteStatus byKey(String key) {
        for (NoteStatus type : NoteStatus.values()) {
            if (type.mKey.equals(key)) {
                return type;
            }
        }

        return NoteStatus.OPEN;
    }

    public String getKey() {
        return mKey;
    }
}
