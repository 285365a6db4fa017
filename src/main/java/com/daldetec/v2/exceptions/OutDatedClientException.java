/*
 * IOException subtype carrying both a message and a cause.
 */
package com.daldetec.v2.exceptions;

import java.io.IOException;

public class OutDatedClientException extends IOException {
    public OutDatedClientException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
