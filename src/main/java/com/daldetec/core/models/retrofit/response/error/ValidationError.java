package com.daldetec.core.models.retrofit.response.error;

/**
 * One failed field check: name is the error kind (e.g. "ValidatorError", "MongoError"), path the
 * field it concerns (e.g. "email", "name.first").
 */
public class ValidationError {

    private String name;
    private String message;
    /**
     * Nested fields are joined with dots, as in "name.first" for Name.first.
     */
    private String path;

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getPath() {
        return path;
    }
}
