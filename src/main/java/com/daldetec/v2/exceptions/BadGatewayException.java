/*
 * Checked exception wrapping a cause with a message; it is not an IOException.
 */
package com.daldetec.v2.exceptions;

public class BadGatewayException extends Exception {
    public BadGatewayException(String message, Throwable ex) {
        super(message, ex);
    }
}
