package com.daldetec.v2.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.UUID;

/**
 * A picked file waiting to be copied to the app cache and uploaded to an album, a task or a
 * comment. Rows live in UploadQueue_Table until the upload is done, so pending uploads survive a
 * restart (CheckSyncService sends them again).
 */
public class UploadQueue extends BaseModel {

    /**
     * The row key, separate from clientId.
     */
    private String mId;
    /**
     * Id of the local File row (album uploads) that this upload will replace.
     */
    private String mClientId;
    private String mProjectId;
    private String mNoteId;
    private String mCommentId;
    private String mCollectionId;
    /**
     * The source file; once the copy is done, the copy in the cache dir (then copy is true).
     */
    private String mPath;
    private String mFilename;
    private String mMimeType;
    private String mCaption;
    /**
     * False until the copy to the cache dir is done; path then names the copy instead of the
     * source.
     */
    private boolean mCopy;
    private boolean mNotify;
    private Date mCreatedAt;
    private boolean mCamera;
    private Date mTakenAt;
    private float[] mLocation;

    /**
     * Used when pending rows are read back from UploadQueue_Table after a restart.
     */
    public UploadQueue() {
    }

    /**
     * A new entry with its own id, not yet copied.
     */
    public UploadQueue(String clientId, String projectId, String noteId, String commentId, String collectionId,
                       String path, String filename, String mimeType, String caption, boolean notify) {
        // A random UUID per entry, so picking the same file twice gives two separate queue rows.
        mId = UUID.randomUUID().toString();
        mClientId = clientId;
        mProjectId = projectId;
        mNoteId = noteId;
        mCommentId = commentId;
        mCollectionId = collectionId;
        mPath = path;
        mFilename = filename;
        mMimeType = mimeType;
        mCaption = caption;
        mNotify = notify;
        // The time the entry was made on the device; camera, takenAt and location stay unset
        // (false, null, null) and copy stays false.
        mCreatedAt = new Date();
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getClientId() {
        return mClientId;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    public String getNoteId() {
        return mNoteId;
    }

    public void setNoteId(String noteId) {
        mNoteId = noteId;
    }

    public String getCommentId() {
        return mCommentId;
    }

    public void setCommentId(String commentId) {
        mCommentId = commentId;
    }

    public String getCollectionId() {
        return mCollectionId;
    }

    public void setCollectionId(String collectionId) {
        mCollectionId = collectionId;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getFilename() {
        return mFilename;
    }

    public void setFilename(String filename) {
        mFilename = filename;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public boolean isCopy() {
        return mCopy;
    }

    public void setCopy(boolean copy) {
        mCopy = copy;
    }

    public boolean isNotify() {
        return mNotify;
    }

    public void setNotify(boolean notify) {
        mNotify = notify;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(Date createdAt) {
        mCreatedAt = createdAt;
    }

    public boolean isCamera() {
        return mCamera;
    }

    public void setCamera(boolean camera) {
        mCamera = camera;
    }

    public Date getTakenAt() {
        return mTakenAt;
    }

    public void setTakenAt(Date takenAt) {
        mTakenAt = takenAt;
    }

    /**
     * Returns the array the entry holds, not a copy, so changes to it change this entry.
     */
    public float[] getLocation() {
        return mLocation;
    }

    public void setLocation(float[] location) {
        mLocation = location;
    }
}
