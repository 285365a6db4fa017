package com.daldetec.v2.exceptions;

import java.io.IOException;

/**
 * Represents an error when the user account has been blocked
 */
public class BlockeduserException extends IOException{
    /**
     * An IOException subtype, so it travels through I/O error paths.
     */
    public BlockeduserException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
