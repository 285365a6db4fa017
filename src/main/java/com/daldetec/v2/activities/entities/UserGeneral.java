package com.daldetec.v2.activities.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A company user as listed by TeamService.getCompanyUsers. included is "true" or "false" (set
 * locally when picking project participants); a non-null phantom marks a user who has not joined
 * yet.
 */
public class UserGeneral implements Serializable {

    @SerializedName("_id")
    private String _id;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("imageURL")
    private String imageURL;
    @SerializedName("company")
    private String company;
    @SerializedName("companyId")
    private String companyID;
    @SerializedName("profession")
    private String profession;
    @SerializedName("phantom")
    private String phantom;
    @SerializedName("included")
    private String included;

    public String get_id() {
        return _id;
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

    public String getImageURL() {
        return imageURL;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyID() {
        return companyID;
    }

    public String getProfession() {
        return profession;
    }

    public String getPhantom() {
        return phantom;
    }

    public String getIncluded() {
        return included;
    }

    public void setIncluded(String included) {
        this.included = included;
    }
}
