/*
 * Maps note priorities to a numeric position and a lowercase string key, and looks them up by key
 * with LOW as the fallback.
 */
package com.daldetec.core.enums;

public enum NotePriority {
    LOW(0, "low"),
    HIGH(1, "high"),
    URGENT(2, "urgent");

    private int mPosition;
    private String mKey;

    NotePriority(int position, String key) {
        mPosition = position;
        mKey = key;
    }

    /**
     * Scans the three values in order; a null or unknown key matches none of them and yields LOW,
     * so byKey("medium") returns LOW.
     */
    public static NotePriority byKey(String key) {
        for (NotePriority type : NotePriority.values()) {
            if (type.mKey.equals(key)) {
                return type;
            }
        }

        return NotePriority.LOW;
    }

    public String getKey() {
        return mKey;
    }

    public int getPosition() {
        return mPosition;
    }
}
