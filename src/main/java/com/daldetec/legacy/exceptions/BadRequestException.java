/*
 * An IOException that carries the server's validation response and turns it into string resource
 * ids, one per reported error. The no-argument constructor leaves the error null, which yields
 * only the unknown-error id.
 */
package com.daldetec.legacy.exceptions;

import com.daldetec.R;
import com.daldetec.core.models.retrofit.response.error.ValidationError;
import com.daldetec.core.models.retrofit.response.error.ValidationResponseError;
import com.daldetec.v2.fragments.authentication.RegisterFragment;

import java.io.IOException;

public class BadRequestException extends IOException {

    private ValidationResponseError mError;

    public BadRequestException(Throwable cause , ValidationResponseError error){
        super(cause);
        this.mError = error;
    }

    public BadRequestException(){

    }

    /**
     * The returned array matches the errors list index for index, and an empty list gives an empty
     * array. A null error or a null list gives a single unknown-error entry. For example, a
     * MongoError duplicate on email followed by a ValidatorError on password gives email_used,
     * then error_invalid_password.
     */
    public int[] getErrorMessageResources(){
        if(mError == null || mError.getErrors() == null){
            return new int[]{ R.string.error_unknown };
        }else {
            int size = mError.getErrors().size();
            int[] errorMessages = new int[size];
            for (int i = 0; i < size; i++) {
                ValidationError error = mError.getErrors().get(i);
                String name = error.getName();
                // Mongo Worker Error (duplication)
                if ("duplicate key error".equals(error.getMessage()) && "MongoError".equals(name)) {

                    String path = error.getPath();
                    // An email clash also cancels RegisterFragment's static progress indicator
                    // before the id is set.
                    if ("email".equals(path)) {
                        //email is used!
                        RegisterFragment.progress.cancel();

                        errorMessages[i] = R.string.email_used;
                    } else if ("name".equals(path)) {

                        errorMessages[i] = R.string.validation_company_name_exists;
                    } else if ("domain".equals(path)) {
                        errorMessages[i] = R.string.validation_company_domain_exists;
                    }
                } else if ("ValidatorError".equals(name)) {
                    // Validator errors map the paths email, name.first, name.last and password to
                    // their own messages, and any other path falls back to the unknown-error
                    // message.
                    String path = error.getPath();
                    if ("email".equals(path)) {
                        //email is invalid
                        errorMessages[i] = R.string.error_invalid_email;
                    } else if ("name.first".equals(path)) {
                        // invalid first name
                        errorMessages[i] = R.string.error_invalid_first_name;
                    } else if ("name.last".equals(path)) {
                        // invalid last name
                        errorMessages[i] = R.string.error_invalid_last_name;
                    } else if ("password".equals(path)) {
                        //invalid password
                        errorMessages[i] = R.string.error_invalid_password;
                    }else{
                        errorMessages[i] = R.string.error_unknown;
                    }
                }else{
                    errorMessages[i] = R.string.error_unknown;
                }
            }
            return errorMessages;
        }
    }
}
