package com.daldetec.v2.models.invitation;

import com.google.gson.annotations.SerializedName;

/**
 * A user who sent one of the received invitations; userId matches the invitation's invitedBy.
 */
public class UserDataInvitation {

    @SerializedName("userId")
    private String userId;
    @SerializedName("name")
    private String name;
    @SerializedName("company")
    private String company;

    /**
     * There are no setters; Gson fills the fields, and any missing from the JSON stay null.
     */
    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }
}
