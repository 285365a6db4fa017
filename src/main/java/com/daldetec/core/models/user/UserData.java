/*
 * Flattened user entry used in lists: id, email, display fields, team, load and a list of tag
 * strings, with invite marking an entry known only by name and email. Entries can be cloned deeply
 * through the copy constructor, reduced by minimal to the id, email and tags, ordered by name, and
 * matched by id or else by email.
 */
package com.daldetec.core.models.user;

import java.util.ArrayList;
import java.util.List;

public class UserData implements Comparable {

    private String userId;
    private String email;
    private String name;
    private String imageURL;
    private String company;
    private String profession;
    private boolean invite;
    private String teamId;
    private String load;

    private List<String> tags;

    /**
     * Starts with an empty tag list so the tag methods work without null checks.
     */
    public UserData() {
        tags = new ArrayList<>();
    }

    public UserData(String userId) {
        this();

        this.userId = userId;
    }

    /**
     * Builds an entry for someone known only by name and email, flagged as an invite with no
     * userId.
     */
    public UserData(String name, String email) {
        this();

        this.name = name;
        this.email = email;
        invite = true;
    }

    /**
     * Copies the given tags into a new list. A null tags argument becomes an empty list.
     */
    public UserData(String userId, String email, List<String> tags) {
        this.userId = userId;
        this.email = email;
        this.tags = tags != null ? new ArrayList<>(tags) : new ArrayList<>();
    }

    /**
     * Deep copy. The strings are duplicated and the tag list is copied into a new ArrayList. A
     * null argument throws NullPointerException at the first field access.
     */
    public UserData(UserData user) {
        this.userId = user.userId != null ? new String(user.userId) : null;
        this.email = user.email != null ? new String(user.email) : null;
        this.name = user.name != null ? new String(user.name) : null;
        this.imageURL = user.imageURL != null ? new String(user.imageURL) : null;
        this.company = user.company != null ? new String(user.company) : null;
        this.profession = user.profession != null ? new String(user.profession) : null;
        this.tags = user.tags != null ? new ArrayList<>(user.tags) : new ArrayList<>();
        this.teamId = user.teamId != null ? new String(user.teamId) : null;
        this.load = user.load != null ? new String(user.load) : null;
        this.invite = user.invite;
    }

    /**
     * Invite entries are returned as the same object, because they have no userId to reduce to.
     * Other entries become a new object with only the id, email and a copied tag list.
     */
    public UserData minimal() {
        return isInvite() ? this : new UserData(userId, email, tags);
    }

    @Override
    public int compareTo(Object o) {
        if (name == null) {
            return o == null || ((UserData)o).name == null ? 0 : -1;
        }

        return o == null || ((UserData)o).name == null ? 1 : name.compareTo(((UserData)o).name);
    }

    @Override
    public boolean equals(Object obj) {
        // userId wins when both sides have one, even if the emails differ. Otherwise email
        // decides, when both sides have an email. Example: no id on one side and equal emails
        // gives true. With no shared field the result is false.
        if (obj instanceof UserData) {
            UserData o2 = (UserData)obj;
            if (userId != null && o2.userId != null) return userId.equals(o2.userId);
            if (email != null && o2.email != null) return email.equals(o2.email);
        }

        return false;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageURL() {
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

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * List.remove(Object) removes only the first match. addTag keeps the list free of duplicates,
     * so one call clears the tag.
     */
    public void removeTag(String tag) {
        if (tags != null && tags.contains(tag)) {
            tags.remove(tag);
        }
    }

    public boolean hasTag(String tag) {
        return tags != null && tags.contains(tag);
    }

    /**
     * Creates the list lazily because setTags may have stored null. An existing tag is not added
     * twice.
     */
    public void addTag(String tag) {
        if (tags == null)
            tags = new ArrayList<>();

        if (!tags.contains(tag)) {
            tags.add(tag);
        }
    }

    @Override
    public String toString() {
        // Concatenates the id and name with no separator. Null fields appear as "null".
        return userId + name;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new UserData(this);
    }

    /**
     * Returns a new list of deep copies. A null or empty input is returned as the same reference
     * rather than a new list.
     */
    public static List<UserData> copy(List<UserData> users) {
        if (users != null && users.size() > 0) {
            List<UserData> copyUsers = new ArrayList<>(users.size());
            for (UserData user : users) {
                try {
                    copyUsers.add((UserData)user.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            return copyUsers;
        }

        return users;
    }
}
