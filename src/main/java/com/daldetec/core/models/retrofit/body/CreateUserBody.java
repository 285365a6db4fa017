/*
 * Request body for creating a user. It is built either from explicit fields, including the phone
 * number and the key k, or from a User.
 */
package com.daldetec.core.models.retrofit.body;

import com.daldetec.core.models.user.User;

public class CreateUserBody {

    public final String email;
    public final String password;
    public final String name;
    public final String k;
    public String phoneNumber;

    public CreateUserBody(String email, String name, String phone, String password, String key) {
        this.email = email;
        this.name = name;
        this.phoneNumber = phone;
        this.password = password;
        this.k = key;
    }

    /**
     * phoneNumber stays null here and k is set to null. name uses getFullName, which is empty when
     * the user has no profile name.
     */
    public CreateUserBody(User user) {
        email = user.getEmail();
        name = user.getFullName();
        password = user.getPassword();
        k = null;
    }
}
