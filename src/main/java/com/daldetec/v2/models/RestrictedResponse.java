/*
 * Holds a begin and end Date, as public fields and getters.
 */
package com.daldetec.v2.models;

import java.util.Date;

public class RestrictedResponse {

    public Date begin;
    public Date end;

    public Date getBegin() {
        return begin;
    }

    public Date getEnd() {
        return end;
    }
}
