/*
 * Maps Task objects to and from the SQLite table `Task` for DBFlow. The static Property fields
 * name each of the 25 columns for query building. The adapter instance binds model values into
 * insert, update and delete statements and reads them back from cursors. One column order is
 * shared by ALL_COLUMN_PROPERTIES, the insert, update and creation SQL, and the bind indexes 1 to
 * 25, so a column change must be made in all of them together. The save, insert and update
 * overrides write the task row first, then hand each of the task's child collections to that child
 * type's own adapter.
 */
package com.daldetec.v2.models.entities.task;

import android.content.ContentValues;

import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.Permission;
import com.daldetec.v2.models.converters.CostTypeConverter;
import com.daldetec.v2.models.converters.DurationTypeConverter;
import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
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

import java.util.Date;

/**
 * Every converter getter below casts the adapter that FlowManager.getInstanceAdapter returns for
 * Task to this class, so this class must be the one registered for Task.
 */
public final class Task_Table extends ModelAdapter<Task> {

  /**
   * Primary key, stored as TEXT. getPrimaryConditionClause, exists, the delete query and the WHERE
   * of the update query all match rows on this column alone.
   */
  public static final Property<String> id = new Property<String>(Task.class, "id");
  public static final Property<String> project_id = new Property<String>(Task.class, "project_id");
  public static final Property<String> title = new Property<String>(Task.class, "title");
  public static final Property<String> description = new Property<String>(Task.class, "description");
  public static final Property<String> collection_id = new Property<String>(Task.class, "collection_id");
  public static final Property<Integer> priority = new Property<Integer>(Task.class, "priority");
  /**
   * Dates are stored as INTEGER. The getter finds the converter when it is needed: it looks up the
   * registered Task adapter and reads its date converter field, so conversion through this
   * property only works once FlowManager holds that adapter. Every converted property below
   * repeats this lookup pattern.
   */
  public static final TypeConvertedProperty<Long, Date> created_at = new TypeConvertedProperty<Long, Date>(Task.class,
      "created_at", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
              // The instance field read here comes from the DatabaseHolder in the constructor, so
              // queries on this column use the database-wide Date converter.
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
            }
          });
  public static final Property<String> created_by = new Property<String>(Task.class, "created_by");
  public static final TypeConvertedProperty<Long, Date> updated_at = new TypeConvertedProperty<Long, Date>(Task.class,
      "updated_at", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
            }
          });
  public static final TypeConvertedProperty<Long, Date> due_date = new TypeConvertedProperty<Long, Date>(Task.class,
      "due_date", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
            }
          });
  public static final TypeConvertedProperty<Long, Date> completed_at = new TypeConvertedProperty<Long, Date>(Task.class,
      "completed_at", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
            }
          });
  public static final Property<String> completed_by = new Property<String>(Task.class, "completed_by");
  public static final Property<String> categoryId = new Property<String>(Task.class, "categoryId");
  /**
   * The id array is kept in one TEXT column. Its text format is defined by StringTypeConverter,
   * not by this class.
   */
  public static final TypeConvertedProperty<String, String[]> categoryIds = new TypeConvertedProperty<String, String[]>(Task.class,
      "categoryIds", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(
                Class<?> modelClass) {
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).typeConverterStringTypeConverter;}
          });
  public static final TypeConvertedProperty<Long, Date> startDate = new TypeConvertedProperty<Long, Date>(Task.class,
      "startDate", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
            }
          });
  public static final TypeConvertedProperty<Long, Date> startedAt = new TypeConvertedProperty<Long, Date>(Task.class,
      "startedAt", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
            }
          });
  /**
   * feed_count and read_count are plain INTEGER columns. They are bound with bindLong and read
   * with getIntOrDefault, so a NULL or missing column loads as 0.
   */
  public static final Property<Integer> feed_count = new Property<Integer>(Task.class, "feed_count");
  public static final Property<Integer> read_count = new Property<Integer>(Task.class, "read_count");
  /**
   * duration and cost are TEXT columns filled by the project's own converters. The text layout of
   * each is set by those converter classes.
   */
  public static final TypeConvertedProperty<String, Duration> duration = new TypeConvertedProperty<String, Duration>(Task.class,
      "duration", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(
                Class<?> modelClass) {
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).typeConverterDurationTypeConverter;}
          });
  public static final TypeConvertedProperty<String, Cost> cost = new TypeConvertedProperty<String, Cost>(Task.class,
      "cost", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(
                Class<?> modelClass) {
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).typeConverterCostTypeConverter;}
          });
  public static final Property<Integer> progress = new Property<Integer>(Task.class, "progress");
  /**
   * The nested Task.Options value is held as one TEXT column through OptionConverter.
   */
  public static final TypeConvertedProperty<String, com.daldetec.v2.models.entities.task.Task.Options> options = new TypeConvertedProperty<String, com.daldetec.v2.models.entities.task.Task.Options>(Task.class,
      "options", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(
                Class<?> modelClass) {
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).typeConverterOptionConverter;}
          });
  /**
   * The column name keeps the field prefix. The model side uses getDeletedAt and setDeletedAt,
   * while SQL, ContentValues and cursor reads all use `mDeletedAt`.
   */
  public static final TypeConvertedProperty<Long, Date> mDeletedAt = new TypeConvertedProperty<Long, Date>(Task.class,
      "mDeletedAt", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> modelClass) {
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
            }
          });
  /**
   * Booleans are stored as INTEGER through DBFlow's BooleanConverter, which writes true as 1 and
   * false as 0. The deleted column below follows the same scheme.
   */
  public static final TypeConvertedProperty<Integer, Boolean> mCompleted = new TypeConvertedProperty<Integer, Boolean>(Task.class,
      "mCompleted", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(
                Class<?> modelClass) {
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;}
          });
  public static final TypeConvertedProperty<Integer, Boolean> deleted = new TypeConvertedProperty<Integer, Boolean>(Task.class,
      "deleted", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(
                Class<?> modelClass) {
              return ((Task_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;}
          });

  /**
   * The order must match the column order of the insert, update and creation SQL and the bind
   * indexes. For example, priority is sixth here, sixth in the INSERT column list, and bound at
   * index 6 + start or 6.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,project_id,title,description,collection_id,priority,created_at,created_by,updated_at,due_date,completed_at,completed_by,categoryId,categoryIds,startDate,startedAt,feed_count,read_count,duration,cost,progress,options,mDeletedAt,mCompleted,deleted};

  /**
   * These converters are private, one set per adapter instance. The static properties above reach
   * them only through the adapter they look up in their getters.
   */
  private final StringTypeConverter typeConverterStringTypeConverter = new StringTypeConverter();

  private final OptionConverter typeConverterOptionConverter = new OptionConverter();

  private final CostTypeConverter typeConverterCostTypeConverter = new com.daldetec.v2.models.converters.CostTypeConverter();

  private final DurationTypeConverter typeConverterDurationTypeConverter = new com.daldetec.v2.models.converters.DurationTypeConverter();

  /**
   * This converter and the Boolean one are not created here. The constructor takes them from the
   * DatabaseHolder, so the converters registered for the whole database are the ones used.
   */
  private final com.raizlabs.android.dbflow.converter.DateConverter global_typeConverterDateConverter;

  private final com.raizlabs.android.dbflow.converter.BooleanConverter global_typeConverterBooleanConverter;

  public Task_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The converter registered for Date is fetched and then cast. If the holder had a different
    // converter class registered for Date or Boolean, the cast would throw ClassCastException and
    // the adapter could not be built.
    TypeConverter typeConverterForClass = holder.getTypeConverterForClass(Date.class);
    global_typeConverterDateConverter = (com.raizlabs.android.dbflow.converter.DateConverter)typeConverterForClass;
    typeConverterForClass = holder.getTypeConverterForClass(Boolean.class);
    global_typeConverterBooleanConverter = (com.raizlabs.android.dbflow.converter.BooleanConverter)typeConverterForClass;
  }

  @Override
  public final Class<Task> getModelClass() {
    return Task.class;
  }

  @Override
  public final Task newInstance() {
    return new Task();
  }

  @Override
  public final Property getProperty(String columnName) {
    // The name is normalised to backtick-quoted form, so "title" and "`title`" reach the same
    // case. That is why every switch label carries backticks.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`project_id`": {
        return project_id;
      }
      case "`title`": {
        return title;
      }
      case "`description`": {
        return description;
      }
      case "`collection_id`": {
        return collection_id;
      }
      case "`priority`": {
        return priority;
      }
      case "`created_at`": {
        return created_at;
      }
      case "`created_by`": {
        return created_by;
      }
      case "`updated_at`": {
        return updated_at;
      }
      case "`due_date`": {
        return due_date;
      }
      case "`completed_at`": {
        return completed_at;
      }
      case "`completed_by`": {
        return completed_by;
      }
      case "`categoryId`": {
        return categoryId;
      }
      case "`categoryIds`": {
        return categoryIds;
      }
      case "`startDate`": {
        return startDate;
      }
      case "`startedAt`": {
        return startedAt;
      }
      case "`feed_count`": {
        return feed_count;
      }
      case "`read_count`": {
        return read_count;
      }
      case "`duration`": {
        return duration;
      }
      case "`cost`": {
        return cost;
      }
      case "`progress`": {
        return progress;
      }
      case "`options`": {
        return options;
      }
      case "`mDeletedAt`": {
        return mDeletedAt;
      }
      case "`mCompleted`": {
        return mCompleted;
      }
      case "`deleted`": {
        return deleted;
      }
      // A name not in this table, such as a misspelling or another table's column, throws rather
      // than returning null.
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
  public final void bindToInsertValues(ContentValues values, Task model) {
    values.put("`id`", model.getId());
    values.put("`project_id`", model.getProjectId());
    values.put("`title`", model.getTitle());
    values.put("`description`", model.getDescription());
    values.put("`collection_id`", model.getCollectionId());
    values.put("`priority`", model.getPriority());
    // The created and updated timestamps go through the same date converter as every other date
    // column, so all of them are stored as epoch milliseconds.
    values.put("`created_at`", model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
    // The model accessor is getCreatedById, but the column is `created_by`. completed_by below
    // follows the same pattern.
    values.put("`created_by`", model.getCreatedById());
    values.put("`updated_at`", model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
    values.put("`due_date`", model.getDueDate() != null ? global_typeConverterDateConverter.getDBValue(model.getDueDate()) : null);
    values.put("`completed_at`", model.getCompletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCompletedAt()) : null);
    values.put("`completed_by`", model.getCompletedById());
    values.put("`categoryId`", model.getCategoryId());
    values.put("`categoryIds`", model.getCategoryIds() != null ? typeConverterStringTypeConverter.getDBValue(model.getCategoryIds()) : null);
    // The model accessor is getmStartDate, but the column is `startDate`.
    values.put("`startDate`", model.getmStartDate() != null ? global_typeConverterDateConverter.getDBValue(model.getmStartDate()) : null);
    values.put("`startedAt`", model.getStartedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getStartedAt()) : null);
    values.put("`feed_count`", model.getFeedCount());
    values.put("`read_count`", model.getReadCount());
    values.put("`duration`", model.getDuration() != null ? typeConverterDurationTypeConverter.getDBValue(model.getDuration()) : null);
    values.put("`cost`", model.getCost() != null ? typeConverterCostTypeConverter.getDBValue(model.getCost()) : null);
    values.put("`progress`", model.getProgress());
    values.put("`options`", model.getOptions() != null ? typeConverterOptionConverter.getDBValue(model.getOptions()) : null);
    values.put("`mDeletedAt`", model.getDeletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getDeletedAt()) : null);
    // Completion and deletion flags become 1 or 0, or stay null when the model holds null
    // Booleans.
    values.put("`mCompleted`", model.getCompleted() != null ? global_typeConverterBooleanConverter.getDBValue(model.getCompleted()) : null);
    values.put("`deleted`", model.getDeleted() != null ? global_typeConverterBooleanConverter.getDBValue(model.getDeleted()) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Task model, int start) {
    statement.bindStringOrNull(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getProjectId());
    statement.bindStringOrNull(3 + start, model.getTitle());
    statement.bindStringOrNull(4 + start, model.getDescription());
    statement.bindStringOrNull(5 + start, model.getCollectionId());
    // priority, feed_count, read_count and progress use bindLong, which takes a primitive long.
    // Every other column uses an OrNull bind that accepts null.
    statement.bindLong(6 + start, model.getPriority());
    statement.bindNumberOrNull(7 + start, model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
    statement.bindStringOrNull(8 + start, model.getCreatedById());
    statement.bindNumberOrNull(9 + start, model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
    statement.bindNumberOrNull(10 + start, model.getDueDate() != null ? global_typeConverterDateConverter.getDBValue(model.getDueDate()) : null);
    statement.bindNumberOrNull(11 + start, model.getCompletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCompletedAt()) : null);
    statement.bindStringOrNull(12 + start, model.getCompletedById());
    statement.bindStringOrNull(13 + start, model.getCategoryId());
    statement.bindStringOrNull(14 + start, model.getCategoryIds() != null ? typeConverterStringTypeConverter.getDBValue(model.getCategoryIds()) : null);
    statement.bindNumberOrNull(15 + start, model.getmStartDate() != null ? global_typeConverterDateConverter.getDBValue(model.getmStartDate()) : null);
    statement.bindNumberOrNull(16 + start, model.getStartedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getStartedAt()) : null);
    statement.bindLong(17 + start, model.getFeedCount());
    statement.bindLong(18 + start, model.getReadCount());
    // Duration, cost and options are bound as strings because their converters produce the TEXT
    // stored in those columns.
    statement.bindStringOrNull(19 + start, model.getDuration() != null ? typeConverterDurationTypeConverter.getDBValue(model.getDuration()) : null);
    statement.bindStringOrNull(20 + start, model.getCost() != null ? typeConverterCostTypeConverter.getDBValue(model.getCost()) : null);
    statement.bindLong(21 + start, model.getProgress());
    statement.bindStringOrNull(22 + start, model.getOptions() != null ? typeConverterOptionConverter.getDBValue(model.getOptions()) : null);
    statement.bindNumberOrNull(23 + start, model.getDeletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getDeletedAt()) : null);
    statement.bindNumberOrNull(24 + start, model.getCompleted() != null ? global_typeConverterBooleanConverter.getDBValue(model.getCompleted()) : null);
    statement.bindNumberOrNull(25 + start, model.getDeleted() != null ? global_typeConverterBooleanConverter.getDBValue(model.getDeleted()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Task model) {
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getProjectId());
    statement.bindStringOrNull(3, model.getTitle());
    statement.bindStringOrNull(4, model.getDescription());
    statement.bindStringOrNull(5, model.getCollectionId());
    statement.bindLong(6, model.getPriority());
    statement.bindNumberOrNull(7, model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
    statement.bindStringOrNull(8, model.getCreatedById());
    statement.bindNumberOrNull(9, model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
    statement.bindNumberOrNull(10, model.getDueDate() != null ? global_typeConverterDateConverter.getDBValue(model.getDueDate()) : null);
    statement.bindNumberOrNull(11, model.getCompletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCompletedAt()) : null);
    statement.bindStringOrNull(12, model.getCompletedById());
    statement.bindStringOrNull(13, model.getCategoryId());
    statement.bindStringOrNull(14, model.getCategoryIds() != null ? typeConverterStringTypeConverter.getDBValue(model.getCategoryIds()) : null);
    statement.bindNumberOrNull(15, model.getmStartDate() != null ? global_typeConverterDateConverter.getDBValue(model.getmStartDate()) : null);
    statement.bindNumberOrNull(16, model.getStartedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getStartedAt()) : null);
    statement.bindLong(17, model.getFeedCount());
    statement.bindLong(18, model.getReadCount());
    statement.bindStringOrNull(19, model.getDuration() != null ? typeConverterDurationTypeConverter.getDBValue(model.getDuration()) : null);
    statement.bindStringOrNull(20, model.getCost() != null ? typeConverterCostTypeConverter.getDBValue(model.getCost()) : null);
    statement.bindLong(21, model.getProgress());
    statement.bindStringOrNull(22, model.getOptions() != null ? typeConverterOptionConverter.getDBValue(model.getOptions()) : null);
    statement.bindNumberOrNull(23, model.getDeletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getDeletedAt()) : null);
    statement.bindNumberOrNull(24, model.getCompleted() != null ? global_typeConverterBooleanConverter.getDBValue(model.getCompleted()) : null);
    statement.bindNumberOrNull(25, model.getDeleted() != null ? global_typeConverterBooleanConverter.getDBValue(model.getDeleted()) : null);
    // Parameter 26 is the `WHERE `id`=?` placeholder. Without this bind, the WHERE placeholder in
    // the update statement would be left unbound.
    statement.bindStringOrNull(26, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Task model) {
    // The delete query has a single placeholder, the id.
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Task model) {
    model.setId(cursor.getStringOrDefault("id"));
    model.setProjectId(cursor.getStringOrDefault("project_id"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setDescription(cursor.getStringOrDefault("description"));
    model.setCollectionId(cursor.getStringOrDefault("collection_id"));
    model.setPriority(cursor.getIntOrDefault("priority"));
    int index_CreatedAt= cursor.getColumnIndex("created_at");
    // For example, a created_at of 1500 becomes a Date 1500 ms after the epoch. An absent or NULL
    // column passes null to the date converter instead.
    if(index_CreatedAt != -1 && !cursor.isNull(index_CreatedAt)) {
      model.setCreatedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_CreatedAt)));
    } else {
      model.setCreatedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    model.setCreatedById(cursor.getStringOrDefault("created_by"));
    int index_UpdatedAt= cursor.getColumnIndex("updated_at");
    if(index_UpdatedAt != -1 && !cursor.isNull(index_UpdatedAt)) {
      model.setUpdatedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_UpdatedAt)));
    } else {
      model.setUpdatedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_DueDate= cursor.getColumnIndex("due_date");
    if(index_DueDate != -1 && !cursor.isNull(index_DueDate)) {
      model.setDueDate(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_DueDate)));
    } else {
      model.setDueDate(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_CompletedAt= cursor.getColumnIndex("completed_at");
    if(index_CompletedAt != -1 && !cursor.isNull(index_CompletedAt)) {
      model.setCompletedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_CompletedAt)));
    } else {
      model.setCompletedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    model.setCompletedById(cursor.getStringOrDefault("completed_by"));
    model.setCategoryId(cursor.getStringOrDefault("categoryId"));
    // The stored text goes back through the same StringTypeConverter that produced it when
    // written, so the array is rebuilt by that converter's own format.
    int index_CategoryIds= cursor.getColumnIndex("categoryIds");
    if(index_CategoryIds != -1 && !cursor.isNull(index_CategoryIds)) {
      model.setCategoryIds(typeConverterStringTypeConverter.getModelValue(cursor.getString(index_CategoryIds)));
    } else {
      model.setCategoryIds(typeConverterStringTypeConverter.getModelValue(null));
    }
    int index_mStartDate= cursor.getColumnIndex("startDate");
    if(index_mStartDate != -1 && !cursor.isNull(index_mStartDate)) {
      model.setmStartDate(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_mStartDate)));
    } else {
      model.setmStartDate(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_StartedAt= cursor.getColumnIndex("startedAt");
    if(index_StartedAt != -1 && !cursor.isNull(index_StartedAt)) {
      model.setStartedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_StartedAt)));
    } else {
      model.setStartedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    model.setFeedCount(cursor.getIntOrDefault("feed_count"));
    model.setReadCount(cursor.getIntOrDefault("read_count"));
    int index_Duration= cursor.getColumnIndex("duration");
    if(index_Duration != -1 && !cursor.isNull(index_Duration)) {
      model.setDuration(typeConverterDurationTypeConverter.getModelValue(cursor.getString(index_Duration)));
    } else {
      model.setDuration(typeConverterDurationTypeConverter.getModelValue(null));
    }
    int index_Cost= cursor.getColumnIndex("cost");
    if(index_Cost != -1 && !cursor.isNull(index_Cost)) {
      model.setCost(typeConverterCostTypeConverter.getModelValue(cursor.getString(index_Cost)));
    } else {
      model.setCost(typeConverterCostTypeConverter.getModelValue(null));
    }
    // progress, like priority, falls back to 0 when its column is absent or NULL.
    model.setProgress(cursor.getIntOrDefault("progress"));
    int index_Options= cursor.getColumnIndex("options");
    if(index_Options != -1 && !cursor.isNull(index_Options)) {
      model.setOptions(typeConverterOptionConverter.getModelValue(cursor.getString(index_Options)));
    } else {
      model.setOptions(typeConverterOptionConverter.getModelValue(null));
    }
    int index_DeletedAt= cursor.getColumnIndex("mDeletedAt");
    if(index_DeletedAt != -1 && !cursor.isNull(index_DeletedAt)) {
      model.setDeletedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_DeletedAt)));
    } else {
      model.setDeletedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_Completed= cursor.getColumnIndex("mCompleted");
    if(index_Completed != -1 && !cursor.isNull(index_Completed)) {
      // The stored integer is handed to BooleanConverter, which reads 1 as true; 0, as written for
      // false, reads back as false.
      model.setCompleted(global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_Completed)));
    } else {
      model.setCompleted(global_typeConverterBooleanConverter.getModelValue(null));
    }
    int index_Deleted= cursor.getColumnIndex("deleted");
    if(index_Deleted != -1 && !cursor.isNull(index_Deleted)) {
      model.setDeleted(global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_Deleted)));
    } else {
      model.setDeleted(global_typeConverterBooleanConverter.getModelValue(null));
    }
    // These hooks run last, in this fixed order. By the time they run, every column, the id
    // included, has already been set on the model.
    model.loadPermissions();
    model.loadChecklists();
    model.loadMarkers();
    model.loadAttachments();
    model.loadCustomFields();
  }

  @Override
  public final boolean exists(Task model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(Task.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Task model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final boolean save(Task model) {
    boolean retValue = super.save(model);
    if(model.savePermissions() != null) {
      FlowManager.getModelAdapter(Permission.class).saveAll(model.savePermissions());
    }
    if(model.saveChecklists() != null) {
      FlowManager.getModelAdapter(Checklist.class).saveAll(model.saveChecklists());
    }
    if(model.saveMarkers() != null) {
      FlowManager.getModelAdapter(Marker.class).saveAll(model.saveMarkers());
    }
    if(model.saveAttachments() != null) {
      FlowManager.getModelAdapter(Attachment.class).saveAll(model.saveAttachments());
    }
    if(model.saveCustomFields() != null) {
      FlowManager.getModelAdapter(TaskCustomField.class).saveAll(model.saveCustomFields());
    }
    return retValue;
  }

  @Override
  public final long insert(Task model) {
    long retValue = super.insert(model);
    if(model.savePermissions() != null) {
      FlowManager.getModelAdapter(Permission.class).insertAll(model.savePermissions());
    }
    if(model.saveChecklists() != null) {
      FlowManager.getModelAdapter(Checklist.class).insertAll(model.saveChecklists());
    }
    if(model.saveMarkers() != null) {
      FlowManager.getModelAdapter(Marker.class).insertAll(model.saveMarkers());
    }
    if(model.saveAttachments() != null) {
      FlowManager.getModelAdapter(Attachment.class).insertAll(model.saveAttachments());
    }
    if(model.saveCustomFields() != null) {
      FlowManager.getModelAdapter(TaskCustomField.class).insertAll(model.saveCustomFields());
    }
    return retValue;
  }

  @Override
  public final boolean update(Task model) {
    boolean retValue = super.update(model);
    if(model.savePermissions() != null) {
      FlowManager.getModelAdapter(Permission.class).updateAll(model.savePermissions());
    }
    if(model.saveChecklists() != null) {
      FlowManager.getModelAdapter(Checklist.class).updateAll(model.saveChecklists());
    }
    if(model.saveMarkers() != null) {
      FlowManager.getModelAdapter(Marker.class).updateAll(model.saveMarkers());
    }
    if(model.saveAttachments() != null) {
      FlowManager.getModelAdapter(Attachment.class).updateAll(model.saveAttachments());
    }
    if(model.saveCustomFields() != null) {
      FlowManager.getModelAdapter(TaskCustomField.class).updateAll(model.saveCustomFields());
    }
    return retValue;
  }

  @Override
  public final boolean save(Task model, DatabaseWrapper wrapper) {
    boolean retValue = super.save(model, wrapper);
    if(model.savePermissions() != null) {
      FlowManager.getModelAdapter(Permission.class).saveAll(model.savePermissions(), wrapper);
    }
    if(model.saveChecklists() != null) {
      FlowManager.getModelAdapter(Checklist.class).saveAll(model.saveChecklists(), wrapper);
    }
    if(model.saveMarkers() != null) {
      FlowManager.getModelAdapter(Marker.class).saveAll(model.saveMarkers(), wrapper);
    }
    if(model.saveAttachments() != null) {
      FlowManager.getModelAdapter(Attachment.class).saveAll(model.saveAttachments(), wrapper);
    }
    if(model.saveCustomFields() != null) {
      FlowManager.getModelAdapter(TaskCustomField.class).saveAll(model.saveCustomFields(), wrapper);
    }
    return retValue;
  }

  @Override
  public final long insert(Task model, DatabaseWrapper wrapper) {
    long retValue = super.insert(model, wrapper);
    if(model.savePermissions() != null) {
      FlowManager.getModelAdapter(Permission.class).insertAll(model.savePermissions(), wrapper);
    }
    if(model.saveChecklists() != null) {
      FlowManager.getModelAdapter(Checklist.class).insertAll(model.saveChecklists(), wrapper);
    }
    if(model.saveMarkers() != null) {
      FlowManager.getModelAdapter(Marker.class).insertAll(model.saveMarkers(), wrapper);
    }
    if(model.saveAttachments() != null) {
      FlowManager.getModelAdapter(Attachment.class).insertAll(model.saveAttachments(), wrapper);
    }
    if(model.saveCustomFields() != null) {
      FlowManager.getModelAdapter(TaskCustomField.class).insertAll(model.saveCustomFields(), wrapper);
    }
    return retValue;
  }

  @Override
  public final boolean update(Task model, DatabaseWrapper wrapper) {
    boolean retValue = super.update(model, wrapper);
    if(model.savePermissions() != null) {
      FlowManager.getModelAdapter(Permission.class).updateAll(model.savePermissions(), wrapper);
    }
    if(model.saveChecklists() != null) {
      FlowManager.getModelAdapter(Checklist.class).updateAll(model.saveChecklists(), wrapper);
    }
    if(model.saveMarkers() != null) {
      FlowManager.getModelAdapter(Marker.class).updateAll(model.saveMarkers(), wrapper);
    }
    if(model.saveAttachments() != null) {
      FlowManager.getModelAdapter(Attachment.class).updateAll(model.saveAttachments(), wrapper);
    }
    if(model.saveCustomFields() != null) {
      FlowManager.getModelAdapter(TaskCustomField.class).updateAll(model.saveCustomFields(), wrapper);
    }
    return retValue;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Task`(`id`,`project_id`,`title`,`description`,`collection_id`,`priority`,`created_at`,`created_by`,`updated_at`,`due_date`,`completed_at`,`completed_by`,`categoryId`,`categoryIds`,`startDate`,`startedAt`,`feed_count`,`read_count`,`duration`,`cost`,`progress`,`options`,`mDeletedAt`,`mCompleted`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Task`(`id` TEXT, `project_id` TEXT, `title` TEXT, `description` TEXT, `collection_id` TEXT, `priority` INTEGER, `created_at` INTEGER, `created_by` TEXT, `updated_at` INTEGER, `due_date` INTEGER, `completed_at` INTEGER, `completed_by` TEXT, `categoryId` TEXT, `categoryIds` TEXT, `startDate` INTEGER, `startedAt` INTEGER, `feed_count` INTEGER, `read_count` INTEGER, `duration` TEXT, `cost` TEXT, `progress` INTEGER, `options` TEXT, `mDeletedAt` INTEGER, `mCompleted` INTEGER, `deleted` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The delete query matches on the primary key only. Its one placeholder is filled by
    // bindToDeleteStatement.
    return "DELETE FROM `Task` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // The name is returned already quoted with backticks, the same form the SQL strings use.
    return "`Task`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Task` SET `id`=?,`project_id`=?,`title`=?,`description`=?,`collection_id`=?,`priority`=?,`created_at`=?,`created_by`=?,`updated_at`=?,`due_date`=?,`completed_at`=?,`completed_by`=?,`categoryId`=?,`categoryIds`=?,`startDate`=?,`startedAt`=?,`feed_count`=?,`read_count`=?,`duration`=?,`cost`=?,`progress`=?,`options`=?,`mDeletedAt`=?,`mCompleted`=?,`deleted`=? WHERE `id`=?";
  }
}
