/*
 * IOException subtype built from a cause alone, which also supplies its message.
 */
package com.daldetec.v2.exceptions;

import java.io.IOException;

public class ForbiddenRequestException extends IOException {
    public ForbiddenRequestException(Throwable throwable) {
        super(throwable);
    }
}
