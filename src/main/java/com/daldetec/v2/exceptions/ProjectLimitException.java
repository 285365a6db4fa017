package com.daldetec.v2.exceptions;

import java.io.IOException;

/**
 * Signals that the project limit has been reached
 */
public class ProjectLimitException extends IOException {
    /**
     * Wraps the cause; no message of its own.
     */
    public ProjectLimitException(Throwable throwable) {
        super(throwable);
    }
}
