// Stands in for DBFlow 4's Operator: one column condition, e.g. `name`=? or `id` IN (?,?); also a SET assignment in updates.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Arrays;
import java.util.List;

public class Operator<T> implements SQLOperator {
  private final String sql;
  private final List<Object> values;

  public Operator(String sql, Object... values) {
    this.sql = sql;
    this.values = Arrays.asList(values);
  }

  @Override
  public void appendTo(StringBuilder sql, List<Object> args) {
    sql.append(this.sql);
    args.addAll(values);
  }
}
