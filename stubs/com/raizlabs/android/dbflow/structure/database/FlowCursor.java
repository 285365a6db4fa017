// Stands in for DBFlow 4's FlowCursor: a Cursor with by-name getters that fall back to a default for a missing or NULL column.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {
  public FlowCursor(Cursor cursor) {
    super(cursor);
  }

  /** Index of a column holding a value, or -1 when the column is absent or NULL in this row. */
  private int valueIndex(String column) {
    int index = getColumnIndex(column);
    return index != -1 && !isNull(index) ? index : -1;
  }

  public String getStringOrDefault(String column) {
    int index = valueIndex(column);
    return index == -1 ? null : getString(index);
  }

  public int getIntOrDefault(String column) {
    int index = valueIndex(column);
    return index == -1 ? 0 : getInt(index);
  }

  public long getLongOrDefault(String column) {
    int index = valueIndex(column);
    return index == -1 ? 0L : getLong(index);
  }

  public float getFloatOrDefault(String column) {
    int index = valueIndex(column);
    return index == -1 ? 0f : getFloat(index);
  }

  public double getDoubleOrDefault(String column) {
    int index = valueIndex(column);
    return index == -1 ? 0d : getDouble(index);
  }

  /** Booleans are stored as 1 or 0. */
  public boolean getBoolean(int index) {
    return getInt(index) == 1;
  }
}
