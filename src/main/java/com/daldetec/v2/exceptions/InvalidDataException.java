/*
 * Exception carrying the names of missing required fields. getErrorMessages turns each name into a
 * string resource id, keeping the same order.
 */
package com.daldetec.v2.exceptions;

import com.daldetec.R;

public class InvalidDataException extends Exception {

    private String[] mRequired;

    /**
     * With varargs, a call with no names stores an empty array, which gives an empty result. Only
     * an explicit null array reaches the unknown-error branch.
     */
    public InvalidDataException(String... required)
    {
        mRequired = required;
    }

    public String[] getRequired() {
        return mRequired;
    }

    public int[] getErrorMessages() {
        if (null != mRequired) {
            int[] errorMessages = new int[mRequired.length];
            int index = 0;
            // Each name fills the slot at its own index, and unknown names get the general
            // message. For example, {"title", "foo"} gives {validation_missing_title,
            // validation_error}.
            for (String req : mRequired) {
                switch (req) {
                    case "title":
                        errorMessages[index] = R.string.validation_missing_title;
                        break;
                    case "createdBy":
                        errorMessages[index] = R.string.validation_missing_creator;
                        break;
                    case "assignee":
                        errorMessages[index] = R.string.validation_missing_assignee;
                        break;
                    case "priority":
                        errorMessages[index] = R.string.validation_missing_importance;
                        break;
                    default:
                        errorMessages[index] = R.string.validation_error;
                }
                index++;
            }
            return errorMessages;
        }
        else {
            return new int[] {R.string.error_unknown};
        }
    }
}
