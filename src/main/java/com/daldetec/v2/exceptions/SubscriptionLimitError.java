/*
 * IOException subtype whose constructor takes a cause and a validation error response; only the
 * cause is passed on to IOException.
 */
package com.daldetec.v2.exceptions;

import com.daldetec.core.models.retrofit.response.error.ValidationResponseError;

import java.io.IOException;

public class SubscriptionLimitError extends IOException {
        public SubscriptionLimitError(Throwable throwable, ValidationResponseError error) {
            super(throwable);
        }
}
