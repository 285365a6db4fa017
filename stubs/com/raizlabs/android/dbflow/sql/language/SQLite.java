// Stands in for DBFlow 4's SQLite: where the select, count, delete and update query chains start.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {
  /** SELECT of the given columns, or of every column when none is given. */
  public static Select select(IProperty... properties) {
    return new Select("SELECT " + columns(properties), false);
  }

  public static Select selectCountOf(IProperty... properties) {
    return new Select("SELECT COUNT(" + columns(properties) + ")", true);
  }

  public static Select delete() {
    return new Select("DELETE", false);
  }

  public static <T> Where<T> delete(Class<T> table) {
    return delete().from(table);
  }

  public static <T> Where<T> update(Class<T> table) {
    return new Where<>("UPDATE", false, table);
  }

  private static String columns(IProperty[] properties) {
    if (properties.length == 0) {
      return "*";
    }
    StringBuilder columns = new StringBuilder();
    for (IProperty property : properties) {
      columns.append(columns.length() > 0 ? "," : "").append(property.getQuery());
    }
    return columns.toString();
  }
}
