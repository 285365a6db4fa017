/*
 * Maps Duration objects to rows of the Duration table and back for DBFlow, with id as the TEXT
 * primary key, value as INTEGER and unit as TEXT. The id is read and written through the mId field
 * directly, while value and unit go through accessors. ALL_COLUMN_PROPERTIES, the INSERT statement
 * and the bind methods share the column order id, value, unit. Every write, delete and existence
 * check finds the row by id.
 */
package com.daldetec.v2.models.entities.task;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Duration_Table extends ModelAdapter<Duration> {
    public static final Property<String> id = new Property<>(Duration.class,"id");

    public static final Property<Integer> value = new Property<>(Duration.class,"value");

    public static final Property<String> unit = new Property<>(Duration.class,"unit");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,value,unit};

    public Duration_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Duration> getModelClass() {
        return Duration.class;
    }

    @Override
    public final String getTableName() {
        return "`Duration`";
    }

    @Override
    public final Duration newInstance() {
        return new Duration();
    }

    /**
     * The name is quoted first, so unit and `unit` both match. Names outside the three columns
     * throw IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        String quoted = QueryBuilder.quoteIfNeeded(columnName);
        switch(quoted) {
            case "`id`": {
                return id;
            }
            case "`value`": {
                return value;
            }
            case "`unit`": {
                return unit;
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
    public final void bindToInsertValues(ContentValues values, Duration model) {
        values.put("`id`", model.mId);
        values.put("`value`", model.getValue());
        values.put("`unit`", model.getUnit());
    }

    /**
     * With start 0 the values fill placeholders 1 to 3 of the INSERT query. A larger start lets
     * them follow values already bound in the same statement.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Duration model, int start) {
        statement.bindStringOrNull(1 + start, model.mId);
        // The value is bound as a long to suit the INTEGER column, and loadFromCursor reads it
        // back as an int.
        statement.bindLong(2 + start, model.getValue());
        statement.bindStringOrNull(3 + start, model.getUnit());
    }

    /**
     * Positions 1 to 3 fill the SET list and position 4 fills the WHERE id. mId is bound twice, so
     * the row is matched on the model's current id.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Duration model) {
        statement.bindStringOrNull(1, model.mId);
        statement.bindLong(2, model.getValue());
        statement.bindStringOrNull(3, model.getUnit());
        statement.bindStringOrNull(4, model.mId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Duration model) {
        statement.bindStringOrNull(1, model.mId);
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Duration`(`id` TEXT, `value` INTEGER, `unit` TEXT, PRIMARY KEY(`id`))";
    }

    /**
     * Reads each column by name, assigning mId directly. The OrDefault getters supply the cursor's
     * default when a column is absent or null.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Duration model) {
        model.mId = cursor.getStringOrDefault("id");
        model.setValue(cursor.getIntOrDefault("value"));
        model.setUnit(cursor.getStringOrDefault("unit"));
    }

    /**
     * True when a row whose id equals mId exists, using the clause from getPrimaryConditionClause.
     */
    @Override
    public final boolean exists(Duration model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
                .from(Duration.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }



    @Override
    public final OperatorGroup getPrimaryConditionClause(Duration model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.mId));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Duration`(`id`,`value`,`unit`) VALUES (?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Duration` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Duration` SET `id`=?,`value`=?,`unit`=? WHERE `id`=?";
    }
}
