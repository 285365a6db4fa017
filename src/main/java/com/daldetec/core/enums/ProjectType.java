/*
 * Maps project categories to a numeric position and a lowercase key, and resolves keys back to
 * types with RESIDENTIAL as the fallback.
 */
package com.daldetec.core.enums;

public enum ProjectType {
    RESIDENTIAL(0, "residential"),
    CONDOMINIUM(1, "condominium"),
    OFFICE(2, "office"),
    FACTORY(3, "factory"),
    ROAD(4, "road"),
    HOSPITAL(5, "hospital"),
    OTHER(6, "other");

    /**
     * Positions run from 0 to 6 in declaration order, so each one equals its constant's ordinal.
     */
    private int mPosition;
    private String mKey;

    ProjectType(int position, String key) {
        mPosition = position;
        mKey = key;
    }

    /**
     * An unknown or null key, such as "warehouse", returns RESIDENTIAL, so the result cannot be
     * told apart from a real "residential" key.
     */
    public static ProjectType byKey(String key) {
        for (ProjectType type : ProjectType.values()) {
            if (type.mKey.equals(key)) {
                return type;
            }
        }

        return ProjectType.RESIDENTIAL;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getKey() {
        return mKey;
    }
}
