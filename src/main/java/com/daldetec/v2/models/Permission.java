/*
 * Holds one user's role grant. Gson fills it from the JSON fields "_id", "userId" and "role", it
 * crosses Android components as a Parcel, and DBFlow stores it through Permission_Table. The
 * static helpers work on whole lists: they copy them, collect distinct user ids, find or test a
 * role, build grants from ids, and check whether a user holds one of several roles.
 * associateParent links the grant to a Chat or Task and, if no id exists yet, derives one from the
 * parent id and the user id. The transient parent fields are left out of the Parcel, but the table
 * adapter reads them to fill its foreign-key columns.
 */
package com.daldetec.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.task.Task;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class Permission extends BaseModel implements Parcelable {

    @SerializedName("_id")
    private String mId;

    @SerializedName("userId")
    private String mUserId;

    @SerializedName("role")
    private String mRole;

    /*
     * Transient
     */

    transient Chat mParentChat;

    /**
     * Set only by associateParent or by Permission_Table.loadFromCursor, which puts in a bare Task
     * that holds just the id; as with mParentChat, the adapter stores its id in a column, or null
     * when no parent is set.
     */
    transient Task mParentTask;

    public static final Creator<Permission> CREATOR = new Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel in) {
            return new Permission(in);
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };

    public Permission() {
    }

    /**
     * Copies id, user id and role but not the parent links, so a copy saved as is gets null
     * foreign keys.
     */
    public Permission(Permission permission) {
        mId = permission.mId;
        mUserId = permission.mUserId;
        mRole = permission.mRole;
    }

    public Permission(String userId, String role) {
        mUserId = userId;
        mRole = role;
    }

    /**
     * Reads id, user id and role in the same order writeToParcel writes them; reordering one side
     * and not the other would swap field values.
     */
    protected Permission(Parcel in) {
        mId = in.readString();
        mUserId = in.readString();
        mRole = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mUserId);
        dest.writeString(mRole);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a new list of field copies made by the copy constructor; null or empty input gives
     * null, not an empty list.
     */
    public static List<Permission> copy(List<Permission> attendees) {
        if (attendees != null && attendees.size() > 0) {
            List<Permission> copy = new ArrayList<>();
            for (Permission attendee : attendees)
                copy.add(new Permission(attendee));
            return copy;
        }
        return null;
    }

    /**
     * Keeps each user id once, in first-seen order, using a linear contains check per element: for
     * the users a, b, a the result is [a, b]. Null or empty input gives null.
     */
    public static List<String> extractUniqueUsersIds(List<Permission> permissions) {
        if (permissions != null && permissions.size() > 0) {
            List<String> usersIds = new ArrayList<>(permissions.size());
            for (Permission permission : permissions) {
                if (!usersIds.contains(permission.mUserId))
                    usersIds.add(permission.mUserId);
            }
            return usersIds;
        }
        return null;
    }

    /**
     * Returns the first grant in list order whose role equals the given role; a null list, empty
     * list or null role, or no match at all, gives null.
     */
    public static Permission get(List<Permission> permissions, String role) {
        if (permissions != null && permissions.size() > 0 && role != null) {
            for (Permission permission : permissions) {
                if (permission.mRole.equals(role)) return permission;
            }
        }
        return null;
    }

    public static boolean has(List<Permission> permissions, String role) {
        return get(permissions, role) != null;
    }

    /**
     * Creates one new grant per id, all with the same role and no _id, keeping duplicate ids; null
     * or empty ids or a null role give null.
     */
    public static List<Permission> set(List<String> userIds, String role) {
        if (userIds != null && userIds.size() > 0 && role != null) {
            List<Permission> permissions = new ArrayList<>(userIds.size());
            for (String id : userIds)
                permissions.add(new Permission(id, role));
            return permissions;
        }
        return null;
    }

    /**
     * Only the first grant found for userId is checked. For example, if the list holds that user
     * as "normal" before "admin", asking for "admin" returns false.
     */
    public static boolean isUser(String userId, List<Permission> permissions, String... roles) {
        if (userId == null || roles == null || roles.length <= 0 || permissions == null || permissions.isEmpty())
            return false;
        for (Permission permission : permissions) {
            if (permission.mUserId.equals(userId)) {
                List<String> userRoles = Arrays.asList(roles);
                return userRoles.contains(permission.mRole);
            }
        }
        return false;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getRole() {
        return mRole;
    }

    public void setRole(String role) {
        mRole = role;
    }

    /**
     * The id is derived only when mId is still null, so calling both overloads keeps the id from
     * whichever ran first.
     */
    public void associateParent(Chat chat) {
        setIdd(chat.getId());
        mParentChat = chat;
    }

    public void associateParent(Task task) {
        setIdd(task.getId());
        mParentTask = task;
    }

    /**
     * With parent id "c1" and user id "u7", the id becomes "c1-u7"; an id already set, such as one
     * from "_id", is kept.
     */
    private void setIdd(String id) {
        if (mId == null) mId = id + "-" + mUserId;
    }

    /*
     * Roles
     */

    public static class Roles {
        /**
         * These strings are what get, has and isUser compare against, using exact equals.
         */
        public static final String ASSIGNEE = "assignee";
        public static final String ADMIN = "admin";
        public static final String NORMAL = "normal";
    }

}
