// Stands in for DBFlow 4's AlterTableMigration: adds the columns named in onPreMigrate to a model's table.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlterTableMigration<T> implements Migration {
  private final Class<T> table;
  private final Map<String, SQLiteType> columns = new LinkedHashMap<>();

  public AlterTableMigration(Class<T> table) {
    this.table = table;
  }

  @Override
  public void onPreMigrate() {
    columns.clear();
  }

  public AlterTableMigration<T> addColumn(SQLiteType type, String name) {
    columns.put(name, type);
    return this;
  }

  /** A column the table already has is skipped, so steps that add the same column twice still pass. */
  @Override
  public void migrate(DatabaseWrapper database) {
    String tableName = FlowManager.getTableName(table);
    List<String> present;
    try (Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", new Object[0])) {
      present = Arrays.asList(cursor.getColumnNames());
    }
    for (Map.Entry<String, SQLiteType> column : columns.entrySet()) {
      if (!present.contains(column.getKey())) {
        database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN `" + column.getKey() + "` " + column.getValue().name());
      }
    }
  }

  @Override
  public void onPostMigrate() {
  }
}
