// Stands in for DBFlow 4's SQLOperator: a piece of SQL (a condition or a SET assignment) with its bound values.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
  /** Appends this operator's SQL, with ? for each value, and adds the values to args in the same order. */
  void appendTo(StringBuilder sql, List<Object> args);
}
