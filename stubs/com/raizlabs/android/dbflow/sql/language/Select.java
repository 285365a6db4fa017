// Stands in for DBFlow 4's Select and Delete: the first step of a query chain, waiting for its table.
package com.raizlabs.android.dbflow.sql.language;

public class Select {
  private final String verb;
  private final boolean count;

  Select(String verb, boolean count) {
    this.verb = verb;
    this.count = count;
  }

  public <T> Where<T> from(Class<T> table) {
    return new Where<>(verb, count, table);
  }
}
