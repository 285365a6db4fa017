/*
 * An unchecked exception wrapping a cause with a reason, so callers need not declare it.
 */
package com.daldetec.legacy.exceptions;

public class ImageFilePathException extends RuntimeException {

    public ImageFilePathException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
