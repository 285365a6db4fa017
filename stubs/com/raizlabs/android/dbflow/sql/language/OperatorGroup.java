// Stands in for DBFlow 4's OperatorGroup: conditions joined with AND.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {
  private final List<SQLOperator> operators = new ArrayList<>();

  public static OperatorGroup clause() {
    return new OperatorGroup();
  }

  /**
   * Only AND is offered here; DBFlow's OperatorGroup also has or().
   */
  public OperatorGroup and(SQLOperator operator) {
    operators.add(operator);
    return this;
  }

  public boolean isEmpty() {
    return operators.isEmpty();
  }

  @Override
  public void appendTo(StringBuilder sql, List<Object> args) {
    sql.append('(');
    for (int i = 0; i < operators.size(); i++) {
      if (i > 0) {
        sql.append(" AND ");
      }
      operators.get(i).appendTo(sql, args);
    }
    sql.append(')');
  }
}
