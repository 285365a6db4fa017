/*
 * Immutable holder of a company name, set once in the constructor.
 */
package com.daldetec.v2.models.company;

public class NewCompany{
    public final String name;


    public NewCompany(
            String name
    ) {
        this.name = name;
    }
}
