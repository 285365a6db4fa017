/*
 * Maps Attachment objects to and from rows of the `Attachment` SQLite table through DBFlow's
 * ModelAdapter contract. The static Property fields name each column for building queries, while
 * the instance holds the converters that turn Date values into INTEGER and the location float
 * array into TEXT. The insert, update and delete methods fill placeholders in the fixed column
 * order of the SQL strings returned further down, so the bind methods and those strings must
 * change together. loadFromCursor reverses the binding, and the parent Task and Chat are stored
 * and restored only by their id.
 */
package com.daldetec.v2.models;

import android.content.ContentValues;

import com.daldetec.v2.models.converters.FloatArrayTypeConverter;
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

public final class Attachment_Table extends ModelAdapter<Attachment> {

  /** Primary Key **/
  public static final Property<String> id = new Property<String>(Attachment.class, "id");

  /**
   * The getter fetches the registered adapter instance for the model class and casts it to
   * Attachment_Table to reach its date converter. If modelClass maps to any other adapter, the
   * cast throws ClassCastException.
   */
  public static final TypeConvertedProperty<Long, Date> created_at = new TypeConvertedProperty<Long, Date>(Attachment.class, "created_at", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return (TypeConverter) ((Attachment_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  /**
   * Same converter lookup as created_at; stored as INTEGER.
   */
  public static final TypeConvertedProperty<Long, Date> updated_at = new TypeConvertedProperty<Long, Date>(Attachment.class, "updated_at", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return (TypeConverter) ((Attachment_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  public static final Property<String> created_by = new Property<String>(Attachment.class, "created_by");

  public static final Property<String> caption = new Property<String>(Attachment.class, "caption");

  /**
   * Same converter lookup as created_at; stored as INTEGER and left null when the model has no
   * capture time.
   */
  public static final TypeConvertedProperty<Long, Date> taken_at = new TypeConvertedProperty<Long, Date>(Attachment.class, "taken_at", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return (TypeConverter) ((Attachment_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  public static final Property<String> hash = new Property<String>(Attachment.class, "hash");

  public static final Property<String> name = new Property<String>(Attachment.class, "name");

  public static final Property<String> mime_type = new Property<String>(Attachment.class, "mime_type");

  /**
   * Declared as Integer but bound with bindLong and read back with getIntOrDefault.
   */
  public static final Property<Integer> length = new Property<Integer>(Attachment.class, "length");

  public static final Property<String> url = new Property<String>(Attachment.class, "url");

  /**
   * Holds only the id of the linked Task; the Task's other fields are never written to this table.
   */
  public static final Property<String> parentTask_id = new Property<String>(Attachment.class, "parentTask_id");

  /**
   * Holds only the id of the linked Chat, the same way parentTask_id does for the Task.
   */
  public static final Property<String> parentChat_id = new Property<String>(Attachment.class, "parentChat_id");

  /**
   * Same converter lookup as created_at; a null value here is written as SQL NULL.
   */
  public static final TypeConvertedProperty<Long, Date> deleted_at = new TypeConvertedProperty<Long, Date>(Attachment.class, "deleted_at", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return (TypeConverter) ((Attachment_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  /**
   * Booleans are stored as INTEGER 1 or 0; markup, camera, to_sync and to_copy all follow this
   * rule.
   */
  public static final Property<Boolean> markup = new Property<Boolean>(Attachment.class, "markup");

  public static final Property<Boolean> camera = new Property<Boolean>(Attachment.class, "camera");

  /**
   * Unlike the date columns, this getter returns the adapter's own FloatArrayTypeConverter, and
   * the value is stored as TEXT.
   */
  public static final TypeConvertedProperty<String, float[]> location = new TypeConvertedProperty<String, float[]>(Attachment.class, "location", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return (TypeConverter) ((Attachment_Table)FlowManager.getInstanceAdapter(modelClass)).typeConverterFloatArrayTypeConverter;
    }
  });

  public static final Property<String> path = new Property<String>(Attachment.class, "path");

  public static final Property<Boolean> to_sync = new Property<Boolean>(Attachment.class, "to_sync");

  public static final Property<Boolean> to_copy = new Property<Boolean>(Attachment.class, "to_copy");

  /**
   * The order here is the same as the column order of the insert and update queries, where id is
   * placeholder 1 and to_copy is placeholder 20.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,created_at,updated_at,created_by,caption,taken_at,hash,name,mime_type,length,url,parentTask_id,parentChat_id,deleted_at,markup,camera,location,path,to_sync,to_copy};

  /**
   * One converter per adapter instance, shared by the location property getter and every bind and
   * load method.
   */
  private final FloatArrayTypeConverter typeConverterFloatArrayTypeConverter = new FloatArrayTypeConverter();

  /**
   * Taken from the database holder rather than created here, so the Date conversion registered for
   * the whole database is the one used.
   */
  private final DateConverter global_typeConverterDateConverter;

  public Attachment_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder's converter for Date.class must be a DateConverter, or this cast throws
    // ClassCastException when the adapter is built.
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Attachment> getModelClass() {
    return Attachment.class;
  }

  @Override
  public final Attachment newInstance() {
    return new Attachment();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String column) {
    // The case labels are backtick-quoted, so the name is quoted first. For example,
    // getProperty("name") becomes "`name`" and returns name, and an already quoted name matches as
    // well.
    final String columnName = QueryBuilder.quoteIfNeeded(column);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`created_at`": {
        return created_at;
      }
      case "`updated_at`": {
        return updated_at;
      }
      case "`created_by`": {
        return created_by;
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
      case "`parentTask_id`": {
        return parentTask_id;
      }
      case "`parentChat_id`": {
        return parentChat_id;
      }
      case "`deleted_at`": {
        return deleted_at;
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
      // Matching is exact and case-sensitive, so "ID" or a column from another table lands here.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Attachment model) {
    // Keys are quoted column names. Each nullable Date is converted only when present and is
    // otherwise put as null.
    values.put("`id`", model.mId);
    values.put("`created_at`", model.mCreatedAt != null ? global_typeConverterDateConverter.getDBValue(model.mCreatedAt) : null);
    values.put("`updated_at`", model.mUpdatedAt != null ? global_typeConverterDateConverter.getDBValue(model.mUpdatedAt) : null);
    values.put("`created_by`", model.mCreatedById);
    values.put("`caption`", model.mCaption);
    values.put("`taken_at`", model.mTakenAt != null ? global_typeConverterDateConverter.getDBValue(model.mTakenAt) : null);
    values.put("`hash`", model.mHash);
    values.put("`name`", model.mName);
    values.put("`mime_type`", model.mMimeType);
    values.put("`length`", model.mLength);
    values.put("`url`", model.mUrl);
    // The parent is stored by id only. When there is no parent, SQL NULL is written explicitly so
    // the column is always present in the values.
    if (model.parentTask != null) {
      values.put("`parentTask_id`", model.parentTask.getId());
    } else {
      values.putNull("`parentTask_id`");
    }

    if (model.parentChat != null) {
      values.put("`parentChat_id`", model.parentChat.getId());
    } else {
      values.putNull("`parentChat_id`");
    }

    // deleted_at and the fields after it go through getters rather than direct field access, but
    // they are converted the same way.
    values.put("`deleted_at`", model.getDeletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getDeletedAt()) : null);
    // Each boolean is written as 1 or 0, matching the INTEGER column type.
    values.put("`markup`", model.isMarkup() ? 1 : 0);
    values.put("`camera`", model.isCamera() ? 1 : 0);
    values.put("`location`", model.getLocation() != null ? typeConverterFloatArrayTypeConverter.getDBValue(model.getLocation()) : null);
    values.put("`path`", model.getPath());
    values.put("`to_sync`", model.isToSync() ? 1 : 0);
    values.put("`to_copy`", model.isToCopy() ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Attachment model, int start) {
    // Every position is shifted by start so that this row's values can follow other parameters.
    // With start 0, the id fills placeholder 1 and to_copy fills placeholder 20 of
    // getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.mId);
    statement.bindNumberOrNull(2 + start, model.mCreatedAt != null ? global_typeConverterDateConverter.getDBValue(model.mCreatedAt) : null);
    statement.bindNumberOrNull(3 + start, model.mUpdatedAt != null ? global_typeConverterDateConverter.getDBValue(model.mUpdatedAt) : null);
    statement.bindStringOrNull(4 + start, model.mCreatedById);
    statement.bindStringOrNull(5 + start, model.mCaption);
    statement.bindNumberOrNull(6 + start, model.mTakenAt != null ? global_typeConverterDateConverter.getDBValue(model.mTakenAt) : null);
    statement.bindStringOrNull(7 + start, model.mHash);
    statement.bindStringOrNull(8 + start, model.mName);
    statement.bindStringOrNull(9 + start, model.mMimeType);
    statement.bindLong(10 + start, model.mLength);
    statement.bindStringOrNull(11 + start, model.mUrl);
    // A missing parent binds NULL at position 12 so the placeholder is never left unbound.
    if (model.parentTask != null) {
      statement.bindStringOrNull(12 + start, model.parentTask.getId());
    } else {
      statement.bindNull(12 + start);
    }

    if (model.parentChat != null) {
      statement.bindStringOrNull(13 + start, model.parentChat.getId());
    } else {
      statement.bindNull(13 + start);
    }

    statement.bindNumberOrNull(14 + start, model.getDeletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getDeletedAt()) : null);
    statement.bindLong(15 + start, model.isMarkup() ? 1L : 0L);
    statement.bindLong(16 + start, model.isCamera() ? 1L : 0L);
    // The location is turned into a string by the float-array converter; a null location binds
    // NULL.
    statement.bindStringOrNull(17 + start, model.getLocation() != null ? typeConverterFloatArrayTypeConverter.getDBValue(model.getLocation()) : null);
    statement.bindStringOrNull(18 + start, model.getPath());
    statement.bindLong(19 + start, model.isToSync() ? 1L : 0L);
    statement.bindLong(20 + start, model.isToCopy() ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Attachment model) {
    // Positions 1 to 20 fill the SET list of getUpdateStatementQuery in the same column order as
    // the insert.
    statement.bindStringOrNull(1, model.mId);
    statement.bindNumberOrNull(2, model.mCreatedAt != null ? global_typeConverterDateConverter.getDBValue(model.mCreatedAt) : null);
    statement.bindNumberOrNull(3, model.mUpdatedAt != null ? global_typeConverterDateConverter.getDBValue(model.mUpdatedAt) : null);
    statement.bindStringOrNull(4, model.mCreatedById);
    statement.bindStringOrNull(5, model.mCaption);
    statement.bindNumberOrNull(6, model.mTakenAt != null ? global_typeConverterDateConverter.getDBValue(model.mTakenAt) : null);
    statement.bindStringOrNull(7, model.mHash);
    statement.bindStringOrNull(8, model.mName);
    statement.bindStringOrNull(9, model.mMimeType);
    statement.bindLong(10, model.mLength);
    statement.bindStringOrNull(11, model.mUrl);
    if (model.parentTask != null) {
      statement.bindStringOrNull(12, model.parentTask.getId());
    } else {
      statement.bindNull(12);
    }

    if (model.parentChat != null) {
      statement.bindStringOrNull(13, model.parentChat.getId());
    } else {
      statement.bindNull(13);
    }

    statement.bindNumberOrNull(14, model.getDeletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getDeletedAt()) : null);
    statement.bindLong(15, model.isMarkup() ? 1L : 0L);
    statement.bindLong(16, model.isCamera() ? 1L : 0L);
    statement.bindStringOrNull(17, model.getLocation() != null ? typeConverterFloatArrayTypeConverter.getDBValue(model.getLocation()) : null);
    statement.bindStringOrNull(18, model.getPath());
    statement.bindLong(19, model.isToSync() ? 1L : 0L);
    statement.bindLong(20, model.isToCopy() ? 1L : 0L);
    // Placeholder 21 is the WHERE `id`=? clause, bound to the same mId that position 1 writes. For
    // example, a model with id "a1" updates the row whose id is "a1" and leaves that id unchanged,
    // so this statement cannot move a row to a new key.
    statement.bindStringOrNull(21, model.mId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Attachment model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.mId);
  }

  @Override
  public final String getCreationQuery() {
    // The table is only created when absent, with id as primary key. Both foreign keys use ON
    // DELETE CASCADE, so deleting a parent Task or Chat row removes its attachments. The parent
    // table names are resolved through FlowManager at call time.
    return "CREATE TABLE IF NOT EXISTS `Attachment`(`id` TEXT, `created_at` INTEGER, `updated_at` INTEGER, `created_by` TEXT, `caption` TEXT, `taken_at` INTEGER, `hash` TEXT, `name` TEXT, `mime_type` TEXT, `length` INTEGER, `url` TEXT, `parentTask_id` TEXT, `parentChat_id` TEXT, `deleted_at` INTEGER, `markup` INTEGER, `camera` INTEGER, `location` TEXT, `path` TEXT, `to_sync` INTEGER, `to_copy` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`parentTask_id`) REFERENCES " + FlowManager.getTableName(Task.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE, FOREIGN KEY(`parentChat_id`) REFERENCES " + FlowManager.getTableName(Chat.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Attachment model) {
    // Reads by column name, so a column missing from the cursor's projection or holding NULL
    // yields the default instead of throwing.
    model.mId = cursor.getStringOrDefault("id");
    {
      // An index of -1 means the cursor lacks this column. A missing or NULL value is passed to
      // the converter as null, so the converter decides the resulting Date.
      int index = cursor.getColumnIndex("created_at");
      if (index != -1 && !cursor.isNull(index)) {
        model.mCreatedAt = global_typeConverterDateConverter.getModelValue(cursor.getLong(index));
      } else {
        model.mCreatedAt = global_typeConverterDateConverter.getModelValue(null);
      }
    }
    {
      int index = cursor.getColumnIndex("updated_at");
      if (index != -1 && !cursor.isNull(index)) {
        model.mUpdatedAt = global_typeConverterDateConverter.getModelValue(cursor.getLong(index));
      } else {
        model.mUpdatedAt = global_typeConverterDateConverter.getModelValue(null);
      }
    }
    model.mCreatedById = cursor.getStringOrDefault("created_by");
    model.mCaption = cursor.getStringOrDefault("caption");
    {
      int index = cursor.getColumnIndex("taken_at");
      if (index != -1 && !cursor.isNull(index)) {
        model.mTakenAt = global_typeConverterDateConverter.getModelValue(cursor.getLong(index));
      } else {
        model.mTakenAt = global_typeConverterDateConverter.getModelValue(null);
      }
    }
    model.mHash = cursor.getStringOrDefault("hash");
    model.mName = cursor.getStringOrDefault("name");
    model.mMimeType = cursor.getStringOrDefault("mime_type");
    // A missing or NULL length falls back to getIntOrDefault's default instead of failing.
    model.mLength = cursor.getIntOrDefault("length");
    model.mUrl = cursor.getStringOrDefault("url");
    {
      // The parent is rebuilt as a new Task holding only the id; its other fields stay at their
      // defaults until loaded elsewhere. A missing or NULL id clears the reference.
      int index = cursor.getColumnIndex("parentTask_id");
      if (index != -1 && !cursor.isNull(index)) {
        model.parentTask = new Task();
        model.parentTask.setId(cursor.getString(index));
      } else {
        model.parentTask = null;
      }
    }
    {
      // Same stub rebuilding as parentTask, here with a new Chat carrying only its id.
      int index = cursor.getColumnIndex("parentChat_id");
      if (index != -1 && !cursor.isNull(index)) {
        model.parentChat = new Chat();
        model.parentChat.setId(cursor.getString(index));
      } else {
        model.parentChat = null;
      }
    }
    {
      // Goes through setDeletedAt rather than direct field access. A missing or NULL value still
      // passes through the converter as null.
      int index = cursor.getColumnIndex("deleted_at");
      if (index != -1 && !cursor.isNull(index)) {
        model.setDeletedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index)));
      } else {
        model.setDeletedAt(global_typeConverterDateConverter.getModelValue(null));
      }
    }
    {
      // A missing or NULL flag becomes false; otherwise the stored 1 or 0 is read back as a
      // boolean.
      int index = cursor.getColumnIndex("markup");
      if (index != -1 && !cursor.isNull(index)) {
        model.setMarkup(cursor.getBoolean(index));
      } else {
        model.setMarkup(false);
      }
    }
    {
      int index = cursor.getColumnIndex("camera");
      if (index != -1 && !cursor.isNull(index)) {
        model.setCamera(cursor.getBoolean(index));
      } else {
        model.setCamera(false);
      }
    }
    {
      // Reads the TEXT written by bindToInsertValues and turns it back into a float array through
      // the same converter.
      int index = cursor.getColumnIndex("location");
      if (index != -1 && !cursor.isNull(index)) {
        model.setLocation(typeConverterFloatArrayTypeConverter.getModelValue(cursor.getString(index)));
      } else {
        model.setLocation(typeConverterFloatArrayTypeConverter.getModelValue(null));
      }
    }
    // Like the other string columns, path tolerates a missing or NULL column.
    model.setPath(cursor.getStringOrDefault("path"));
    {
      int index = cursor.getColumnIndex("to_sync");
      if (index != -1 && !cursor.isNull(index)) {
        model.setToSync(cursor.getBoolean(index));
      } else {
        model.setToSync(false);
      }
    }
    {
      // Last column read, mirroring placeholder 20 of the insert.
      int index = cursor.getColumnIndex("to_copy");
      if (index != -1 && !cursor.isNull(index)) {
        model.setToCopy(cursor.getBoolean(index));
      } else {
        model.setToCopy(false);
      }
    }
  }

  @Override
  public final boolean exists(Attachment model, DatabaseWrapper wrapper) {
    // Runs a SELECT COUNT limited by the primary-key clause and returns true when at least one row
    // with this model's id exists.
    return SQLite.selectCountOf()
    .from(Attachment.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Attachment model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only the id is compared, so two models with equal ids count as the same row whatever their
    // other fields hold.
    clause.and(id.eq(model.mId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The ? placeholders are filled by bindToInsertStatement; the column list order sets their
    // positions.
    return "INSERT INTO `Attachment`(`id`,`created_at`,`updated_at`,`created_by`,`caption`,`taken_at`,`hash`,`name`,`mime_type`,`length`,`url`,`parentTask_id`,`parentChat_id`,`deleted_at`,`markup`,`camera`,`location`,`path`,`to_sync`,`to_copy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Rows are deleted by id alone, with the value bound by bindToDeleteStatement.
    return "DELETE FROM `Attachment` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, the same quoting used in the query strings.
    return "`Attachment`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Sets every column, the id included, and matches the row through the extra 21st placeholder.
    return "UPDATE `Attachment` SET `id`=?,`created_at`=?,`updated_at`=?,`created_by`=?,`caption`=?,`taken_at`=?,`hash`=?,`name`=?,`mime_type`=?,`length`=?,`url`=?,`parentTask_id`=?,`parentChat_id`=?,`deleted_at`=?,`markup`=?,`camera`=?,`location`=?,`path`=?,`to_sync`=?,`to_copy`=? WHERE `id`=?";
  }
}
