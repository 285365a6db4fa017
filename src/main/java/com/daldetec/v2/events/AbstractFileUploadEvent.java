/*
 * Base for upload event objects, holding the client id set once at construction.
 */
package com.daldetec.v2.events;

public abstract class AbstractFileUploadEvent {
    public final String clientId;

    protected AbstractFileUploadEvent(String clientId)
    {
        this.clientId = clientId;
    }
}
