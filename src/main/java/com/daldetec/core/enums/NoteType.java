/*
 * Maps note types to a numeric position and a string key, and looks types up by key with
 * ACTION_REQUIRED as the default.
 */
package com.daldetec.core.enums;

public enum NoteType {
    ACTION_REQUIRED(0, "action_required"),
    INFORMATION_NEEDED(1, "info_needed"),
    PROGRESS_REPORT(2, "progress_report");

    /**
     * Despite their names, mText stores the int returned by getPosition and mPosition stores the
     * string key returned by getKey.
     */
    private int mText;
    private String mPosition;

    NoteType(int text, String position) {
        mText = text;
        mPosition = position;
    }

    /**
     * Compares against the key field, so "info_needed" gives INFORMATION_NEEDED while
     * "information_needed" falls back to ACTION_REQUIRED.
     */
    public static NoteType byKey(String key) {
        for (NoteType type : NoteType.values()) {
            if (type.mPosition.equals(key)) {
                return type;
            }
        }

        return NoteType.ACTION_REQUIRED;
    }

    public int getPosition() {
        return mText;
    }

    public String getKey() {
        return mPosition;
    }
}
