/*
 * Models one task as an object that is both a DBFlow row (through BaseModel) and an Android
 * Parcelable, and carries its own Gson adapter for the server JSON. TaskGSON builds a Task key by
 * key from the wire format and writes a chosen subset back. The package-private load methods fill
 * child lists (permissions, checklists, markers, attachments, custom fields) from their DAOs on
 * first use, and the save methods link those lists back to this task. Permissions tie users,
 * assignee and creator together: updatePermissions rebuilds them from mUsers and mAssignee, and
 * loadPermissions recovers mUsers, mAssignee and mCreatedBy from stored permissions. In the JSON
 * paths a due date of Long.MAX_VALUE milliseconds stands for no due date.
 */
package com.daldetec.v2.models.entities.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldetec.v2.db.dao.AttachmentsDao;
import com.daldetec.v2.db.dao.ChecklistDao;
import com.daldetec.v2.db.dao.MarkersDao;
import com.daldetec.v2.db.dao.PermissionDao;
import com.daldetec.v2.db.dao.TaskCustomFieldsDao;
import com.daldetec.v2.db.dao.UserResourceDao;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.Permission;
import com.daldetec.v2.models.Permission_Table;
import com.daldetec.v2.models.Priority;
import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField;
import com.daldetec.v2.models.user.UserResource;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Attachment state is split over three lists: mAttachments for stored files, mToUpload set through
 * setUpload, and mToRemove filled through setRemove. hasAttachment, hasAttachmentChanges and
 * attachmentsCount each combine these lists differently.
 */
public class Task extends BaseModel implements Parcelable {

    public static final String ROUTE = "tasks";

    //region Fields
    private String mId;
    private String mProjectId;
    private String mTitle;

    /**
     * Carried through the Parcel, the copy constructor and hashCode, but neither read nor written
     * by TaskGSON.
     */
    private int taskColorCode;

    private String mDescription;
    private String mCollectionId;
    /**
     * Reached through getCategoryId and setCategoryId and mapped to the "categoryId" key.
     * categoryIds is a separate array kept under "categoryIds", and neither field is derived from
     * the other.
     */
    private String mCategory;
    private String[] categoryIds;
    private int mPriority;
    private Date mCreatedAt;
    private String mCreatedById;
    private Date mUpdatedAt;
    /**
     * The initializer runs for every constructor, so a task that never gets a due date holds
     * Long.MAX_VALUE. serialize omits that value, and deserialize keeps it when the key is absent
     * or null. The Parcel constructor always overwrites it, with null when -1 was written.
     */
    @SerializedName("dueDate")
    private Date mDueDate = new Date(Long.MAX_VALUE);
    @SerializedName("completedAt")
    private Date mCompletedAt;

    private Date startedAt;

    private String mCompletedById;
    @SerializedName("deletedAt")
    private Date mDeletedAt;

    /**
     * Set from JSON, where an absent or null "progress" gives 0. Carried through the Parcel, but
     * not written by serialize and not set by the copy constructor.
     */
    private int progress;


    /**
     * Replaced wholesale by updatePermissions and filled lazily by loadPermissions. getUsersCount
     * reports the size of this list, not of mUsers.
     */
    private List<Permission> mPermissions;
    private List<Checklist> mChecklists;

    private int mFeedCount;
    private int mReadCount;
    @SerializedName("completed")
    private Boolean mCompleted;

    /**
     * Starts at false rather than null, so serialize writes a "deleted" key unless
     * setDeleted(null) was called.
     */
    @SerializedName("deleted")
    private Boolean deleted = false;

    private UserResource mCreatedBy;
    private UserResource mAssignee;
    private List<UserResource> mUsers;

    private List<Attachment> mAttachments;
    /**
     * Neither pending list is written by serialize or writeToParcel, so a task rebuilt from a
     * parcel or from JSON has both set to null.
     */
    private List<Attachment> mToUpload;
    private List<Attachment> mToRemove;

    @SerializedName("customFields")
    private List<TaskCustomField> customFields;

    private List<Marker> mMarkers;

    @SerializedName("duration")
    private Duration mDuration;
    @SerializedName("cost")
    private Cost mCost;

    private Date mStartDate;

    /**
     * Set by the no-argument and project constructors. deserialize replaces it only when the JSON
     * has an "options" key.
     */
    @SerializedName("options")
    private Options options;

    //endregion

    public Task() {
        // deserialize starts from this constructor, so a task read from JSON keeps these default
        // Options when the "options" key is missing.
        options = new Options();
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Date getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(Date startedAt) {
        this.startedAt = startedAt;
    }

    public int getColorCode() {
        return taskColorCode;
    }

    public void setColorCode(int taskColorCode) {
        this.taskColorCode = taskColorCode;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }


    public Date getmStartDate() {
        return mStartDate;
    }

    public void setmStartDate(Date mStartDate) {
        this.mStartDate = mStartDate;
    }

    public String getCategoryId() {
        return mCategory;
    }

    public void setCategoryId(String categoryId) {
        mCategory = categoryId;
    }

    public String[] getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String[] categoryIds) {
        this.categoryIds = categoryIds;
    }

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

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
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

    public List<Checklist> getChecklists() {
        return mChecklists;
    }

    public void setChecklists(List<Checklist> checklists) {
        mChecklists = checklists;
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

    public UserResource getAssignee() {
        return mAssignee;
    }

    public void setAssignee(UserResource assignee) {
        mAssignee = assignee;
    }

    public List<UserResource> getUsers() {
        return mUsers;
    }

    public void setUsers(List<UserResource> users) {
        mUsers = users;
    }

    public Boolean getCompleted() {
        return mCompleted;
    }

    public void setCompleted(Boolean completed) {
        mCompleted = completed;
    }

    public Task(String id) {
        // Only the id is set. options stays null here, unlike in the no-argument and project
        // constructors, while mDueDate still gets the Long.MAX_VALUE default.
        mId = id;
    }

    public Task(String projectId, UserResource createdBy) {
        // createdBy must not be null, because its user id is read at once. The creator becomes
        // both creator and assignee and holds the single "assignee" permission. Priority starts at
        // 1, which isValid accepts because only -1 is rejected.
        mProjectId = projectId;
        mCreatedBy = createdBy;
        mCreatedById = createdBy.getUserId();
        mAssignee = createdBy;
        mPermissions = new ArrayList<>();
        mPermissions.add(new Permission(mCreatedById, "assignee"));

        mPriority = 1;
        options = new Options();
    }

    /**
     * Counts permission entries, 0 when the list is null. A new task from the project constructor
     * gives 1, since the creator is its only permission.
     */
    public int getUsersCount() {
        int count = 0;

        if (mPermissions != null) {
            count = mPermissions.size();
        }

        return count;
    }

    /**
     * True when any of the stored, pending-upload, pending-removal or marker lists has an entry. A
     * task whose only entry sits in mToRemove returns true here, although attachmentsCount returns
     * 0 for it.
     */
    public boolean hasAttachment() {
        return (mAttachments != null && mAttachments.size() > 0) || (mToUpload != null && mToUpload.size() > 0) || (mToRemove != null && mToRemove.size() > 0) || (mMarkers != null && mMarkers.size() > 0);
    }

    /**
     * Only the pending lists count: stored attachments or markers on their own give false.
     */
    public boolean hasAttachmentChanges() {
        return (mToUpload != null && mToUpload.size() > 0) || (mToRemove != null && mToRemove.size() > 0);
    }

    /**
     * Sums stored, pending-upload and marker entries and leaves mToRemove out. For example, 2
     * stored, 1 to upload and 3 markers give 6.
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

    public void setAttachments(List<Attachment> attachments) {
        mAttachments = attachments;
    }

    public List<Attachment> getUpload() {
        return mToUpload;
    }

    public void setUpload(List<Attachment> upload) {
        mToUpload = upload;
    }

    public int getReadCount() {
        return mReadCount;
    }

    public void setReadCount(int readCount) {
        mReadCount = readCount;
    }

    public Duration getDuration() {
        return mDuration;
    }

    public void setDuration(Duration duration) {
        mDuration = duration;
    }

    public Cost getCost() {
        return mCost;
    }

    public void setCost(Cost cost) {
        mCost = cost;
    }

    /**
     * When both lists exist, the argument is appended to the current pending list. Otherwise the
     * argument replaces it, so passing null clears the pending list. The first call stores the
     * caller's list itself, and later calls add into that same list. Each pending item is then
     * removed from mAttachments by equals. Example: attachments [a, b, c] and setRemove([b]) leave
     * [a, c] with pending [b]; a second call with [c] leaves [a] with pending [b, c].
     */
    public void setRemove(List<Attachment> remove) {
        if (mToRemove != null && remove != null) {
            mToRemove.addAll(remove);
        } else {
            mToRemove = remove;
        }

        if (mToRemove != null && mAttachments != null) {
            for (Attachment attachment : mToRemove) {
                mAttachments.remove(attachment);
            }
        }
    }


    /**
     * Whatever mPermissions held before is discarded. Example: users A, B and C, with creator A
     * and assignee B. A and B are taken out of the id list, C gets "normal", then B gets
     * "assignee" and A gets "admin". When the assignee is the creator, only that one "assignee"
     * entry is added. When there is no assignee, the creator gets "assignee". mCreatedById must be
     * set whenever an assignee exists, because equals is called on it.
     */
    public void updatePermissions() {
        List<String> users = UserResource.extractUniqueUsersIds(mUsers);
        if (users == null) {
            users = new ArrayList<>();
        }

        users.remove(mCreatedById);

        if (mAssignee != null) {
            users.remove(mAssignee.getUserId());
        }

        // A null result from Permission.set is replaced by an empty list before the assignee and
        // creator entries are added.
        mPermissions = Permission.set(users, "normal");

        if (mPermissions == null) {
            mPermissions = new ArrayList<>();
        }

        if (mAssignee != null) {
            mPermissions.add(new Permission(mAssignee.getUserId(), "assignee"));

            if (!mCreatedById.equals(mAssignee.getUserId())) {
                mPermissions.add(new Permission(mCreatedById, "admin"));
            }
        } else {
            mPermissions.add(new Permission(mCreatedById, "assignee"));
        }
    }

    /**
     * The checks run in order and return at the first failure. A null title passes; only an empty
     * title is rejected. A missing creator id, a missing assignee and priority -1 are also
     * rejected. Zero cost or duration is cleared only once every check has passed, so a rejected
     * task keeps them.
     */
    public boolean isValid() {
        if (mTitle != null && mTitle.length() == 0) {
            return false;
        }
        if (mCreatedById == null) {
            return false;
        }
        if (mAssignee == null) {
            return false;
        }

        if (mPriority == -1) {
            return false;
        }

        // empty cost and duration are dropped from a valid task
        if (mCost != null && mCost.getValue() == 0) {
            mCost = null;
        }

        if (mDuration != null && mDuration.getValue() == 0) {
            mDuration = null;
        }

        return true;
    }

    public int getUploadCount() {
        int count = 0;
        if (mToUpload != null) {
            count = mToUpload.size();
        }

        return count;
    }

    public int getMarkersCount() {
        int count = 0;

        if (mMarkers != null) {
            count = mMarkers.size();
        }

        return count;
    }

    public int getChecklistCount() {
        int count = 0;

        if (mChecklists != null) {
            count = mChecklists.size();
        }

        return count;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }


    /**
     * Maps the server key names onto fields, for example "_id" to mId, "access" to mPermissions,
     * "feedSize" to mFeedCount, "checklist" to mChecklists and "files" to mAttachments. It takes
     * effect only when registered with Gson for the Task type.
     */
    public static class TaskGSON implements JsonSerializer<Task>, JsonDeserializer<Task> {

        @Override
        public Task deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A JSON null gives a null task. The keys _id, projectId, title, priority, createdBy
            // and feedSize are read without a presence check, so a payload missing any of them
            // ends in an exception instead of a partial task.
            if (!json.isJsonNull()) {
                JsonObject jsonObject = json.getAsJsonObject();
                Task task = new Task();
                task.mId = jsonObject.get("_id").getAsString();
                task.mProjectId = jsonObject.get("projectId").getAsString();
                task.mTitle = jsonObject.get("title").getAsString();
                // The wire priority is a string, turned into the int field by
                // Priority.deSerialize; serialize applies Priority.serialize for the reverse.
                task.mPriority = Priority.deSerialize(jsonObject.get("priority").getAsString());
                task.mCreatedAt = (Date) context.deserialize(jsonObject.get("createdAt"), Date.class);
                task.mCreatedById = jsonObject.get("createdBy").getAsString();
                task.mUpdatedAt = (Date) context.deserialize(jsonObject.get("updatedAt"), Date.class);
                task.mFeedCount = jsonObject.get("feedSize").getAsInt();
                task.mPermissions = context.deserialize(jsonObject.get("access"), new TypeToken<List<Permission>>() {
                }.getType());

                // Read without a presence check. Gson returns null for a missing element, so an
                // absent "duration" or "cost" leaves the field null, and serialize then omits it.
                task.mDuration = context.deserialize(jsonObject.get("duration"), Duration.class);
                task.mCost = context.deserialize(jsonObject.get("cost"), Cost.class);

                // There are three cases: an absent key keeps the default 0, a JSON null gives 0,
                // and a number is used as-is.
                if (jsonObject.has("progress")) {
                    if (jsonObject.get("progress").isJsonNull()) {
                        task.progress = 0;
                    } else {
                        task.progress = jsonObject.get("progress").getAsInt();
                    }
                }

                if (jsonObject.has("collectionId")) {
                    task.mCollectionId = jsonObject.get("collectionId").getAsString();
                }

                if (jsonObject.has("description") && !jsonObject.get("description").isJsonNull()) {
                    task.mDescription = jsonObject.get("description").getAsString();
                }

                // An absent or null "dueDate" keeps the Long.MAX_VALUE default, so serialize later
                // omits the key again.
                if (jsonObject.has("dueDate") && !jsonObject.get("dueDate").isJsonNull()) {
                    task.mDueDate = (Date) context.deserialize(jsonObject.get("dueDate"), Date.class);
                }

                // Unlike dueDate, the presence of the key alone triggers the read here and for
                // completedBy, deletedAt, completed and deleted.
                if (jsonObject.has("completedAt")) {
                    task.mCompletedAt = (Date) context.deserialize(jsonObject.get("completedAt"), Date.class);
                }

                if (jsonObject.has("completedBy")) {
                    task.mCompletedById = jsonObject.get("completedBy").getAsString();
                }

                if (jsonObject.has("deletedAt")) {
                    task.mDeletedAt = (Date) context.deserialize(jsonObject.get("deletedAt"), Date.class);
                }

                if (jsonObject.has("completed")) {
                    task.mCompleted = jsonObject.get("completed").getAsBoolean();
                }

                if (jsonObject.has("deleted")) {
                    task.deleted = jsonObject.get("deleted").getAsBoolean();
                }

                if (jsonObject.has("options")) {
                    task.options = context.deserialize(jsonObject.get("options"), new TypeToken<Options>() {
                    }.getType());
                }

                if (jsonObject.has("checklist")) {
                    List<Checklist> checkListData = context.deserialize(jsonObject.get("checklist"), new TypeToken<List<Checklist>>() {
                    }.getType());
                    task.mChecklists = context.deserialize(jsonObject.get("checklist"), new TypeToken<List<Checklist>>() {
                    }.getType());

                }

                // Only the stored-attachment list comes from JSON; the pending upload and removal
                // lists stay null.
                if (jsonObject.has("files")) {
                    task.mAttachments = context.deserialize(jsonObject.get("files"), new TypeToken<List<Attachment>>() {
                    }.getType());
                }

                if (jsonObject.has("customFields")) {
                    task.customFields = context.deserialize(jsonObject.get("customFields"), new TypeToken<List<TaskCustomField>>() {
                    }.getType());
                }


                if (jsonObject.has("markers")) {
                    task.mMarkers = context.deserialize(jsonObject.get("markers"), new TypeToken<List<Marker>>() {
                    }.getType());
                }

                if (jsonObject.has("categoryId") && !jsonObject.get("categoryId").isJsonNull()) {
                    task.mCategory = jsonObject.get("categoryId").getAsString();
                }
                // Copied element by element into a new String array. An empty JSON array gives a
                // zero-length array, not null.
                if (jsonObject.has("categoryIds") && !jsonObject.get("categoryIds").isJsonNull()) {
                    JsonArray jsonArray = jsonObject.get("categoryIds").getAsJsonArray();
                    String[] categoryIds = new String[jsonArray.size()];

                    for (int x = 0; x < jsonArray.size(); x++) {
                        categoryIds[x] = jsonArray.get(x).getAsString();
                    }

                    task.categoryIds = categoryIds;
                }

                if (jsonObject.has("startDate") && !jsonObject.get("startDate").isJsonNull()) {
                    task.mStartDate = (Date) context.deserialize(jsonObject.get("startDate"), Date.class);
                }

                if (jsonObject.has("startedAt") && !jsonObject.get("startedAt").isJsonNull()) {
                    task.startedAt = (Date) context.deserialize(jsonObject.get("startedAt"), Date.class);
                }



                return task;
            } else {
                return null;
            }
        }

        /**
         * Writes the fields the server receives. Markers, attachments, progress, color code, feed
         * and read counts are not written, so a JSON round trip resets them.
         */
        @Override
        public JsonElement serialize(Task src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            // These core keys, collectionId included, are added even when their value is null. The
            // optional keys below are added only when set.
            jsonObject.addProperty("_id", src.mId);
            jsonObject.addProperty("projectId", src.mProjectId);
            jsonObject.addProperty("title", src.mTitle);
            jsonObject.addProperty("collectionId", src.mCollectionId);
            jsonObject.addProperty("priority", Priority.serialize(src.mPriority));

            jsonObject.add("createdAt", context.serialize(src.mCreatedAt));
            jsonObject.addProperty("createdBy", src.mCreatedById);
            jsonObject.add("updatedAt", context.serialize(src.mUpdatedAt));
            // The "access" array mirrors mPermissions as it stands, including any rebuild by
            // updatePermissions.
            jsonObject.add("access", context.serialize(src.mPermissions));
            jsonObject.add("options", context.serialize(src.options));
            if (src.mDescription != null) {
                jsonObject.addProperty("description", src.mDescription);
            }
            // The Long.MAX_VALUE check drops the no-due-date default. A task built with new Task()
            // and never given a due date has no "dueDate" key. startDate and startedAt below skip
            // the same value, although they have no such default.
            if (src.mDueDate != null && src.mDueDate.getTime() != Long.MAX_VALUE) {
                jsonObject.add("dueDate", context.serialize(src.mDueDate));
            }
            if (src.mCompletedAt != null) {
                jsonObject.add("completedAt", context.serialize(src.mCompletedAt));
            }

            if (src.mCompletedById != null) {
                jsonObject.addProperty("completedBy", src.mCompletedById);
            }

            if (src.mCompleted != null) {
                jsonObject.addProperty("completed", src.mCompleted);
            }

            if (src.deleted != null) {
                jsonObject.addProperty("deleted", src.deleted);
            }

            if (src.mChecklists != null) {
                jsonObject.add("checklist", context.serialize(src.mChecklists));
            }

            if (src.customFields != null) {
                jsonObject.add("customFields", context.serialize(src.customFields));
            }

            if (src.mCategory != null) {
                jsonObject.add("categoryId", context.serialize(src.mCategory));
            }

            if (src.categoryIds != null) {
                jsonObject.add("categoryIds", context.serialize(src.categoryIds));
            }

            if (src.mStartDate != null && src.mStartDate.getTime() != Long.MAX_VALUE) {
                jsonObject.add("startDate", context.serialize(src.mStartDate));
            }

            if (src.startedAt != null && src.startedAt.getTime() != Long.MAX_VALUE) {
                jsonObject.add("startedAt", context.serialize(src.startedAt));
            }



            if (src.mDuration != null) {
                jsonObject.add("duration", context.serialize(src.mDuration));
            }


            if (src.mCost != null) {
                jsonObject.add("cost", context.serialize(src.mCost));
            }

            return jsonObject;
        }
    }

    /**
     * Works only while mPermissions is null; later calls return the cached list without reading
     * again. The permission rows for mId are read, and their unique user ids are collected with
     * the creator and the "assignee" holder removed. Example: rows A admin, B assignee and C
     * normal, with creator A, give mAssignee B, mCreatedBy A and mUsers [C]. When the id list is
     * null, only mPermissions is set.
     */
    List<Permission> loadPermissions() {
        if (mPermissions == null) {
            mPermissions = PermissionDao.readByTaskId(mId);

            List<String> users = Permission.extractUniqueUsersIds(mPermissions);

            Permission assigneePermission = Permission.get(mPermissions, "assignee");

            if (users != null) {
                users.remove(mCreatedById);

                if (assigneePermission != null) {
                    users.remove(assigneePermission.getUserId());

                    mAssignee = UserResourceDao.readById(assigneePermission.getUserId());
                }

                mUsers = UserResource.getUsers(users);

                mCreatedBy = UserResourceDao.readById(mCreatedById);
            }
        }

        return mPermissions;
    }

    /**
     * Links each permission to this task before it is stored, in place of the rows the task had.
     * The list is returned as-is, and null stays null.
     */
    List<Permission> savePermissions() {
        if (mPermissions != null) {
            // With a null list this block is skipped, so no rows are deleted.
            SQLite.delete().from(Permission.class).where(Permission_Table.mParentTask_id.eq(mId)).execute();
            for (Permission permission : mPermissions) {
                permission.associateParent(this);
            }
        }

        return mPermissions;
    }

    /**
     * Reads from ChecklistDao only while mChecklists is null. Later calls return that same list
     * without reading again.
     */
    List<Checklist> loadChecklists() {
        if (mChecklists == null) {

            mChecklists = ChecklistDao.read(mId);

        }
        return mChecklists;

    }

    /**
     * Unlike savePermissions, no existing rows are deleted first; each checklist is only linked to
     * this task.
     */
    List<Checklist> saveChecklists() {
        if (mChecklists != null) {
            for (Checklist checklist : mChecklists) {
                checklist.associateParent(this);
            }
        }

        return mChecklists;
    }

    /**
     * This is lazy in the same way as loadChecklists: MarkersDao is queried only while mMarkers is
     * null.
     */
    List<Marker> loadMarkers() {
        if (mMarkers == null) {

            mMarkers = MarkersDao.readByTaskId(mId);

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
     * AttachmentsDao is queried only while mAttachments is null. The pending upload and removal
     * lists are never loaded here.
     */
    List<Attachment> loadAttachments() {
        if (mAttachments == null) {

            mAttachments = AttachmentsDao.readByTaskId(mId);

        }
        return mAttachments;
    }

    List<Attachment> saveAttachments() {
        if (mAttachments != null) {
            for (Attachment attachment : mAttachments) {
                attachment.associateParent(this);
            }
        }

        return mAttachments;
    }

    public boolean hasCustomFields(){
        return customFields!=null && customFields.size()>0;
    }
    List<TaskCustomField> loadCustomFields() {
        // TaskCustomFieldsDao is queried only while customFields is null. A later setCustomFields
        // replaces what was loaded.
        if (customFields == null) {

            customFields = TaskCustomFieldsDao.read(mId);

        }
        return customFields;
    }


    List<TaskCustomField> saveCustomFields() {

        if (customFields != null) {
            for (TaskCustomField field : customFields) {
                // Builds a per-task id from the task id and the field id. Task "t1" with field
                // "f9" gives "t1-f9", so the same field on two tasks gets two different ids.
                field.setid(mId + "-" + field.get_id());
                field.associateParent(this);
            }
        }

        return customFields;
    }

    public List<TaskCustomField> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(List<TaskCustomField> customFields) {
        this.customFields = customFields;
    }



    //region Parcelable

    protected Task(Parcel in) {
        // Reads must follow the exact order of writeToParcel, and a field added to one method
        // needs the same position in the other. A date stored as -1 comes back as null.
        // mCreatedBy, mAssignee, mUsers, mToUpload and mToRemove are not in the parcel, so they
        // come back null.
        mId = in.readString();
        mProjectId = in.readString();
        mTitle = in.readString();
        taskColorCode = in.readInt();
        mDescription = in.readString();
        mCollectionId = in.readString();

        mCategory = in.readString();

        categoryIds = in.createStringArray();
        mPriority = in.readInt();
        long tmpMCreatedAt = in.readLong();
        mCreatedAt = tmpMCreatedAt == -1 ? null : new Date(tmpMCreatedAt);
        mCreatedById = in.readString();
        long tmpMUpdatedAt = in.readLong();
        mUpdatedAt = tmpMUpdatedAt == -1 ? null : new Date(tmpMUpdatedAt);
        long tmpMDueDate = in.readLong();
        mDueDate = tmpMDueDate == -1 ? null : new Date(tmpMDueDate);
        long tmpMCompletedAt = in.readLong();
        mCompletedAt = tmpMCompletedAt == -1 ? null : new Date(tmpMCompletedAt);
        mCompletedById = in.readString();
        long tmpMDeletedAt = in.readLong();
        mDeletedAt = tmpMDeletedAt == -1 ? null : new Date(tmpMDeletedAt);
        mPermissions = in.createTypedArrayList(Permission.CREATOR);
        mChecklists = in.createTypedArrayList(Checklist.CREATOR);
        mFeedCount = in.readInt();
        mReadCount = in.readInt();
        // readValue keeps a null Boolean distinct from false, matching writeValue in
        // writeToParcel.
        mCompleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        deleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mAttachments = in.createTypedArrayList(Attachment.CREATOR);
        customFields = in.createTypedArrayList(TaskCustomField.CREATOR);

        mMarkers = in.createTypedArrayList(Marker.CREATOR);

        long tmpMStartDate = in.readLong();

        mStartDate = tmpMStartDate == -1 ? null : new Date(tmpMStartDate);


        long tmpStartedAt = in.readLong();
        startedAt = tmpStartedAt == -1 ? null : new Date(tmpStartedAt);


        progress = in.readInt();
        mDuration = in.readParcelable(Duration.class.getClassLoader());
        mCost = in.readParcelable(Cost.class.getClassLoader());

        // Options is read through its own CREATOR, using the byte encoding defined in Options.
        options = in.readParcelable(Options.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout read by the Parcel constructor.
        dest.writeString(mId);
        dest.writeString(mProjectId);
        dest.writeString(mTitle);
        dest.writeInt(taskColorCode);
        dest.writeString(mDescription);
        dest.writeString(mCollectionId);
        dest.writeString(mCategory);
        dest.writeStringArray(categoryIds);
        dest.writeInt(mPriority);
        // -1 is written for a null date, and the Parcel constructor turns -1 back into null.
        dest.writeLong(mCreatedAt != null ? mCreatedAt.getTime() : -1);
        dest.writeString(mCreatedById);
        dest.writeLong(mUpdatedAt != null ? mUpdatedAt.getTime() : -1);
        dest.writeLong(mDueDate != null ? mDueDate.getTime() : -1);
        dest.writeLong(mCompletedAt != null ? mCompletedAt.getTime() : -1);
        dest.writeString(mCompletedById);
        dest.writeLong(mDeletedAt != null ? mDeletedAt.getTime() : -1);
        dest.writeTypedList(mPermissions);
        dest.writeTypedList(mChecklists);
        dest.writeInt(mFeedCount);
        dest.writeInt(mReadCount);
        dest.writeValue(mCompleted);
        dest.writeValue(deleted);

        dest.writeTypedList(mAttachments);
        dest.writeTypedList(customFields);
        dest.writeTypedList(mMarkers);
        dest.writeLong(mStartDate != null ? mStartDate.getTime() : -1);
        dest.writeLong(startedAt != null ? startedAt.getTime() : -1);

        dest.writeInt(progress);
        dest.writeParcelable(mDuration, flags);
        dest.writeParcelable(mCost, flags);
        dest.writeParcelable(options, flags);


    }



    @Override
    public String toString() {
        // categoryIds goes through Arrays.toString, so the output shows the ids rather than the
        // array reference.
        return "Task{" +
                "_id='" + mId + '\'' +
                ", projectId='" + mProjectId + '\'' +
                ", title='" + mTitle + '\'' +
                ", taskColorCode='" + taskColorCode + '\'' +
                ", description='" + mDescription + '\'' +
                ", priority='" + mPriority + '\'' +
                ", createdAt=" + mCreatedAt +
                ", completedAt=" + mCompletedAt +
                ", categoryId=" + mCategory +
                ", categoryIds=" + Arrays.toString(getCategoryIds()) +
                ", progress=" + progress +

                ", customFields=" + customFields +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared instead of instanceof, so a subclass instance never equals a plain
        // Task.
        if (o == null || getClass() != o.getClass()) return false;

        Task task = (Task) o;

        if (progress != task.progress) return false;

        if (mFeedCount != task.mFeedCount) return false;
        if (mReadCount != task.mReadCount) return false;
        if (mId != null ? !mId.equals(task.mId) : task.mId != null)
            return false;
        if (mProjectId != null ? !mProjectId.equals(task.mProjectId) : task.mProjectId != null)
            return false;
        if (mTitle != null ? !mTitle.equals(task.mTitle) : task.mTitle != null) return false;
        if (mDescription != null ? !mDescription.equals(task.mDescription) : task.mDescription != null)
            return false;
        if (mCollectionId != null ? !mCollectionId.equals(task.mCollectionId) : task.mCollectionId != null)
            return false;
        if (mPriority != task.mPriority) return false;
        if (mCreatedAt != null ? !mCreatedAt.equals(task.mCreatedAt) : task.mCreatedAt != null)
            return false;
        if (mCreatedById != null ? !mCreatedById.equals(task.mCreatedById) : task.mCreatedById != null)
            return false;
        if (mUpdatedAt != null ? !mUpdatedAt.equals(task.mUpdatedAt) : task.mUpdatedAt != null)
            return false;
        if (mDueDate != null ? !mDueDate.equals(task.mDueDate) : task.mDueDate != null)
            return false;
        if (mCompletedAt != null ? !mCompletedAt.equals(task.mCompletedAt) : task.mCompletedAt != null)
            return false;
        if (mCompletedById != null ? !mCompletedById.equals(task.mCompletedById) : task.mCompletedById != null)
            return false;
        if (mDeletedAt != null ? !mDeletedAt.equals(task.mDeletedAt) : task.mDeletedAt != null)
            return false;
        if (mPermissions != null ? !mPermissions.equals(task.mPermissions) : task.mPermissions != null)
            return false;
        if (mChecklists != null ? !mChecklists.equals(task.mChecklists) : task.mChecklists != null)
            return false;

        if (mCompleted != null ? !mCompleted.equals(task.mCompleted) : task.mCompleted != null)
            return false;

        if (deleted != null ? !deleted.equals(task.deleted) : task.deleted != null)
            return false;

        if (options != null ? !options.equals(task.options) : task.options != null)
            return false;


        if (mCreatedBy != null ? !mCreatedBy.equals(task.mCreatedBy) : task.mCreatedBy != null)
            return false;
        if (mAssignee != null ? !mAssignee.equals(task.mAssignee) : task.mAssignee != null)
            return false;

        if (mAttachments != null ? !mAttachments.equals(task.mAttachments) : task.mAttachments != null)
            return false;

        if (customFields != null ? !customFields.equals(task.customFields) : task.customFields != null)
            return false;
        if (mCategory != null ? !mCategory.equals(task.mCategory) : task.mCategory != null)
            return false;
        // Arrays.equals compares contents, so two tasks with separate arrays holding the same ids
        // are equal here.
        if (categoryIds != null ? !Arrays.equals(categoryIds, task.categoryIds) : task.categoryIds != null)
            return false;
        if (mStartDate != null ? !mStartDate.equals(task.mStartDate) : task.mStartDate != null) {
            return false;

        }

        if (startedAt != null ? !startedAt.equals(task.startedAt) : task.startedAt != null) {
            return false;

        }

        if (mDuration != null ? !mDuration.equals(task.mDuration) : task.mDuration != null)
            return false;
        if (mCost != null ? !mCost.equals(task.mCost) : task.mCost != null) return false;

        return mUsers != null ? mUsers.equals(task.mUsers) : task.mUsers == null;

    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiplier of 31. Null counts as 0, and
        // Arrays.hashCode hashes the contents of categoryIds.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mProjectId != null ? mProjectId.hashCode() : 0);
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        result = 31 * result + (mCollectionId != null ? mCollectionId.hashCode() : 0);
        result = 31 * result + mPriority;
        result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
        result = 31 * result + (mCreatedById != null ? mCreatedById.hashCode() : 0);
        result = 31 * result + (mUpdatedAt != null ? mUpdatedAt.hashCode() : 0);
        result = 31 * result + (mDueDate != null ? mDueDate.hashCode() : 0);
        result = 31 * result + (mCompletedAt != null ? mCompletedAt.hashCode() : 0);
        result = 31 * result + (mCompletedById != null ? mCompletedById.hashCode() : 0);
        result = 31 * result + (mDeletedAt != null ? mDeletedAt.hashCode() : 0);
        result = 31 * result + (mPermissions != null ? mPermissions.hashCode() : 0);
        result = 31 * result + (mChecklists != null ? mChecklists.hashCode() : 0);
        result = 31 * result + (customFields != null ? customFields.hashCode() : 0);

        result = 31 * result + mFeedCount;
        result = 31 * result + taskColorCode;
        result = 31 * result + mReadCount;
        result = 31 * result + (mCompleted != null ? mCompleted.hashCode() : 0);
        result = 31 * result + (deleted != null ? deleted.hashCode() : 0);

        result = 31 * result + (options != null ? options.hashCode() : 0);
        result = 31 * result + (mCreatedBy != null ? mCreatedBy.hashCode() : 0);
        result = 31 * result + (mAssignee != null ? mAssignee.hashCode() : 0);
        result = 31 * result + (mUsers != null ? mUsers.hashCode() : 0);
        result = 31 * result + (mCategory != null ? mCategory.hashCode() : 0);
        result = 31 * result + (categoryIds != null ? Arrays.hashCode(categoryIds) : 0);
        result = 31 * result + (mDuration != null ? mDuration.hashCode() : 0);
        result = 31 * result + (mCost != null ? mCost.hashCode() : 0);
        result = 31 * result + progress;
        return result;
    }

    /**
     * Parcelable needs this field to rebuild tasks; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    public Checklist getChecklist(String checklistId) {
        // Returns the first checklist whose id matches. It returns null when the id is null, when
        // the list is null or empty, or when nothing matches.
        if (checklistId != null && mChecklists != null && mChecklists.size() > 0) {
            for (Checklist checklist : mChecklists) {
                if (checklist.getId().equals(checklistId)) {
                    return checklist;
                }
            }
        }

        return null;
    }
    //endregion

    public Task(Task other) {
        // Lists pass through each type's copy helper, and creator and assignee become new
        // UserResource objects. Dates, the categoryIds array, mDuration, mCost and options are
        // assigned directly, so they are shared, and changing them in place affects both tasks.
        // Fields not assigned here keep their defaults: feed and read counts and progress are 0,
        // and the pending upload and removal lists are null.
        mId = other.mId;
        mProjectId = other.mProjectId;
        mTitle = other.mTitle;
        taskColorCode = other.taskColorCode;
        mDescription = other.mDescription;
        mCollectionId = other.mCollectionId;
        mPriority = other.mPriority;
        mCreatedAt = other.mCreatedAt;
        mCreatedById = other.mCreatedById;
        mUpdatedAt = other.mUpdatedAt;
        mDueDate = other.mDueDate;
        mCompletedAt = other.mCompletedAt;
        mCompletedById = other.mCompletedById;
        mDeletedAt = other.mDeletedAt;
        mChecklists = Checklist.copy(other.mChecklists);

        mPermissions = Permission.copy(other.mPermissions);
        mCategory = other.mCategory;
        categoryIds = other.categoryIds;
        mStartDate = other.mStartDate;
        startedAt = other.startedAt;
        mCreatedBy = other.mCreatedBy != null ? new UserResource(other.mCreatedBy) : null;
        mAssignee = other.mAssignee != null ? new UserResource(other.mAssignee) : null;
        mUsers = UserResource.copy(other.mUsers);
        mAttachments = Attachment.copy(other.mAttachments);

        customFields = TaskCustomField.copy(other.customFields);

        mMarkers = Marker.copy(other.mMarkers);
        mDuration = other.mDuration;
        mCost = other.mCost;

        options = other.options;
        deleted = other.deleted;
        mCompleted = other.mCompleted;
        options = other.options;
    }

    /**
     * Holds task-level flags; its one flag, linkChecklistProgress, goes to JSON under the same
     * name.
     */
    public static class Options implements Parcelable {
        @SerializedName("linkChecklistProgress")
        private Boolean linkChecklistProgress;

        public Options() {
            // Starts at false, not null, so a new task's options encode as byte 0x02 in a parcel.
            this.linkChecklistProgress = false;

        }

        public Boolean getLinkChecklistProgress() {
            return linkChecklistProgress;
        }

        public void setLinkChecklistProgress(Boolean linkChecklistProgress) {
            this.linkChecklistProgress = linkChecklistProgress;
        }

        protected Options(Parcel in) {
            byte readByte = in.readByte();
            // 0x00 decodes to null and 0x01 to true. Every other byte, including the 0x02 written
            // for false, decodes to false.
            linkChecklistProgress = readByte == 0x00 ? null : readByte == 0x01;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Writes 0x00 for null, 0x01 for true and 0x02 for false, so the three states survive
            // the parcel.
            dest.writeByte((byte) (linkChecklistProgress == null ? 0x00 : linkChecklistProgress ? 0x01 : 0x02));
        }

        /**
         * Like Task.CREATOR, this is a static field shared by all Options objects. Transient, so
         * Gson (OptionConverter, the REST body) leaves it out of the JSON.
         */
        public static final transient Creator<Options> CREATOR = new Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel in) {
                return new Options(in);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };
    }


}
