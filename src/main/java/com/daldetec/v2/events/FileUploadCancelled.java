/*
 * Immutable event holding the client, project, note and comment ids, the MIME type and the path of
 * a cancelled file upload. Every field is set once in the constructor.
 */
package com.daldetec.v2.events;

public class FileUploadCancelled {

    public final String clientId;
    public final String projectId;
    public final String noteId;
    public final String commentId;
    public final String mimeType;
    public final String path;

    public FileUploadCancelled(String clientId, String projectId, String noteId, String commentId, String mimeType, String path)
    {
        this.clientId = clientId;
        this.projectId = projectId;
        this.noteId = noteId;
        this.commentId = commentId;
        this.mimeType = mimeType;
        this.path = path;
    }
}
