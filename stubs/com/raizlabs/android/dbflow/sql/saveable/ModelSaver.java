// Stands in for DBFlow 4's ModelSaver: runs a table adapter's insert, update and delete statements for one model.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class ModelSaver<T> {
  private ModelAdapter<T> modelAdapter;

  public void setModelAdapter(ModelAdapter<T> modelAdapter) {
    this.modelAdapter = modelAdapter;
  }

  public ModelAdapter<T> getModelAdapter() {
    return modelAdapter;
  }

  public boolean save(T model, DatabaseWrapper wrapper) {
    // Unlike DBFlow's ModelSaver, an update that changes no row does not fall back to an insert,
    // and no model-change notification is sent.
    return modelAdapter.exists(model, wrapper) ? update(model, wrapper) : insert(model, wrapper) > -1;
  }

  public boolean update(T model, DatabaseWrapper wrapper) {
    DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getUpdateStatementQuery());
    try {
      modelAdapter.bindToUpdateStatement(statement, model);
      return statement.executeUpdateDelete() > 0;
    } finally {
      statement.close();
    }
  }

  /** Inserts without the auto-increment column (if any) and writes the new row id back to the model. */
  public long insert(T model, DatabaseWrapper wrapper) {
    DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getInsertStatementQuery());
    try {
      modelAdapter.bindToInsertStatement(statement, model, 0);
      return written(model, statement.executeInsert());
    } finally {
      statement.close();
    }
  }

  protected long written(T model, long id) {
    if (id > -1) {
      modelAdapter.updateAutoIncrement(model, id);
    }
    return id;
  }

  public boolean delete(T model, DatabaseWrapper wrapper) {
    DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getDeleteStatementQuery());
    try {
      modelAdapter.bindToDeleteStatement(statement, model);
      return statement.executeUpdateDelete() > 0;
    } finally {
      statement.close();
    }
  }
}
