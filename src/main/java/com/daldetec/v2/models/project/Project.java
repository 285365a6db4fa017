package com.daldetec.v2.models.project;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldetec.core.enums.UserTag;
import com.daldetec.v2.db.dao.CustomFieldsDao;
import com.daldetec.v2.db.dao.ProjectDao;
import com.daldetec.v2.db.dao.UserProjectDao;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.models.user.UserProject_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.List;

/**
 * A building site. Persisted by Project_Table, which also saves its members (UserProject) and its
 * custom fields; both are read back from the database when a project is loaded. A project is
 * completed when completedAt is set.
 */
public class Project extends BaseModel {

    /**
     * The server id; also the prefix of the custom field keys and the parent key of the member
     * rows.
     */
    private String _id;
    private String name;
    private String description;
    private Options options;
    private String type;
    private String address;
    private String imageURL;
    private Date startAt;
    private Date endAt;
    private Date createdAt;
    private Date updatedAt;
    private Date completedAt;
    /**
     * Set by the server when the user was taken off the project; such projects leave the cache.
     */
    private boolean userRemoved;
    /**
     * Boolean, so a missing key stays null instead of false.
     */
    private Boolean deleted;
    private Date deletedAt;
    /**
     * Latitude and longitude.
     */
    private double[] location;
    private int floorPlanCount;
    /**
     * Null means not yet loaded: loadUsers then reads the members from the database, while an
     * empty list from JSON is kept as it is.
     */
    private List<UserProject> users;
    /**
     * Null means not loaded, as for users; loadCustomfileds then fills it from the database.
     */
    private List<CustomField> customFields;
    /**
     * Sent only to close (true) or reopen (false) the project; not stored.
     */
    private Boolean completed;

    /**
     * Used by Gson and when rows are read back from Project_Table.
     */
    public Project() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String id) {
        _id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public Date getStartAt() {
        return startAt;
    }

    public void setStartAt(Date startAt) {
        this.startAt = startAt;
    }

    public Date getEndAt() {
        return endAt;
    }

    public void setEndAt(Date endAt) {
        this.endAt = endAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getCompletedAt() {
        return completedAt;
    }

    public void setCompletedAt(Date completedAt) {
        this.completedAt = completedAt;
    }

    /**
     * Boxes the value, so completed is null only until this is called.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isUserRemoved() {
        return userRemoved;
    }

    public void setUserRemoved(boolean userRemoved) {
        this.userRemoved = userRemoved;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Date getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Date deletedAt) {
        this.deletedAt = deletedAt;
    }

    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    /**
     * Only for a location of two values.
     */
    public double getLat() {
        // A null location throws NullPointerException; one with fewer than two values throws
        // ArrayIndexOutOfBoundsException.
        return location[0];
    }

    public double getLon() {
        // Index 1 is the longitude, as getLat reads index 0.
        return location[1];
    }

    public int getFloorPlanCount() {
        return floorPlanCount;
    }

    public void setFloorPlanCount(int floorPlanCount) {
        this.floorPlanCount = floorPlanCount;
    }

    public List<UserProject> getUsers() {
        return users;
    }

    public void setUsers(List<UserProject> users) {
        this.users = users;
    }

    /**
     * True when userId is a member of this project with the tag.
     */
    public boolean isUser(String userId, UserTag tag) {
        // Uses the list as it stands; members are not loaded first.
        return UserProject.isUser(users, userId, tag);
    }

    /**
     * The stored schedule figures of this project, or null.
     */
    public ProjectMatrix getMatrix() {
        // Queries the database on every call; nothing is cached here.
        return ProjectDao.readMatrix(_id);
    }

    /**
     * Members not already set (from JSON) are read from the database.
     */
    List<UserProject> loadUsers() {
        if (users == null) {
            // Only a null list triggers the read, so an empty list stays empty.
            users = UserProjectDao.readAllProjectUsers(_id);
        }
        return users;
    }

    /**
     * Each member row is keyed by user and project: a member without an id gets the project's.
     * The list takes the place of the member rows the project had.
     */
    List<UserProject> saveUsers() {
        if (users != null) {
            // The old member rows are deleted first, so members left out of the new list do not
            // stay in the table. Nothing is deleted when users is null, so a project saved without
            // its members keeps the stored ones.
            SQLite.delete().from(UserProject.class).where(UserProject_Table.parentProject__id.eq(_id)).execute();
            for (UserProject user : users) {
                if (user.getId() == null) {
                    user.setId(_id);
                }
                // Links the member to this project, which gives its row the parentProject__id that
                // the delete above matches.
                user.associateParent(this);
            }
        }
        return users;
    }

    /**
     * Custom fields not already set (from JSON) are read from the database, in position order.
     */
    public List<CustomField> loadCustomfileds() {
        if (customFields == null) {
            // Same rule as loadUsers: only a null list is read from the database.
            customFields = CustomFieldsDao.read(_id);
        }
        return customFields;
    }

    /**
     * Each stored field id is the project id, a hyphen and the field's own id, so the same field on
     * different projects gets separate rows.
     */
    List<CustomField> saveCustomfileds() {
        if (customFields != null) {
            for (CustomField field : customFields) {
                // Built from the field's own server id, so saving again gives the same key: field
                // "f9" on project "p1" is stored as "p1-f9" each time.
                field.setId(_id + "-" + field.get_id());
                // Set directly, as CustomField has no associateParent.
                field.parentProject = this;
            }
        }
        return customFields;
    }

    /**
     * Project-level settings sent by the server. Stored as JSON (ProjectOptionConverter); the app
     * reads none of them.
     */
    public static class Options {
    }

    /**
     * A field the company defines for the tasks of a project: a text, a date, a user or a
     * selection ("select" kind) of options, some of which may carry sub-options.
     */
    public static class CustomField extends BaseModel implements Parcelable {
        /**
         * Local key, "<projectId>-<fieldId>".
         */
        private String id;
        /**
         * The server id of the field; the same on every project that has it.
         */
        private String _id;
        private String name;
        private String description;
        /**
         * Sort key; the fields are read back in this order.
         */
        private int position;
        private String kind;
        private String target;
        private boolean multi;
        private boolean required;
        private CustomFieldOption[] options;
        private CustomFieldOption[] subOptions;
        /**
         * The owning project; transient, so it is left out of JSON, and it is not parcelled.
         */
        transient Project parentProject;

        public CustomField() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String id) {
            _id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public boolean isMulti() {
            return multi;
        }

        public void setMulti(boolean multi) {
            this.multi = multi;
        }

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public CustomFieldOption[] getOptions() {
            return options;
        }

        public void setOptions(CustomFieldOption[] options) {
            this.options = options;
        }

        public CustomFieldOption[] getSubOptions() {
            return subOptions;
        }

        public void setSubOptions(CustomFieldOption[] subOptions) {
            this.subOptions = subOptions;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here must match the Parcel constructor; parentProject is not parcelled.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(_id);
            dest.writeString(name);
            dest.writeString(description);
            dest.writeInt(position);
            dest.writeString(kind);
            dest.writeString(target);
            // Booleans travel as one byte each and are read back with != 0.
            dest.writeByte((byte) (multi ? 1 : 0));
            dest.writeByte((byte) (required ? 1 : 0));
            // writeTypedArray writes a null array as null and createTypedArray gives null back, so
            // absent options stay null after a round trip.
            dest.writeTypedArray(options, flags);
            dest.writeTypedArray(subOptions, flags);
        }

        /**
         * Field order mirrors writeToParcel.
         */
        protected CustomField(Parcel in) {
            id = in.readString();
            _id = in.readString();
            name = in.readString();
            description = in.readString();
            position = in.readInt();
            kind = in.readString();
            target = in.readString();
            multi = in.readByte() != 0;
            required = in.readByte() != 0;
            options = in.createTypedArray(CustomFieldOption.CREATOR);
            subOptions = in.createTypedArray(CustomFieldOption.CREATOR);
        }

        public static final Creator<CustomField> CREATOR = new Creator<CustomField>() {
            @Override
            public CustomField createFromParcel(Parcel in) {
                return new CustomField(in);
            }

            @Override
            public CustomField[] newArray(int size) {
                return new CustomField[size];
            }
        };
    }

    /**
     * One choice of a select custom field: text is shown, value is what a task stores.
     */
    public static class CustomFieldOption extends BaseModel implements Parcelable {
        /**
         * Local auto-increment key of the CustomFieldOption table.
         */
        private int _id;
        /**
         * The server id of the option, separate from the local int _id.
         */
        private String id;
        private int position;
        private String text;
        private String value;
        /**
         * The owning field; transient and not parcelled.
         */
        transient CustomField parentCustomfield;

        public CustomFieldOption() {
        }

        public int get_id() {
            return _id;
        }

        public void set_id(int id) {
            _id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * The text, as shown by the plain spinner adapters.
         */
        @Override
        public String toString() {
            // Returns null when the option has no text.
            return text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The local _id is parcelled too, so a copy keeps its row key.
            dest.writeInt(_id);
            dest.writeString(id);
            dest.writeInt(position);
            dest.writeString(text);
            dest.writeString(value);
        }

        /**
         * Reads in the order writeToParcel writes.
         */
        protected CustomFieldOption(Parcel in) {
            _id = in.readInt();
            id = in.readString();
            position = in.readInt();
            text = in.readString();
            value = in.readString();
        }

        public static final Creator<CustomFieldOption> CREATOR = new Creator<CustomFieldOption>() {
            @Override
            public CustomFieldOption createFromParcel(Parcel in) {
                return new CustomFieldOption(in);
            }

            @Override
            public CustomFieldOption[] newArray(int size) {
                return new CustomFieldOption[size];
            }
        };
    }
}
