/*
 * IOException subtype that carries only a message, with no cause.
 */
package com.daldetec.v2.exceptions;

import java.io.IOException;

public class InvalidApiVersion extends IOException {

    public InvalidApiVersion(String message) {
        super(message);
    }
}
