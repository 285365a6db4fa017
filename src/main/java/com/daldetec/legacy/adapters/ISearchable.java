/*
 * Declares one operation, filter, which takes a query string.
 */
package com.daldetec.legacy.adapters;

public interface ISearchable {
    void filter(String query);
}
