/*
 * An IOException that keeps the int error message passed at construction. getMessage always
 * returns a fixed no-internet text, whatever that value is.
 */
package com.daldetec.legacy.exceptions;

import java.io.IOException;

public class NoConnectionException extends IOException {
    private int mErrorMessage;
    public NoConnectionException(int errorMessage){
        mErrorMessage = errorMessage;
    }

    public int getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String getMessage() {
        return "No internet";
    }
}
