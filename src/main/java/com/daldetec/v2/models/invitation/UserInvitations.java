package com.daldetec.v2.models.invitation;

import com.daldetec.v2.activities.entities.invitations.Invitation;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Invitations received by a user, with the users who sent them; both lists stay null when the
 * JSON leaves them out.
 */
public class UserInvitations {

    @SerializedName("invitations")
    private ArrayList<Invitation> invitations;
    @SerializedName("users")
    private ArrayList<UserDataInvitation> users;

    /**
     * Returns the list itself, or null when the key is missing; an empty JSON array gives an empty
     * list.
     */
    public ArrayList<Invitation> getInvitations() {
        return invitations;
    }

    public ArrayList<UserDataInvitation> getUsers() {
        return users;
    }
}
