/*
 * An IOException that carries an optional server validation error and maps it to a string resource
 * id for display.
 */
package com.daldetec.legacy.exceptions;

import com.daldetec.R;
import com.daldetec.core.models.retrofit.response.error.ValidationResponseError;
import com.daldetec.v2.fragments.authentication.LoginFragment;

import java.io.IOException;

public class AuthException extends IOException{
    private ValidationResponseError mError;

    public AuthException() {
    }

    public AuthException(Throwable cause, ValidationResponseError error) {
        super(cause);
        this.mError = error;
    }

    /**
     * Only an error named exactly AuthError yields the invalid-login message, and it also cancels
     * LoginFragment's static progress indicator. A null error, a null name or any other name
     * yields the unknown-error message.
     */
    public int getErrorMessage(){
        if(    mError != null
            && mError.getName() !=null
            && mError.getName().equals("AuthError")){
            LoginFragment.progress.cancel();
            return R.string.error_invalid_login;

        }
        return R.string.error_unknown;
    }

}
