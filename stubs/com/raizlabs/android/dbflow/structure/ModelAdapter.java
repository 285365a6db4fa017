// Stands in for DBFlow 4's ModelAdapter: the base of the generated *_Table classes; saves, inserts, updates and deletes rows through them.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

public abstract class ModelAdapter<T> {
  private final DatabaseDefinition databaseDefinition;
  private ModelSaver<T> modelSaver;

  public ModelAdapter(DatabaseDefinition databaseDefinition) {
    this.databaseDefinition = databaseDefinition;
  }

  public abstract Class<T> getModelClass();

  /** The quoted table name, e.g. "`Task`". */
  public abstract String getTableName();

  public abstract T newInstance();

  public abstract Property getProperty(String columnName);

  public abstract IProperty[] getAllColumnProperties();

  public abstract void bindToInsertValues(ContentValues values, T model);

  /** Binds the columns of getInsertStatementQuery at positions start + 1, start + 2, ... */
  public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

  public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

  public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

  public abstract String getCreationQuery();

  public abstract void loadFromCursor(FlowCursor cursor, T model);

  public abstract boolean exists(T model, DatabaseWrapper wrapper);

  public abstract OperatorGroup getPrimaryConditionClause(T model);

  public abstract String getCompiledStatementQuery();

  public abstract String getDeleteStatementQuery();

  public abstract String getUpdateStatementQuery();

  public String getInsertStatementQuery() {
    return getCompiledStatementQuery();
  }

  /** Binds every column of getCompiledStatementQuery. */
  public void bindToStatement(DatabaseStatement statement, T model) {
    bindToInsertStatement(statement, model, 0);
  }

  public void bindToContentValues(ContentValues values, T model) {
    bindToInsertValues(values, model);
  }

  /** Writes the row id SQLite gave an inserted row back into the model; only auto-increment tables keep it. */
  public void updateAutoIncrement(T model, Number id) {
  }

  public Number getAutoIncrementingId(T model) {
    throw new UnsupportedOperationException(getTableName() + " has no auto-increment column");
  }

  public String getAutoIncrementingColumnName() {
    throw new UnsupportedOperationException(getTableName() + " has no auto-increment column");
  }

  public ModelSaver<T> createSingleModelSaver() {
    return new ModelSaver<>();
  }

  private ModelSaver<T> saver() {
    if (modelSaver == null) {
      modelSaver = createSingleModelSaver();
      modelSaver.setModelAdapter(this);
    }
    return modelSaver;
  }

  private DatabaseWrapper writable() {
    return databaseDefinition.getWritableDatabase();
  }

  /** Updates the row when it exists, inserts it otherwise. */
  public boolean save(T model) {
    return save(model, writable());
  }

  public boolean save(T model, DatabaseWrapper wrapper) {
    return saver().save(model, wrapper);
  }

  /** Returns the new row id, or -1. */
  public long insert(T model) {
    return insert(model, writable());
  }

  public long insert(T model, DatabaseWrapper wrapper) {
    return saver().insert(model, wrapper);
  }

  /** True when a row with the model's primary key was changed. */
  public boolean update(T model) {
    return update(model, writable());
  }

  public boolean update(T model, DatabaseWrapper wrapper) {
    return saver().update(model, wrapper);
  }

  public boolean delete(T model) {
    return delete(model, writable());
  }

  public boolean delete(T model, DatabaseWrapper wrapper) {
    return saver().delete(model, wrapper);
  }

  /** The *All forms go through this adapter's save/insert/update, so each model's children are written too. */
  public void saveAll(Collection<T> models) {
    saveAll(models, writable());
  }

  public void saveAll(Collection<T> models, DatabaseWrapper wrapper) {
    for (T model : models) {
      save(model, wrapper);
    }
  }

  public void insertAll(Collection<T> models) {
    insertAll(models, writable());
  }

  public void insertAll(Collection<T> models, DatabaseWrapper wrapper) {
    for (T model : models) {
      insert(model, wrapper);
    }
  }

  public void updateAll(Collection<T> models) {
    updateAll(models, writable());
  }

  public void updateAll(Collection<T> models, DatabaseWrapper wrapper) {
    for (T model : models) {
      update(model, wrapper);
    }
  }
}
