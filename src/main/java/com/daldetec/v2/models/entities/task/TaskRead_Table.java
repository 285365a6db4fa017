/*
 * Adapts TaskRead objects to the TaskRead SQLite table for DBFlow: the static properties name the
 * two columns, the bind methods copy model fields into statement placeholders in the order of the
 * SQL strings below, and loadFromCursor copies a row back into a model. task_id is the primary
 * key, so the primary condition clause, exists, update and delete all match rows by it.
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

public final class TaskRead_Table extends ModelAdapter<TaskRead> {
    /**
     * Primary Key
     */
    public static final Property<String> task_id = new Property<String>(TaskRead.class, "task_id");

    public static final Property<Integer> read_count = new Property<Integer>(TaskRead.class, "read_count");

    /**
     * Both columns in table order, returned by getAllColumnProperties.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{task_id,read_count};

    public TaskRead_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<TaskRead> getModelClass() {
        return TaskRead.class;
    }

    @Override
    public final TaskRead newInstance() {
        return new TaskRead();
    }

    @Override
    public final Property getProperty(String columnName) {
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        // Switching on the quoted name's hash code narrows the candidates, and the equals check
        // then rejects other names sharing that hash; anything unmatched throws.
        switch (quotedName.hashCode()) {
            case -2126753461: {
                if (quotedName.equals("`task_id`")) {
                    return task_id;
                }
                break;
            }
            case -1543134310: {
                if (quotedName.equals("`read_count`")) {
                    return read_count;
                }
                break;
            }
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TaskRead model) {
        values.put("`task_id`", model.getTaskId());
        values.put("`read_count`", model.getReadCount());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, TaskRead model, int start) {
        statement.bindStringOrNull(1 + start, model.getTaskId());
        statement.bindLong(2 + start, model.getReadCount());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, TaskRead model) {
        statement.bindStringOrNull(1, model.getTaskId());
        statement.bindLong(2, model.getReadCount());
        statement.bindStringOrNull(3, model.getTaskId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, TaskRead model) {
        // Fills the single task_id placeholder of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.getTaskId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, TaskRead model) {
        // The OrDefault reads supply the cursor's default value when a column is absent or null.
        model.setTaskId(cursor.getStringOrDefault("task_id"));
        model.setReadCount(cursor.getIntOrDefault("read_count"));
    }

    @Override
    public final boolean exists(TaskRead model, DatabaseWrapper wrapper) {
        // Counts rows with this model's task_id; any match means the row exists.
        return SQLite.selectCountOf()
        .from(TaskRead.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TaskRead model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(task_id.eq(model.getTaskId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `TaskRead`(`task_id`,`read_count`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes creation harmless when the table is already there.
        return "CREATE TABLE IF NOT EXISTS `TaskRead`(`task_id` TEXT, `read_count` INTEGER, PRIMARY KEY(`task_id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `TaskRead` WHERE `task_id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Binding the same task_id to SET and WHERE keeps the key unchanged while read_count is
        // updated.
        return "UPDATE `TaskRead` SET `task_id`=?,`read_count`=? WHERE `task_id`=?";
    }

    @Override
    public final String getTableName() {
        return "`TaskRead`";
    }
}
