package com.daldetec.v2.exceptions;

import com.daldetec.core.models.retrofit.response.CompanyRestrictionTimeResponse;

import java.io.IOException;

/**
 * Represents an exception thrown when a restricted user performs restricted operations
 */
public class RestrictedUserException extends IOException {

    /**
     * May be null; it is stored exactly as given.
     */
    private CompanyRestrictionTimeResponse restrictionTime;

    public RestrictedUserException(String message, Throwable throwable, CompanyRestrictionTimeResponse restrictionTime) {
        super(message, throwable);
        this.restrictionTime = restrictionTime;
    }

    /**
     * Returns the restriction time information
     * @return the info
     */
    public CompanyRestrictionTimeResponse getRestrictionTime() {
        return restrictionTime;
    }
}
