/*
 * User account model holding identity, credentials, profile, token and pending company links. The
 * constructors differ in whether a Profile is created, so most accessors guard against a null
 * profile. toUserData flattens a user into the lighter UserData form, and compareTo orders users
 * by full name.
 */
package com.daldetec.core.models.user;

import com.daldetec.core.enums.UserTag;

import java.util.Date;
import java.util.List;

/**
 * Raw Comparable. compareTo casts its argument to User, so comparing with any other type throws
 * ClassCastException.
 */
public class User implements Comparable {

    private String _id;
    private String email;
    private String password;
    private Date createdAt;
    private Date updatedAt;
    private Profile profile;
    private String token;
    private boolean passwordChange;
    private boolean validated;
    private List<Pending> pending;

    /**
     * Only this constructor, the copy constructor and the name constructors create a profile.
     * User(email, password) leaves it null.
     */
    public User() {
        profile = new Profile();
    }

    /**
     * Copies only the id and email, and copies the profile through Profile's copy constructor. The
     * password, token, dates, flags and pending list are not carried over. A null argument leaves
     * every field unset, including profile.
     */
    public User(User user) {
        if (user != null) {
            _id = user._id;
            email = user.email;
            profile = new Profile(user.profile);
        }
    }

    public User(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public User(String first, String last, String email, String password, String company) {
        this.email = email;
        this.password = password;

        profile = new Profile(new Name(first, last), company);
    }

    public User(String firstname, String email, String password) {
        this.email = email;
        this.password = password;

        profile = new Profile(new Name(firstname), null);
    }

    /**
     * Maps the id, email, full name, profession, company and image into a new UserData. Profile
     * fields are skipped when profile is null. The name is skipped when the profile has no Name. A
     * non-null tag adds its key as the only tag.
     */
    public UserData toUserData(UserTag tag) {
        UserData mUserData = new UserData();
        mUserData.setUserId(_id);
        if (profile != null) {
            if (profile.getName() != null) {
                mUserData.setName(profile.getName().getFullName());
            }
            mUserData.setProfession(profile.getProfession());
            mUserData.setCompany(profile.getCompany());
            mUserData.setImageURL(profile.getImageURL());
        }

        if (tag != null) {
            mUserData.addTag(tag.getKey());
        }

        mUserData.setEmail(email);

        return mUserData;
    }

    @Override
    public int compareTo(Object another) {
        // Orders by full name. Users without a profile or name compare as "" and therefore sort
        // first.
        return getFullName().compareTo(((User) another).getFullName());
    }

    /**
     * Returns "" rather than null when the profile or name is missing, so callers can call length
     * or compareTo directly.
     */
    public String getFullName() {
        return profile != null && profile.getName() != null ? profile.getName().getFullName() : "";
    }

    public String getFirstName() {
        return profile != null && profile.getName() != null && profile.getName().getFirst() != null ? profile.getName().getFirst() : "";
    }

    public String getProfilePictureURI() {
        return profile == null ? null : profile.getImageURL();
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isPasswordChange() {
        return passwordChange;
    }

    public List<Pending> getPending() {
        return pending;
    }

    public void setPending(List<Pending> pending) {
        this.pending = pending;
    }

    public void setPasswordChange(boolean passwordChange) {
        this.passwordChange = passwordChange;
    }

    /**
     * True when a picture is set but the name is empty and profession, company and phone number
     * are all null. The first check short-circuits when profile is null, because
     * getProfilePictureURI then returns null before any profile method is reached.
     */
    public boolean onlyImageChange() {
        Profile profile = getProfile();
        return (getProfilePictureURI() != null
                && getFullName().length() == 0
                && profile.getProfession() == null
                && profile.getCompany() == null
                && profile.getPhoneNumber() == null);
    }

    public boolean isValidated() {
        return validated;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    public boolean hasInvite() {
        return pending != null && pending.size() > 0;
    }

    /**
     * Returns 0 when pending is null, matching hasInvite.
     */
    public int inviteCount() {
        return pending != null ? pending.size() : 0;
    }

    /**
     * Requires both the company name and the company id. A name without an id counts as no
     * company.
     */
    public boolean hasCompany() {
        return profile != null && profile.getCompany() != null && profile.getCompanyId() != null;
    }
}
