package com.daldetec.v2.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.List;

/**
 * A photo album of a project. The albums of a project form a linked list through prev and next
 * (album ids); the inbox and the archive are two special albums outside that list. Persisted by
 * Collection_Table, which also saves the album's files.
 */
public class Collection extends BaseModel {

    /**
     * The server id; equals and hashCode use only this field.
     */
    @SerializedName("_id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("projectId")
    private String mProjectId;

    @SerializedName("inbox")
    private boolean mInbox;

    @SerializedName("archive")
    private boolean mArchive;

    @SerializedName("next")
    private String mNext;

    @SerializedName("prev")
    private String mPrev;

    /**
     * Date range of the album's files: the oldest and the newest.
     */
    @SerializedName("from")
    private Date mFrom;

    @SerializedName("to")
    private Date mTo;

    /**
     * Number of files in the album; stored in the `filesSize` column.
     */
    @SerializedName("filesSize")
    private int mCount;

    @SerializedName("createdAt")
    private Date mCreatedAt;

    @SerializedName("updatedAt")
    private Date mUpdatedAt;

    /**
     * Filled only from JSON; saveFiles links each file to this album before it is stored.
     */
    @SerializedName("files")
    private List<File> mFiles;

    public Collection() {
    }

    /**
     * A bare album with no project set; enough for equals and list lookups.
     */
    public Collection(String id, String name) {
        mId = id;
        mName = name;
    }

    public Collection(String id, String projectId, String name) {
        this(id, name);
        mProjectId = projectId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    public boolean isInbox() {
        return mInbox;
    }

    public void setInbox(boolean inbox) {
        mInbox = inbox;
    }

    public boolean isArchive() {
        return mArchive;
    }

    public void setArchive(boolean archive) {
        mArchive = archive;
    }

    public String getNext() {
        return mNext;
    }

    public void setNext(String next) {
        mNext = next;
    }

    public String getPrev() {
        return mPrev;
    }

    public void setPrev(String prev) {
        mPrev = prev;
    }

    public Date getFrom() {
        return mFrom;
    }

    public void setFrom(Date from) {
        mFrom = from;
    }

    public Date getTo() {
        return mTo;
    }

    public void setTo(Date to) {
        mTo = to;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(Date createdAt) {
        mCreatedAt = createdAt;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        mUpdatedAt = updatedAt;
    }

    /**
     * The files that came with the album (from the server), each linked to this album, for
     * Collection_Table to save after the album row; null when there are none. Stored file ids are
     * "<albumId>-<fileId>" (see FileDao), so a server id gets that prefix once.
     */
    List<File> saveFiles() {
        if (mFiles != null) {
            for (File file : mFiles) {
                // The prefix check makes saving repeatable: server id "f1" on album "a1" becomes
                // "a1-f1", and a second save leaves "a1-f1" rather than "a1-a1-f1". A null id
                // stays null.
                if (file.get_id() != null && !file.get_id().startsWith(mId + "-")) {
                    file.set_id(mId + "-" + file.get_id());
                }
                // Also sets the file's collectionId to this album's id.
                file.associateParent(this);
                // A project id the file already has is kept; only a missing one is filled from the
                // album.
                if (file.getProjectId() == null) {
                    file.setProjectId(mProjectId);
                }
            }
        }
        return mFiles;
    }

    /**
     * Albums are equal when their ids are, so a Collection built from an id alone finds the album
     * in a list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so only objects of exactly the same class can be equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two albums without ids are equal.
        return mId != null ? mId.equals(((Collection) o).mId) : ((Collection) o).mId == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, in line with equals.
        return mId != null ? mId.hashCode() : 0;
    }
}
