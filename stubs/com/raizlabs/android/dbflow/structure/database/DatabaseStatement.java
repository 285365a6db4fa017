// Stands in for DBFlow 4's DatabaseStatement: a compiled INSERT/UPDATE/DELETE that the adapters bind by position.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {
  private final SQLiteStatement statement;

  DatabaseStatement(SQLiteStatement statement) {
    this.statement = statement;
  }

  public void bindStringOrNull(int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  /** Floats and doubles are bound as REAL, every other number as INTEGER. */
  public void bindNumberOrNull(int index, Number value) {
    if (value == null) {
      statement.bindNull(index);
    } else if (value instanceof Double || value instanceof Float) {
      statement.bindDouble(index, value.doubleValue());
    } else {
      statement.bindLong(index, value.longValue());
    }
  }

  public void bindLong(int index, long value) {
    statement.bindLong(index, value);
  }

  public void bindDouble(int index, double value) {
    statement.bindDouble(index, value);
  }

  public void bindNull(int index) {
    statement.bindNull(index);
  }

  /** Returns the new row id, or -1 when nothing was inserted. */
  public long executeInsert() {
    return statement.executeInsert();
  }

  public long executeUpdateDelete() {
    return statement.executeUpdateDelete();
  }

  public void close() {
    statement.close();
  }
}
