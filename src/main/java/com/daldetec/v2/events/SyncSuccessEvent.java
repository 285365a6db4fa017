/*
 * Event holding only the id of an item whose sync succeeded.
 */
package com.daldetec.v2.events;

public class SyncSuccessEvent {
    public final String mId;

    public SyncSuccessEvent(String id)
    {
        mId = id;
    }
}
