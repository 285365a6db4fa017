/*
 * Event holding only the id of an item whose upload failed.
 */
package com.daldetec.v2.events;

public class UploadErrorEvent {
    public final String mId;

    public UploadErrorEvent(String id)
    {
        mId = id;
    }
}
