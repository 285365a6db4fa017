/*
 * Maps TaskCustomField to the TaskCustomField SQLite table for DBFlow. It declares one property
 * per column, creates the table, binds a model into insert, update and delete statements, and
 * fills a model back from a cursor. The two array fields pass through ArrayListConverter and
 * FieldArrayListConverter as JSON text, and the parent Task is stored only as its id. Columns keep
 * one fixed order, parentTask_id, id, _id, values, fieldValues, across ALL_COLUMN_PROPERTIES, the
 * creation query, the insert and update SQL and every bind position.
 */
package com.daldetec.v2.models.entities.task.CustomField;

import android.content.ContentValues;

import com.daldetec.v2.models.entities.task.Task;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TaskCustomField_Table extends ModelAdapter<TaskCustomField> {
  /**
   * Type {@link Task}
   */
  public static final Property<String> parentTask_id = new Property<>(TaskCustomField.class, "parentTask_id");

  /**
   * Primary key column; getPrimaryConditionClause, the delete query and the update WHERE clause
   * all compare on it.
   */
  public static final Property<String> id = new Property<>(TaskCustomField.class, "id");

  /**
   * Plain text column separate from the key; TaskCustomField.equals compares this one.
   */
  public static final Property<String> _id = new Property<>(TaskCustomField.class, "_id");

  /**
   * JSON text column for the String[] values; the getter looks up the registered adapter so
   * queries on this property use the same ArrayListConverter instance that the binding code uses.
   */
  public static final TypeConvertedProperty<String, String[]> values = new TypeConvertedProperty<String, String[]>(TaskCustomField.class, "values", true,
      new TypeConvertedProperty.TypeConverterGetter(){
        @Override
        public TypeConverter getTypeConverter(
            Class<?> modelClass) {
          TaskCustomField_Table adapter = (TaskCustomField_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.typeConverterArrayListConverter;
        }
      });

  /**
   * Same lookup as values, returning the adapter's FieldArrayListConverter for the FieldValues[]
   * column.
   */
  public static final TypeConvertedProperty<String, TaskCustomField.FieldValues[]> fieldValues = new TypeConvertedProperty<String, TaskCustomField.FieldValues[]>(TaskCustomField.class, "fieldValues", true,
      new TypeConvertedProperty.TypeConverterGetter(){
        @Override
        public TypeConverter getTypeConverter(
            Class<?> modelClass) {
          TaskCustomField_Table adapter = (TaskCustomField_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.typeConverterFieldArrayListConverter;
        }
      });

  /**
   * Order here matches the column order of the creation and insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{parentTask_id, id, _id, values, fieldValues};

  private final ArrayListConverter typeConverterArrayListConverter = new ArrayListConverter();

  private final FieldArrayListConverter typeConverterFieldArrayListConverter = new FieldArrayListConverter();

  public TaskCustomField_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TaskCustomField> getModelClass() {
    return TaskCustomField.class;
  }

  @Override
  public final TaskCustomField newInstance() {
    return new TaskCustomField();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks when they are absent, so both id and `id` resolve to the same
    // property; any other name throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`parentTask_id`": {
        return parentTask_id;
      }
      case "`id`": {
        return id;
      }
      case "`_id`": {
        return _id;
      }
      case "`values`": {
        return values;
      }
      case "`fieldValues`": {
        return fieldValues;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Used for ContentValues inserts; a missing parentTask writes NULL, and null arrays are stored
   * as NULL instead of being passed to a converter.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, TaskCustomField model) {
    if (model.parentTask != null) {
      values.put("`parentTask_id`", model.parentTask.getId());
    } else {
      values.putNull("`parentTask_id`");
    }
    values.put("`id`", model.id);
    values.put("`_id`", model.get_id());
    values.put("`values`", model.getValues() != null ? typeConverterArrayListConverter.getDBValue(model.getValues()) : null);
    values.put("`fieldValues`", model.getFieldValues() != null ? typeConverterFieldArrayListConverter.getDBValue(model.getFieldValues()) : null);
  }

  /**
   * start shifts every position so these five columns can follow earlier bound arguments;
   * positions 1 to 5 follow the insert query's column list.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TaskCustomField model,
                                int start) {
    if (model.parentTask != null) {
      statement.bindStringOrNull(1 + start, model.parentTask.getId());
    } else {
      statement.bindNull(1 + start);
    }
    statement.bindStringOrNull(2 + start, model.id);
    statement.bindStringOrNull(3 + start, model.get_id());
    statement.bindStringOrNull(4 + start, model.getValues() != null ? typeConverterArrayListConverter.getDBValue(model.getValues()) : null);
    statement.bindStringOrNull(5 + start, model.getFieldValues() != null ? typeConverterFieldArrayListConverter.getDBValue(model.getFieldValues()) : null);
  }

  /**
   * Positions 1 to 5 fill the SET list and position 6 fills WHERE `id`=?, so the row is found by
   * the model's current id.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TaskCustomField model) {
    if (model.parentTask != null) {
      statement.bindStringOrNull(1, model.parentTask.getId());
    } else {
      statement.bindNull(1);
    }
    statement.bindStringOrNull(2, model.id);
    statement.bindStringOrNull(3, model.get_id());
    statement.bindStringOrNull(4, model.getValues() != null ? typeConverterArrayListConverter.getDBValue(model.getValues()) : null);
    statement.bindStringOrNull(5, model.getFieldValues() != null ? typeConverterFieldArrayListConverter.getDBValue(model.getFieldValues()) : null);
    statement.bindStringOrNull(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TaskCustomField model) {
    // Binds only the key for DELETE ... WHERE `id`=?.
    statement.bindStringOrNull(1, model.id);
  }

  @Override
  public final String getCreationQuery() {
    // id is the primary key; parentTask_id references the id column of Task's table, whose name
    // FlowManager resolves, and neither update nor delete cascades.
    return "CREATE TABLE IF NOT EXISTS `TaskCustomField`(`parentTask_id` TEXT, `id` TEXT, `_id` TEXT, `values` TEXT, `fieldValues` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`parentTask_id`) REFERENCES " + FlowManager.getTableName(Task.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TaskCustomField model) {
    int indexParentTask_id = cursor.getColumnIndex("parentTask_id");
    if (indexParentTask_id != -1 && !cursor.isNull(indexParentTask_id)) {
      // Builds a stub Task holding only the stored id; the rest of that task is not loaded here.
      model.parentTask = new Task();
      model.parentTask.setId(cursor.getString(indexParentTask_id));
    } else {
      model.parentTask = null;
    }
    // getStringOrDefault leaves null when the column is absent or NULL.
    model.id = cursor.getStringOrDefault("id");
    model.set_id(cursor.getStringOrDefault("_id"));
    int indexvalues = cursor.getColumnIndex("values");
    if (indexvalues != -1 && !cursor.isNull(indexvalues)) {
      model.setValues(typeConverterArrayListConverter.getModelValue(cursor.getString(indexvalues)));
    } else {
      // Gson returns null for a null input, so a NULL column leaves values null instead of the
      // empty-array default.
      model.setValues(typeConverterArrayListConverter.getModelValue(null));
    }
    int indexfieldValues = cursor.getColumnIndex("fieldValues");
    if (indexfieldValues != -1 && !cursor.isNull(indexfieldValues)) {
      model.setFieldValues(typeConverterFieldArrayListConverter.getModelValue(cursor.getString(indexfieldValues)));
    } else {
      // As with values, a NULL column sets fieldValues to null.
      model.setFieldValues(typeConverterFieldArrayListConverter.getModelValue(null));
    }
  }

  @Override
  public final boolean exists(TaskCustomField model, DatabaseWrapper wrapper) {
    // Counts rows whose id equals the model's id; any count above zero means the row exists.
    return SQLite.selectCountOf()
    .from(TaskCustomField.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TaskCustomField model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Compiled insert used with bindToInsertStatement; its five placeholders match bind positions
    // 1 to 5.
    return "INSERT INTO `TaskCustomField`(`parentTask_id`,`id`,`_id`,`values`,`fieldValues`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TaskCustomField` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TaskCustomField`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // SET covers all five columns, so id is rewritten with the same value that is bound to the
    // WHERE clause.
    return "UPDATE `TaskCustomField` SET `parentTask_id`=?,`id`=?,`_id`=?,`values`=?,`fieldValues`=? WHERE `id`=?";
  }
}
