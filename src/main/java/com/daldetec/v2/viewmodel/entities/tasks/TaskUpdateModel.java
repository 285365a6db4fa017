package com.daldetec.v2.viewmodel.entities.tasks;

/**
 * Saved list state of one project, kept as JSON in preferences: filter is the filter object as a
 * JSON string, searchText the last search and sortPosition the chosen sort entry.
 */
public class TaskUpdateModel {

    private String projectId;
    /**
     * A JSON string inside JSON, so it is parsed separately after this model is read.
     */
    private String filter;
    private String searchText;
    /**
     * A state saved without a sort reads back as 0, the first entry.
     */
    private int sortPosition;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getSortPosition() {
        return sortPosition;
    }

    public void setSortPosition(int sortPosition) {
        this.sortPosition = sortPosition;
    }
}
