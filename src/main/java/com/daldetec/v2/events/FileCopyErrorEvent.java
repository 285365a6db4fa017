/*
 * Event carrying only the client id that a file copy error refers to.
 */
package com.daldetec.v2.events;

public class FileCopyErrorEvent {

    public final String clientId;

    public FileCopyErrorEvent(String clientId) {
        this.clientId = clientId;
    }
}
