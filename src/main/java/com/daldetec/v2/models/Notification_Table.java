/*
 * Maps Notification objects to and from the SQLite table "Notification" through DBFlow's
 * ModelAdapter. Static properties describe the four columns for query building. The bind methods
 * write model fields into statements by position, and loadFromCursor reads them back by column
 * name. createdAt is a Date in the model and an INTEGER in the table, converted both ways by the
 * DateConverter taken from the DatabaseHolder at construction. id is the primary key and alone
 * selects the row for update, delete and exists.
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

/**
 * DBFlow model adapter for the Notification table
 *
 */
public final class Notification_Table extends ModelAdapter<Notification> {

  public static final Property<String> id = new Property<>(Notification.class, "id");

  public static final Property<String> alert = new Property<>(Notification.class, "alert");

  public static final Property<String> action = new Property<>(Notification.class, "action");

  /**
   * The column is camelCase "createdAt", not NAMES.DB.CREATED_AT ("created_at"). The converter is
   * found on demand by asking FlowManager for the adapter registered for the model class and
   * reading its dateConverter field.
   */
  public static final TypeConvertedProperty<Long, Date> createdAt = new TypeConvertedProperty<>
          (Notification.class,
          "createdAt", true,
          new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      // The cast requires that the adapter registered for modelClass is a Notification_Table; any
      // other adapter type throws ClassCastException.
      Notification_Table adapter = (Notification_Table)
              FlowManager.getInstanceAdapter(modelClass);
      return adapter.dateConverter;
    }
  });

  /**
   * The order id, alert, action, createdAt matches the column order of the insert and creation
   * queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = { id,alert, action,  createdAt };

  private final DateConverter dateConverter;

  public Notification_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Set once here and used by every Date conversion below; the cast throws if the holder
    // registers a converter for Date that is not a DateConverter.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Notification> getModelClass() {
    return Notification.class;
  }

  @Override
  public final Notification newInstance() {
    return new Notification();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting the name first lets both "id" and "`id`" reach the same case.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`alert`": {
        return alert;
      }
      case "`action`": {
        return action;
      }
      case "`createdAt`": {
        return createdAt;
      }

      default: {
        // Any name other than the four columns throws instead of returning null.
        throw  new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Notification model) {
    values.put("`id`", model.getId());
    values.put("`alert`", model.getAlert());
    values.put("`action`", model.getAction());
    // A null date is stored as null without calling the converter.
    values.put("`createdAt`",model.getCreatedAt() != null ?
            dateConverter.getDBValue(model.getCreatedAt()) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Notification model, int start) {
    // Positions are offset by start; with start 0, id binds to 1 and createdAt to 4, matching the
    // four placeholders of getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getAlert());
    statement.bindStringOrNull(3 + start, model.getAction());
    statement.bindNumberOrNull(4 + start, model.getCreatedAt() != null ?
            dateConverter.getDBValue(model.getCreatedAt
            ()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Notification model) {
    // Positions 1 to 4 fill the SET placeholders of getUpdateStatementQuery, in the same column
    // order as the insert.
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getAlert());
    statement.bindStringOrNull(3, model.getAction());
    statement.bindNumberOrNull(4, model.getCreatedAt() != null ?
            dateConverter.getDBValue(model.getCreatedAt
            ()) : null);
    // The fifth placeholder is the WHERE id, bound to the model's own id, so the update targets
    // the row with that key.
    statement.bindStringOrNull(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Notification model) {
    // Fills the single id placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Notification model) {

    model.setId(cursor.getStringOrDefault("id"));
    model.setAlert(cursor.getStringOrDefault("alert"));
    model.setAction(cursor.getStringOrDefault("action"));
    // The index is -1 when the cursor's projection lacks the column, so partial selects fall
    // through to the null branch.
    int index_createdAt = cursor.getColumnIndex("createdAt");
    if (index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
      model.setCreatedAt(dateConverter.
              getModelValue(cursor.getLong(index_createdAt)));
    } else {
      // The null case still goes through the converter; the cast to Long chooses the getModelValue
      // overload.
      model.setCreatedAt(dateConverter.getModelValue((Long) null));
    }
  }

    @Override
  public final boolean exists(Notification model, DatabaseWrapper wrapper) {
    // Counts rows whose id equals the model's id; hasData on a count query is true when the count
    // is above zero.
    return SQLite.selectCountOf().from(Notification.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Notification model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Notification`(`id`,`alert`,`action`,`createdAt`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // createdAt is INTEGER because it holds the Long produced by dateConverter.
    return "CREATE TABLE IF NOT EXISTS `Notification`(`id` TEXT, `alert` TEXT, " +
            "`action` TEXT, `createdAt` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Notification` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Notification`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The trailing WHERE placeholder is the fifth binding in bindToUpdateStatement.
    return "UPDATE `Notification` SET `id`=?,`alert`=?,`action`=?,`createdAt`=? WHERE `id`=?";
  }
}
