package com.daldetec.v2.exceptions;

import java.io.IOException;

/**
 * IOException for a response status the interceptor has no specific exception for (e.g. 404,
 * 5xx); code is that HTTP status.
 */
public class ServerError extends IOException {

    /**
     * The HTTP status, kept apart from the message so callers can branch on it.
     */
    private final int code;

    public ServerError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
