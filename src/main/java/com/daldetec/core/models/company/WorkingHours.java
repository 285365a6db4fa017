package com.daldetec.core.models.company;

import java.util.Date;

/**
 * Daily window in which restricted users may use the app.
 */
public class WorkingHours {

    /**
     * There are no setters or constructor, so both fields stay null unless a deserializer fills
     * them.
     */
    private Date begin;
    private Date end;

    public Date getBegin() {
        return begin;
    }

    public Date getEnd() {
        return end;
    }
}
