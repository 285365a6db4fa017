/*
 * IOException subtype built only from a cause, which also supplies its message.
 */
package com.daldetec.v2.exceptions;

import java.io.IOException;

public class NotModifiedException extends IOException {

    public NotModifiedException(Throwable throwable) {
        super(throwable);
    }
}
