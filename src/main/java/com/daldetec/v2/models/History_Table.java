/*
 * Maps History objects to and from the `History` SQLite table through DBFlow's ModelAdapter
 * contract. The static Property fields name the nineteen columns for building queries.
 * ALL_COLUMN_PROPERTIES lists them in the same order that the insert and update SQL strings and
 * the positional bind methods use. The bind methods copy model getters into ContentValues or
 * statement parameters, and loadFromCursor copies a row back through setters. The instance keeps
 * the Date converter taken from the DatabaseHolder when it is built, and the updatedAt property
 * reaches that converter by looking this adapter up through FlowManager. Rows are identified by
 * the text `_id` column alone.
 */
package com.daldetec.v2.models;

import android.content.ContentValues;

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

public final class History_Table extends ModelAdapter<History> {
  /**
   * Converts the persisted value into the field {@link History#updatedAt} and vice versa.
   */
  private final DateConverter global_typeConverterDateConverter;

  public static final Property<String> _id = new Property<String>(History.class, "_id");

  public static final Property<String> projectId = new Property<String>(History.class, "projectId");

  public static final Property<String> projectName = new Property<String>(History.class, "projectName");

  public static final Property<Integer> count = new Property<Integer>(History.class, "count");

  /**
   * Stores the model's Date as a Long column. A static field cannot read the instance converter
   * directly, so the getter below resolves it on demand from the adapter that FlowManager holds
   * for the model class.
   */
  public static final TypeConvertedProperty<Long, Date> updatedAt = new TypeConvertedProperty<Long, Date>(History.class,
      "updatedAt", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          // The cast assumes the adapter registered for modelClass is this History adapter; any
          // other adapter type would fail here with a ClassCastException.
          History_Table adapter = (History_Table)FlowManager.getInstanceAdapter(modelClass);
          return adapter.global_typeConverterDateConverter;
        }
      });

  public static final Property<String> action = new Property<String>(History.class, "action");

  public static final Property<String> actionUserName = new Property<String>(History.class, "actionUserName");

  public static final Property<Boolean> read = new Property<Boolean>(History.class, "read");

  public static final Property<String> planName = new Property<String>(History.class, "planName");

  public static final Property<String> planId = new Property<String>(History.class, "planId");

  public static final Property<String> companyId = new Property<String>(History.class, "companyId");

  public static final Property<String> companyName = new Property<String>(History.class, "companyName");

  public static final Property<String> userId = new Property<String>(History.class, "userId");

  public static final Property<String> actionUserId = new Property<String>(History.class, "actionUserId");

  public static final Property<String> actionPicture = new Property<String>(History.class, "actionPicture");

  public static final Property<Integer> relativeCount = new Property<Integer>(History.class, "relativeCount");

  public static final Property<String> resource_id = new Property<String>(History.class, "resource_id");

  public static final Property<String> resource_title = new Property<String>(History.class, "resource_title");

  public static final Property<String> resource_kind = new Property<String>(History.class, "resource_kind");

  /**
   * The order here matches the nineteen columns, in sequence, in the creation, insert and update
   * SQL, and the positions 1 to 19 used by the bind methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, projectId, projectName, count, updatedAt, action, actionUserName, read, planName, planId, companyId, companyName, userId, actionUserId, actionPicture, relativeCount, resource_id, resource_title, resource_kind};

  public History_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder supplies the converter registered for Date, and it must be a DateConverter for
    // this cast to succeed. It is used by every bind method, by loadFromCursor and, through the
    // updatedAt getter, by queries.
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<History> getModelClass() {
    return History.class;
  }

  @Override
  public final String getTableName() {
    return "`History`";
  }

  @Override
  public final History newInstance() {
    return new History();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting normalises the lookup so that a bare name and a backticked name both match. For
    // example, "read" becomes "`read`" and returns the read property, while a name outside the
    // nineteen columns reaches the default branch and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`_id`": {
        return _id;
      }
      case "`projectId`": {
        return projectId;
      }
      case "`projectName`": {
        return projectName;
      }
      case "`count`": {
        return count;
      }
      case "`updatedAt`": {
        return updatedAt;
      }
      case "`action`": {
        return action;
      }
      case "`actionUserName`": {
        return actionUserName;
      }
      case "`read`": {
        return read;
      }
      case "`planName`": {
        return planName;
      }
      case "`planId`": {
        return planId;
      }
      case "`companyId`": {
        return companyId;
      }
      case "`companyName`": {
        return companyName;
      }
      case "`userId`": {
        return userId;
      }
      case "`actionUserId`": {
        return actionUserId;
      }
      case "`actionPicture`": {
        return actionPicture;
      }
      case "`relativeCount`": {
        return relativeCount;
      }
      case "`resource_id`": {
        return resource_id;
      }
      case "`resource_title`": {
        return resource_title;
      }
      case "`resource_kind`": {
        return resource_kind;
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
  public final void bindToInsertValues(ContentValues values, History model) {
    // Keys carry backticks to match the quoted column names in the table definition.
    values.put("`_id`", model.getId());
    values.put("`projectId`", model.getProjectId());
    values.put("`projectName`", model.getProjectName());
    values.put("`count`", model.getCount());
    // A missing date is stored as SQL NULL rather than being handed to the converter.
    values.put("`updatedAt`", model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
    values.put("`action`", model.getAction());
    values.put("`actionUserName`", model.getActionUserName());
    // The boolean is written as 1 or 0, matching the INTEGER `read` column.
    values.put("`read`", model.isRead() ? 1 : 0);
    values.put("`planName`", model.getPlanName());
    values.put("`planId`", model.getPlanId());
    values.put("`companyId`", model.getCompanyId());
    values.put("`companyName`", model.getCompanyName());
    values.put("`userId`", model.getUserId());
    values.put("`actionUserId`", model.getActionUserId());
    values.put("`actionPicture`", model.getActionPicture());
    values.put("`relativeCount`", model.getRelativeCount());
    values.put("`resource_id`", model.getResourceId());
    values.put("`resource_title`", model.getResourceTitle());
    values.put("`resource_kind`", model.getResourceKind());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, History model, int start) {
    // Every position is shifted by start so the values can follow parameters that are already
    // bound. With start 0, `_id` is parameter 1 and resource_kind is parameter 19, lining up with
    // the nineteen placeholders in getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getProjectId());
    statement.bindStringOrNull(3 + start, model.getProjectName());
    statement.bindLong(4 + start, model.getCount());
    // bindNumberOrNull binds NULL when there is no date, and the converted Long otherwise.
    statement.bindNumberOrNull(5 + start, model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
    statement.bindStringOrNull(6 + start, model.getAction());
    statement.bindStringOrNull(7 + start, model.getActionUserName());
    statement.bindLong(8 + start, model.isRead() ? 1 : 0);
    statement.bindStringOrNull(9 + start, model.getPlanName());
    statement.bindStringOrNull(10 + start, model.getPlanId());
    statement.bindStringOrNull(11 + start, model.getCompanyId());
    statement.bindStringOrNull(12 + start, model.getCompanyName());
    statement.bindStringOrNull(13 + start, model.getUserId());
    statement.bindStringOrNull(14 + start, model.getActionUserId());
    statement.bindStringOrNull(15 + start, model.getActionPicture());
    statement.bindLong(16 + start, model.getRelativeCount());
    statement.bindStringOrNull(17 + start, model.getResourceId());
    statement.bindStringOrNull(18 + start, model.getResourceTitle());
    statement.bindStringOrNull(19 + start, model.getResourceKind());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, History model) {
    // Parameters 1 to 19 fill the SET list of getUpdateStatementQuery in column order, and
    // parameter 20 fills its WHERE clause.
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getProjectId());
    statement.bindStringOrNull(3, model.getProjectName());
    statement.bindLong(4, model.getCount());
    statement.bindNumberOrNull(5, model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
    statement.bindStringOrNull(6, model.getAction());
    statement.bindStringOrNull(7, model.getActionUserName());
    statement.bindLong(8, model.isRead() ? 1 : 0);
    statement.bindStringOrNull(9, model.getPlanName());
    statement.bindStringOrNull(10, model.getPlanId());
    statement.bindStringOrNull(11, model.getCompanyId());
    statement.bindStringOrNull(12, model.getCompanyName());
    statement.bindStringOrNull(13, model.getUserId());
    statement.bindStringOrNull(14, model.getActionUserId());
    statement.bindStringOrNull(15, model.getActionPicture());
    statement.bindLong(16, model.getRelativeCount());
    statement.bindStringOrNull(17, model.getResourceId());
    statement.bindStringOrNull(18, model.getResourceTitle());
    statement.bindStringOrNull(19, model.getResourceKind());
    // The WHERE key is read from the same getter as the SET value for `_id`, so an update only
    // reaches the row whose `_id` already equals the model's current id.
    statement.bindStringOrNull(20, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, History model) {
    // The single placeholder of getDeleteStatementQuery selects the row by `_id`.
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, History model) {
    // Columns are read by name, so the cursor's projection order does not matter. A column that is
    // absent or NULL yields the cursor's default instead of an error.
    model.setId(cursor.getStringOrDefault("_id"));
    model.setProjectId(cursor.getStringOrDefault("projectId"));
    model.setProjectName(cursor.getStringOrDefault("projectName"));
    model.setCount(cursor.getIntOrDefault("count"));
    // getColumnIndex returns -1 when the projection lacks the column. In that case, or when the
    // value is NULL, the converter is given null instead of a Long.
    int index_updatedAt = cursor.getColumnIndex("updatedAt");
    if (index_updatedAt != -1 && !cursor.isNull(index_updatedAt)) {
      model.setUpdatedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_updatedAt)));
    } else {
      model.setUpdatedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    model.setAction(cursor.getStringOrDefault("action"));
    model.setActionUserName(cursor.getStringOrDefault("actionUserName"));
    // An absent or NULL `read` column leaves the flag false. Otherwise the stored 1 or 0 is read
    // back as a boolean.
    int index_read = cursor.getColumnIndex("read");
    if (index_read != -1 && !cursor.isNull(index_read)) {
      model.setRead(cursor.getBoolean(index_read));
    } else {
      model.setRead(false);
    }
    model.setPlanName(cursor.getStringOrDefault("planName"));
    model.setPlanId(cursor.getStringOrDefault("planId"));
    model.setCompanyId(cursor.getStringOrDefault("companyId"));
    model.setCompanyName(cursor.getStringOrDefault("companyName"));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setActionUserId(cursor.getStringOrDefault("actionUserId"));
    model.setActionPicture(cursor.getStringOrDefault("actionPicture"));
    model.setRelativeCount(cursor.getIntOrDefault("relativeCount"));
    model.setResourceId(cursor.getStringOrDefault("resource_id"));
    model.setResourceTitle(cursor.getStringOrDefault("resource_title"));
    model.setResourceKind(cursor.getStringOrDefault("resource_kind"));
  }

  @Override
  public final boolean exists(History model, DatabaseWrapper wrapper) {
    // Runs a COUNT query restricted by the primary-key clause and reports whether it found data
    // for this model's `_id`.
    return SQLite.selectCountOf()
    .from(History.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(History model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause matches on `_id` only, mirroring the PRIMARY KEY in getCreationQuery.
    clause.and(_id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes the statement harmless when the table is already there. The Date and
    // boolean columns are declared INTEGER to hold the converted Long and the 1 or 0 written by
    // the bind methods.
    return "CREATE TABLE IF NOT EXISTS `History`(`_id` TEXT, `projectId` TEXT, `projectName` TEXT, `count` INTEGER, `updatedAt` INTEGER, `action` TEXT, `actionUserName` TEXT, `read` INTEGER, `planName` TEXT, `planId` TEXT, `companyId` TEXT, `companyName` TEXT, `userId` TEXT, `actionUserId` TEXT, `actionPicture` TEXT, `relativeCount` INTEGER, `resource_id` TEXT, `resource_title` TEXT, `resource_kind` TEXT, PRIMARY KEY(`_id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The column list and the nineteen placeholders must stay in step with bindToInsertStatement's
    // positions.
    return "INSERT INTO `History`(`_id`,`projectId`,`projectName`,`count`,`updatedAt`,`action`,`actionUserName`,`read`,`planName`,`planId`,`companyId`,`companyName`,`userId`,`actionUserId`,`actionPicture`,`relativeCount`,`resource_id`,`resource_title`,`resource_kind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Twenty placeholders: nineteen SET values followed by the WHERE key, bound in that order by
    // bindToUpdateStatement.
    return "UPDATE `History` SET `_id`=?,`projectId`=?,`projectName`=?,`count`=?,`updatedAt`=?,`action`=?,`actionUserName`=?,`read`=?,`planName`=?,`planId`=?,`companyId`=?,`companyName`=?,`userId`=?,`actionUserId`=?,`actionPicture`=?,`relativeCount`=?,`resource_id`=?,`resource_title`=?,`resource_kind`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `History` WHERE `_id`=?";
  }
}
