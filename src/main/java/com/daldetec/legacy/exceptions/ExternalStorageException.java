/*
 * A checked exception carrying a message about an external storage failure.
 */
package com.daldetec.legacy.exceptions;

public class ExternalStorageException extends Exception {

    public ExternalStorageException(String error) {
        super(error);
    }
}
