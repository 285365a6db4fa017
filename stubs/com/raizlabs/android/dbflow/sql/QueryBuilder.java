// Stands in for DBFlow 4's QueryBuilder (only its name quoting).
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
  /** Wraps a column or table name in backticks unless it already is. */
  public static String quoteIfNeeded(String name) {
    boolean quoted = name != null && name.length() > 1 && name.startsWith("`") && name.endsWith("`");
    return name == null || quoted ? name : "`" + name + "`";
  }
}
