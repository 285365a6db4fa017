/*
 * Immutable request body with a name, a description and a list of invite strings. The list
 * reference is stored as passed.
 */
package com.daldetec.core.models.retrofit.body;

import java.util.List;

public class DemoCompanyDemo {
    public final String name;
    public final String description;
    public final List<String> invites;

    public DemoCompanyDemo(String name, String description, List<String> invites) {
        this.name = name;
        this.description = description;
        this.invites = invites;
    }
}
