/*
 * Checked exception carrying a message and a cause, outside the IOException family.
 */
package com.daldetec.v2.exceptions;

public class DiffCheckerException extends Exception {
    public DiffCheckerException(String message, Throwable ex) {
        super(message, ex);
    }
}
