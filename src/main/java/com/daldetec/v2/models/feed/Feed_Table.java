/*
 * Maps Feed model objects to and from the SQLite table `Feed` for the DBFlow ORM, with id as the
 * primary key. Static column properties serve as typed query handles. The bind methods copy model
 * fields into insert, update and delete statements in the exact column order of the SQL strings at
 * the bottom, and loadFromCursor copies a result row back into a model. Dates are stored as
 * INTEGER through a Date converter taken from the database holder, and the location float array is
 * stored as TEXT through a FloatArrayTypeConverter owned by this adapter. Each save, insert and
 * update of a Feed also writes the model's FeedUserAction children, and each cursor load ends by
 * loading them.
 */
package com.daldetec.v2.models.feed;

import android.content.ContentValues;

import com.daldetec.v2.models.converters.FloatArrayTypeConverter;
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

/**
 * Every override here is keyed to the thirty columns listed in ALL_COLUMN_PROPERTIES. Adding a
 * column means changing that array, getProperty, all three bind methods, loadFromCursor and the
 * SQL strings together, with the same position in each.
 */
public final class Feed_Table extends ModelAdapter<Feed> {
  /**
   * The primary key column, and the only column used by getPrimaryConditionClause, the delete
   * statement and the update WHERE clause.
   */
  public static final Property<String> id =
      new Property<String>(Feed.class, "id");

  /**
   * Long in the database and Date in the model. The converter is not held by the static field. The
   * getter fetches the registered Feed_Table instance from FlowManager when a query needs it,
   * because the converter lives on that instance and exists only once the constructor has run.
   */
  public static final TypeConvertedProperty<Long, Date> created_at =
      new TypeConvertedProperty<Long, Date>(
          (Class<Feed>)Feed.class,
          "created_at",
          true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              // The cast holds only while FlowManager returns a Feed_Table for the Feed class.
              Feed_Table adapter = (Feed_Table)FlowManager.getInstanceAdapter(modelClass);
              return adapter.global_typeConverterDateConverter;
            }
          });

  public static final Property<String> created_by =
      new Property<String>(Feed.class, "created_by");

  /**
   * Uses the same instance lookup as created_at and shares the holder's Date converter.
   */
  public static final TypeConvertedProperty<Long, Date> updated_at =
      new TypeConvertedProperty<Long, Date>(
          (Class<Feed>)Feed.class,
          "updated_at",
          true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              Feed_Table adapter = (Feed_Table)FlowManager.getInstanceAdapter(modelClass);
              return adapter.global_typeConverterDateConverter;
            }
          });

  /**
   * Uses the same Date converter lookup as created_at.
   */
  public static final TypeConvertedProperty<Long, Date> deleted_at =
      new TypeConvertedProperty<Long, Date>(
          (Class<Feed>)Feed.class,
          "deleted_at",
          true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              Feed_Table adapter = (Feed_Table)FlowManager.getInstanceAdapter(modelClass);
              return adapter.global_typeConverterDateConverter;
            }
          });

  public static final Property<String> type =
      new Property<String>(Feed.class, "type");

  /**
   * Stored as INTEGER 1 or 0 by the bind methods and read back with getBoolean.
   */
  public static final Property<Boolean> completed =
      new Property<Boolean>(Feed.class, "completed");

  public static final Property<String> caption =
      new Property<String>(Feed.class, "caption");

  /**
   * Uses the same Date converter lookup as the other timestamp columns.
   */
  public static final TypeConvertedProperty<Long, Date> taken_at =
      new TypeConvertedProperty<Long, Date>(
          (Class<Feed>)Feed.class,
          "taken_at",
          true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              Feed_Table adapter = (Feed_Table)FlowManager.getInstanceAdapter(modelClass);
              return adapter.global_typeConverterDateConverter;
            }
          });

  public static final Property<String> hash =
      new Property<String>(Feed.class, "hash");

  public static final Property<String> name =
      new Property<String>(Feed.class, "name");

  public static final Property<String> mime_type =
      new Property<String>(Feed.class, "mime_type");

  public static final Property<Long> length =
      new Property<Long>(Feed.class, "length");

  public static final Property<String> url =
      new Property<String>(Feed.class, "url");

  public static final Property<String> plan_id =
      new Property<String>(Feed.class, "plan_id");

  public static final Property<Integer> width =
      new Property<Integer>(Feed.class, "width");

  public static final Property<Integer> height =
      new Property<Integer>(Feed.class, "height");

  public static final Property<Integer> page =
      new Property<Integer>(Feed.class, "page");

  public static final Property<String> text =
      new Property<String>(Feed.class, "text");

  public static final Property<String> showing_text =
      new Property<String>(Feed.class, "showing_text");

  public static final Property<String> parent_id =
      new Property<String>(Feed.class, "parent_id");

  public static final Property<String> parent_kind =
      new Property<String>(Feed.class, "parent_kind");

  public static final Property<String> project_id =
      new Property<String>(Feed.class, "project_id");

  public static final Property<Boolean> markup =
      new Property<Boolean>(Feed.class, "markup");

  public static final Property<Boolean> camera =
      new Property<Boolean>(Feed.class, "camera");

  /**
   * TEXT in the table and float[] in the model. The getter returns the adapter's own
   * FloatArrayTypeConverter rather than a converter from the holder.
   */
  public static final TypeConvertedProperty<String, float[]> location =
      new TypeConvertedProperty<String, float[]>(
          (Class<Feed>)Feed.class,
          "location",
          true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              Feed_Table adapter = (Feed_Table)FlowManager.getInstanceAdapter(modelClass);
              return adapter.typeConverterFloatArrayTypeConverter;
            }
          });

  public static final Property<String> path =
      new Property<String>(Feed.class, "path");

  /**
   * Stored as 1 or 0, and read as false when the column is absent or NULL.
   */
  public static final Property<Boolean> to_sync =
      new Property<Boolean>(Feed.class, "to_sync");

  /**
   * Same boolean handling as to_sync.
   */
  public static final Property<Boolean> to_copy =
      new Property<Boolean>(Feed.class, "to_copy");

  public static final Property<Integer> progress =
      new Property<Integer>(Feed.class, "progress");

  /**
   * This order matches the column order of getCompiledStatementQuery and getCreationQuery and the
   * bind indices 1 to 30, so id comes first and progress last.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,created_at,created_by,updated_at,deleted_at,type,completed,caption,taken_at,hash,name,mime_type,length,url,plan_id,width,height,page,text,showing_text,parent_id,parent_kind,project_id,markup,camera,location,path,to_sync,to_copy,progress};

  /**
   * The Date converter shared through the DatabaseHolder. The four timestamp property getters use
   * it, as does every bind and load of those columns.
   */
  private final DateConverter global_typeConverterDateConverter;

  /**
   * Converter for location, created by this adapter rather than taken from the holder.
   */
  private final FloatArrayTypeConverter typeConverterFloatArrayTypeConverter;

  /**
   * Runs after the static properties exist, so until it finishes the property getters above have
   * no converter to return.
   */
  public Feed_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    typeConverterFloatArrayTypeConverter = new FloatArrayTypeConverter();

    // The cast requires the holder's converter for Date.class to be a DateConverter; any other
    // converter type raises a ClassCastException here.
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Feed> getModelClass() {
    return Feed.class;
  }

  @Override
  public final Feed newInstance() {
    return new Feed();
  }

  /**
   * Resolves a column name to its static property. quoteIfNeeded wraps an unquoted name in
   * backticks, so "width" and "`width`" both become "`width`" and return width. Matching is exact
   * with no case folding, whatever the variable name suggests, so "Width" reaches the default
   * branch and throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    String columnLowercase = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnLowercase) {
      case "`id`": {
        return id;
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
      case "`deleted_at`": {
        return deleted_at;
      }
      case "`type`": {
        return type;
      }
      case "`completed`": {
        return completed;
      }
      case "`caption`": {
        return caption;
      }
      case "`taken_at`": {
        return taken_at;
      }
      case "`hash`": {
        return hash;
      }
      case "`name`": {
        return name;
      }
      case "`mime_type`": {
        return mime_type;
      }
      case "`length`": {
        return length;
      }
      case "`url`": {
        return url;
      }
      case "`plan_id`": {
        return plan_id;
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
      case "`text`": {
        return text;
      }
      case "`showing_text`": {
        return showing_text;
      }
      case "`parent_id`": {
        return parent_id;
      }
      case "`parent_kind`": {
        return parent_kind;
      }
      case "`project_id`": {
        return project_id;
      }
      case "`markup`": {
        return markup;
      }
      case "`camera`": {
        return camera;
      }
      case "`location`": {
        return location;
      }
      case "`path`": {
        return path;
      }
      case "`to_sync`": {
        return to_sync;
      }
      case "`to_copy`": {
        return to_copy;
      }
      case "`progress`": {
        return progress;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Returns the shared static array itself, so any write into it changes what every later caller
   * sees.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills ContentValues keyed by backticked column names. Null Date and location fields are stored
   * as NULL instead of being passed to a converter. Booleans become 1 or 0 to fit the INTEGER
   * columns, so completed true is stored as 1.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, Feed model) {
    values.put("`id`", model.mId);
    values.put("`created_at`", model.mCreatedAt != null ? global_typeConverterDateConverter.getDBValue(model.mCreatedAt) : null);
    values.put("`created_by`", model.mCreatedById);
    values.put("`updated_at`", model.mUpdatedAt != null ? global_typeConverterDateConverter.getDBValue(model.mUpdatedAt) : null);
    values.put("`deleted_at`", model.mDeletedAt != null ? global_typeConverterDateConverter.getDBValue(model.mDeletedAt) : null);
    values.put("`type`", model.mType);
    values.put("`completed`", model.mCompleted ? 1 : 0);
    values.put("`caption`", model.mCaption);
    values.put("`taken_at`", model.mTakenAt != null ? global_typeConverterDateConverter.getDBValue(model.mTakenAt) : null);
    values.put("`hash`", model.mHash);
    values.put("`name`", model.mName);
    values.put("`mime_type`", model.mMimeType);
    values.put("`length`", model.mLength);
    values.put("`url`", model.mUrl);
    values.put("`plan_id`", model.mPlanId);
    values.put("`width`", model.mWidth);
    values.put("`height`", model.mHeight);
    values.put("`page`", model.mPage);
    values.put("`text`", model.mText);
    values.put("`showing_text`", model.mShowingText);
    values.put("`parent_id`", model.getParentId());
    values.put("`parent_kind`", model.getParentKind());
    values.put("`project_id`", model.getProjectId());
    values.put("`markup`", model.isMarkup() ? 1 : 0);
    values.put("`camera`", model.isCamera() ? 1 : 0);
    // The float array is converted only when present, and its String form fits the TEXT column.
    values.put("`location`", model.getLocation() != null ? typeConverterFloatArrayTypeConverter.getDBValue(model.getLocation()) : null);
    values.put("`path`", model.getPath());
    values.put("`to_sync`", model.isToSync() ? 1 : 0);
    values.put("`to_copy`", model.isToCopy() ? 1 : 0);
    values.put("`progress`", model.getProgress());
  }

  /**
   * Binds the thirty values in column order at positions start+1 through start+30, matching the
   * thirty placeholders of getCompiledStatementQuery. With start 0, id lands at 1 and progress at
   * 30; a nonzero start shifts every index by the same amount. The OrNull variants bind NULL for a
   * null value, which is why each Date is converted only when it is non-null.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Feed model, int start) {
    statement.bindStringOrNull(1 + start, model.mId);
    statement.bindNumberOrNull(2 + start, model.mCreatedAt != null ? global_typeConverterDateConverter.getDBValue(model.mCreatedAt) : null);
    statement.bindStringOrNull(3 + start, model.mCreatedById);
    statement.bindNumberOrNull(4 + start, model.mUpdatedAt != null ? global_typeConverterDateConverter.getDBValue(model.mUpdatedAt) : null);
    statement.bindNumberOrNull(5 + start, model.mDeletedAt != null ? global_typeConverterDateConverter.getDBValue(model.mDeletedAt) : null);
    statement.bindStringOrNull(6 + start, model.mType);
    // Booleans have no null state here, so false is bound as 0.
    statement.bindLong(7 + start, model.mCompleted ? 1L : 0L);
    statement.bindStringOrNull(8 + start, model.mCaption);
    statement.bindNumberOrNull(9 + start, model.mTakenAt != null ? global_typeConverterDateConverter.getDBValue(model.mTakenAt) : null);
    statement.bindStringOrNull(10 + start, model.mHash);
    statement.bindStringOrNull(11 + start, model.mName);
    statement.bindStringOrNull(12 + start, model.mMimeType);
    statement.bindLong(13 + start, model.mLength);
    statement.bindStringOrNull(14 + start, model.mUrl);
    statement.bindStringOrNull(15 + start, model.mPlanId);
    statement.bindLong(16 + start, model.mWidth);
    statement.bindLong(17 + start, model.mHeight);
    statement.bindLong(18 + start, model.mPage);
    statement.bindStringOrNull(19 + start, model.mText);
    statement.bindStringOrNull(20 + start, model.mShowingText);
    statement.bindStringOrNull(21 + start, model.getParentId());
    statement.bindStringOrNull(22 + start, model.getParentKind());
    statement.bindStringOrNull(23 + start, model.getProjectId());
    statement.bindLong(24 + start, model.isMarkup() ? 1L : 0L);
    statement.bindLong(25 + start, model.isCamera() ? 1L : 0L);
    // Location is bound as the converter's String form, matching the TEXT type of the column.
    statement.bindStringOrNull(26 + start, model.getLocation() != null ? typeConverterFloatArrayTypeConverter.getDBValue(model.getLocation()) : null);
    statement.bindStringOrNull(27 + start, model.getPath());
    statement.bindLong(28 + start, model.isToSync() ? 1L : 0L);
    statement.bindLong(29 + start, model.isToCopy() ? 1L : 0L);
    statement.bindLong(30 + start, model.getProgress());
  }

  /**
   * Binds positions 1 to 30 for the SET list of getUpdateStatementQuery, in the same order as
   * insert but with no offset. Position 31 then fills the WHERE clause.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Feed model) {
    // The id is also written in the SET list, so an update rewrites the key with the same value it
    // is matched on.
    statement.bindStringOrNull(1, model.mId);
    statement.bindNumberOrNull(2, model.mCreatedAt != null ? global_typeConverterDateConverter.getDBValue(model.mCreatedAt) : null);
    statement.bindStringOrNull(3, model.mCreatedById);
    statement.bindNumberOrNull(4, model.mUpdatedAt != null ? global_typeConverterDateConverter.getDBValue(model.mUpdatedAt) : null);
    statement.bindNumberOrNull(5, model.mDeletedAt != null ? global_typeConverterDateConverter.getDBValue(model.mDeletedAt) : null);
    statement.bindStringOrNull(6, model.mType);
    statement.bindLong(7, model.mCompleted ? 1L : 0L);
    statement.bindStringOrNull(8, model.mCaption);
    statement.bindNumberOrNull(9, model.mTakenAt != null ? global_typeConverterDateConverter.getDBValue(model.mTakenAt) : null);
    statement.bindStringOrNull(10, model.mHash);
    statement.bindStringOrNull(11, model.mName);
    statement.bindStringOrNull(12, model.mMimeType);
    statement.bindLong(13, model.mLength);
    statement.bindStringOrNull(14, model.mUrl);
    statement.bindStringOrNull(15, model.mPlanId);
    statement.bindLong(16, model.mWidth);
    statement.bindLong(17, model.mHeight);
    statement.bindLong(18, model.mPage);
    statement.bindStringOrNull(19, model.mText);
    statement.bindStringOrNull(20, model.mShowingText);
    statement.bindStringOrNull(21, model.getParentId());
    statement.bindStringOrNull(22, model.getParentKind());
    statement.bindStringOrNull(23, model.getProjectId());
    statement.bindLong(24, model.isMarkup() ? 1L : 0L);
    statement.bindLong(25, model.isCamera() ? 1L : 0L);
    statement.bindStringOrNull(26, model.getLocation() != null ? typeConverterFloatArrayTypeConverter.getDBValue(model.getLocation()) : null);
    statement.bindStringOrNull(27, model.getPath());
    statement.bindLong(28, model.isToSync() ? 1L : 0L);
    statement.bindLong(29, model.isToCopy() ? 1L : 0L);
    statement.bindLong(30, model.getProgress());
    // Parameter for WHERE `id`=?, so the row is found by the model's current mId. A null mId binds
    // NULL, which matches no row under SQL equality.
    statement.bindStringOrNull(31, model.mId);
  }

  /**
   * Fills the single placeholder of getDeleteStatementQuery, so deletion is by id alone.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Feed model) {
    statement.bindStringOrNull(1, model.mId);
  }

  /**
   * Copies one cursor row into an existing Feed, looking up each column by name, so it also works
   * on partial projections where a missing column gives index -1. Plain columns go through the
   * OrDefault helpers. Boolean and converted columns are checked explicitly for absence or NULL.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, Feed model) {
    model.mId = cursor.getStringOrDefault("id");
    int index_createdAt = cursor.getColumnIndex("created_at");
    // Reads the long only when the column is present and non-NULL. Otherwise the converter
    // receives null and decides the model value; a NULL created_at, for example, leads to
    // getModelValue(null).
    if (index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
      model.mCreatedAt = global_typeConverterDateConverter.getModelValue((Long)cursor.getLong(index_createdAt));
    } else  {  
      model.mCreatedAt = global_typeConverterDateConverter.getModelValue(null);
    }

    model.mCreatedById = cursor.getStringOrDefault("created_by");
    int index_updatedAt = cursor.getColumnIndex("updated_at");
    if (index_updatedAt != -1 && !cursor.isNull(index_updatedAt)) {
      model.mUpdatedAt = global_typeConverterDateConverter.getModelValue((Long)cursor.getLong(index_updatedAt));
    } else  {  
      model.mUpdatedAt = global_typeConverterDateConverter.getModelValue(null);
    }

    int index_deletedAt = cursor.getColumnIndex("deleted_at");
    if (index_deletedAt != -1 && !cursor.isNull(index_deletedAt)) {
      model.mDeletedAt = global_typeConverterDateConverter.getModelValue((Long)cursor.getLong(index_deletedAt));
    } else  {  
      model.mDeletedAt = global_typeConverterDateConverter.getModelValue(null);
    }

    model.mType = cursor.getStringOrDefault("type");
    // A missing or NULL completed column loads as false, rather than throwing or keeping the
    // model's previous value.
    int index_completed = cursor.getColumnIndex("completed");
    if (index_completed != -1 && !cursor.isNull(index_completed)) {
      model.mCompleted = cursor.getBoolean(index_completed);
    } else {
      model.mCompleted = false;
    }

    model.mCaption = cursor.getStringOrDefault("caption");
    int index_takenAt = cursor.getColumnIndex("taken_at");
    if (index_takenAt != -1 && !cursor.isNull(index_takenAt)) {
      model.mTakenAt = global_typeConverterDateConverter.getModelValue((Long)cursor.getLong(index_takenAt));
    } else  {  
      model.mTakenAt = global_typeConverterDateConverter.getModelValue(null);
    }

    model.mHash = cursor.getStringOrDefault("hash");
    model.mName = cursor.getStringOrDefault("name");
    model.mMimeType = cursor.getStringOrDefault("mime_type");
    model.mLength = cursor.getLongOrDefault("length");
    model.mUrl = cursor.getStringOrDefault("url");
    model.mPlanId = cursor.getStringOrDefault("plan_id");
    model.mWidth = cursor.getIntOrDefault("width");
    model.mHeight = cursor.getIntOrDefault("height");
    model.mPage = cursor.getIntOrDefault("page");
    model.mText = cursor.getStringOrDefault("text");
    model.mShowingText = cursor.getStringOrDefault("showing_text");
    model.setParentId(cursor.getStringOrDefault("parent_id"));
    model.setParentKind(cursor.getStringOrDefault("parent_kind"));
    model.setProjectId(cursor.getStringOrDefault("project_id"));
    // Same absent-or-NULL rule as completed, applied through the setter.
    int index_markup = cursor.getColumnIndex("markup");
    if (index_markup != -1 && !cursor.isNull(index_markup)) {
      model.setMarkup(cursor.getBoolean(index_markup));
    } else {
      model.setMarkup(false);
    }

    int index_camera = cursor.getColumnIndex("camera");
    if (index_camera != -1 && !cursor.isNull(index_camera)) {
      model.setCamera(cursor.getBoolean(index_camera));
    } else {
      model.setCamera(false);
    }

    // The location text goes to the float array converter only when the column is present and
    // non-NULL; otherwise the converter receives null.
    int index_location = cursor.getColumnIndex("location");
    if (index_location != -1 && !cursor.isNull(index_location)) {
      model.setLocation(typeConverterFloatArrayTypeConverter.getModelValue(cursor.getString(index_location)));
    } else  {  
      model.setLocation(typeConverterFloatArrayTypeConverter.getModelValue(null));
    }

    model.setPath(cursor.getStringOrDefault("path"));
    int index_toSync = cursor.getColumnIndex("to_sync");
    if (index_toSync != -1 && !cursor.isNull(index_toSync)) {
      model.setToSync(cursor.getBoolean(index_toSync));
    } else {
      model.setToSync(false);
    }

    int index_toCopy = cursor.getColumnIndex("to_copy");
    if (index_toCopy != -1 && !cursor.isNull(index_toCopy)) {
      model.setToCopy(cursor.getBoolean(index_toCopy));
    } else {
      model.setToCopy(false);
    }

    model.setProgress(cursor.getIntOrDefault("progress"));
    // Runs only after every column, including id, has been copied into the model, so the child
    // load sees this row's values.
    model.loadUserActions();
  }

  /**
   * Counts rows in `Feed` whose id equals model.mId on the given wrapper, and returns true when
   * the count finds a match.
   */
  @Override
  public final boolean exists(Feed model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(Feed.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  /**
   * The primary key condition used by exists and by DBFlow operations that locate a single row. It
   * holds only id = mId.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(Feed model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.mId));
    return clause;
  }

  /**
   * Writes the Feed row through the base adapter first. It then saves the model's user actions
   * through the FeedUserAction adapter, but only when saveUserActions returns non-null. The
   * returned result reflects only the Feed row, and the child writes do not change it.
   */
  @Override
  public final boolean save(Feed model) {
    boolean result = super.save(model);
    // saveUserActions is called once for the null check and again for the write.
    if(model.saveUserActions() != null) {
      FlowManager.getModelAdapter(FeedUserAction.class).saveAll(model.saveUserActions());
    }
    return result;
  }

  /**
   * Same order as save: the Feed insert runs first and its long result is returned unchanged, then
   * the children are inserted.
   */
  @Override
  public final long insert(Feed model) {
    long result = super.insert(model);
    if(model.saveUserActions() != null) {
      FlowManager.getModelAdapter(FeedUserAction.class).insertAll(model.saveUserActions());
    }
    return result;
  }

  /**
   * Same pattern, using updateAll for the children; the returned boolean is that of the Feed
   * update alone.
   */
  @Override
  public final boolean update(Feed model) {
    boolean result = super.update(model);
    if(model.saveUserActions() != null) {
      FlowManager.getModelAdapter(FeedUserAction.class).updateAll(model.saveUserActions());
    }
    return result;
  }

  /**
   * Writes the children through the same DatabaseWrapper as the parent row, so both go through one
   * connection.
   */
  @Override
  public final boolean save(Feed model, DatabaseWrapper wrapper) {
    boolean result = super.save(model, wrapper);
    if(model.saveUserActions() != null) {
      FlowManager.getModelAdapter(FeedUserAction.class).saveAll(model.saveUserActions(),wrapper);
    }
    return result;
  }

  /**
   * Wrapper variant of insert, passing the same wrapper to insertAll for the children.
   */
  @Override
  public final long insert(Feed model, DatabaseWrapper wrapper) {
    long result = super.insert(model, wrapper);
    if(model.saveUserActions() != null) {
      FlowManager.getModelAdapter(FeedUserAction.class).insertAll(model.saveUserActions(),wrapper);
    }
    return result;
  }

  /**
   * Wrapper variant of update, passing the same wrapper to updateAll for the children.
   */
  @Override
  public final boolean update(Feed model, DatabaseWrapper wrapper) {
    boolean result = super.update(model, wrapper);
    if(model.saveUserActions() != null) {
      FlowManager.getModelAdapter(FeedUserAction.class).updateAll(model.saveUserActions(),wrapper);
    }
    return result;
  }

  /**
   * The thirty columns and placeholders line up one to one with the bindToInsertStatement
   * positions. Changing this column list without changing those indices binds values to the wrong
   * columns.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Feed`(`id`,`created_at`,`created_by`,`updated_at`,`deleted_at`,`type`,`completed`,`caption`,`taken_at`,`hash`,`name`,`mime_type`,`length`,`url`,`plan_id`,`width`,`height`,`page`,`text`,`showing_text`,`parent_id`,`parent_kind`,`project_id`,`markup`,`camera`,`location`,`path`,`to_sync`,`to_copy`,`progress`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Only id carries a constraint, as primary key, so every other column accepts NULL. Dates,
   * booleans and integers are INTEGER; strings and location are TEXT. IF NOT EXISTS leaves an
   * existing table unchanged, so this string alone never adds new columns to a table that already
   * exists.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Feed`(`id` TEXT, `created_at` INTEGER, `created_by` TEXT, `updated_at` INTEGER, `deleted_at` INTEGER, `type` TEXT, `completed` INTEGER, `caption` TEXT, `taken_at` INTEGER, `hash` TEXT, `name` TEXT, `mime_type` TEXT, `length` INTEGER, `url` TEXT, `plan_id` TEXT, `width` INTEGER, `height` INTEGER, `page` INTEGER, `text` TEXT, `showing_text` TEXT, `parent_id` TEXT, `parent_kind` TEXT, `project_id` TEXT, `markup` INTEGER, `camera` INTEGER, `location` TEXT, `path` TEXT, `to_sync` INTEGER, `to_copy` INTEGER, `progress` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its one placeholder is filled by bindToDeleteStatement.
    return "DELETE FROM `Feed` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, the same quoting used in every SQL string here.
    return "`Feed`";
  }

  /**
   * Thirty SET placeholders followed by one WHERE placeholder, 31 in all, filled by
   * bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Feed` SET `id`=?,`created_at`=?,`created_by`=?,`updated_at`=?,`deleted_at`=?,`type`=?,`completed`=?,`caption`=?,`taken_at`=?,`hash`=?,`name`=?,`mime_type`=?,`length`=?,`url`=?,`plan_id`=?,`width`=?,`height`=?,`page`=?,`text`=?,`showing_text`=?,`parent_id`=?,`parent_kind`=?,`project_id`=?,`markup`=?,`camera`=?,`location`=?,`path`=?,`to_sync`=?,`to_copy`=?,`progress`=? WHERE `id`=?";
  }
}
