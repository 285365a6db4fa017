/*
 * Immutable width and height pair, set once in the constructor.
 */
package com.daldetec.core.models;

public class Picture {

    public final int width;
    public final int height;

    public Picture(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
