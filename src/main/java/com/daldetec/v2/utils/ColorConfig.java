/*
 * Integer codes for colour categories, numbered 1 through 5.
 */
package com.daldetec.v2.utils;

public class ColorConfig {
    public static final int RED = 1;
    public static final int ORANGE = 2;
    public static final int YELLOW = 3;
    public static final int GREEN = 4;
    public static final int GRAY = 5;
}
