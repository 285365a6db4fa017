/*
 * Holds a plan's feature limits, which Gson reads from the "customFieldsEnabled" and
 * "maxActiveProjects" JSON keys, behind plain getters and setters.
 */
package com.daldetec.v2.activities.entities.invitations;

import com.google.gson.annotations.SerializedName;

public class PlanFeatures {


    /**
     * Being primitive, a missing key leaves this false rather than null.
     */
    @SerializedName("customFieldsEnabled")
    private boolean customFieldsEnabled;

    /**
     * Package-private, so code in the same package can read it directly, and a missing key leaves
     * 0.
     */
    @SerializedName("maxActiveProjects")
    int maxActiveProjects;


    public int getMaxActiveProjects() {
        return maxActiveProjects;
    }

    public void setMaxActiveProjects(int maxActiveProjects) {
        this.maxActiveProjects = maxActiveProjects;
    }

    public boolean isCustomFieldsEnabled() {
        return customFieldsEnabled;
    }

    public void setCustomFieldsEnabled(boolean customFieldsEnabled) {
        this.customFieldsEnabled = customFieldsEnabled;
    }
}
