/*
 * Wraps a NewCompany under a field named company, giving a nested company object.
 */
package com.daldetec.v2.models.company;

public class OutsideCompany {
    public final NewCompany company;


    public OutsideCompany(
            NewCompany company
    ) {
        this.company = company;
    }
}
