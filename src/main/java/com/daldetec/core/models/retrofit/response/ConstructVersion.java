/*
 * Response holding one int version number under the field android.
 */
package com.daldetec.core.models.retrofit.response;

public class ConstructVersion {
    public final int android;

    public ConstructVersion(int android) {
        this.android = android;
    }
}
