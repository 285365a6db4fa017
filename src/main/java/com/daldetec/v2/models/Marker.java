/*
 * A marker placed at a width/height position on a page of a plan, persisted as a DBFlow model,
 * read and written by Gson under the serialized names, and passed between Android components as a
 * Parcelable. Each new marker gets a fresh ObjectId string as its id, while the copy constructor
 * keeps the source id so a copy still compares equal to its source. equals and hashCode use the
 * id, plan, width, height and page, whereas compareTo orders by id alone; the list helpers rely on
 * that ordering to compare lists regardless of element order. The parent task, parent chat and
 * deletion date are transient and never cross the parcel.
 */
package com.daldetec.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.utils.ObjectId;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Marker extends BaseModel implements Comparable, Parcelable {

    public static final Creator<Marker> CREATOR = new Creator<Marker>() {
        @Override
        public Marker createFromParcel(Parcel in) {
            return new Marker(in);
        }

        @Override
        public Marker[] newArray(int size) {
            return new Marker[size];
        }
    };
    @SerializedName("_id")
    private String mId;

    @SerializedName("planId")
    private String mPlanId;

    @SerializedName("width")
    private int mWidth;

    @SerializedName("height")
    private int mHeight;

    @SerializedName("page")
    private int mPage;

    private boolean mToSync;

    private transient Date mDeletedAt;

    private transient Task parentTask;

    private transient Chat parentChat;

    public Marker() {
        super();
        mId = new ObjectId().toString();
    }

    /**
     * The long coordinates are narrowed to int, so values outside the int range are truncated.
     */
    public Marker(String planId, long x, long y, int page) {
        this();
        mPlanId = planId;
        mWidth = (int) x;
        mHeight = (int) y;
        mPage = page;
    }

    /**
     * The parent task and chat are shared references, not copies, so a copy points at the same
     * Task and Chat objects as its source.
     */
    public Marker(Marker originalMarker) {
        super();
        mId = originalMarker.mId;
        mPlanId = originalMarker.mPlanId;
        mWidth = originalMarker.mWidth;
        mHeight = originalMarker.mHeight;
        mPage = originalMarker.mPage;
        parentTask = originalMarker.parentTask;
        parentChat = originalMarker.parentChat;
        mDeletedAt = originalMarker.mDeletedAt;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. The parents and the
     * deletion date are not in the parcel and stay null.
     */
    protected Marker(Parcel in) {
        mId = in.readString();
        mPlanId = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mPage = in.readInt();
        mToSync = in.readByte() != 0;
    }

    /**
     * Both null means unchanged, and exactly one null or a size difference means changed.
     * Otherwise copies of both lists are sorted by id and compared element by element with equals,
     * leaving the callers' lists untouched. For example, [A, B] against [B, A] with identical
     * fields is not dirty.
     */
    public static boolean isDirty(List<Marker> original, List<Marker> current) {

        if (original == null & current == null)
            return false;

        if (original == null || current == null)
            return true;

        if (original.size() != current.size())
            return true;

        List<Marker> sortedOriginal = new ArrayList<>(original);
        List<Marker> sortedCurrent = new ArrayList<>(current);
        Collections.sort(sortedOriginal);
        Collections.sort(sortedCurrent);

        return !sortedOriginal.equals(sortedCurrent);
    }

    /**
     * Unlike isDirty, this sorts the lists passed in, so callers see their lists reordered, and a
     * list that cannot be modified will throw. Sorting needs every marker to have a non-null id.
     */
    public static boolean markerEquals(List<Marker> original, List<Marker> current) {

        if (original == null & current == null)
            return true;

        if ((original == null && current != null) ||
            (original != null && current == null) ||
            (original.size() != current.size()))

            return false;

        Collections.sort(original);
        Collections.sort(current);

        return original.equals(current);
    }

    /**
     * A non-empty list gets a new list of copy-constructed markers. A null or empty list is
     * returned as the same instance, not a fresh one.
     */
    public static List<Marker> copy(List<Marker> original) {

        if (original != null && original.size() > 0) {

            List<Marker> newList = new ArrayList<>(original.size());

            for (Marker marker : original) {
                newList.add(new Marker(marker));
            }

            return newList;
        }

        return original;
    }

    public String getId() {
        return mId;
    }

    public String getPlanId() {
        return mPlanId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setPlanId(String mPlanId) {
        this.mPlanId = mPlanId;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mX) {
        this.mWidth = mX;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mY) {
        this.mHeight = mY;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    public boolean isToSync() {
        return mToSync;
    }

    public void setToSync(boolean mToSync) {
        this.mToSync = mToSync;
    }

    public Date getDeletedAt() {
        return mDeletedAt;
    }

    public void setDeletedAt(Date deletedAt) {
        this.mDeletedAt = deletedAt;
    }

    public Task getParentTask() {
        return parentTask;
    }

    public void setParentTask(Task parentTask) {
        this.parentTask = parentTask;
    }

    public Chat getParentChat() {
        return parentChat;
    }

    public void setParentChat(Chat parentChat) {
        this.parentChat = parentChat;
    }

    /**
     * The exact-class check means a subclass instance is never equal to a Marker. The sync flag,
     * parents and deletion date do not take part.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        Marker marker = (Marker) obj;

        if (mWidth != marker.mWidth)
            return false;

        if (mHeight != marker.mHeight)
            return false;

        if (mPage != marker.mPage)
            return false;

        if (mId != null ? !mId.equals(marker.mId) : marker.mId != null)
            return false;

        return mPlanId != null ? mPlanId.equals(marker.mPlanId) : marker.mPlanId == null;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, so equal markers always hash alike.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + mWidth;
        result = 31 * result + mHeight;
        result = 31 * result + (mPlanId != null ? mPlanId.hashCode() : 0);
        result = 31 * result + mPage;
        return result;
    }

    public void associateParent(Task task) {
        parentTask = task;
    }

    public void associateParent(Chat chat) {
        parentChat = chat;
    }

    /**
     * Orders by id only, so two markers with the same id compare as 0 even when equals is false. A
     * null id, or an argument that is not a Marker, throws.
     */
    @Override
    public int compareTo(Object marker) {
        return mId.compareTo(((Marker) marker).mId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. The boolean goes out as a single
        // byte, 1 or 0.
        dest.writeString(mId);
        dest.writeString(mPlanId);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mPage);
        dest.writeByte((byte) (mToSync ? 1 : 0));
    }
}
