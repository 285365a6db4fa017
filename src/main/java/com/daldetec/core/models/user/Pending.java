/*
 * Mutable record of a pending company link: the company id and name, the sender's name, and
 * whether it is an invitation or a request. It is filled either through the no-argument
 * constructor and setters or through the four-argument constructor.
 */
package com.daldetec.core.models.user;

public class Pending {
    private String companyId;
    private String companyName;
    private String sentByName;
    private boolean invited;
    private boolean requested;

    /**
     * Leaves every string null and both flags false, so the fields can be filled through setters.
     */
    public Pending() {
    }

    /**
     * requested is not a parameter and stays false. invited and requested are independent flags.
     */
    public Pending(String companyId, String companyName, boolean invited, String sentByName) {
        this.companyId = companyId;
        this.companyName = companyName;
        this.invited = invited;
        this.sentByName = sentByName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSentByName() {
        return sentByName;
    }

    public void setSentByName(String sentByName) {
        this.sentByName = sentByName;
    }
}
