/*
 * Checklist item of a task that Gson fills from JSON keys such as _id and completedBy, that DBFlow
 * stores through its Checklist_Table adapter, and that Android passes between components as a
 * Parcelable. The copy constructor and the static copy method produce separate item objects.
 * writeToParcel and the Parcel constructor must write and read the fields in the same order.
 * Equality and hash code depend on the id alone.
 */
package com.daldetec.v2.models.entities.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implementation for creating Checklist object.
 */
public class Checklist extends BaseModel implements Parcelable {

    @SerializedName("_id")
    private String mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("completed")
    private boolean mCompleted;

    @SerializedName("completedBy")
    private String mCompletedById;

    @SerializedName("completedAt")
    private Date mCompletedAt;

    /**
     * Owning task. Because it is transient, Gson skips it by default. It is not copied by the copy
     * constructor and not written to a Parcel, so it must be set again with associateParent after
     * a copy or unparcel. The table adapter stores only its id.
     */
    transient Task parentTask;

    //Empty constructor
    public Checklist() {

    }


    public Checklist(String title) {
        mTitle = title;
    }

    public Checklist(String id, String title, boolean completed, String completedById, Date completedAt) {
        this.mId = id;
        this.mTitle = title;
        this.mCompleted = completed;
        this.mCompletedById = completedById;
        this.mCompletedAt = completedAt;
    }

    /**
     * Copies each field except parentTask, which stays null. The Date object is shared with the
     * source rather than cloned.
     */
    public Checklist(Checklist copy) {
        this.mId = copy.mId;
        this.mTitle = copy.mTitle;
        this.mCompleted = copy.mCompleted;
        this.mCompletedById = copy.mCompletedById;
        this.mCompletedAt = copy.mCompletedAt;
    }

    /**
     * Returns null for a null list and an empty list for an empty one. Each element goes through
     * the copy constructor, so changing a copy's title or completed flag leaves the original item
     * unchanged.
     */
    public static List<Checklist> copy(List<Checklist> original) {
        List<Checklist> copy = null;
        if(original != null) {
            copy = new ArrayList<>(original.size());
            for(Checklist checklist : original) {
                copy.add(new Checklist(checklist));
            }
        }

        return copy;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    public void setCompleted(boolean completed) {
        mCompleted = completed;
    }

    public String getCompletedById() {
        return mCompletedById;
    }

    public void setCompletedById(String completedBy) {
        mCompletedById = completedBy;
    }

    public Date getCompletedAt() {
        return mCompletedAt;
    }

    public void setCompletedAt(Date completedAt) {
        mCompletedAt = completedAt;
    }

    /**
     * Sets the parent whose id the table adapter writes into the parentTask_id column on insert
     * and update.
     */
    public void associateParent(Task task) {
        parentTask = task;
    }

    /**
     * Two items are equal when their ids match, whatever their titles or completion state. This
     * agrees with hashCode, which also uses only the id.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(o == null || getClass() != o.getClass()) {
            return false;
        }

        Checklist checklist = (Checklist) o;

        return mId.equals(checklist.mId);

    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mTitle);
        // The boolean is written as one byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        dest.writeByte(this.mCompleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.mCompletedById);
        // A null date is encoded as -1, which the Parcel constructor turns back into null.
        // Otherwise the epoch milliseconds are written.
        dest.writeLong(this.mCompletedAt != null ? this.mCompletedAt.getTime() : -1);
    }

    /**
     * Reads in the order writeToParcel wrote: id, title, completed byte, completedBy, then
     * completedAt millis. Reordering either side would assign values to the wrong fields.
     */
    protected Checklist(Parcel in) {
        this.mId = in.readString();
        this.mTitle = in.readString();
        this.mCompleted = in.readByte() != 0;
        this.mCompletedById = in.readString();
        long tmpMCompletedAt = in.readLong();
        this.mCompletedAt = tmpMCompletedAt == -1 ? null : new Date(tmpMCompletedAt);
    }

    public static final Creator<Checklist> CREATOR = new Creator<Checklist>() {
        @Override
        public Checklist createFromParcel(Parcel source) {
            return new Checklist(source);
        }

        @Override
        public Checklist[] newArray(int size) {
            return new Checklist[size];
        }
    };
}
