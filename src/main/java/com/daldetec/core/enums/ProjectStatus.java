/*
 * Declares two project states; CLOSED comes first, so it has ordinal 0 and OPEN has ordinal 1.
 */
package com.daldetec.core.enums;

public enum ProjectStatus {
    CLOSED,
    OPEN
}
