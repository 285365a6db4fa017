/*
 * Maps Project objects to and from rows of the SQLite table `Project` as a DBFlow ModelAdapter.
 * The static Property fields describe the 17 columns for building queries. The ones that need
 * conversion find their converter at query time by casting the adapter that FlowManager has
 * registered for the model class to Project_Table. On writes, the bind methods put each field at
 * the placeholder position used in the matching SQL string. On reads, loadFromCursor fills the
 * fields, then calls loadUsers and loadCustomfileds. The save, insert and update overrides write
 * the Project row first, then pass the UserProject and Project.CustomField lists to their own
 * adapters.
 */
package com.daldetec.v2.models.project;

import android.content.ContentValues;

import com.daldetec.v2.models.converters.LocationTypeConverter;
import com.daldetec.v2.models.user.UserProject;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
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

@SuppressWarnings("WeakerAccess")
public final class Project_Table extends ModelAdapter<Project> {

  /**
   * Primary Key
   */
  public static final Property<String> _id = new Property<String>(Project.class, "_id");

  public static final Property<String> name = new Property<String>(Project.class, "name");

  public static final Property<String> description = new Property<String>(Project.class, "description");

  /**
   * A JSON TEXT column written and read through ProjectOptionConverter. The getter returns the
   * converter held by the registered adapter instance, not a static one, so query comparisons
   * convert values the same way the bind methods do.
   */
  public static final TypeConvertedProperty<String, Project.Options> options = new TypeConvertedProperty<String, Project.Options>(Project.class,
      "options", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Project_Table) FlowManager.getInstanceAdapter(modelClass)).typeConverterProjectOptionConverter;
    }
  });

  public static final Property<String> type = new Property<String>(Project.class, "type");

  public static final Property<String> address = new Property<String>(Project.class, "address");

  public static final Property<String> imageURL = new Property<String>(Project.class, "imageURL");

  /**
   * A Date kept as an INTEGER column through the DateConverter taken from the DatabaseHolder.
   * endAt, createdAt, updatedAt, completedAt and deletedAt below follow the same pattern.
   */
  public static final TypeConvertedProperty<Long, Date> startAt = new TypeConvertedProperty<Long, Date>(Project.class,
      "startAt", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Project_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  public static final TypeConvertedProperty<Long, Date> endAt = new TypeConvertedProperty<Long, Date>(Project.class,
      "endAt", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Project_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  public static final TypeConvertedProperty<Long, Date> createdAt = new TypeConvertedProperty<Long, Date>(Project.class,
      "createdAt", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Project_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  public static final TypeConvertedProperty<Long, Date> updatedAt = new TypeConvertedProperty<Long, Date>(Project.class,
      "updatedAt", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Project_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  public static final TypeConvertedProperty<Long, Date> completedAt = new TypeConvertedProperty<Long, Date>(Project.class,
      "completedAt", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Project_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  /**
   * A plain Boolean property with no converter. The bind methods always write it as 1 or 0,
   * because the model exposes it as a primitive via isUserRemoved.
   */
  public static final Property<Boolean> userRemoved = new Property<Boolean>(Project.class, "userRemoved");

  /**
   * Unlike userRemoved, this Boolean can be null. It goes through the holder's BooleanConverter
   * into an INTEGER column, so NULL stays separate from false.
   */
  public static final TypeConvertedProperty<Integer, Boolean> deleted = new TypeConvertedProperty<Integer, Boolean>(Project.class,
      "deleted", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Project_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  public static final TypeConvertedProperty<Long, Date> deletedAt = new TypeConvertedProperty<Long, Date>(Project.class,
      "deletedAt", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Project_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  /**
   * A double[] kept as TEXT through LocationTypeConverter.
   */
  public static final TypeConvertedProperty<String, double[]> location = new TypeConvertedProperty<String, double[]>(Project.class,
      "location", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Project_Table) FlowManager.getInstanceAdapter(modelClass)).typeConverterLocationTypeConverter;
    }
  });

  public static final Property<Integer> floorPlanCount = new Property<Integer>(Project.class, "floorPlanCount");

  /**
   * Listed in the same column order as getCreationQuery and getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, name, description, options, type, address, imageURL, startAt, endAt, createdAt, updatedAt, completedAt, userRemoved, deleted, deletedAt, location, floorPlanCount};

  /**
   * Converters that belong to this adapter instance. The static property getters above reach them
   * through FlowManager.getInstanceAdapter.
   */
  private final ProjectOptionConverter typeConverterProjectOptionConverter = new ProjectOptionConverter();

  private final LocationTypeConverter typeConverterLocationTypeConverter = new LocationTypeConverter();

  /**
   * Assigned in the constructor from the DatabaseHolder, so every table using that holder shares
   * the same Date and Boolean converters.
   */
  private final DateConverter global_typeConverterDateConverter;

  private final BooleanConverter global_typeConverterBooleanConverter;

  public Project_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The casts expect the holder to have registered a DateConverter for Date and a
    // BooleanConverter for Boolean. Any other converter type would throw ClassCastException here.
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    global_typeConverterBooleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<Project> getModelClass() {
    return Project.class;
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted, the same way the table name appears in the SQL strings below.
    return "`Project`";
  }

  @Override
  public final Project newInstance() {
    return new Project();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Adds backticks when missing, so both "name" and "`name`" reach case "`name`". A name
    // matching no column, such as "`Name`", falls to the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`name`": {
        return name;
      }
      case "`description`": {
        return description;
      }
      case "`options`": {
        return options;
      }
      case "`type`": {
        return type;
      }
      case "`address`": {
        return address;
      }
      case "`imageURL`": {
        return imageURL;
      }
      case "`startAt`": {
        return startAt;
      }
      case "`endAt`": {
        return endAt;
      }
      case "`createdAt`": {
        return createdAt;
      }
      case "`updatedAt`": {
        return updatedAt;
      }
      case "`completedAt`": {
        return completedAt;
      }
      case "`userRemoved`": {
        return userRemoved;
      }
      case "`deleted`": {
        return deleted;
      }
      case "`deletedAt`": {
        return deletedAt;
      }
      case "`location`": {
        return location;
      }
      case "`floorPlanCount`": {
        return floorPlanCount;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Project model) {
    // Keys are the quoted column names. Each converted field is null-checked before its converter
    // is called, so a null field is stored as SQL NULL instead of being passed to the converter.
    values.put("`_id`", model.get_id());
    values.put("`name`", model.getName());
    values.put("`description`", model.getDescription());
    values.put("`options`", model.getOptions() != null ? typeConverterProjectOptionConverter.getDBValue(model.getOptions()) : null);
    values.put("`type`", model.getType());
    values.put("`address`", model.getAddress());
    values.put("`imageURL`", model.getImageURL());
    values.put("`startAt`", model.getStartAt() != null ? global_typeConverterDateConverter.getDBValue(model.getStartAt()) : null);
    values.put("`endAt`", model.getEndAt() != null ? global_typeConverterDateConverter.getDBValue(model.getEndAt()) : null);
    values.put("`createdAt`", model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
    values.put("`updatedAt`", model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
    values.put("`completedAt`", model.getCompletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCompletedAt()) : null);
    // userRemoved is a primitive boolean, so this column always gets 1 or 0 and never NULL.
    values.put("`userRemoved`", model.isUserRemoved() ? 1 : 0);
    values.put("`deleted`", model.getDeleted() != null ? global_typeConverterBooleanConverter.getDBValue(model.getDeleted()) : null);
    values.put("`deletedAt`", model.getDeletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getDeletedAt()) : null);
    values.put("`location`", model.getLocation() != null ? typeConverterLocationTypeConverter.getDBValue(model.getLocation()) : null);
    // floorPlanCount is written as a value with no null check, unlike the converted columns.
    values.put("`floorPlanCount`", model.getFloorPlanCount());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Project model, int start) {
    // Positions match the column order in getCompiledStatementQuery. The start offset shifts all
    // 17 bindings; with start 0, _id goes to placeholder 1 and floorPlanCount to placeholder 17.
    statement.bindStringOrNull(1 + start, model.get_id());
    statement.bindStringOrNull(2 + start, model.getName());
    statement.bindStringOrNull(3 + start, model.getDescription());
    statement.bindStringOrNull(4 + start, model.getOptions() != null ? typeConverterProjectOptionConverter.getDBValue(model.getOptions()) : null);
    statement.bindStringOrNull(5 + start, model.getType());
    statement.bindStringOrNull(6 + start, model.getAddress());
    statement.bindStringOrNull(7 + start, model.getImageURL());
    // Dates are bound as numbers, matching the INTEGER columns in getCreationQuery.
    statement.bindNumberOrNull(8 + start, model.getStartAt() != null ? global_typeConverterDateConverter.getDBValue(model.getStartAt()) : null);
    statement.bindNumberOrNull(9 + start, model.getEndAt() != null ? global_typeConverterDateConverter.getDBValue(model.getEndAt()) : null);
    statement.bindNumberOrNull(10 + start, model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
    statement.bindNumberOrNull(11 + start, model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
    statement.bindNumberOrNull(12 + start, model.getCompletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCompletedAt()) : null);
    statement.bindLong(13 + start, model.isUserRemoved() ? 1L : 0L);
    statement.bindNumberOrNull(14 + start, model.getDeleted() != null ? global_typeConverterBooleanConverter.getDBValue(model.getDeleted()) : null);
    statement.bindNumberOrNull(15 + start, model.getDeletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getDeletedAt()) : null);
    statement.bindStringOrNull(16 + start, model.getLocation() != null ? typeConverterLocationTypeConverter.getDBValue(model.getLocation()) : null);
    // bindLong never binds NULL, so floorPlanCount is always stored as a number.
    statement.bindLong(17 + start, model.getFloorPlanCount());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Project model) {
    // Positions 1 to 17 fill the SET list of getUpdateStatementQuery in the same order as the
    // insert bindings, but with no offset.
    statement.bindStringOrNull(1, model.get_id());
    statement.bindStringOrNull(2, model.getName());
    statement.bindStringOrNull(3, model.getDescription());
    statement.bindStringOrNull(4, model.getOptions() != null ? typeConverterProjectOptionConverter.getDBValue(model.getOptions()) : null);
    statement.bindStringOrNull(5, model.getType());
    statement.bindStringOrNull(6, model.getAddress());
    statement.bindStringOrNull(7, model.getImageURL());
    statement.bindNumberOrNull(8, model.getStartAt() != null ? global_typeConverterDateConverter.getDBValue(model.getStartAt()) : null);
    statement.bindNumberOrNull(9, model.getEndAt() != null ? global_typeConverterDateConverter.getDBValue(model.getEndAt()) : null);
    statement.bindNumberOrNull(10, model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
    statement.bindNumberOrNull(11, model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
    statement.bindNumberOrNull(12, model.getCompletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCompletedAt()) : null);
    statement.bindLong(13, model.isUserRemoved() ? 1L : 0L);
    statement.bindNumberOrNull(14, model.getDeleted() != null ? global_typeConverterBooleanConverter.getDBValue(model.getDeleted()) : null);
    statement.bindNumberOrNull(15, model.getDeletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getDeletedAt()) : null);
    statement.bindStringOrNull(16, model.getLocation() != null ? typeConverterLocationTypeConverter.getDBValue(model.getLocation()) : null);
    statement.bindLong(17, model.getFloorPlanCount());
    // Placeholder 18 is the WHERE `_id`=? condition. It uses the same id as the SET at position 1,
    // so the row is found by the model's current id, and `_id` is rewritten with the value it
    // already has.
    statement.bindStringOrNull(18, model.get_id());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Project model) {
    // Fills the only placeholder in getDeleteStatementQuery, so a delete matches on _id alone.
    statement.bindStringOrNull(1, model.get_id());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Project model) {
    // Plain text columns are read by name with the cursor's default fallback, so a query that
    // doesn't select a column still loads without error.
    model.set_id(cursor.getStringOrDefault("_id"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setDescription(cursor.getStringOrDefault("description"));
    // getColumnIndex returns -1 when the column is not in the result set. Both that case and a
    // NULL value send null to the converter instead of reading the cell.
    int index_options=cursor.getColumnIndex("options");
    if(index_options!= -1&&!cursor.isNull(index_options)){
      model.setOptions(typeConverterProjectOptionConverter.getModelValue(cursor.getString(index_options)));
    } else {
      // With a null string, Gson's fromJson returns null, so a missing or NULL options column
      // leaves options null.
      model.setOptions(typeConverterProjectOptionConverter.getModelValue(null));
    }
    model.setType(cursor.getStringOrDefault("type"));
    model.setAddress(cursor.getStringOrDefault("address"));
    model.setImageURL(cursor.getStringOrDefault("imageURL"));
    int index_startAt=cursor.getColumnIndex("startAt");
    if(index_startAt!= -1&&!cursor.isNull(index_startAt)){
      // The stored INTEGER is read as a long and converted back to a Date.
      model.setStartAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_startAt)));
    } else {
      model.setStartAt(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_endAt=cursor.getColumnIndex("endAt");
    if(index_endAt!= -1&&!cursor.isNull(index_endAt)){
      model.setEndAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_endAt)));
    } else {
      model.setEndAt(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_createdAt=cursor.getColumnIndex("createdAt");
    if(index_createdAt!= -1&&!cursor.isNull(index_createdAt)){
      model.setCreatedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_createdAt)));
    } else {
      model.setCreatedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_updatedAt=cursor.getColumnIndex("updatedAt");
    if(index_updatedAt!= -1&&!cursor.isNull(index_updatedAt)){
      model.setUpdatedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_updatedAt)));
    } else {
      model.setUpdatedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_completedAt=cursor.getColumnIndex("completedAt");
    // This test is the reverse of its neighbours but has the same outcome: a missing or NULL
    // column gives the converter null, and anything else is read as a long.
    if(index_completedAt== -1||cursor.isNull(index_completedAt)) {
      model.setCompletedAt(global_typeConverterDateConverter.getModelValue(null));
    } else {
      model.setCompletedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_completedAt)));
    }
    int index_userRemoved = cursor.getColumnIndex("userRemoved");
    // A missing or NULL userRemoved becomes false, because the setter takes a primitive value that
    // can't hold null.
    if(index_userRemoved != -1 && !cursor.isNull(index_userRemoved)) {
      model.setUserRemoved(cursor.getBoolean(index_userRemoved));
    } else {
      model.setUserRemoved(false);
    }
    int index_deleted=cursor.getColumnIndex("deleted");
    if(index_deleted!= -1&&!cursor.isNull(index_deleted)){
      // deleted is read as an int and turned into a Boolean by the holder's converter, so a
      // non-NULL cell gives a value and a NULL cell goes through the null branch.
      model.setDeleted(global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_deleted)));
    } else {
      model.setDeleted(global_typeConverterBooleanConverter.getModelValue(null));
    }
    int index_deletedAt=cursor.getColumnIndex("deletedAt");
    if(index_deletedAt!= -1&&!cursor.isNull(index_deletedAt)){
      model.setDeletedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_deletedAt)));
    } else {
      model.setDeletedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_location=cursor.getColumnIndex("location");
    if(index_location!= -1&&!cursor.isNull(index_location)){
      model.setLocation(typeConverterLocationTypeConverter.getModelValue(cursor.getString(index_location)));
    } else {
      model.setLocation(typeConverterLocationTypeConverter.getModelValue(null));
    }
    // floorPlanCount uses the cursor's int default when the column is absent or NULL.
    model.setFloorPlanCount(cursor.getIntOrDefault("floorPlanCount"));
    // Runs after every column has been set, including _id, so each load from a cursor also
    // triggers these two model calls.
    model.loadUsers();
    model.loadCustomfileds();
  }

  @Override
  public final boolean exists(Project model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary-key clause, meaning a row with the same _id as the model.
    return SQLite.selectCountOf()
    .from(Project.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Project model) {
    // The primary key is _id alone, so the clause holds a single equality and no other columns.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model.get_id()));
    return clause;
  }

  @Override
  public final boolean save(Project model) {
    // The Project row is written first. The returned status is that row's result only: the
    // UserProject and CustomField writes that follow don't change it. When saveUsers or
    // saveCustomfileds returns null, that list is skipped.
    boolean status =super.save(model);
    if(model.saveUsers() != null)
      FlowManager.getModelAdapter(UserProject.class).saveAll(model.saveUsers());
    if (model.saveCustomfileds() != null)
      FlowManager.getModelAdapter(Project.CustomField.class).saveAll(model.saveCustomfileds());
    return status;
  }

  @Override
  public final long insert(Project model) {
    // Same order as save. The value returned is the result of the Project insert from
    // super.insert, and the related lists are inserted with insertAll.
    long status =super.insert(model);
    if(model.saveUsers() != null)
      FlowManager.getModelAdapter(UserProject.class).insertAll(model.saveUsers());
    if (model.saveCustomfileds() != null)
      FlowManager.getModelAdapter(Project.CustomField.class).insertAll(model.saveCustomfileds());
    return status;
  }

  @Override
  public final boolean update(Project model) {
    // Related lists use updateAll here, so their rows are updated the way their own adapters
    // update, not saved.
    boolean status =super.update(model);
    if(model.saveUsers() != null)
      FlowManager.getModelAdapter(UserProject.class).updateAll(model.saveUsers());
    if (model.saveCustomfileds() != null)
      FlowManager.getModelAdapter(Project.CustomField.class).updateAll(model.saveCustomfileds());
    return status;
  }

  @Override
  public final boolean save(Project model, DatabaseWrapper wrapper) {
    // The wrapper variants pass the same DatabaseWrapper to the related adapters, so all the
    // writes use the database handle the caller supplied.
    boolean status =super.save(model, wrapper);
    if(model.saveUsers() != null)
      FlowManager.getModelAdapter(UserProject.class).saveAll(model.saveUsers(), wrapper);
    if (model.saveCustomfileds() != null)
      FlowManager.getModelAdapter(Project.CustomField.class).saveAll(model.saveCustomfileds(), wrapper);
    return status;
  }

  @Override
  public final long insert(Project model, DatabaseWrapper wrapper) {
    // Same as insert(Project), with the caller's wrapper passed to both related insertAll calls.
    long status =super.insert(model, wrapper);
    if(model.saveUsers() != null)
      FlowManager.getModelAdapter(UserProject.class).insertAll(model.saveUsers(), wrapper);
    if (model.saveCustomfileds() != null)
      FlowManager.getModelAdapter(Project.CustomField.class).insertAll(model.saveCustomfileds(), wrapper);
    return status;
  }

  @Override
  public final boolean update(Project model, DatabaseWrapper wrapper) {
    // Same as update(Project), with the caller's wrapper passed to both related updateAll calls.
    boolean status =super.update(model, wrapper);
    if(model.saveUsers() != null)
      FlowManager.getModelAdapter(UserProject.class).updateAll(model.saveUsers(), wrapper);
    if (model.saveCustomfileds() != null)
      FlowManager.getModelAdapter(Project.CustomField.class).updateAll(model.saveCustomfileds(), wrapper);
    return status;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The order of the 17 placeholders is the order bindToInsertStatement binds them. Changing the
    // column order here means changing that method, bindToUpdateStatement and
    // ALL_COLUMN_PROPERTIES together.
    return "INSERT INTO `Project`(`_id`,`name`,`description`,`options`,`type`,`address`,`imageURL`,`startAt`,`endAt`,`createdAt`,`updatedAt`,`completedAt`,`userRemoved`,`deleted`,`deletedAt`,`location`,`floorPlanCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Dates and flags are INTEGER, while options and location are TEXT to hold their converters'
    // string output. IF NOT EXISTS leaves a table that already exists unchanged, so a changed
    // column list here doesn't alter it.
    return "CREATE TABLE IF NOT EXISTS `Project`(`_id` TEXT, `name` TEXT, `description` TEXT, `options` TEXT, `type` TEXT, `address` TEXT, `imageURL` TEXT, `startAt` INTEGER, `endAt` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, `completedAt` INTEGER, `userRemoved` INTEGER, `deleted` INTEGER, `deletedAt` INTEGER, `location` TEXT, `floorPlanCount` INTEGER, PRIMARY KEY(`_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its single placeholder is bound by bindToDeleteStatement.
    return "DELETE FROM `Project` WHERE `_id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Seventeen SET placeholders plus one WHERE placeholder make 18, matching the bindings in
    // bindToUpdateStatement.
    return "UPDATE `Project` SET `_id`=?,`name`=?,`description`=?,`options`=?,`type`=?,`address`=?,`imageURL`=?,`startAt`=?,`endAt`=?,`createdAt`=?,`updatedAt`=?,`completedAt`=?,`userRemoved`=?,`deleted`=?,`deletedAt`=?,`location`=?,`floorPlanCount`=? WHERE `_id`=?";
  }
}
