package com.daldetec.core.models.retrofit.response;

import com.daldetec.core.models.user.User;

/**
 * Login reply: the user and, beside it, the session token.
 */
public class LoginResponse {
    /**
     * The fields are final, so a reply never changes after it is built.
     */
    public final User user;
    public final String token;

    public LoginResponse(User user, String token) {
        this.user = user;
        this.token = token;
    }
}
