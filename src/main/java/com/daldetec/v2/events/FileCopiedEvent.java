/*
 * Immutable event carrying everything known about a copied file: its id and path, the client id,
 * the project, note, comment and collection ids it belongs to, its MIME type, a caption, a notify
 * flag, the capture time and a location.
 */
package com.daldetec.v2.events;

import java.util.Date;

public class FileCopiedEvent {
    public final String id;
    public final String path;
    public final String clientId;
    public final String projectId;
    public final String noteId;
    public final String commentId;
    public final String collectionId;
    public final String mimeType;
    public final String caption;
    public final boolean notify;
    public final Date takenAt;
    public final float[] location;

    /**
     * Assigns each argument to the field of the same name, in parameter order.
     */
    public FileCopiedEvent(String id, String path, String clientId, String projectId, String noteId,
                           String commentId, String collectionId, String mimeType, String caption,
                           boolean notify, Date takenAt, float[] location) {
        this.id = id;
        this.path = path;
        this.clientId = clientId;
        this.projectId = projectId;
        this.noteId = noteId;
        this.commentId = commentId;
        this.collectionId = collectionId;
        this.mimeType = mimeType;
        this.caption = caption;
        this.notify = notify;
        this.takenAt = takenAt;
        this.location = location;
    }
}
