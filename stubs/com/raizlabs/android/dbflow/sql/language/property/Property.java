// Stands in for DBFlow 4's Property: a typed column that builds conditions with bound values.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

public class Property<T> implements IProperty {
  final Class<?> table;
  private final String column;

  public Property(Class<?> table, String columnName) {
    this.table = table;
    this.column = QueryBuilder.quoteIfNeeded(columnName);
  }

  @Override
  public String getQuery() {
    return column;
  }

  /** The value as stored in the column. */
  Object toDatabase(T value) {
    return value;
  }

  /** eq(null) compares with NULL and so matches no row; use isNull() for that. */
  public Operator<T> eq(T value) {
    return new Operator<>(column + "=?", toDatabase(value));
  }

  public Operator<T> in(Collection<T> values) {
    StringBuilder sql = new StringBuilder(column).append(" IN (");
    Object[] args = new Object[values.size()];
    int i = 0;
    for (T value : values) {
      sql.append(i > 0 ? ",?" : "?");
      args[i++] = toDatabase(value);
    }
    return new Operator<>(sql.append(')').toString(), args);
  }

  public Operator<T> like(String pattern) {
    return new Operator<>(column + " LIKE ?", pattern);
  }

  public Operator<T> isNull() {
    return new Operator<>(column + " IS NULL");
  }

  public Operator<T> isNotNull() {
    return new Operator<>(column + " IS NOT NULL");
  }
}
