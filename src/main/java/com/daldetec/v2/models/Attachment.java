/*
 * Model of a file attachment. Its JSON fields are mapped by Gson through the @SerializedName
 * names, and it extends DBFlow's BaseModel. It is passed between Android components as a
 * Parcelable and exposes the getters the media pager adapter needs. Identity is the id alone, so
 * equals and hashCode ignore every other field. Transient fields hold local-only state such as the
 * file Uri, the sync and copy flags and the parent chat or task links.
 */
package com.daldetec.v2.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.daldetec.v2.adapters.MediaViewStatePagerAdapter;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.utils.ObjectId;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Attachment extends BaseModel implements Parcelable, MediaViewStatePagerAdapter
        .FileInterface {

    /**
     * Transient, so Gson skips it by default; set only through associateParent.
     */
    transient Task parentTask;
    @SerializedName("_id")
    protected String mId;
    @SerializedName("createdAt")
    protected Date mCreatedAt;
    @SerializedName("updatedAt")
    protected Date mUpdatedAt;
    @SerializedName("userId")
    protected String mCreatedById;
    @SerializedName("caption")
    protected String mCaption;
    @SerializedName("takenAt")
    protected Date mTakenAt;
    @SerializedName("md5")
    protected String mHash;
    @SerializedName("name")
    protected String mName;
    @SerializedName("mimetype")
    protected String mMimeType;
    @SerializedName("length")
    protected int mLength;
    @SerializedName("url")
    protected String mUrl;
    /**
     * Every field from here on is transient, so Gson neither reads nor writes it. Only mMarkup,
     * mCamera, mLocation, mPath and mToSync also go through the Parcel.
     */
    private transient boolean mMarkup;
    private transient boolean mCamera;
    private transient UserResource mCreatedBy;
    private transient Uri mUri;
    private transient float[] mLocation;
    private transient String mPath;
    private transient Date mDeletedAt;
    private transient boolean mToCopy;
    transient Chat parentChat;
    private transient boolean mToSync;

    public Attachment() {
    }

    /**
     * Field-by-field copy. Arrays, Dates and the Uri are shared, not duplicated. mCreatedBy,
     * mToCopy, parentTask and parentChat are not carried over, so a copy starts with them null or
     * false.
     */
    public Attachment(Attachment attachment) {
        mId = attachment.mId;
        mCreatedAt = attachment.mCreatedAt;
        mUpdatedAt = attachment.mUpdatedAt;
        mDeletedAt = attachment.mDeletedAt;
        mCreatedById = attachment.mCreatedById;
        mCaption = attachment.mCaption;
        mTakenAt = attachment.mTakenAt;
        mHash = attachment.mHash;
        mName = attachment.mName;
        mMimeType = attachment.mMimeType;
        mLength = attachment.mLength;
        mUrl = attachment.mUrl;
        mUri = attachment.mUri;
        mCaption = attachment.mCaption;
        mMarkup = attachment.mMarkup;
        mCamera = attachment.mCamera;
        mLocation = attachment.mLocation;
        mPath = attachment.mPath;
        mToSync = attachment.mToSync;
    }

    /**
     * Builds an attachment for a new local file. It gets a fresh ObjectId string as its id and has
     * toSync and toCopy set, while server fields such as url, hash and dates stay null.
     */
    public Attachment(Uri uri, String caption, String mimeType, String name, boolean markup) {
        mId = new ObjectId().toString();
        mUri = uri;
        mCaption = caption;
        mMimeType = mimeType;
        mName = name;
        mMarkup = markup;
        // A null uri leaves the path null, and the stored path is the Uri's string form.
        mPath = mUri != null ? mUri.toString() : null;
        mToSync = true;
        mToCopy = true;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing either side alone misreads every
     * later field.
     */
    protected Attachment(Parcel in) {
        mId = in.readString();
        long tmpMCreatedAt = in.readLong();
        // A stored -1 stands for a null Date, matching the -1L writeToParcel uses.
        mCreatedAt = tmpMCreatedAt == -1 ? null : new Date(tmpMCreatedAt);
        long tmpMUpdatedAt = in.readLong();
        mUpdatedAt = tmpMUpdatedAt == -1 ? null : new Date(tmpMUpdatedAt);
        mCreatedById = in.readString();
        mCaption = in.readString();
        long tmpMTakenAt = in.readLong();
        mTakenAt = tmpMTakenAt == -1 ? null : new Date(tmpMTakenAt);
        mHash = in.readString();
        mName = in.readString();
        mMimeType = in.readString();
        mLength = in.readInt();
        mUrl = in.readString();
        mMarkup = in.readByte() != 0;
        mCamera = in.readByte() != 0;
        mLocation = in.createFloatArray();
        mPath = in.readString();
        mToSync = in.readByte() != 0;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty. Otherwise each element is
     * copied with the copy constructor, so a list of 2 gives 2 new objects with the same ids.
     */
    public static List<Attachment> copy(List<Attachment> attachments) {
        List<Attachment> attachmentsCopy = null;
        if (attachments != null && attachments.size() > 0) {
            attachmentsCopy = new ArrayList<>(attachments.size());
            for (Attachment attachment : attachments) {
                attachmentsCopy.add(new Attachment(attachment));
            }
        }
        return attachmentsCopy;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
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

    public String getCreatedById() {
        return mCreatedById;
    }

    public void setCreatedById(String userId) {
        mCreatedById = userId;
    }

    @Override
    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public Date getTakenAt() {
        return mTakenAt;
    }

    public void setTakenAt(Date takenAt) {
        mTakenAt = takenAt;
    }

    public String getHash() {
        return mHash;
    }

    public void setHash(String hash) {
        mHash = hash;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int length) {
        mLength = length;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Task getParentTask() {
        return parentTask;
    }

    public Chat getParentChat() {
        return parentChat;
    }

    public UserResource getCreatedBy() {
        return mCreatedBy;
    }

    public void setCreatedBy(UserResource user) {
        mCreatedBy = user;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public boolean isMarkup() {
        return mMarkup;
    }

    public void setMarkup(boolean markup) {
        mMarkup = markup;
    }

    public boolean isCamera() {
        return mCamera;
    }

    public void setCamera(boolean camera) {
        mCamera = camera;
    }

    public float[] getLocation() {
        return mLocation;
    }

    public void setLocation(float[] location) {
        mLocation = location;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public boolean isToSync() {
        return mToSync;
    }

    public void setToSync(boolean toSync) {
        mToSync = toSync;
    }

    public Date getDeletedAt() {
        return mDeletedAt;
    }

    public void setDeletedAt(final Date deletedAt) {
        this.mDeletedAt = deletedAt;
    }

    public boolean isToCopy() {
        return mToCopy;
    }

    public void setToCopy(boolean toCopy) {
        this.mToCopy = toCopy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means a subclass instance is never equal to a plain Attachment, even
        // with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Attachment that = (Attachment) o;

        // Two attachments with null ids are equal, and hashCode agrees by returning 0 for both.
        return mId != null ? mId.equals(that.mId) : that.mId == null;

    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

    public void associateParent(Task task) {
        this.parentTask = task;
    }

    public void associateParent(Chat chat) {
        this.parentChat = chat;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these fields travel through the Parcel. mUri, mDeletedAt, mToCopy, mCreatedBy and
        // the parent links are lost, so a recreated object has them null or false.
        dest.writeString(mId);
        // A null Date is written as -1L, which the Parcel constructor turns back into null.
        dest.writeLong(mCreatedAt != null ? mCreatedAt.getTime() : -1L);
        dest.writeLong(mUpdatedAt != null ? mUpdatedAt.getTime() : -1L);
        dest.writeString(mCreatedById);
        dest.writeString(mCaption);
        dest.writeLong(mTakenAt != null ? mTakenAt.getTime() : -1L);
        dest.writeString(mHash);
        dest.writeString(mName);
        dest.writeString(mMimeType);
        dest.writeInt(mLength);
        dest.writeString(mUrl);
        dest.writeByte((byte) (mMarkup ? 1 : 0));
        dest.writeByte((byte) (mCamera ? 1 : 0));
        // writeFloatArray and createFloatArray also handle a null array, so mLocation may be null.
        dest.writeFloatArray(mLocation);
        dest.writeString(mPath);
        // Booleans are written as one byte, 1 or 0, and read back as true for any nonzero value.
        dest.writeByte((byte) (mToSync ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
