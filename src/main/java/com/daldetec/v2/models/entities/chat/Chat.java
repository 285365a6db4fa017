/*
 * Chat model that Gson fills from the server's JSON keys and that extends DBFlow's BaseModel,
 * while also travelling between Android components as a Parcelable. Beside the server fields it
 * keeps transient, screen-side state: the member list, the creator's resource, and attachments
 * waiting to be uploaded or removed. The load methods fill permissions, attachments and markers
 * from their DAOs on first use. The save methods link those children back to this chat through
 * associateParent. updatePermissions rebuilds the access list from the member list, and the parcel
 * carries only part of the fields, so an unparceled chat lacks attachments, markers, members and
 * pending changes.
 */
package com.daldetec.v2.models.entities.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldetec.v2.db.dao.AttachmentsDao;
import com.daldetec.v2.db.dao.MarkersDao;
import com.daldetec.v2.db.dao.PermissionDao;
import com.daldetec.v2.db.dao.UserResourceDao;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.Permission;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.user.UserResource;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Chat extends BaseModel implements Parcelable {

    public final static String ROUTE = "chats";

    /**
     * Server identifier, also the key the DAO lookups use to find this chat's permissions,
     * attachments and markers.
     */
    @SerializedName("_id")
    private String mId;
    @SerializedName("projectId")
    private String mProjectId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("collectionId")
    private String mCollectionId;
    @SerializedName("createdAt")
    private Date mCreatedAt;
    @SerializedName("createdBy")
    private String mCreatedById;
    @SerializedName("updatedAt")
    private Date mUpdatedAt;
    @SerializedName("dueDate")
    private Date mDueDate;
    @SerializedName("completedAt")
    private Date mCompletedAt;
    @SerializedName("completedBy")
    private String mCompletedById;
    @SerializedName("bookmarked")
    private boolean mBookmarked;
    @SerializedName("deletedAt")
    private Date mDeletedAt;
    /**
     * Access entries for this chat, creator included; usersCount and getUsersCount both count this
     * list, so the creator's entry is part of the number.
     */
    @SerializedName("access")
    private List<Permission> mPermissions;
    @SerializedName("files")
    private List<Attachment> mAttachments;
    @SerializedName("markers")
    private List<Marker> mMarkers;
    @SerializedName("feedSize")
    private int mFeedCount;
    @SerializedName("lastFeed")
    private Feed mLastFeed;
    @SerializedName("completed")
    private Boolean mCompleted;

    /**
     * Not marked transient and not annotated, so Gson still considers it under its default naming;
     * it is also written to the parcel and compared in equals.
     */
    private int mReadCount;
    /**
     * Fields marked transient are skipped by Gson, so these exist only on the device and are
     * filled by loadPermissions, the setters or the constructors.
     */
    private transient String mProjectName;
    private transient List<Attachment> mToUpload;
    private transient List<Attachment> mToRemove;
    private transient UserResource mCreatedBy;
    private transient List<UserResource> mUsers;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getCollectionId() {
        return mCollectionId;
    }

    public void setCollectionId(String collectionId) {
        mCollectionId = collectionId;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(Date createdAt) {
        mCreatedAt = createdAt;
    }

    public String getCreatedById() {
        return mCreatedById;
    }

    public void setCreatedById(String createdById) {
        mCreatedById = createdById;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public Date getDueDate() {
        return mDueDate;
    }

    public void setDueDate(Date dueDate) {
        mDueDate = dueDate;
    }

    public Date getCompletedAt() {
        return mCompletedAt;
    }

    public void setCompletedAt(Date completedAt) {
        mCompletedAt = completedAt;
    }

    public String getCompletedById() {
        return mCompletedById;
    }

    public void setCompletedById(String completedById) {
        mCompletedById = completedById;
    }

    public Date getDeletedAt() {
        return mDeletedAt;
    }

    public void setDeletedAt(Date deletedAt) {
        mDeletedAt = deletedAt;
    }

    public List<Permission> getPermissions() {
        return mPermissions;
    }

    public void setPermissions(List<Permission> permissions) {
        mPermissions = permissions;
    }

    public int getFeedCount() {
        return mFeedCount;
    }

    public void setFeedCount(int feedCount) {
        mFeedCount = feedCount;
    }

    public UserResource getCreatedBy() {
        return mCreatedBy;
    }

    public void setCreatedBy(UserResource createdBy) {
        mCreatedBy = createdBy;
    }

    /**
     * Reads permissions from PermissionDao only while mPermissions is null, so the first result is
     * cached; a null result from the DAO leaves the field null and the next call reads again. From
     * the loaded entries it resolves the unique user ids, drops the creator and resolves the rest
     * into mUsers, then reads the creator separately into mCreatedBy. When the id extraction
     * yields null, mUsers and mCreatedBy stay as they were.
     */
    List<Permission> loadPermissions() {
        if (mPermissions == null) {
            mPermissions = PermissionDao.readByChatId(mId);
            List<String> userIds = Permission.extractUniqueUsersIds(mPermissions);
            if (userIds != null) {
                // Taking the creator out keeps mUsers to the other members; updatePermissions adds
                // the creator back as an admin entry when rebuilding the list.
                userIds.remove(mCreatedById);
                mUsers = UserResource.getUsers(userIds);
                mCreatedBy = UserResourceDao.readById(mCreatedById);
            }
        }

        return mPermissions;
    }

    /**
     * Links each permission to this chat and returns the same list, null when none were loaded or
     * set; nothing is read from the DAO here.
     */
    List<Permission> savePermissions() {
        if (mPermissions != null) {
            for (Permission permission : mPermissions) {
                permission.associateParent(this);
            }
        }
        return mPermissions;
    }

    /**
     * Same linking step for attachments; items only in the upload or removal lists are not linked.
     */
    List<Attachment> saveAttachments() {
        if (mAttachments != null) {
            for (Attachment attachment : mAttachments) {
                attachment.associateParent(this);
            }
        }
        return mAttachments;
    }

    /**
     * Lazy read like loadPermissions: the DAO is queried only while mAttachments is null.
     */
    List<Attachment> loadAttachments() {
        if (mAttachments == null) {
            mAttachments = AttachmentsDao.readByChatId(mId);
        }
        return mAttachments;
    }

    List<Marker> loadMarkers() {
        if (mMarkers == null) {
            mMarkers = MarkersDao.readByChatId(mId);
        }
        return mMarkers;
    }

    List<Marker> saveMarkers() {
        if (mMarkers != null) {
            for (Marker marker : mMarkers) {
                marker.associateParent(this);
            }
        }
        return mMarkers;
    }

    /**
     * Same value as getUsersCount: the number of access entries, zero when none are loaded.
     */
    public int usersCount() {
        return mPermissions == null ? 0 : mPermissions.size();
    }

    /**
     * True when any of attachments, pending uploads, pending removals or markers is non-empty, so
     * a chat whose last attachment was just moved to the removal list still reports true.
     */
    public boolean hasAttachment() {
        return (mAttachments != null && mAttachments.size() > 0) ||
                (mToUpload != null && mToUpload.size() > 0) || (mToRemove != null &&
                mToRemove.size() > 0) || (mMarkers != null && mMarkers.size() > 0);
    }

    /**
     * Looks only at pending uploads and removals; existing attachments and markers do not count as
     * changes.
     */
    public boolean hasAttachmentChanges() {
        return (mToUpload != null && mToUpload.size() > 0) || (mToRemove != null &&
                mToRemove.size() > 0);
    }

    /**
     * Adds attachments, pending uploads and markers but not pending removals. Example: 3
     * attachments, 2 uploads and 1 marker give 6; after setRemove takes one of those attachments
     * out, the result is 5.
     */
    public int attachmentsCount() {
        int count = 0;

        if (mAttachments != null) {
            count += mAttachments.size();
        }

        if (mToUpload != null) {
            count += mToUpload.size();
        }

        if (mMarkers != null) {
            count += mMarkers.size();
        }

        return count;
    }

    public boolean isRemovingAttachments() {
        return mToRemove != null && mToRemove.size() > 0;
    }

    public List<Attachment> getToRemove() {
        return mToRemove;
    }

    public boolean hasMarkers() {
        return mMarkers != null && mMarkers.size() > 0;
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public void setMarkers(List<Marker> markers) {
        mMarkers = markers;
    }

    public List<Attachment> getAttachments() {
        return mAttachments;
    }

    public List<Attachment> getUpload() {
        return mToUpload;
    }

    public void setUpload(List<Attachment> upload) {
        mToUpload = upload;
    }

    /**
     * Appends the given attachments to the pending-removal list, or starts it with them. Each
     * removed attachment is also taken out of the current attachments, so it stops counting toward
     * attachmentsCount. A null argument clears the pending removals and leaves the attachments
     * untouched.
     */
    public void setRemove(List<Attachment> remove) {
        // When no removal list exists yet, the caller's list object itself becomes mToRemove, so
        // later calls append into that same list.
        if (mToRemove != null && remove != null) {
            mToRemove.addAll(remove);
        } else {
            mToRemove = remove;
        }

        if (remove != null && mAttachments != null) {
            for (Attachment attachment : remove) {
                // List.remove drops only the first element equal to each given attachment, using
                // Attachment's equals.
                mAttachments.remove(attachment);
            }
        }

    }

    /**
     * Replaces the whole access list: every unique id from mUsers gets a "normal" entry and
     * previous entries are discarded. Example: members A and B with creator C give A normal, B
     * normal, C admin. With no members only the creator's admin entry remains. If the creator's id
     * is itself among the members, no admin entry is appended and the creator keeps only the
     * normal one.
     */
    public void updatePermissions() {
        List<String> userIds = UserResource.extractUniqueUsersIds(mUsers);

        if (userIds == null) {
            userIds = new ArrayList<>();
        }

        mPermissions = Permission.set(userIds, "normal");

        // Guards against Permission.set returning null so the creator's entry below can always be
        // added.
        if (mPermissions == null) {
            mPermissions = new ArrayList<>();
        }

        // The creator always keeps admin access
        if (!userIds.contains(mCreatedById)) {
            mPermissions.add(new Permission(mCreatedById, "admin"));
        }
    }

    public boolean isBookmarked() {
        return mBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        mBookmarked = bookmarked;
    }

    public String getProjectName() {
        return mProjectName;
    }

    public void setProjectName(String projectName) {
        mProjectName = projectName;
    }

    public int getReadCount() {
        return mReadCount;
    }

    public void setReadCount(int readCount) {
        mReadCount = readCount;
    }

    public int getUploadCount() {
        return mToUpload == null ? 0 : mToUpload.size();
    }

    public int getMarkersCount() {
        return mMarkers == null ? 0 : mMarkers.size();
    }

    public int getUsersCount() {
        return mPermissions == null ? 0 : mPermissions.size();
    }

    public List<UserResource> getUsers() {
        return mUsers;
    }

    public void setUsers(List<UserResource> users) {
        mUsers = users;
    }

    public void setUsers(ArrayList<UserResource> users) {
        mUsers = users;
    }

    public Feed getLastFeed() {
        return mLastFeed;
    }

    public void setLastFeed(Feed lastFeed) {
        mLastFeed = lastFeed;
    }

    public Boolean getCompleted() {
        return mCompleted;
    }

    public void setCompleted(Boolean completed) {
        mCompleted = completed;
    }

    /**
     * Empty constructor used when Gson, DBFlow or the parcel path fills the fields afterwards.
     */
    public Chat() {

    }

    /**
     * Starts a new chat owned by the given user; currentUser must not be null because its id is
     * read here.
     */
    public Chat(String projectId, UserResource currentUser) {
        mProjectId = projectId;
        mCreatedBy = currentUser;
        mCreatedById = currentUser.getUserId();
    }

    /**
     * Copies the persisted fields and copies the creator, permissions, members, attachments and
     * markers through their copy helpers. Bookmarked, feed count, read count, last feed,
     * completed, project name and the pending upload and removal lists are not copied and keep
     * their defaults, so equals reports the copy as different whenever the source had any of those
     * set.
     */
    public Chat(Chat chat) {
        this.mId = chat.mId;
        this.mProjectId = chat.mProjectId;
        this.mTitle = chat.mTitle;
        this.mDescription = chat.mDescription;
        this.mCollectionId = chat.mCollectionId;
        this.mCreatedAt = chat.mCreatedAt;
        this.mCreatedById = chat.mCreatedById;
        this.mCreatedBy = chat.mCreatedBy != null ? new UserResource(chat.mCreatedBy) : null;
        this.mUpdatedAt = chat.mUpdatedAt;
        this.mDueDate = chat.mDueDate;
        this.mCompletedAt = chat.mCompletedAt;
        this.mCompletedById = chat.mCompletedById;
        this.mDeletedAt = chat.mDeletedAt;
        this.mPermissions = Permission.copy(chat.mPermissions);
        this.mUsers = UserResource.copy(chat.mUsers);
        this.mAttachments = Attachment.copy(chat.mAttachments);
        this.mMarkers = Marker.copy(chat.mMarkers);
    }

    /**
     * Builds a chat that carries only its id, enough for the DAO lookups in the load methods.
     */
    public Chat(String chatId) {
        mId = chatId;
    }

    /**
     * Reads values back in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field. A date stored as -1 comes back as null.
     */
    protected Chat(Parcel in) {
        mId = in.readString();
        mProjectId = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        mCollectionId = in.readString();
        long tmpMCreatedAt = in.readLong();
        mCreatedAt = tmpMCreatedAt != -1 ? new Date(tmpMCreatedAt) : null;
        mCreatedById = in.readString();
        long tmpMUpdatedAt = in.readLong();
        mUpdatedAt = tmpMUpdatedAt != -1 ? new Date(tmpMUpdatedAt) : null;
        long tmpMDueDate = in.readLong();
        mDueDate = tmpMDueDate != -1 ? new Date(tmpMDueDate) : null;
        long tmpMCompletedAt = in.readLong();
        mCompletedAt = tmpMCompletedAt != -1 ? new Date(tmpMCompletedAt) : null;
        mCompletedById = in.readString();
        long tmpMDeletedAt = in.readLong();
        mDeletedAt = tmpMDeletedAt != -1 ? new Date(tmpMDeletedAt) : null;
        // The list is created before reading, so mPermissions is never null after unparceling even
        // if null was written.
        mPermissions = new ArrayList<Permission>();
        in.readList(mPermissions, Permission.class.getClassLoader());
        mReadCount = in.readInt();
        // The creator is restored, but mUsers is not written to the parcel and stays null until
        // loadPermissions or setUsers fills it again.
        mCreatedBy = in.readParcelable(UserResource.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mProjectId);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mCollectionId);
        dest.writeLong(mCreatedAt != null ? mCreatedAt.getTime() : -1);
        dest.writeString(mCreatedById);
        dest.writeLong(mUpdatedAt != null ? mUpdatedAt.getTime() : -1);
        dest.writeLong(mDueDate != null ? mDueDate.getTime() : -1);
        dest.writeLong(mCompletedAt != null ? mCompletedAt.getTime() : -1);
        dest.writeString(mCompletedById);
        dest.writeLong(mDeletedAt != null ? mDeletedAt.getTime() : -1);
        dest.writeList(mPermissions);
        dest.writeInt(mReadCount);
        dest.writeParcelable(mCreatedBy, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild a Chat from a parcel through the protected constructor.
     */
    public static final Parcelable.Creator<Chat> CREATOR = new Parcelable
            .Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel in) {
            return new Chat(in);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Chat)) return false;

        Chat chat = (Chat) o;

        if (mBookmarked != chat.mBookmarked) return false;
        if (mFeedCount != chat.mFeedCount) return false;
        if (mReadCount != chat.mReadCount) return false;
        if (mId != null ? !mId.equals(chat.mId) : chat.mId != null) return false;
        if (mProjectId != null ? !mProjectId.equals(chat.mProjectId) : chat.mProjectId != null)
            return false;
        if (mTitle != null ? !mTitle.equals(chat.mTitle) : chat.mTitle != null) return false;
        if (mDescription != null ? !mDescription.equals(chat.mDescription) : chat.mDescription !=
                null) return false;
        if (mCollectionId != null ? !mCollectionId.equals(chat.mCollectionId) : chat.mCollectionId
                != null)
            return false;
        if (mCreatedAt != null ? !mCreatedAt.equals(chat.mCreatedAt) : chat.mCreatedAt != null)
            return false;
        if (mCreatedById != null ? !mCreatedById.equals(chat.mCreatedById) : chat.mCreatedById !=
                null) return false;
        if (mUpdatedAt != null ? !mUpdatedAt.equals(chat.mUpdatedAt) : chat.mUpdatedAt != null)
            return false;
        if (mDueDate != null ? !mDueDate.equals(chat.mDueDate) : chat.mDueDate != null) return
                false;
        if (mCompletedAt != null ? !mCompletedAt.equals(chat.mCompletedAt) : chat.mCompletedAt !=
                null) return false;
        if (mCompletedById != null ? !mCompletedById.equals(chat.mCompletedById) : chat
                .mCompletedById != null) return false;
        if (mDeletedAt != null ? !mDeletedAt.equals(chat.mDeletedAt) : chat.mDeletedAt != null)
            return false;
        if (mPermissions != null ? !mPermissions.equals(chat.mPermissions) : chat.mPermissions !=
                null) return false;
        if (mAttachments != null ? !mAttachments.equals(chat.mAttachments) : chat.mAttachments !=
                null) return false;
        if (mMarkers != null ? !mMarkers.equals(chat.mMarkers) : chat.mMarkers != null) return
                false;
        if (mProjectName != null ? !mProjectName.equals(chat.mProjectName) : chat.mProjectName !=
                null) return false;
        if (mLastFeed != null ? !mLastFeed.equals(chat.mLastFeed) : chat.mLastFeed != null)
            return false;
        if (mCompleted != null ? !mCompleted.equals(chat.mCompleted) : chat.mCompleted != null)
            return false;
        if (mToUpload != null ? !mToUpload.equals(chat.mToUpload) : chat.mToUpload != null)
            return false;
        if (mToRemove != null ? !mToRemove.equals(chat.mToRemove) : chat.mToRemove != null) return
                false;
        if (mCreatedBy != null ? !mCreatedBy.equals(chat.mCreatedBy) : chat.mCreatedBy != null)
            return false;
        return mUsers != null ? mUsers.equals(chat.mUsers) : chat.mUsers == null;

    }

    @Override
    public int hashCode() {
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mProjectId != null ? mProjectId.hashCode() : 0);
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        result = 31 * result + (mCollectionId != null ? mCollectionId.hashCode() : 0);
        result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
        result = 31 * result + (mCreatedById != null ? mCreatedById.hashCode() : 0);
        result = 31 * result + (mUpdatedAt != null ? mUpdatedAt.hashCode() : 0);
        result = 31 * result + (mDueDate != null ? mDueDate.hashCode() : 0);
        result = 31 * result + (mCompletedAt != null ? mCompletedAt.hashCode() : 0);
        result = 31 * result + (mCompletedById != null ? mCompletedById.hashCode() : 0);
        result = 31 * result + (mBookmarked ? 1 : 0);
        result = 31 * result + (mDeletedAt != null ? mDeletedAt.hashCode() : 0);
        result = 31 * result + (mPermissions != null ? mPermissions.hashCode() : 0);
        result = 31 * result + mFeedCount;
        result = 31 * result + mReadCount;
        result = 31 * result + (mAttachments != null ? mAttachments.hashCode() : 0);
        result = 31 * result + (mMarkers != null ? mMarkers.hashCode() : 0);
        result = 31 * result + (mProjectName != null ? mProjectName.hashCode() : 0);
        result = 31 * result + (mLastFeed != null ? mLastFeed.hashCode() : 0);
        result = 31 * result + (mCompleted != null ? mCompleted.hashCode() : 0);
        result = 31 * result + (mToUpload != null ? mToUpload.hashCode() : 0);
        result = 31 * result + (mToRemove != null ? mToRemove.hashCode() : 0);
        result = 31 * result + (mCreatedBy != null ? mCreatedBy.hashCode() : 0);
        result = 31 * result + (mUsers != null ? mUsers.hashCode() : 0);
        return result;
    }
}
