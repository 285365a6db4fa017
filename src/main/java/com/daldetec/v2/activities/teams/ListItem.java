package com.daldetec.v2.activities.teams;

/**
 * Row of the grouped team lists: 0 is a team header (TeamItem), 1 a user (GeneralItem).
 */
public abstract class ListItem {

    /**
     * 0 and 1 are taken; a new row kind needs another value.
     */
    public abstract int getType();
}
