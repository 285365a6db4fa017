/*
 * Holds a list of email address strings in the field emails.
 */
package com.daldetec.v2.activities.entities;

import java.util.ArrayList;

public class SendEmailsList {
    ArrayList<String> emails;

    public SendEmailsList(ArrayList<String> emails) {
        this.emails = emails;
    }
}
