package com.daldetec.v2.activities.entities.invitations;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Invitations a company has sent; the list stays null when the JSON leaves it out.
 */
public class CompanyInvites {

    @SerializedName("invitations")
    private List<Invitation> invitations;

    public List<Invitation> getInvitations() {
        return invitations;
    }
}
