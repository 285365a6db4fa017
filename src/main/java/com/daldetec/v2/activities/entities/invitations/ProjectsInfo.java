/*
 * Holds counts of archived and active projects, which Gson reads from the matching JSON keys,
 * behind plain getters and setters.
 */
package com.daldetec.v2.activities.entities.invitations;

import com.google.gson.annotations.SerializedName;

public class ProjectsInfo {

    /**
     * Both counts are primitive ints, so an absent key reads as 0, not null.
     */
    @SerializedName("archivedProjects")
    private int archivedProjects;


    @SerializedName("activeProjects")
    private int activeProjects;


    public int getArchivedProjects() {
        return archivedProjects;
    }

    public void setArchivedProjects(int archivedProjects) {
        this.archivedProjects = archivedProjects;
    }

    public int getActiveProjects() {
        return activeProjects;
    }

    public void setActiveProjects(int activeProjects) {
        this.activeProjects = activeProjects;
    }
}
