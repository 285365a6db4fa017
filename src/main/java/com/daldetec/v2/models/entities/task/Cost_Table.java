/*
 * Maps Cost objects to rows of the Cost table and back for DBFlow, with id as the TEXT primary
 * key, value as REAL and currency as TEXT. ALL_COLUMN_PROPERTIES, the INSERT statement and every
 * bind method use the order id, value, currency, and the positional indexes depend on that order.
 * Inserts, updates, deletes and the exists check all locate a row by the model's id.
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

public final class Cost_Table extends ModelAdapter<Cost> {
    public static final Property<String> id = new Property<>(Cost.class,"id");

    public static final Property<Double> value = new Property<>(Cost.class,"value");

    public static final Property<String> currency = new Property<>(Cost.class,"currency");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,value,currency};

    public Cost_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Cost> getModelClass() {
        return Cost.class;
    }

    @Override
    public final String getTableName() {
        return "`Cost`";
    }

    @Override
    public final Cost newInstance() {
        return new Cost();
    }

    /**
     * The name is quoted first, so bare and backtick-quoted names both match. Any other name
     * throws IllegalArgumentException.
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
            case "`currency`": {
                return currency;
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
    public final void bindToInsertValues(ContentValues values, Cost model) {
        values.put("`id`", model.getId());
        values.put("`value`", model.getValue());
        values.put("`currency`", model.getCurrency());
    }

    /**
     * With start 0 the values fill placeholders 1 to 3 of the INSERT query. A larger start places
     * them after values already bound in the same statement.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Cost model, int start) {
        statement.bindStringOrNull(1 + start, model.getId());
        // value is a primitive double, so it is always bound as a number, never as null.
        statement.bindDouble(2 + start, model.getValue());
        statement.bindStringOrNull(3 + start, model.getCurrency());
    }

    /**
     * Positions 1 to 3 fill the SET list in column order and position 4 fills the WHERE id. The id
     * is bound twice, so the row is matched on the model's current id.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Cost model) {
        statement.bindStringOrNull(1, model.getId());
        statement.bindDouble(2, model.getValue());
        statement.bindStringOrNull(3, model.getCurrency());
        statement.bindStringOrNull(4, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Cost model) {
        statement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Cost`(`id` TEXT, `value` REAL, `currency` TEXT, PRIMARY KEY(`id`))";
    }

    /**
     * Reads each column by name. The OrDefault getters supply the cursor's default when a column
     * is absent or null.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Cost model) {
        model.setId(cursor.getStringOrDefault("id"));
        model.setValue(cursor.getDoubleOrDefault("value"));
        model.setCurrency(cursor.getStringOrDefault("currency"));
    }

    /**
     * True when at least one row has the model's id, as built by getPrimaryConditionClause.
     */
    @Override
    public final boolean exists(Cost model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
                .from(Cost.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }



    @Override
    public final OperatorGroup getPrimaryConditionClause(Cost model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Cost`(`id`,`value`,`currency`) VALUES (?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Cost` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Cost` SET `id`=?,`value`=?,`currency`=? WHERE `id`=?";
    }
}
