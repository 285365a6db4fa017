/*
 * Models one user's place in a project: identity (userId, email), profile text, an invite flag,
 * string tags, a team id and a load value, with static helpers that work on lists of these users.
 * equals and hashCode use only userId and email, so every indexOf, contains and remove in the
 * helpers matches users by that pair and ignores tags and names. Tag helpers change tag lists in
 * place, while copy, toMinimal and merge build new lists. The name lookups by id read the static
 * list TaskViewActivity.listUsers, so they only find users once that list is filled. The object
 * travels between components as a Parcel, whose write and read orders must match.
 */
package com.daldetec.v2.models.user;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.daldetec.R;
import com.daldetec.core.enums.UserTag;
import com.daldetec.core.models.user.UserData;
import com.daldetec.v2.activities.entities.tasks.TaskViewActivity;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.utils.AndroidUtils;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class UserProject extends BaseModel implements Parcelable, Comparable<UserProject>, Serializable {

    /**
     * Local record id; it is parcelled, but the copy constructor, minimal and the UserData
     * constructor leave it null.
     */
    private String id;

    protected String userId;

    protected String name;

    protected String email;

    protected String imageURL;

    protected String company;

    protected String profession;

    private boolean invite;

    /**
     * May be null; addTag creates the list on first use, and hasTag and removeTag treat null as
     * having no tags.
     */
    private List<String> tags;

    protected String teamId;

    protected String load;

    /**
     * Back-reference set by associateParent; transient keeps it out of Java serialization, and it
     * is never written to the Parcel either.
     */
    transient Project parentProject;

    public UserProject() {

    }

    public UserProject(String userId) {
        this.userId = userId;
    }

    /**
     * Tags are copied into a new list, so later changes to the caller's list don't reach this
     * user; a null list becomes an empty one.
     */
    public UserProject(String userId, String email, List<String> _tag) {
        this.userId = userId;
        this.email = email;
        this.tags = (_tag != null) ? new ArrayList<String>(_tag) : new ArrayList<>();
    }

    /**
     * Null strings other than email become "" and tags become a new list, so the copy never shares
     * tags with the source. id and parentProject are not copied.
     */
    public UserProject(UserProject source) {
        this.userId = (source.userId != null) ? source.userId : "";
        this.email = source.email;
        this.name = (source.name != null) ? source.name : "";
        this.imageURL = (source.imageURL != null) ? source.imageURL : "";
        this.company = (source.company != null) ? source.company : "";
        this.profession = (source.profession != null) ? source.profession : "";
        this.tags = (source.tags != null) ? new ArrayList<String>(source.tags) : new ArrayList<>();
        this.teamId = (source.teamId != null) ? source.teamId : "";
        this.load = (source.load != null) ? source.load : "";

        // invite is a primitive, so it needs no null fallback like the strings above.
        this.invite = source.isInvite();
    }

    /**
     * Takes every profile field from data; invite is not set here and stays false.
     */
    public UserProject(UserData data) {
        this.userId = data.getUserId();
        this.email = data.getEmail();
        this.name = data.getName();
        this.imageURL = data.getImageURL();
        this.company = data.getCompany();
        this.profession = data.getProfession();
        this.tags = data.getTags();
        this.teamId = data.getTeamId();
        this.load = data.getLoad();
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; adding or reordering a field
     * in one method without the other shifts every later value.
     */
    protected UserProject(Parcel in) {
        id = in.readString();
        userId = in.readString();
        name = in.readString();
        email = in.readString();
        imageURL = in.readString();
        company = in.readString();
        profession = in.readString();
        invite = in.readByte() != 0;
        tags = in.createStringArrayList();
        teamId = in.readString();
        load = in.readString();
    }

    /**
     * Returns a new list of users carrying tag.getKey(); a null or empty source is returned itself
     * rather than as a new list.
     */
    public static List<UserProject> extractByTag(List<UserProject> source, UserTag tag) {
        if (source!= null && source.size()>0) {
            List<UserProject> tagged = new ArrayList<>();

            for (UserProject iProject : source) {
                if (iProject.hasTag(tag.getKey())) {
                    tagged.add(iProject);
                }
            }

            return tagged;
        } else {
            return source;
        }
    }

    /**
     * Each invite is placed as the same object; every other user becomes a new object with only
     * userId, email and a copy of its tags.
     */
    public static List<UserProject> toMinimal(List<UserProject> users) {
        if (users != null) {
            List<UserProject> minimals = new ArrayList<>();
            for (UserProject iUser: users) {
                minimals.add(iUser.minimal());
            }
            return minimals;
        } else {
            return null;
        }
    }

    /**
     * When both lists have entries, all of array1 comes first and an array2 user is added only if
     * no user with the same userId and email is already present, so array1's tags win for shared
     * users. Otherwise the first non-null list is copied, and with both null the result is empty.
     */
    public static List<UserProject> mergeUsersKeepingTagFirstList(List<UserProject> array1, List<UserProject> array2) {
        List<UserProject> merged = new ArrayList<>();
        if (array1 != null && array1.size()>0 && array2 != null && array2.size()>0) {

            merged.addAll(array1);
            for (UserProject jProject : array2) {
                if (merged.indexOf(jProject) == -1) {
                    merged.add(jProject);
                }
            }
        } else {
            if (array1 != null) {
                merged.addAll(array1);
            } else if (array2 != null) {
                merged.addAll(array2);
            }
        }

        return merged;
    }


    /**
     * If an equal user is already listed, the tag goes on that listed entry and user is left
     * unchanged; otherwise user is tagged and appended, so the list never gains a second entry for
     * the same userId and email.
     */
    public static void addUserUniqueTag(List<UserProject> source, UserProject user, UserTag tag) {
        if (user != null && source != null) {

            int index = source.indexOf(user);
            if (index != -1) {
                source.get(index).addTag(tag.getKey());
            } else {
                user.addTag(tag.getKey());
                source.add(user);
            }

        }
    }

    /**
     * True when the team, or no team for a null id, holds at least one of users and every one of
     * them is in selected.
     */
    public static boolean allOfTeamIn(List<UserProject> users, String teamId, List<UserProject> selected) {
        if (users == null) {
            return false;
        }
        boolean any = false;
        for (UserProject user : users) {
            boolean member = teamId == null ? user.getTeamId() == null : teamId.equals(user.getTeamId());
            if (member) {
                if (!selected.contains(user)) {
                    return false;
                }
                // Records that a member was seen; a team with no members in users yields false,
                // not true.
                any = true;
            }
        }
        return any;
    }

    /**
     * Looks each id up in TaskViewActivity.listUsers and joins the matching names with a bare
     * comma. An id repeated in array, or matching several users, adds its name more than once; ids
     * with no match add nothing.
     */
    public static String getNamesById(String[] array) {

        ArrayList<String> result = new ArrayList<>();
        if(array.length > 0) {
            for(String ar: array) {
                for(UserProject user : TaskViewActivity.listUsers ) {

                    if(user.getUserId() != null) {

                        if(user.getUserId().equals(ar)) {
                            result.add(user.getName());
                        }
                    }


                }

            }
        }

        return TextUtils.join(",",result);
    }


    /**
     * Returns the name of the first user in TaskViewActivity.listUsers whose userId equals id, or
     * an empty string when none matches.
     */
    public static String getNameById(String id) {
        for(UserProject user : TaskViewActivity.listUsers ) {
            if(user.getUserId() != null) {

                if(user.getUserId().equals(id)) {
                    return user.getName();
                }
            }


        }
        return "";
    }

    /**
     * Same matching as getNamesById, but it returns the matching user objects themselves, in the
     * order of array.
     */
    public static ArrayList<UserProject> getUsersId(String[] array) {

        ArrayList<UserProject> result = new ArrayList<>();
        if(array.length > 0) {
            for(String ar: array) {
                for(UserProject user : TaskViewActivity.listUsers ) {

                    if(user.getUserId() != null) {

                        if(user.getUserId().equals(ar)) {
                            result.add(user);
                        }
                    }

                }

            }
        }
        return result;
    }

    /**
     * Search a User in users
     * If found, tag is removed from User
     *
     * @param users
     * @param user
     * @param tag
     */
    public static void removeTagOfUser(List<UserProject> users, UserProject user, UserTag tag) {

        if (users != null && user != null) {
            // The match uses userId and email, so the tag is removed from the listed entry, which
            // may be a different object than user.
            int index = users.indexOf(user);
            if (index != -1) {
                users.get(index).removeTag(tag.getKey());
            }
        }
    }

    /**
     * Search the User with the given userId in users
     * and check whether it has the tag
     *
     * @param users
     * @param id
     * @param tag
     */
    public static boolean isUser(List<UserProject> users, String id, UserTag tag) {
        boolean isTagged = false;

        // The first entry whose userId matches is checked, whatever its email.
        if (users != null && users.size() != 0 && id!= null && tag != null) {
            for (UserProject user : users) {
                if (id.equals(user.getUserId())) {
                    isTagged = user.hasTag(tag.getKey());
                    break;
                }
            }
        }

        return isTagged;
    }


    /**
     * Check if each User in users is equal
     * ref @UserProject.equals
     *
     * @param leftSide
     * @param rightSide
     * @return boolean
     */
    public static boolean equals(List<UserProject> leftSide, List<UserProject> rightSide) {
        // Compares the lists as multisets under userId-and-email equality, ignoring order.
        // Removing each match from a copy of rightSide makes duplicates count: [A, A] against [A,
        // B] fails on the second A.
        boolean result = true;

        // Past this branch both lists are non-null with equal sizes, so the loop below can rely on
        // rightSide.
        if ((leftSide == null && rightSide == null) ) {
            // both missing: considered equal
        } else if ((leftSide == null && rightSide != null)
                || (leftSide != null) && (rightSide == null)
                || leftSide.size() != rightSide.size()) {

            result = false;

        } else {
            List<UserProject> remaining = new ArrayList<>(rightSide);
            for (UserProject iUser : leftSide) {
                if (!remaining.remove(iUser)) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Copy each User in users
     *
     * @param users
     * @return copies
     */
    public static List<UserProject> copy(List<UserProject> users) {
        if (users != null) {

            int submitersCount = users.size();
            // Each copy comes from the copy constructor, so it carries no id or parent project,
            // and null strings other than email become "".
            List<UserProject> copies = new ArrayList<UserProject>(submitersCount);

            for (int index = 0; index < submitersCount; index++) {
                UserProject sourceUser = users.get(index);
                UserProject copiedUser = new UserProject(sourceUser);
                copies.add(copiedUser);
            }

            return copies;
        } else {
            return null;
        }
    }

    /**
     * Extract if one of UserProject is marked
     *
     * @param users
     * @param tag
     * @return boolean
     */
    public static boolean hasTag(List<UserProject> users, UserTag tag) {
        if (users!= null && tag != null) {

            for (UserProject user: users) {
                if (user.hasTag(tag.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Remove the tag from each UserProject
     *
     * @param users
     * @param tag
     */
    public static void removeTagOfUsers(List<UserProject> users, UserTag tag) {

        // Calls removeTag(tag.getKey()) on each user in place; a user without that tag is left as
        // it is.
        if (users != null && users.size()>0) {
            for (UserProject iUser: users) {
                iUser.removeTag(tag.getKey());
            }
        }
    }

    /**
     * Adds tag.getKey() to every user in place; addTag skips users that already have it, so no tag
     * appears twice.
     */
    public static void addTagInUsers(List<UserProject> users, UserTag tag) {

        if (users != null && users.size()>0) {
            for (UserProject iUser: users) {
                iUser.addTag(tag.getKey());
            }
        }
    }

    /**
     * Builds a placeholder image address from the name's initials and a color pair chosen by the
     * last character of id, read as a hex digit. It returns null unless name is non-null and id is
     * exactly 24 characters long.
     */
    public static String userImagePlaceholderURL(String id, String name) {
        if (name != null && id != null && id.length() == 24) {
            // The name is trimmed, then split on single spaces.
            String[] splitted = name.trim().split(" ");
            if (splitted != null && splitted.length > 0) {
                StringBuffer initials = null;
                // With several words, the first letters of the first and last words are used: "Ann
                // Marie Lee" gives "AL". A single word gives its first letter, and an empty name
                // gives no initials.
                if (splitted.length > 1) {
                    initials = new StringBuffer(splitted[0].substring(0, 1) + splitted[splitted.length -1].substring(0, 1));
                } else {
                    initials = new StringBuffer(splitted[0].substring(0, Math.min(1, splitted[0].length())));
                }

                // Reads the last of the 24 characters as one hex digit from 0 to 15. For example,
                // an id ending in "a" gives 10, and 15 falls to the default pair.
                int hex = Integer.parseInt(id.substring(23, 24), 16);
                String color = "333a45";
                String texture = "ffffff";

                switch (hex) {
                    case 0:
                        color = "333a45";
                        texture = "ffffff";
                        break;
                    case 1:
                        color = "f15e0e";
                        texture = "ffffff";
                        break;
                    case 2:
                        color = "abc144";
                        texture = "333a45";
                        break;
                    case 3:
                        color = "267ca8";
                        texture = "ffffff";
                        break;
                    case 4:
                        color = "e23e3e";
                        texture = "ffffff";
                        break;
                    case 5:
                        color = "d8d8d8";
                        texture = "333a45";
                        break;
                    case 6:
                        color = "71c6d9";
                        texture = "333a45";
                        break;
                    case 7:
                        color = "5f626a";
                        texture = "ffffff";
                        break;
                    case 8:
                        color = "f8f9fa";
                        texture = "333a45";
                        break;
                    case 9:
                        color = "33313f";
                        texture = "ffffff";
                        break;
                    case 10:
                        color = "13597c";
                        texture = "ffffff";
                        break;
                    case 11:
                        color = "ffc000";
                        texture = "333a45";
                        break;
                    case 12:
                        color = "f5f5f5";
                        texture = "333a45";
                        break;
                    case 13:
                        color = "dfe0e2";
                        texture = "333a45";
                        break;
                    case 14:
                        color = "7f7f7f";
                        texture = "333a45";
                        break;
                    default:
                        color = "2a2a2a";
                        texture = "ffffff";
                }

                // The initials are appended unencoded as the image text.
                return "https://dummyimage.com/180x150/" + color + "/" + texture + "&text=" + initials.toString();
            }
        }
        return null;
    }

    /**
     * Joins the users' names, falling back to email for users without a name, with ", " between
     * them.
     */
    public static String namesList(List<UserProject> users) {
        StringBuffer buffered = new StringBuffer();
        int toErase = 0;
        if (users != null && users.size() > 0) {
            final char seper1 = ',';
            final char seper2 = ' ';

            for (UserProject iUser: users) {
                if (iUser.getName() != null) {
                    buffered.append(iUser.getName());
                } else {
                    buffered.append(iUser.getEmail());
                }

                buffered.append(seper1);
                buffered.append(seper2);

                // After any user is appended the trailing ", " has to be cut; for Ann and Bob the
                // buffer holds "Ann, Bob, " and 2 characters are removed, giving "Ann, Bob". An
                // empty or null list leaves 0 to erase and returns "".
                toErase = 2;
            }
        }

        return buffered.substring(0, buffered.length() - toErase);
    }

    /**
     * Sorts the given list in place and returns that same list; users without a name are ordered
     * by email instead.
     */
    public static List<UserProject> sortByName(List<UserProject> source) {

        Collections.sort(source, new Comparator<UserProject>() {
            @Override
            public int compare(UserProject lhs, UserProject rhs) {
                String leftName = lhs.getName() != null ? lhs.getName() : lhs.getEmail();
                String rightName = rhs.getName() != null ? rhs.getName() : rhs.getEmail();
                 return leftName.compareTo(rightName);
            }
        });

        return source;
    }

    /**
     * Filter users by generating a list of UserProject that contains filter String in email/name
     *
     * @param source
     * @param filter
     * @return
     */
    public static List<UserProject> filter(List<UserProject> source, String filter) {
        // Keeps users whose lowercased name or email contains filter. filter itself is not
        // lowercased, so only its lowercase letters can match. A null or empty filter returns an
        // empty list.
        List<UserProject> filtered = new ArrayList<UserProject>();

        if (source != null && source.size() > 0 && filter != null && filter.length() > 0) {
            final Locale locale = Locale.getDefault();

            for (UserProject user : source) {
                if ((user.getName() != null && user.getName().toLowerCase(locale).contains(filter))
                        || user.getEmail().toLowerCase(locale).contains(filter)) {
                    filtered.add(user);
                }
            }
        }

        return filtered;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean hasTag(String tag) {
        return (tags != null && tags.contains(tag));
    }

    /**
     * Creates the tag list on first use and ignores a tag that is already present.
     */
    public void addTag(String tag) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        if (!tags.contains(tag)) {
            tags.add(tag);
        }
    }

    public void removeTag(String tag) {
        if (tags!= null && tags.contains(tag)) {
            tags.remove(tag);
        }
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

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    /**
     * When imageURL is null and a name is set, a placeholder address is computed on each call and
     * not stored; it is still null when userId is not 24 characters long.
     */
    public String getImageURL() {
        if (imageURL == null && name != null) {
            return userImagePlaceholderURL(userId, name);
        }
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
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

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    /**
     * Same fallback as namesList and sortByName: the name, or the email when there is no name.
     */
    public String nameOrEmail() {
        if (name != null) {
            return name;
        } else {
            return email;
        }
    }

    /**
     * Return a minimal UserProject with only email, id and tags
     * (invites are returned as is)
     * @return minimal
     */
    private UserProject minimal() {
        // Invites are returned as the same object, so later changes to a minimal invite also
        // change the original.
        UserProject minimal = null;

        if (isInvite()) {
            minimal = this;
        } else {
            minimal = new UserProject(userId, email, tags);
        }

        return minimal;
    }

    public void associateParent(Project parent) {
        this.parentProject = parent;
    }

    /**
     * Compares the tag lists ignoring order. Both lists are sorted in place first, so calling this
     * reorders the tags of this user and of user.
     */
    public boolean isTagEquals(UserProject user) {
        boolean result = true;

        if ((tags == null && user.tags == null)) {
            // both missing: considered equal
        } else if ((tags == null && user.tags != null) || (tags != null && user.tags == null)) {
            result = false;
        } else {
            // Sorting lets List.equals compare the tags as sets of values: ["b", "a"] and ["a",
            // "b"] compare equal.
            Collections.sort(tags);
            Collections.sort(user.tags);
            result = tags.equals(user.tags);
        }

        return result;
    }
    /**
     * Returns 0 because the Parcel holds only strings, a byte and a string list.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // invite goes as one byte, 1 or 0, which the Parcel constructor reads back as a boolean.
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(imageURL);
        dest.writeString(company);
        dest.writeString(profession);
        dest.writeByte((byte) (invite ? 1 : 0));
        dest.writeStringList(tags);
        dest.writeString(teamId);
        dest.writeString(load);
    }

    /**
     * Lets Android rebuild users, and arrays of them, from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<UserProject> CREATOR = new Creator<UserProject>() {
        @Override
        public UserProject createFromParcel(Parcel in) {
            return new UserProject(in);
        }

        @Override
        public UserProject[] newArray(int size) {
            return new UserProject[size];
        }
    };

    /**
     * Two User are identical if both userId and email match
     *
     * @param o
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        // Name, tags, team, invite and id are ignored, so two users differing only there are
        // equal.
        if (this == o) return true;
        if (!(o instanceof UserProject)) return false;

        UserProject that = (UserProject) o;

        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        return email != null ? email.equals(that.email) : that.email == null;
    }

    /*
     * Hash built from userId and email, consistent with equals
     *
     * @return
     */
    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps hash-based sets and maps consistent with
        // the list helpers above.
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (email != null ? email.hashCode() : 0);
        return result;
    }

    /**
     * Checks invite first, then the demo check on this user, and only otherwise formats profession
     * and company.
     */
    public String extractProfession(Context context) {

        if (invite) {
            return context.getString(R.string.invite);
        } else {
            if (AndroidUtils.isDemoMode(this)) {

                return context.getString(R.string.demo_mode);
            } else {
                return extractProfessionAndCompany(context);
            }
        }
    }

    /**
     * Format profession and company in HTML currently
     *
     * @param context
     * @return
     */
    private String extractProfessionAndCompany(Context context) {
        // With profession P and company C the result is "<strong>P</strong> ", then the localized
        // R.string.at text and a space, then C. With only C it is just C, with only P it is the
        // bold part, and with neither it is an empty string.
        StringBuilder builder = new StringBuilder();
        if (profession != null && profession.length() > 0) {
            builder.append(new StringBuilder("<strong>" + profession + "</strong> "));
            if (company != null && company.length() > 0) {
                builder.append(new StringBuilder(context.getString(R.string.at) + " "));
            }

        }

        if (company != null && company.length() > 0) {
            builder.append(company);
        }

        return builder.toString();
    }

    /**
     * Return the name, or an empty string when there is none
     *
     * @return
     */
    @Override
    public String toString() {
        // A null or empty name gives an empty string; email is not used as a fallback here.
        if (name != null && !name.isEmpty()) {
            return name;
        } else {
            return "";
        }
    }

    @Override
    public int compareTo(UserProject comparedProject) {
        // Orders by name only; users with a null name come before named users, and two unnamed
        // users compare as 0.
        if (name == null) {
            return (comparedProject.name == null) ? 0 : -1;
        }
        if (comparedProject.name == null) {
            return 1;
        }
        return name.compareTo(comparedProject.name);
    }
}
