/*
 * Lists the two drawer choices, profile and history, as enum constants.
 */
package com.daldetec.core.enums;

public enum Drawer {
    PROFILE,
    HISTORY
}
