/*
 * IOException subtype carrying both a message and a cause.
 */
package com.daldetec.v2.exceptions;

import java.io.IOException;

public class TrialExpiredException extends IOException {
    public TrialExpiredException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
