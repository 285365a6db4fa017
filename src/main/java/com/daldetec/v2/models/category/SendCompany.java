/*
 * Response holding one exists flag; getCompany returns that flag rather than a company object.
 */
package com.daldetec.v2.models.category;

public class SendCompany {
    boolean exists;

    public SendCompany(boolean exists) {
        this.exists = exists;
    }
    public boolean getCompany()
    {
        return exists;
    }

}
