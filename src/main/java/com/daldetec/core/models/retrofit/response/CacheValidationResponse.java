/*
 * Response holding two lists of strings under projects and notes, stored as received.
 */
package com.daldetec.core.models.retrofit.response;

import java.util.List;

public class CacheValidationResponse {
    public final List<String> projects;
    public final List<String> notes;

    public CacheValidationResponse(List<String> projects, List<String> notes) {
        this.projects = projects;
        this.notes = notes;
    }
}
