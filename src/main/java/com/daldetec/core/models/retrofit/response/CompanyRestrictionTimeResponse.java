/*
 * Response holding a begin date and an end date. Nothing checks that begin comes before end.
 */
package com.daldetec.core.models.retrofit.response;

import java.util.Date;

public class CompanyRestrictionTimeResponse {
    public final Date begin;
    public final Date end;

    public CompanyRestrictionTimeResponse(Date begin, Date end)
    {
        this.begin = begin;
        this.end = end;
    }
}
