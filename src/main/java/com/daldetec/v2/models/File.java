/*
 * Gson fills the fields from the server's JSON keys through @SerializedName, and DBFlow persists
 * the same fields through BaseModel. Collection.saveFiles prefixes _id with the album id and calls
 * associateParent on each file before saving it. equals and hashCode use _id alone, so a file
 * keeps its identity in sets and maps only while _id stays the same.
 */
package com.daldetec.v2.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * A media file of a project album (Collection). Locally its id is "<albumId>-<fileId>" (see
 * FileDao). Persisted by File_Table; path is the local copy, url the server copy.
 */
public class File extends BaseModel {

    @SerializedName("_id")
    private String _id;

    @SerializedName("filename")
    private String mFilename;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("path")
    private String mPath;

    @SerializedName("mimetype")
    private String mMimeType;

    @SerializedName("caption")
    private String mCaption;

    @SerializedName("length")
    private long mLength;

    @SerializedName("createdAt")
    private Date mCreatedAt;

    @SerializedName("takenAt")
    private Date mTakenAt;

    @SerializedName("updatedAt")
    private Date mUpdatedAt;

    /**
     * Id of the user who uploaded the file.
     */
    @SerializedName("createdBy")
    private String mCreatedBy;

    @SerializedName("projectId")
    private String mProjectId;

    @SerializedName("collectionId")
    private String mCollectionId;

    /**
     * The album; only its id is stored (`parentCollection_id`). Transient, as the album holds its
     * files.
     */
    transient Collection parentCollection;

    /**
     * Used when Gson or DBFlow builds an instance; every field starts null, zero or false.
     */
    public File() {
    }

    /**
     * A body that changes only the caption.
     */
    public File(String caption) {
        mCaption = caption;
    }

    /**
     * A local file not yet on the server: its id is its generated filename.
     */
    public File(String filename, String path, String mimeType, String url) {
        // Until the server assigns an id, this file equals any other File whose id is the same
        // filename.
        _id = filename;
        mFilename = filename;
        mPath = path;
        mMimeType = mimeType;
        mUrl = url;
    }

    /**
     * A null collection clears parentCollection but leaves the previous mCollectionId in place.
     */
    public void associateParent(Collection collection) {
        parentCollection = collection;
        if (collection != null) {
            mCollectionId = collection.getId();
        }
    }

    public String get_id() {
        return _id;
    }

    /**
     * Changing the id changes equals and hashCode, so a File already held in a hash-based set or
     * map is no longer found under its new id.
     */
    public void set_id(String id) {
        _id = id;
    }

    public String getFilename() {
        return mFilename;
    }

    public void setFilename(String filename) {
        mFilename = filename;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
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

    public long getLength() {
        return mLength;
    }

    public void setLength(long length) {
        mLength = length;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(Date createdAt) {
        mCreatedAt = createdAt;
    }

    public Date getTakenAt() {
        return mTakenAt;
    }

    public void setTakenAt(Date takenAt) {
        mTakenAt = takenAt;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public String getCreatedBy() {
        return mCreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        mCreatedBy = createdBy;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    public String getCollectionId() {
        return mCollectionId;
    }

    public void setCollectionId(String collectionId) {
        mCollectionId = collectionId;
    }

    /**
     * Files are equal when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two files with null ids are equal. The exact class check means an instance of a subclass
        // never equals a plain File.
        return _id != null ? _id.equals(((File) o)._id) : ((File) o)._id == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating all null ids as equal.
        return _id != null ? _id.hashCode() : 0;
    }
}
