/*
 * A checked exception carrying a message, which downloadCopy throws for a disallowed mime type.
 */
package com.daldetec.legacy.exceptions;

public class MimeTypeException extends Exception {
    public MimeTypeException(String detailMessage) {
        super(detailMessage);
    }
}
