// Stands in for DBFlow 4's AutoIncrementModelSaver: the saver of tables whose key SQLite assigns.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {
  /** A model that already carries a key (above 0) is inserted with it; otherwise SQLite assigns one. */
  @Override
  public long insert(T model, DatabaseWrapper wrapper) {
    ModelAdapter<T> adapter = getModelAdapter();
    Number id = adapter.getAutoIncrementingId(model);
    if (id == null || id.longValue() <= 0) {
      return super.insert(model, wrapper);
    }
    DatabaseStatement statement = wrapper.compileStatement(adapter.getCompiledStatementQuery());
    try {
      adapter.bindToStatement(statement, model);
      return written(model, statement.executeInsert());
    } finally {
      statement.close();
    }
  }
}
