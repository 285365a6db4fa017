/*
 * Holds the criteria for listing a project's chats: open and closed flags, a bookmarked flag, and
 * an SQL ORDER BY fragment kept in the inherited mOrderByString. It can be passed between Android
 * components through a Parcel. The public constructor starts with the `updated_at` DESC order and
 * open set. changeSort swaps in one of three order clauses, and getStatus turns the open and
 * closed flags into a status string.
 */
package com.daldetec.v2.models.entities.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldetec.v2.models.entities.AbstractFilter;

public class ChatFilter extends AbstractFilter implements Parcelable {

    public static final Creator<ChatFilter> CREATOR = new Creator<ChatFilter>() {
        @Override
        public ChatFilter createFromParcel(Parcel in) {
            return new ChatFilter(in);
        }

        @Override
        public ChatFilter[] newArray(int size) {
            return new ChatFilter[size];
        }
    };
    private static final int SORT_UPDATED_AT_DESC = 0;
    private static final int SORT_CREATED_AT_ASC = 1;
    private static final int SORT_ALPHABETICAL_ORDER = 2;
    private String mName;
    private boolean mBookmarked;

    public ChatFilter(String projectId, boolean closed, boolean bookmarked) {
        super(projectId);
        // This default matches SORT_UPDATED_AT_DESC, so calling changeSort(0) on a new filter
        // returns false.
        mOrderByString = "`updated_at` DESC";
        mOpen = true;
        mClosed = closed;
        mBookmarked = bookmarked;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one must be
     * mirrored in the other.
     */
    private ChatFilter(Parcel in) {
        super(in.readString());
        mName = in.readString();
        // This yields null when the writer wrote a null mUsers list.
        mUsers = in.createStringArrayList();
        mOpen = in.readByte() != 0;
        mClosed = in.readByte() != 0;
        mUserTag = in.readString();
        mOrderByString = in.readString();
        mBookmarked = in.readByte() != 0;
    }

    /**
     * Returns true only when the clause actually changes, so repeating the current choice returns
     * false. A value other than 0, 1 or 2 leaves the order as it is and returns false.
     */
    @Override
    public boolean changeSort(int which) {
        switch (which) {
            case SORT_UPDATED_AT_DESC:
                if (!mOrderByString.equals("`updated_at` DESC")) {
                    mOrderByString = "`updated_at` DESC";
                    return true;
                }
                break;
            case SORT_CREATED_AT_ASC:
                if (!mOrderByString.equals("`created_at` ASC")) {
                    mOrderByString = "`created_at` ASC";
                    return true;
                }
                break;
            case SORT_ALPHABETICAL_ORDER:
                // Sorts by title length first and then by title, so "Zed" (3 characters) comes
                // before "Alpha" (5 characters).
                if (!mOrderByString.equals("LENGTH(title),title")) {
                    mOrderByString = "LENGTH(title),title";
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProjectId);
        dest.writeString(mName);
        dest.writeStringList(mUsers);
        dest.writeByte((byte) (mOpen ? 1 : 0));
        dest.writeByte((byte) (mClosed ? 1 : 0));
        dest.writeString(mUserTag);
        dest.writeString(mOrderByString);
        dest.writeByte((byte) (mBookmarked ? 1 : 0));
    }

    /**
     * Each set flag adds a term ending in a semicolon. Both flags set gives "open;closed;", and
     * neither gives an empty string.
     */
    @Override
    public String getStatus() {
        StringBuilder status = new StringBuilder();
        if (mOpen) {
            status.append("open;");
        }
        if (mClosed) {
            status.append("closed;");
        }
        return status.toString();
    }

    public boolean isBookmarked() {
        return mBookmarked;
    }

    public boolean hasName() {
        // Returns false for both a null and an empty name.
        return mName != null && mName.length() > 0;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }
}
