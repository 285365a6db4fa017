/*
 * Request body wrapping a User. Equality compares the email, the full name and the password
 * through CoreUtils._Object.safeCompare.
 */
package com.daldetec.core.models.retrofit.body;

import com.daldetec.core.models.user.User;
import com.daldetec.core.utils.CoreUtils;

public class UserBody {

    public final User user;

    public UserBody(User user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UserBody) {
            // Only these three values decide equality. The id, token, pending invites and profile
            // details other than the name do not.
            return (CoreUtils._Object.safeCompare(user.getEmail(), ((UserBody) o).user.getEmail())
                    && CoreUtils._Object.safeCompare(user.getFullName(), ((UserBody) o).user.getFullName())
                    && CoreUtils._Object.safeCompare(user.getPassword(), ((UserBody) o).user.getPassword()));
        }
        return false;
    }
}
