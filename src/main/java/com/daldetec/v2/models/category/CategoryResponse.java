/*
 * Wraps a list of Category2 for a response body whose category list sits under a results field.
 */
package com.daldetec.v2.models.category;

import java.util.List;

public class CategoryResponse {

    private List<Category2> results;

    public List<Category2> getResults() {
        return results;
    }

    public void setResults(List<Category2> results) {
        this.results = results;
    }

}
