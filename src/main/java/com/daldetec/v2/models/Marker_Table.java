/*
 * Maps Marker objects to and from rows of the `Marker` SQLite table for DBFlow. It supplies column
 * properties for building queries, binds model fields into the insert, update and delete
 * statements, reads fields back from a cursor, and gives the table schema. Every bind method
 * writes the same nine columns in one order, matching getCompiledStatementQuery,
 * getUpdateStatementQuery and ALL_COLUMN_PROPERTIES, so the positional indices must change
 * together with those SQL strings. The deleted_at date goes through a DateConverter taken from the
 * DatabaseHolder at construction. Parent task and chat are stored only by id and come back as
 * objects that carry only that id.
 */
package com.daldetec.v2.models;

import android.content.ContentValues;

import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.task.Task;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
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

import java.util.Date;

public final class Marker_Table extends ModelAdapter<Marker> {
  /**
   * The properties of the model converted into a [Property] by name.
   */
  public static final Property<String> _id = new Property<>(Marker.class, "_id");

  public static final Property<String> planId = new Property<>(Marker.class, "planId");

  public static final Property<Integer> width = new Property<>(Marker.class, "width");

  public static final Property<Integer> height = new Property<>(Marker.class, "height");

  public static final Property<Integer> page = new Property<>(Marker.class, "page");

  public static final Property<Boolean> to_sync = new Property<>(Marker.class, "to_sync");

  /**
   * Stored as a Long and exposed as a Date; the getter looks up this adapter through FlowManager
   * when the converter is needed, because the converter is an instance field and this property is
   * static.
   */
  public static final TypeConvertedProperty<Long, Date> deleted_at = new TypeConvertedProperty<>(Marker.class, "deleted_at", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((Marker_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
      }
    });

  public static final Property<String> parentTask_id = new Property<>(Marker.class, "parentTask_id");

  public static final Property<String> parentChat_id = new Property<>(Marker.class, "parentChat_id");

  /**
   * Same column order as the creation query and the insert SQL.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, planId, width, height, page, to_sync, deleted_at, parentTask_id, parentChat_id};

  /**
   * Set once in the constructor from the holder's converter for Date; the cast requires that
   * converter to be a DateConverter.
   */
  private final DateConverter global_typeConverterDateConverter;

  public Marker_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Marker> getModelClass() {
    return Marker.class;
  }

  @Override
  public final String getTableName() {
    return "`Marker`";
  }

  @Override
  public final Marker newInstance() {
    return new Marker();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting wraps a bare name in backticks, so "page" and "`page`" both reach the same case; any
    // other name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`planId`": {
        return planId;
      }
      case "`width`": {
        return width;
      }
      case "`height`": {
        return height;
      }
      case "`page`": {
        return page;
      }
      case "`to_sync`": {
        return to_sync;
      }
      case "`deleted_at`": {
        return deleted_at;
      }
      case "`parentTask_id`": {
        return parentTask_id;
      }
      case "`parentChat_id`": {
        return parentChat_id;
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

  @Override
  public final void bindToInsertValues(ContentValues values, Marker model) {
    values.put("`_id`", model.getId());
    values.put("`planId`", model.getPlanId());
    values.put("`width`", model.getWidth());
    values.put("`height`", model.getHeight());
    values.put("`page`", model.getPage());
    // SQLite has no boolean type, so the flag is stored as 1 or 0.
    values.put("`to_sync`", model.isToSync() ? 1 : 0);
    // A null date is written as NULL without being passed to the converter.
    values.put("`deleted_at`", model.getDeletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getDeletedAt()) : null);
    // Only the parent's id is persisted; no parent writes NULL, so the foreign key holds no
    // reference.
    if (model.getParentTask() != null) {
      values.put("`parentTask_id`", model.getParentTask().getId());
    } else {
      values.putNull("`parentTask_id`");
    }

    if (model.getParentChat() != null) {
      values.put("`parentChat_id`", model.getParentChat().getId());
    } else {
      values.putNull("`parentChat_id`");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Marker model,
      int start) {
    // start shifts every index so this model can be bound after other parameters; with start 0 the
    // nine values fill placeholders 1 to 9 of the insert query.
    sqLiteStatement.bindStringOrNull(1 + start, model.getId());
    sqLiteStatement.bindStringOrNull(2 + start, model.getPlanId());
    sqLiteStatement.bindLong(3 + start, model.getWidth());
    sqLiteStatement.bindLong(4 + start, model.getHeight());
    sqLiteStatement.bindLong(5 + start, model.getPage());
    sqLiteStatement.bindLong(6 + start, model.isToSync() ? 1 : 0);
    sqLiteStatement.bindNumberOrNull(7 + start, model.getDeletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getDeletedAt()) : null);
    if (model.getParentTask() != null) {
      sqLiteStatement.bindStringOrNull(8 + start, model.getParentTask().getId());
    } else {
      sqLiteStatement.bindNull(8 + start);
    }

    if (model.getParentChat() != null) {
      sqLiteStatement.bindStringOrNull(9 + start, model.getParentChat().getId());
    } else {
      sqLiteStatement.bindNull(9 + start);
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Marker model) {
    sqLiteStatement.bindStringOrNull(1, model.getId());
    sqLiteStatement.bindStringOrNull(2, model.getPlanId());
    sqLiteStatement.bindLong(3, model.getWidth());
    sqLiteStatement.bindLong(4, model.getHeight());
    sqLiteStatement.bindLong(5, model.getPage());
    sqLiteStatement.bindLong(6, model.isToSync() ? 1 : 0);
    sqLiteStatement.bindNumberOrNull(7, model.getDeletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getDeletedAt()) : null);
    if (model.getParentTask() != null) {
      sqLiteStatement.bindStringOrNull(8, model.getParentTask().getId());
    } else {
      sqLiteStatement.bindNull(8);
    }

    if (model.getParentChat() != null) {
      sqLiteStatement.bindStringOrNull(9, model.getParentChat().getId());
    } else {
      sqLiteStatement.bindNull(9);
    }

    // Position 10 fills the WHERE `_id`=? placeholder with the same id written to `_id` in SET, so
    // an update finds the row by the model's current id and never changes its key.
    sqLiteStatement.bindStringOrNull(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Marker model) {
    // Fills the one placeholder of getDeleteStatementQuery.
    sqLiteStatement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final String getCreationQuery() {
    // Parent table names come from FlowManager when this runs; deleting a Task or Chat row deletes
    // its markers, while changing a parent's id is not carried over to them.
    return "CREATE TABLE IF NOT EXISTS `Marker`(`_id` TEXT, `planId` TEXT, `width` INTEGER, `height` INTEGER, `page` INTEGER, `to_sync` INTEGER, `deleted_at` INTEGER, `parentTask_id` TEXT, `parentChat_id` TEXT, PRIMARY KEY(`_id`), FOREIGN KEY(`parentTask_id`) REFERENCES " + FlowManager.getTableName(Task.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE, FOREIGN KEY(`parentChat_id`) REFERENCES " + FlowManager.getTableName(Chat.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Marker model) {
    // The OrDefault getters fall back to the type's default when the column is absent or NULL.
    model.setId(cursor.getStringOrDefault("_id"));
    model.setPlanId(cursor.getStringOrDefault("planId"));
    model.setWidth(cursor.getIntOrDefault("width"));
    model.setHeight(cursor.getIntOrDefault("height"));
    model.setPage(cursor.getIntOrDefault("page"));
    int index_toSync = cursor.getColumnIndex("to_sync");
    // An index of -1 means the cursor lacks the column, as with a partial projection; that case
    // and NULL both leave toSync false.
    if (index_toSync != -1 && !cursor.isNull(index_toSync)) {
      model.setToSync(cursor.getBoolean(index_toSync));
    } else {
      model.setToSync(false);
    }
    int index_deletedAt = cursor.getColumnIndex("deleted_at");
    if (index_deletedAt != -1 && !cursor.isNull(index_deletedAt)) {
      model.setDeletedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_deletedAt)));
    } else {
      // An absent or NULL column still goes through the converter, with null as its input.
      model.setDeletedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_parentTask_id = cursor.getColumnIndex("parentTask_id");
    if (index_parentTask_id != -1 && !cursor.isNull(index_parentTask_id)) {
      // The parent is a new Task holding only its id; its other fields are not loaded here, so
      // code needing them must load the Task itself.
      model.setParentTask(new Task());
      model.getParentTask().setId(cursor.getString(index_parentTask_id));
    } else {
      model.setParentTask(null);
    }
    int index_parentChat_id = cursor.getColumnIndex("parentChat_id");
    if (index_parentChat_id != -1 && !cursor.isNull(index_parentChat_id)) {
      model.setParentChat(new Chat());
      model.getParentChat().setId(cursor.getString(index_parentChat_id));
    } else {
      model.setParentChat(null);
    }
  }

  @Override
  public final boolean exists(Marker model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary key clause and reports whether any exist.
    return SQLite.selectCountOf().from(Marker.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Marker model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key is `_id` alone, so exists and keyed lookups match on the id only.
    clause.and(_id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Marker`(`_id`,`planId`,`width`,`height`,`page`,`to_sync`,`deleted_at`,`parentTask_id`,`parentChat_id`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Marker` WHERE `_id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Marker` SET `_id`=?,`planId`=?,`width`=?,`height`=?,`page`=?,`to_sync`=?,`deleted_at`=?,`parentTask_id`=?,`parentChat_id`=? WHERE `_id`=?";
  }
}
