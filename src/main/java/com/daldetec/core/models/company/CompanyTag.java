/*
 * Mutable group of five independent boolean flags, each read by an is-method and written by a
 * setter, and all false at construction.
 */
package com.daldetec.core.models.company;

public class CompanyTag {

    /**
     * Nothing here keeps admin, normal and restricted exclusive, so any mix of them may be true at
     * once.
     */
    private boolean admin;
    private boolean normal;
    private boolean restricted;
    private boolean createdBy;

    private boolean deletedBy;

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean mAdmin) {
        this.admin = mAdmin;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(boolean createdBy) {
        this.createdBy = createdBy;
    }

    public boolean isDeletedBy() {
        return deletedBy;
    }

    public void setDeletedBy(boolean deletedBy) {
        this.deletedBy = deletedBy;
    }
}
