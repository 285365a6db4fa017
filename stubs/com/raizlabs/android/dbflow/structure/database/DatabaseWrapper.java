// Stands in for DBFlow 4's DatabaseWrapper: the open SQLite database the adapters, queries and migrations run on.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseWrapper {
  private final SQLiteDatabase database;

  public DatabaseWrapper(SQLiteDatabase database) {
    this.database = database;
  }

  public void execSQL(String sql) {
    database.execSQL(sql);
  }

  /** Runs a statement with its values bound to the ? placeholders in order. */
  public void execSQL(String sql, Object[] args) {
    database.execSQL(sql, args);
  }

  /** A query whose values are bound with their own types (numbers as numbers), not as strings. */
  public Cursor rawQuery(String sql, final Object[] args) {
    return database.rawQueryWithFactory((db, driver, editTable, query) -> {
      for (int i = 0; i < args.length; i++) {
        DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
      }
      return new SQLiteCursor(driver, editTable, query);
    }, sql, null, null);
  }

  public DatabaseStatement compileStatement(String sql) {
    return new DatabaseStatement(database.compileStatement(sql));
  }

  public void beginTransaction() {
    database.beginTransaction();
  }

  public void setTransactionSuccessful() {
    database.setTransactionSuccessful();
  }

  public void endTransaction() {
    database.endTransaction();
  }
}
