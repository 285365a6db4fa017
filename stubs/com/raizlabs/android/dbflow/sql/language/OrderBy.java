// Stands in for DBFlow 4's OrderBy: an ORDER BY term, here only one given as SQL text.
package com.raizlabs.android.dbflow.sql.language;

public class OrderBy {
  private final String query;

  private OrderBy(String query) {
    this.query = query;
  }

  /** An ORDER BY term written by the app itself, e.g. "`due_date` ASC, `priority` DESC". */
  public static OrderBy fromString(String orderByString) {
    return new OrderBy(orderByString);
  }

  public String getQuery() {
    return query;
  }
}
