/*
 * Maps Checklist objects to rows of the Checklist table and back for DBFlow. The column order
 * parentTask_id, id, title, completed, completed_by, completed_at is shared by
 * ALL_COLUMN_PROPERTIES, the CREATE and INSERT statements and every bind method, and the
 * positional indexes in those methods rely on it. Rows are keyed by id. Completion dates are
 * stored as INTEGER through the Date converter taken from the database holder. The parent task is
 * stored only as its id.
 */
package com.daldetec.v2.models.entities.task;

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

public final class Checklist_Table extends ModelAdapter<Checklist> {
    public static final Property<String> id = new Property<>(Checklist.class,"id");

    public static final Property<String> title = new Property<>(Checklist.class,"title");

    public static final Property<Boolean> completed = new Property<>(Checklist.class,"completed");

    public static final Property<String> completed_by = new Property<>(Checklist.class,"completed_by");

    /**
     * Typed column for the completion time. Its converter is fetched when needed from the
     * registered Checklist adapter instance, so it resolves to the DateConverter that adapter
     * holds.
     */
    public static final TypeConvertedProperty<Long,Date> completed_at = new TypeConvertedProperty<>(com.daldetec.v2.models.entities.task.Checklist.class,"completed_at",true,new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
            return ((Checklist_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
        }
    });

    /**
     * Foreign key column holding the owning task's id. It has no field of its own on Checklist and
     * is filled from the transient parentTask.
     */
    public static final Property<String> parentTask_id = new Property<>(Checklist.class,"parentTask_id");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{parentTask_id,id,title,completed,completed_by,completed_at};

    /**
     * Converts between Date and the Long stored in completed_at. It is looked up once from the
     * holder when the adapter is constructed.
     */
    private final DateConverter global_typeConverterDateConverter;

    public Checklist_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<Checklist> getModelClass() {
        return Checklist.class;
    }

    @Override
    public final String getTableName() {
        return "`Checklist`";
    }

    @Override
    public final Checklist newInstance() {
        return new Checklist();
    }

    /**
     * quoteIfNeeded wraps a bare name in backticks, so both title and `title` select the title
     * property. Any name outside the six columns throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        String quoted = QueryBuilder.quoteIfNeeded(columnName);
        switch(quoted) {
            case "`id`": {
                return id;
            }
            case "`title`": {
                return title;
            }
            case "`completed`": {
                return completed;
            }
            case "`completed_by`": {
                return completed_by;
            }
            case "`completed_at`": {
                return completed_at;
            }
            case "`parentTask_id`": {
                return parentTask_id;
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
    public final void bindToInsertValues(ContentValues values, Checklist model) {
        // With no parent set, the column is written as NULL instead of a task id.
        if(model.parentTask != null) {
            values.put("`parentTask_id`", model.parentTask.getId());
        } else {
            values.putNull("`parentTask_id`");
        }

        values.put("`id`", model.getId());
        values.put("`title`", model.getTitle());
        values.put("`completed`", model.isCompleted() ? 1 : 0);
        values.put("`completed_by`", model.getCompletedById());
        // A null date stays null rather than being passed to the converter.
        values.put("`completed_at`", model.getCompletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCompletedAt()) : null);
    }

    /**
     * start shifts every index so this row's six values can follow values already bound in the
     * same statement. With start 0 they fill placeholders 1 to 6 of the INSERT query, in
     * ALL_COLUMN_PROPERTIES order.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Checklist model, int start) {
        if(model.parentTask != null) {
            statement.bindStringOrNull(1 + start, model.parentTask.getId());
        }else {
            statement.bindNull(1 + start);
        }
        statement.bindStringOrNull(2 + start, model.getId());
        statement.bindStringOrNull(3 + start, model.getTitle());
        statement.bindLong(4 + start, model.isCompleted() ? 1L : 0L);
        statement.bindStringOrNull(5 + start, model.getCompletedById());
        statement.bindNumberOrNull(6 + start, model.getCompletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCompletedAt()) : null);
    }

    /**
     * Positions 1 to 6 fill the SET list in column order and position 7 fills the WHERE id. The id
     * is bound twice, so the row is matched on the model's current id and its id column is
     * rewritten with the same value.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Checklist model) {
        if(model.parentTask != null) {
            statement.bindStringOrNull(1, model.parentTask.getId());
        } else {
            statement.bindNull(1);
        }

        statement.bindStringOrNull(2, model.getId());
        statement.bindStringOrNull(3, model.getTitle());
        statement.bindLong(4, model.isCompleted() ? 1L : 0L);
        statement.bindStringOrNull(5, model.getCompletedById());
        statement.bindNumberOrNull(6, model.getCompletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCompletedAt()) : null);
        statement.bindStringOrNull(7, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Checklist model) {
        statement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final String getCreationQuery() {
        // The foreign key cascades deletes, so when SQLite enforces foreign keys, removing a task
        // row also removes its checklist rows. The referenced table name is taken from the Task
        // adapter.
        return "CREATE TABLE IF NOT EXISTS `Checklist`(`parentTask_id` TEXT, `id` TEXT, `title` TEXT, `completed` INTEGER, `completed_by` TEXT, `completed_at` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`parentTask_id`) REFERENCES " + FlowManager.getTableName(Task.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE);";
    }

    /**
     * Reads columns by name. If a column is missing or null, the model gets no parent, false for
     * completed, and whatever the converter returns for a null completed_at.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Checklist model) {

        int tmpParentTaskId = cursor.getColumnIndex("parentTask_id");
        if(tmpParentTaskId != -1 && !cursor.isNull(tmpParentTaskId)) {
            // The parent is a new Task with only its id set, not the full task row.
            model.parentTask = new Task();
            model.parentTask.setId(cursor.getString(tmpParentTaskId));
        } else {
            model.parentTask = null;
        }
        model.setId(cursor.getStringOrDefault("id"));
        model.setTitle(cursor.getStringOrDefault("title"));
        int index_completed = cursor.getColumnIndex("completed");
        if(index_completed != -1 && !cursor.isNull(index_completed)) {
            model.setCompleted(cursor.getBoolean(index_completed));
        } else {
            model.setCompleted(false);
        }
        model.setCompletedById(cursor.getStringOrDefault("completed_by"));
        int index_completedAt = cursor.getColumnIndex("completed_at");
        if(index_completedAt != -1 && !cursor.isNull(index_completedAt)) {
            model.setCompletedAt(global_typeConverterDateConverter.getModelValue((Long) cursor.getLong(index_completedAt)));
        } else {
            model.setCompletedAt(global_typeConverterDateConverter.getModelValue((Long) null));
        }
    }

    /**
     * Counts rows whose id equals the model's id, using the clause built by
     * getPrimaryConditionClause.
     */
    @Override
    public final boolean exists(Checklist model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
                .from(Checklist.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }



    @Override
    public final OperatorGroup getPrimaryConditionClause(Checklist model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Placeholders follow ALL_COLUMN_PROPERTIES order, which bindToInsertStatement relies on
        // when it binds parentTask_id first.
        return "INSERT INTO `Checklist`(`parentTask_id`,`id`,`title`,`completed`,`completed_by`,`completed_at`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Checklist` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Checklist` SET `parentTask_id`=?,`id`=?,`title`=?,`completed`=?,`completed_by`=?,`completed_at`=? WHERE `id`=?";
    }
}
