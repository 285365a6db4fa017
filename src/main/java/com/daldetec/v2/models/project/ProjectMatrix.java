/*
 * Holds one project's progress and schedule figures as plain fields with getters and setters;
 * persistence comes from BaseModel, which works through ProjectMatrix_Table, and no value is
 * checked or derived here.
 */
package com.daldetec.v2.models.project;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class ProjectMatrix extends BaseModel {

    /**
     * Progress values are floats stored as REAL; no range is enforced, so any float is accepted.
     */
    private float actualProjectProgress;
    private float expectedProjectProgress;
    private float projectProgress;
    private int expectedImpact;
    /**
     * Dates may be null; the table adapter stores them as INTEGER through a date converter and
     * writes NULL for null.
     */
    private Date plannedEnd;
    private Date lastTaskUpdate;
    /**
     * Primary key of the ProjectMatrix table, so at most one row exists per projectId value.
     */
    private String projectId;

    public float getActualProjectProgress() {
        return actualProjectProgress;
    }

    public void setActualProjectProgress(float actualProjectProgress) {
        this.actualProjectProgress = actualProjectProgress;
    }

    public float getExpectedProjectProgress() {
        return expectedProjectProgress;
    }

    public void setExpectedProjectProgress(float expectedProjectProgress) {
        this.expectedProjectProgress = expectedProjectProgress;
    }

    public float getProjectProgress() {
        return projectProgress;
    }

    public void setProjectProgress(float projectProgress) {
        this.projectProgress = projectProgress;
    }

    public int getExpectedImpact() {
        return expectedImpact;
    }

    public void setExpectedImpact(int expectedImpact) {
        this.expectedImpact = expectedImpact;
    }

    public Date getPlannedEnd() {
        return plannedEnd;
    }

    public void setPlannedEnd(Date plannedEnd) {
        this.plannedEnd = plannedEnd;
    }

    public Date getLastTaskUpdate() {
        return lastTaskUpdate;
    }

    public void setLastTaskUpdate(Date lastTaskUpdate) {
        this.lastTaskUpdate = lastTaskUpdate;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
