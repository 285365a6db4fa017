/*
 * Data holder for a project's name, start and end dates, type and user list, all set once through
 * the constructor and exposed without getters.
 */
package com.daldetec.v2.activities.entities;

import java.util.Date;
import java.util.List;

public class SendProject {
    String name;
    Date startAt;
    Date endAt;
    String type;
    List<SendUserProject> users;

    public SendProject(String name, Date startAt, Date endAt, String type, List<SendUserProject> users) {
        this.name = name;
        this.startAt = startAt;
        this.endAt = endAt;
        this.type = type;
        this.users = users;
    }
}
