/*
 * Request body carrying only a name, sent by the category create, edit and check calls.
 */
package com.daldetec.v2.models.category;

public class SendCategory {
    String name;

    public SendCategory(String name) {
        this.name = name;
    }
}
