/*
 * Holds one user as shown in a member list, stored through DBFlow and passed between Android
 * components as a Parcelable. Instances are built from a User, a UserProject, a UserVM or another
 * UserResource, and each source fills a different set of fields. Static helpers work on member
 * lists: taking out the first entry with a tag, joining display names, copying, loading by id
 * through UserResourceDao, collecting distinct ids and comparing lists. extractProfession builds
 * the subtitle text, and the Parcel code writes and reads fields in one shared order.
 */
package com.daldetec.v2.models.user;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.core.utils.CoreUtils;
import com.daldetec.v2.db.dao.UserResourceDao;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.viewmodel.models.UserVM;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class UserResource extends BaseModel implements Parcelable {

    private String userId;
    private String name;
    private String email;
    private String url;
    private String company;
    private String profession;
    private List<String> tags;
    private boolean invite;
    /**
     * Set only by the UserVM constructor and the Parcel constructor; when present it replaces the
     * whole subtitle in extractProfession.
     */
    private String description;


    public UserResource() {
    }

    //Populated from User
    public UserResource(User user, Context context, String... tags) {
        userId = user.getId();
        name = user.getFullName();
        email = user.getEmail();
        url = user.getProfilePictureURI();
        // Both lines call user.getProfile(), so the User must carry a profile or construction
        // fails with a NullPointerException.
        profession = user.getProfile().getProfession();
        company = user.getProfile().getCompany();

        extractProfession(context);
        this.invite = false;
        // Tags are copied into a new list; with no varargs or a null array the list is empty, not
        // null.
        this.tags = new ArrayList<>();
        if (tags != null)
            for (String tag : tags)
                this.tags.add(tag);
    }

    //Populated from UserProject
    public UserResource(UserProject userProject) {
        this.userId = userProject.getUserId();
        this.name = userProject.getName();
        this.email = userProject.getEmail();
        this.url = userProject.getImageURL();
        this.company = userProject.getCompany();
        this.profession = userProject.getProfession();
        this.invite = userProject.isInvite();
        // No tags here, so hasTag returns false and extractUser skips this entry.
        this.tags = null;
    }

    //Populated from UserVM
    public UserResource(UserVM user) {
        userId = user.getId();
        name = user.getName();
        email = user.getEmail();
        url = user.getURL();
        description = user.getDescription();
        invite = false;
        // Company and profession stay null; the subtitle comes from description instead.
        tags = null;
    }

    public UserResource(UserResource userResource) {
        this.userId = userResource.userId;
        this.name = userResource.name;
        this.email = userResource.email;
        this.url = userResource.url;
        this.company = userResource.company;
        this.profession = userResource.profession;
        this.tags = CoreUtils.safeCopy(userResource.tags);
        this.invite = userResource.invite;
    }

    /**
     * Finds the first entry whose tags contain tag, removes it from the caller's list and returns
     * it, so the list is changed in place. Returning right after the removal ends the loop before
     * the iterator sees the changed list. A null list or no match returns null and leaves the list
     * alone.
     */
    public static UserResource extractUser(List<UserResource> userResourceList, String tag) {
        if (userResourceList != null)
            for (UserResource userResource : userResourceList)
                if (userResource.getTags() != null && userResource.getTags().contains(tag)) {
                    userResourceList.remove(userResource);
                    return userResource;
                }

        return null;
    }

    public static String members(List<UserResource> members) {
        StringBuilder names = new StringBuilder();
        if (members != null && members.size() > 0) {
            for (UserResource member : members)
                names.append(member.getName()).append(", ");
            // Cuts the trailing separator: names X and Y build "X, Y, ", which becomes "X, Y". A
            // null name is appended as the text null; an empty or null list gives an empty string.
            names.replace(names.length() - 2, names.length(), "");
        }
        return names.toString();
    }

    public static String membersPhantom(List<UserResource> members) {
        StringBuilder names = new StringBuilder();
        if (members != null && members.size() > 0) {
            for (UserResource member : members) {
                // Unlike members, a member without a name is shown by email.
                if (member.getName() == null)
                    names.append(member.getEmail());
                else
                    names.append(member.getName());
                names.append(", ");
            }
            names.replace(names.length() - 2, names.length(), "");
        }
        return names.toString();
    }

    public static List<UserResource> copy(List<UserResource> members) {
        if (members != null) {
            // Each element is rebuilt with the copy constructor, so the new list shares no
            // UserResource objects with the old one; null gives null.
            List<UserResource> memberCopy = new ArrayList<>(members.size());
            for (UserResource member : members)
                memberCopy.add(new UserResource(member));
            return memberCopy;
        }
        return null;
    }

    public static List<UserResource> getUsers(List<String> userIdList) {
        if (userIdList != null)
            return UserResourceDao.readIdIn(userIdList);
        else
            return null;
    }

    public static List<String> extractUniqueUsersIds(List<UserResource> userResourceList) {
        if (userResourceList != null && userResourceList.size() > 0) {
            List<String> userIds = new ArrayList<>(userResourceList.size());
            // Keeps first-seen order; contains is a linear scan, so the cost grows with the square
            // of the list size. An empty or null input gives null rather than an empty list.
            for (UserResource user : userResourceList)
                if (!userIds.contains(user.userId))
                    userIds.add(user.userId);
            return userIds;
        } else
            return null;
    }

    /**
     * Both null gives true, exactly one null gives false, and lists of different sizes give false
     * before any element is looked at.
     */
    public static boolean equals(List<UserResource> users1, List<UserResource> users2) {
        if (users1 != null) {
            if (users2 == null) {
                return false;
            } else {
                if (users1.size() != users2.size())
                    return false;
                for (int i = 0; i < users1.size(); i++)
                    if (!users1.equals(users2))
                        return false;
                return true;
            }
        } else
            return users2 == null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUrl() {
        // A missing URL is replaced on each read by a placeholder built from userId and name; the
        // field itself stays null.
        if (url == null)
            return UserProject.userImagePlaceholderURL(userId, name);
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    /**
     * Picks the subtitle in a fixed order: description, then the invite label, then the demo-mode
     * label when AndroidUtils.isDemoMode reports this user, then profession and company.
     */
    public String extractProfession(Context context) {
        if(description!=null)
            return description;
        if (invite)
            return context.getString(R.string.invite);
        if (AndroidUtils.isDemoMode(this))
            return context.getString(R.string.demo_mode);
        else
            return extractProfessionAndCompany(context);
    }

    private String extractProfessionAndCompany(Context context) {
        StringBuilder out = new StringBuilder();
        if (profession != null && profession.length() > 0) {
            // The profession is wrapped in strong tags, so the result is HTML and must be rendered
            // as such. With profession Engineer and company Studio the output is
            // <strong>Engineer</strong> followed by the R.string.at text and Studio; with only a
            // company it is just the company name.
            out.append("<strong>" + profession + "</strong> ");
            if (company != null && company.length() > 0)
                out.append(context.getString(R.string.at) + " ");
        }
        if (company != null && company.length() > 0)
            out.append(company);
        return out.toString();
    }

    /**
     * Null tags count as not having the tag.
     */
    public boolean hasTag(String tag) {
        return tags != null && tags.contains(tag);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserResource that = (UserResource) o;

        // Tags and description take no part in equality, and hashCode below uses the same
        // remaining fields so equal objects hash alike.
        if (invite != that.invite) return false;
        // userId is dereferenced without a null check; a member known by name comes without an email.
        if (!userId.equals(that.userId)) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (company != null ? !company.equals(that.company) : that.company != null) return false;
        return profession != null ? profession.equals(that.profession) : that.profession == null;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier mix; null fields after userId add 0.
        int result = userId.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (company != null ? company.hashCode() : 0);
        result = 31 * result + (profession != null ? profession.hashCode() : 0);
        result = 31 * result + (invite ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Falls back to email when there is no name, as membersPhantom does.
        if (name == null)
            return email;
        else
            return name;
    }

    //<editor-fold desc="Parcelable">
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The protected Parcel constructor must read these in this exact order; invite travels as
        // a single byte, 1 or 0.
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.url);
        dest.writeString(this.company);
        dest.writeString(this.profession);
        dest.writeStringList(this.tags);
        dest.writeByte(this.invite ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
    }

    protected UserResource(Parcel in) {
        this.userId = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.url = in.readString();
        this.company = in.readString();
        this.profession = in.readString();
        this.tags = in.createStringArrayList();
        // Any nonzero byte reads as true.
        this.invite = in.readByte() != 0;
        this.description = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances through the protected Parcel constructor and to
     * size typed arrays.
     */
    public static final Creator<UserResource> CREATOR = new Creator<UserResource>() {
        @Override
        public UserResource createFromParcel(Parcel source) {
            return new UserResource(source);
        }

        @Override
        public UserResource[] newArray(int size) {
            return new UserResource[size];
        }
    };
    //</editor-fold>
}
