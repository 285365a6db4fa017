/*
 * Pairs each user role with a position and a string key; unlike the other keyed enums here, it
 * offers no lookup by key.
 */
package com.daldetec.core.enums;

public enum UserTag {
    CREATOR(0, "creator"),
    COLLABORATOR(1, "collaborator"),
    OWNER(2, "owner"),
    ASSIGNEE(3, "assignee");

    private int mPosition;
    private String mKey;

    UserTag(int position, String key) {
        mPosition = position;
        mKey = key;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getKey() {
        return mKey;
    }
}
