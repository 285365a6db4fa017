/*
 * Holds one invitation record as Gson reads it from or writes it to JSON, with each annotated
 * field bound to the JSON key named in its @SerializedName rather than to its Java name. The
 * getters and setters only read and assign the fields, with no checks, so a field stays null until
 * JSON or a setter fills it.
 */
package com.daldetec.v2.activities.entities.invitations;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Invitation {


    /**
     * The JSON key "_id" fills this field, and get_id and set_id expose it under that key's name.
     */
    @SerializedName("_id")
    private String invitationId;

    /**
     * Gson turns the "createdAt" value into a Date, and how it parses the text depends on the date
     * format or adapter set on the Gson instance in use.
     */
    @SerializedName("createdAt")
    private Date createdAT;

    @SerializedName("updatedAt")
    private Date updatedAT;


    @SerializedName("userId")
    private String userID;

    @SerializedName("invitedBy")
    private String invitedBY;

    /**
     * The JSON key stays lowercase "status" although the Java field is capitalized, so renaming
     * the field does not change the JSON.
     */
    @SerializedName("status")
    private String Status;

    @SerializedName("companyId")
    private String companyID;


    @SerializedName("companyName")
    private String companyName;


    @SerializedName("requested")
    private String requested;


    @SerializedName("invited")
    private String invited;


    private String sentByName;

    private String userName;





    public String get_id() {
        return invitationId;
    }

    public void set_id(String invitationId) {
        this.invitationId = invitationId;
    }

    public Date getCreatedAt() {
        return createdAT;
    }

    public void setCreatedAT(Date createdAT) {
        this.createdAT = createdAT;
    }

    public Date getUpdatedAt() {
        return updatedAT;
    }

    public void setUpdatedAt(Date updatedAT) {
        this.updatedAT = updatedAT;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getInvitedBY() {
        return invitedBY;
    }

    public void setInvitedBY(String invitedBY) {
        this.invitedBY = invitedBY;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * The parameter is lowercase status while the field is Status, so this assignment needs no
     * this prefix to reach the field.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSentByName() {
        return sentByName;
    }

    public void setSentByName(String sentByBame) {
        this.sentByName = sentByBame;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


    public String getRequested() {
        return requested;
    }

    public void setRequested(String requested) {
        this.requested = requested;
    }

    public String getInvited() {
        return invited;
    }

    public void setInvited(String invited) {
        this.invited = invited;
    }
}
