package com.daldetec.core.models.user;

import com.daldetec.core.models.company.CompanyRules;

/**
 * Personal data of a User; company is the company name and companyId its id, both null while the
 * user has no company.
 */
public class Profile {

    private Name name;
    /**
     * company and companyId have no setters. UserUtils.getDiff builds its profile with a null
     * company, so they are never sent as changes.
     */
    private String company;
    private String companyId;
    private String profession;
    private String phoneNumber;
    private String imageURL;
    private CompanyRules companyRules;

    public Profile() {
    }

    /**
     * Copy with its own Name, so editing the copy's name leaves the source unchanged. A null
     * source gives an empty profile.
     */
    public Profile(Profile profile) {
        if (profile != null) {
            name = profile.name != null ? new Name(profile.name.getFirst(), profile.name.getLast()) : null;
            // Strings are shared, which is enough because they are immutable.
            company = profile.company;
            companyId = profile.companyId;
            profession = profile.profession;
            phoneNumber = profile.phoneNumber;
            imageURL = profile.imageURL;
            // companyRules is shared, not copied, so a change to it shows in both profiles.
            companyRules = profile.companyRules;
        }
    }

    /**
     * Only name and company are set. Every other field stays null until its setter is called,
     * which is how UserUtils.getDiff marks unchanged fields.
     */
    public Profile(Name name, String company) {
        this.name = name;
        this.company = company;
    }

    public Name getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public CompanyRules getCompanyRules() {
        return companyRules;
    }
}
