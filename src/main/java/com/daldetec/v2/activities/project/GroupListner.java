package com.daldetec.v2.activities.project;

import com.daldetec.v2.models.user.UserProject;

import java.util.List;

/**
 * Receives the users picked in the team lists of a user custom field: the whole selection for a
 * multi field, the single user for a single one.
 */
public interface GroupListner {

    /**
     * An implementer may ignore the list when the adapter already edits a shared one.
     */
    void multiSelect(List<UserProject> users);

    void singeSelect(UserProject user);
}
