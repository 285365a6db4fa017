/*
 * Maps ProjectMatrix objects to rows of the ProjectMatrix SQLite table for DBFlow, keyed by
 * projectId. The static properties name the seven columns for typed queries. The bind methods,
 * loadFromCursor and the SQL strings convert between a model and a row, all in one shared column
 * order. The two Date fields go through the DateConverter taken from the DatabaseHolder at
 * construction, which stores each as a number, while the floats and the int are written directly.
 */
package com.daldetec.v2.models.project;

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

public final class ProjectMatrix_Table extends ModelAdapter<ProjectMatrix> {
  public static final Property<Float> actualProjectProgress = new Property<>(ProjectMatrix.class, "actualProjectProgress");

  public static final Property<Float> expectedProjectProgress = new Property<>(ProjectMatrix.class, "expectedProjectProgress");

  public static final Property<Float> projectProgress = new Property<>(ProjectMatrix.class, "projectProgress");

  public static final Property<Integer> expectedImpact = new Property<>(ProjectMatrix.class, "expectedImpact");

  /**
   * Stored in an INTEGER column via dateConverter. The getter looks up the adapter FlowManager
   * holds for the class it is given and casts it to ProjectMatrix_Table, so it must be given
   * ProjectMatrix's class.
   */
  public static final TypeConvertedProperty<Long, Date> plannedEnd = new TypeConvertedProperty<Long, Date>(ProjectMatrix.class, "plannedEnd", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> dbFlowType) {
          return ((ProjectMatrix_Table)FlowManager.getInstanceAdapter((Class)dbFlowType)).dateConverter;
        }
      });

  /**
   * Same conversion as plannedEnd, through the same adapter's converter.
   */
  public static final TypeConvertedProperty<Long, Date> lastTaskUpdate = new TypeConvertedProperty<Long, Date>(ProjectMatrix.class, "lastTaskUpdate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> dbFlowType) {
          return ((ProjectMatrix_Table)FlowManager.getInstanceAdapter((Class)dbFlowType)).dateConverter;
        }
      });

  /**
   * Primary Key
   */
  public static final Property<String> projectId = new Property<>(ProjectMatrix.class, "projectId");

  /**
   * Column order is shared with the INSERT and UPDATE strings and with bind positions 1 to 7.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{actualProjectProgress,expectedProjectProgress,projectProgress,expectedImpact,plannedEnd,lastTaskUpdate,projectId};

  /**
   * Fetched from the holder rather than created here, so every date conversion uses the converter
   * the database registered for Date.
   */
  private final DateConverter dateConverter;

  public ProjectMatrix_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast requires the holder's converter for Date to be a DateConverter; any other type
    // throws ClassCastException while the adapter is built.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<ProjectMatrix> getModelClass() {
    return ProjectMatrix.class;
  }

  @Override
  public final ProjectMatrix newInstance() {
    return new ProjectMatrix();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backtick quoting lets both "projectId" and "`projectId`" match; an unknown name throws
    // IllegalArgumentException.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`actualProjectProgress`": {
        return actualProjectProgress;
      }
      case "`expectedProjectProgress`": {
        return expectedProjectProgress;
      }
      case "`projectProgress`": {
        return projectProgress;
      }
      case "`expectedImpact`": {
        return expectedImpact;
      }
      case "`plannedEnd`": {
        return plannedEnd;
      }
      case "`lastTaskUpdate`": {
        return lastTaskUpdate;
      }
      case "`projectId`": {
        return projectId;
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
  public final void bindToInsertValues(ContentValues contentValues, ProjectMatrix model) {
    // Floats and the int have no null case and are put as they are; the date columns become NULL
    // when the Date is null.
    contentValues.put("`actualProjectProgress`", model.getActualProjectProgress());
    contentValues.put("`expectedProjectProgress`", model.getExpectedProjectProgress());
    contentValues.put("`projectProgress`", model.getProjectProgress());
    contentValues.put("`expectedImpact`", model.getExpectedImpact());
    // The null check keeps null away from the converter. A set Date becomes the DateConverter's
    // Long, its epoch milliseconds, so a Date 1000 ms after the epoch is stored as 1000.
    contentValues.put("`plannedEnd`", model.getPlannedEnd() != null ? dateConverter.getDBValue(model.getPlannedEnd()) : null);
    contentValues.put("`lastTaskUpdate`", model.getLastTaskUpdate() != null ? dateConverter.getDBValue(model.getLastTaskUpdate()) : null);
    contentValues.put("`projectId`", model.getProjectId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ProjectMatrix model,
      int start) {
    // bindDouble widens each float, so 0.1f is stored as the double nearest that float, not as
    // 0.1.
    statement.bindDouble(1 + start, model.getActualProjectProgress());
    statement.bindDouble(2 + start, model.getExpectedProjectProgress());
    statement.bindDouble(3 + start, model.getProjectProgress());
    statement.bindLong(4 + start, model.getExpectedImpact());
    // bindNumberOrNull binds NULL when the ternary yields null, otherwise the Long.
    statement.bindNumberOrNull(5 + start, model.getPlannedEnd() != null ? dateConverter.getDBValue(model.getPlannedEnd()) : null);
    statement.bindNumberOrNull(6 + start, model.getLastTaskUpdate() != null ? dateConverter.getDBValue(model.getLastTaskUpdate()) : null);
    statement.bindStringOrNull(7 + start, model.getProjectId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ProjectMatrix model) {
    // Positions 1 to 7 fill the SET list, including projectId itself.
    statement.bindDouble(1, model.getActualProjectProgress());
    statement.bindDouble(2, model.getExpectedProjectProgress());
    statement.bindDouble(3, model.getProjectProgress());
    statement.bindLong(4, model.getExpectedImpact());
    statement.bindNumberOrNull(5, model.getPlannedEnd() != null ? dateConverter.getDBValue(model.getPlannedEnd()) : null);
    statement.bindNumberOrNull(6, model.getLastTaskUpdate() != null ? dateConverter.getDBValue(model.getLastTaskUpdate()) : null);
    statement.bindStringOrNull(7, model.getProjectId());
    // Position 8 is the WHERE placeholder and repeats projectId, so the update matches the row
    // keyed by the model's current id.
    statement.bindStringOrNull(8, model.getProjectId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ProjectMatrix model) {
    statement.bindStringOrNull(1, model.getProjectId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ProjectMatrix model) {
    // The OrDefault getters give the cursor's default when a column is absent or NULL, so a
    // partial projection leaves these fields at that default rather than failing.
    model.setActualProjectProgress(cursor.getFloatOrDefault("actualProjectProgress"));
    model.setExpectedProjectProgress(cursor.getFloatOrDefault("expectedProjectProgress"));
    model.setProjectProgress(cursor.getFloatOrDefault("projectProgress"));
    model.setExpectedImpact(cursor.getIntOrDefault("expectedImpact"));
    // -1 means the query did not select the column; in that case, and when the value is NULL, null
    // is passed to the converter.
    int index_plannedEnd = cursor.getColumnIndex("plannedEnd");
    if(index_plannedEnd != -1 && !cursor.isNull(index_plannedEnd)) {
      // The stored number is read as a long and turned back into a Date by the same converter that
      // wrote it.
      model.setPlannedEnd(dateConverter.getModelValue(cursor.getLong(index_plannedEnd)));
    } else {
      model.setPlannedEnd(dateConverter.getModelValue(null));
    }
    int index_lastTaskUpdate = cursor.getColumnIndex("lastTaskUpdate");
    if(index_lastTaskUpdate != -1 && !cursor.isNull(index_lastTaskUpdate)) {
      model.setLastTaskUpdate(dateConverter.getModelValue(cursor.getLong(index_lastTaskUpdate)));
    } else {
      model.setLastTaskUpdate(dateConverter.getModelValue(null));
    }
    model.setProjectId(cursor.getStringOrDefault("projectId"));
  }

  @Override
  public final boolean exists(ProjectMatrix model, DatabaseWrapper wrapper) {
    // Counts rows matching getPrimaryConditionClause, so existence depends only on projectId.
    return SQLite.selectCountOf()
    .from(ProjectMatrix.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ProjectMatrix model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single equality on projectId, mirroring PRIMARY KEY(`projectId`) in the creation query.
    clause.and(projectId.eq(model.getProjectId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ProjectMatrix`(`actualProjectProgress`,`expectedProjectProgress`,`projectProgress`,`expectedImpact`,`plannedEnd`,`lastTaskUpdate`,`projectId`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // projectId carries no FOREIGN KEY clause, so the database does not check it against the
    // Project table.
    return "CREATE TABLE IF NOT EXISTS `ProjectMatrix`(`actualProjectProgress` REAL, `expectedProjectProgress` REAL, `projectProgress` REAL, `expectedImpact` INTEGER, `plannedEnd` INTEGER, `lastTaskUpdate` INTEGER, `projectId` TEXT, PRIMARY KEY(`projectId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Matches bindToDeleteStatement, which binds projectId to the single placeholder.
    return "DELETE FROM `ProjectMatrix` WHERE `projectId`=?";
  }

  @Override
  public final String getTableName() {
    return "`ProjectMatrix`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Eight placeholders: seven SET values, then the WHERE projectId.
    return "UPDATE `ProjectMatrix` SET `actualProjectProgress`=?,`expectedProjectProgress`=?,`projectProgress`=?,`expectedImpact`=?,`plannedEnd`=?,`lastTaskUpdate`=?,`projectId`=? WHERE `projectId`=?";
  }
}
