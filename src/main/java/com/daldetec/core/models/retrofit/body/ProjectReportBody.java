/*
 * Request body holding a list of email strings and a list of note id strings. Both fields are
 * private and set only through the constructor.
 */
package com.daldetec.core.models.retrofit.body;

import java.util.List;

public class ProjectReportBody {

    private final List<String> emailList;
    private final List<String> noteIds;

    public ProjectReportBody(List<String> emailList, List<String> noteIds) {
        this.emailList = emailList;
        this.noteIds = noteIds;
    }
}
