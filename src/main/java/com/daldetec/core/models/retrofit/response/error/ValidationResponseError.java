package com.daldetec.core.models.retrofit.response.error;

import java.util.List;

/**
 * Error body of a rejected request: name says what went wrong (e.g. "AuthError",
 * "invalid_api_version"), and errors lists the failed field checks, if any.
 */
public class ValidationResponseError {

    private String name;
    private String message;
    /**
     * This may be null. Check it before looping; name alone then says what failed.
     */
    private List<ValidationError> errors;

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public List<ValidationError> getErrors() {
        return errors;
    }
}
