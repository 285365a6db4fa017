/*
 * Request body carrying one email address. Two bodies are equal when their email strings are
 * equal.
 */
package com.daldetec.core.models.retrofit.body;

public class EmailBody {

    public final String email;

    public EmailBody(String email) {
        this.email = email;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EmailBody && email.equals(((EmailBody) o).email);
    }
}
