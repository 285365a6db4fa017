/*
 * Carries a set of permission values, each a String bound to the same-named JSON key through
 * @SerializedName, for Gson to fill or serialize. The getters and setters only read and assign,
 * with no checks, so a key absent from the JSON leaves its field null.
 */
package com.daldetec.v2.activities.entities.invitations;

import com.google.gson.annotations.SerializedName;

public class PermissionTags {

    /**
     * createdBy and deletedBy keep whatever string the JSON gives under those keys, and no format
     * is checked.
     */
    @SerializedName("createdBy")
    private String createdBy;


    /**
     * writeAll, readAll, restricted, normal and admin are Strings, not booleans; Gson's String
     * adapter also accepts a JSON boolean or number here and keeps its text, such as "true".
     */
    @SerializedName("writeAll")
    private String writeAll;


    @SerializedName("readAll")
    private String readAll;

    @SerializedName("restricted")
    private String restricted;

    @SerializedName("normal")
    private String normal;


    @SerializedName("admin")
    private String admin;

    @SerializedName("deletedBy")
    private String deletedBy;


    public String getDeletedBy() {
        return deletedBy;
    }

    public void setDeletedBy(String deletedBy) {
        this.deletedBy = deletedBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getWriteAll() {
        return writeAll;
    }

    public void setWriteAll(String writeAll) {
        this.writeAll = writeAll;
    }

    public String getReadAll() {
        return readAll;
    }

    public void setReadAll(String readAll) {
        this.readAll = readAll;
    }

    public String getRestricted() {
        return restricted;
    }

    public void setRestricted(String restricted) {
        this.restricted = restricted;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }
}
