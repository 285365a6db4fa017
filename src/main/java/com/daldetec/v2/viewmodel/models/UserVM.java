/*
 * Parcelable display model of a user, built from plain values, from another UserVM, or from a
 * UserResource whose profession text, resolved with a Context, becomes the description. Fields
 * never change after construction. filter selects users by a search string, equals and hashCode
 * rely on id and name, and compareTo orders by name or email with the id as a tie-breaker.
 */
package com.daldetec.v2.viewmodel.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.daldetec.v2.models.user.UserResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserVM implements Parcelable, Comparable<UserVM> {

    private final String mId;

    private final String mName;

    private final String mEmail;

    private final String mURL;

    private final String mDescription;

    public UserVM(String id, String name, String email, String url, String description) {
        mId = id;
        mName = name;
        mEmail = email;
        mURL = url;
        mDescription = description;
    }

    public UserVM(UserVM user) {
        mId = user.mId;
        mName = user.mName;
        mEmail = user.mEmail;
        mURL = user.mURL;
        mDescription = user.mDescription;
    }

    public UserVM(UserResource origin, Context context) {
        mId = origin.getUserId();
        mName = origin.getName();
        mEmail = origin.getEmail();
        mURL = origin.getUrl();
        mDescription = origin.extractProfession(context);
    }

    /**
     * Reads the strings in the same order writeToParcel writes them. Changing one without the
     * other would shift every field after the change.
     */
    protected UserVM(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mEmail = in.readString();
        mURL = in.readString();
        mDescription = in.readString();
    }

    /**
     * Returns a new list, which is empty when the data or the filter is null or empty. Names and
     * emails are lowercased with the default locale but the filter is used as given, so only a
     * lowercase filter can match. For example, "ann" matches the name "Anna".
     */
    public static List<? extends UserVM> filter(List<? extends UserVM> data, String filter) {

        List<UserVM> result = new ArrayList<>();

        if (data != null && data.size() > 0 && filter != null && filter.length() > 0) {

            Locale locale = Locale.getDefault();

            for (UserVM user : data)
                if ((user.getName() != null && user.getName().toLowerCase(locale).contains
                        (filter)) || user.getEmail().toLowerCase(locale).contains(filter))
                    result.add(user);

        }

        return result;

    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getURL() {
        return mURL;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        UserVM user = (UserVM) obj;

        // Identity is id plus name. Email, URL and description take no part, which keeps this
        // consistent with hashCode.
        if (!mId.equals(user.mId))
            return false;

        return mName != null ? mName.equals(user.mName) : user.mName == null;

    }

    @Override
    public int hashCode() {
        int result = mId.hashCode();
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mEmail);
        dest.writeString(mURL);
        dest.writeString(mDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor, as Parcelable requires.
     */
    public static final Creator<UserVM> CREATOR = new Creator<UserVM>() {
        @Override
        public UserVM createFromParcel(Parcel in) {
            return new UserVM(in);
        }

        @Override
        public UserVM[] newArray(int size) {
            return new UserVM[size];
        }
    };

    @Override
    public int compareTo(UserVM user) {

        // The id result is used only as a tie-breaker. Names decide when both are present;
        // otherwise emails decide. For example, "Ann" against "Bob" gives a negative result
        // whatever the ids, and two users both named "Ann" are ordered by id.
        int compare = mId.compareTo(user.mId);

        if (mName != null && user.mName != null) {

            int value = this.mName.compareTo(user.mName);

            compare = value != 0 ? value : compare;

        } else {

            int value = this.mEmail.compareTo(user.mEmail);

            compare = value != 0 ? value : compare;

        }

        return compare;

    }

}
