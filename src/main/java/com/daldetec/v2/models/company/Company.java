/*
 * Gson fills this read-only holder from the company JSON. It has no setters and only the implicit
 * default constructor, so values change only when new JSON is parsed into a new instance.
 */
package com.daldetec.v2.models.company;

import com.daldetec.v2.activities.entities.invitations.PermissionTags;
import com.daldetec.v2.activities.entities.invitations.PlanFeatures;
import com.daldetec.v2.activities.entities.invitations.ProjectsInfo;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The user's company as the server sends it; demo marks the shared demo company that new users
 * start in.
 */
public class Company {

    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("logo")
    private String logo;
    /**
     * This is a primitive, so it reads false when the key is absent.
     */
    @SerializedName("demo")
    private boolean demo;
    // The subscription: trial or paid plan, its seats, features, project counts and permission tags.
    @SerializedName("trial")
    private boolean trial;
    @SerializedName("planName")
    private String planName;
    /**
     * Null when the key is absent; parsed by whatever date format the Gson instance uses.
     */
    @SerializedName("expirationDate")
    private Date expirationDate;
    /**
     * An Integer rather than an int, so a missing key stays null instead of 0. Unboxing the result
     * of getSeats without a null check would throw.
     */
    @SerializedName("seats")
    private Integer seats;
    /**
     * Each nested object here stays null when the JSON omits it.
     */
    @SerializedName("planFeatures")
    private PlanFeatures planFeatures;
    @SerializedName("projectsInfo")
    private ProjectsInfo projectsInfo;
    @SerializedName("permissionTags")
    private PermissionTags permissionTags;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isDemo() {
        return demo;
    }

    public boolean isTrial() {
        return trial;
    }

    public String getPlanName() {
        return planName;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Integer getSeats() {
        return seats;
    }

    public PlanFeatures getPlanFeatures() {
        return planFeatures;
    }

    public ProjectsInfo getProjectsInfo() {
        return projectsInfo;
    }

    public PermissionTags getPermissionTags() {
        return permissionTags;
    }
}
