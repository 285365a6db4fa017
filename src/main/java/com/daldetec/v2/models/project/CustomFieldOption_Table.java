/*
 * Maps Project.CustomFieldOption to a `CustomFieldOption` table whose key is an auto-incremented
 * integer _id, with a separate text id and a parentCustomfield_id that refers to a CustomField by
 * its id. There are two insert forms: getInsertStatementQuery leaves _id out so the database
 * assigns it, while getCompiledStatementQuery includes it, with bindToStatement binding _id first
 * and then reusing bindToInsertStatement at offset 1. The AutoIncrementModelSaver from
 * createSingleModelSaver works with updateAutoIncrement and getAutoIncrementingId to keep the
 * model's _id in step with the row.
 */
package com.daldetec.v2.models.project;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class CustomFieldOption_Table extends ModelAdapter<Project.CustomFieldOption> {
    /**
     * Local primary key, separate from the text id.
     */
    public static final Property<Integer> _id =
        new Property<Integer>(Project.CustomFieldOption.class, "_id");

    public static final Property<String> id = new Property<String>(Project.CustomFieldOption.class, "id");

    /**
     * Holds only the parent CustomField's id.
     */
    public static final Property<String> parentCustomfield_id =
        new Property<String>(Project.CustomFieldOption.class, "parentCustomfield_id");

    public static final Property<Integer> position =
        new Property<Integer>(Project.CustomFieldOption.class, "position");

    public static final Property<String> text =
        new Property<String>(Project.CustomFieldOption.class, "text");

    public static final Property<String> value =
        new Property<String>(Project.CustomFieldOption.class, "value");

    /**
     * Same order as the columns in getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, id,
        parentCustomfield_id, position, text, value};

    public CustomFieldOption_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Project.CustomFieldOption> getModelClass() {
        return Project.CustomFieldOption.class;
    }

    @Override
    public final String getTableName() {
        return "`CustomFieldOption`";
    }

    @Override
    public final Project.CustomFieldOption newInstance() {
        return new Project.CustomFieldOption();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets both bare and backticked names match; any other name throws.
        final String name = QueryBuilder.quoteIfNeeded(columnName);
        switch (name) {
            case "`_id`":
                return _id;
            case "`id`":
                return id;
            case "`parentCustomfield_id`":
                return parentCustomfield_id;
            case "`position`":
                return position;
            case "`text`":
                return text;
            case "`value`":
                return value;
            default:
                throw new IllegalArgumentException(
                    "Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Writes the database-assigned key back into the model after an insert; intValue narrows the
     * Number to an int.
     */
    @Override
    public final void updateAutoIncrement(Project.CustomFieldOption model, Number id) {
        model.set_id(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(Project.CustomFieldOption model) {
        return model.get_id();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Tells DBFlow which column the database assigns on insert.
        return "_id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * _id is left out so the values match getInsertStatementQuery and the database can assign the
     * key.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, Project.CustomFieldOption model) {
        values.put("`id`", model.getId());

        // A missing parent is stored as NULL; a present one is stored as its id only.
        if (model.parentCustomfield != null) {
            values.put("`parentCustomfield_id`", model.parentCustomfield.getId());
        } else {
            values.putNull("`parentCustomfield_id`");
        }

        values.put("`position`", model.getPosition());
        values.put("`text`", model.getText());
        values.put("`value`", model.getValue());
    }

    /**
     * Adds _id ahead of the insert values for the full-column form.
     */
    @Override
    public final void bindToContentValues(ContentValues values, Project.CustomFieldOption model) {
        values.put("`_id`", model.get_id());
        bindToInsertValues(values, model);
    }

    /**
     * Uses five consecutive positions starting at 1 + start: with start 0 they match
     * getInsertStatementQuery, and with start 1 they land at 2 to 6 after _id.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Project.CustomFieldOption model,
                                            int start) {
        statement.bindStringOrNull(1 + start, model.getId());

        if (model.parentCustomfield != null) {
            statement.bindStringOrNull(2 + start, model.parentCustomfield.getId());
        } else {
            statement.bindNull(2 + start);
        }

        statement.bindLong(3 + start, model.getPosition());
        statement.bindStringOrNull(4 + start, model.getText());
        statement.bindStringOrNull(5 + start, model.getValue());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Project.CustomFieldOption model) {
        // _id takes position 1, then the call with start 1 places id at 2 through value at 6,
        // matching the six placeholders of getCompiledStatementQuery.
        statement.bindLong(1, model.get_id());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Project.CustomFieldOption model) {
        // Placeholders 1 to 6 fill the SET list in column order, and 7 fills WHERE `_id`=?, so _id
        // is rewritten to its current value.
        statement.bindLong(1, model.get_id());
        statement.bindStringOrNull(2, model.getId());

        if (model.parentCustomfield != null) {
            statement.bindStringOrNull(3, model.parentCustomfield.getId());
        } else {
            statement.bindNull(3);
        }

        statement.bindLong(4, model.getPosition());
        statement.bindStringOrNull(5, model.getText());
        statement.bindStringOrNull(6, model.getValue());
        statement.bindLong(7, model.get_id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Project.CustomFieldOption model) {
        // Rows are deleted by _id, not by the text id.
        statement.bindLong(1, model.get_id());
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT lets SQLite assign _id; the CustomField table name is resolved at run
        // time, and NO ACTION leaves options in place when a parent is deleted.
        return "CREATE TABLE IF NOT EXISTS `CustomFieldOption`(`_id` INTEGER PRIMARY KEY "
            + "AUTOINCREMENT, `id` TEXT, `parentCustomfield_id` TEXT, `position` INTEGER, `text` "
            + "TEXT, `value` TEXT, FOREIGN KEY(`parentCustomfield_id`) REFERENCES "
            + FlowManager.getTableName(Project.CustomField.class) + "(`id`) ON UPDATE NO ACTION ON DELETE "
            + "NO ACTION);";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Project.CustomFieldOption model) {
        // Read without the index check used for the other columns; the cursor supplies its int
        // default when _id is missing.
        model.set_id(cursor.getIntOrDefault("_id"));

        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.setId(cursor.getString(index_id));
        } else {
            model.setId(cursor.getStringOrDefault("id"));
        }

        int index_parentCustomfield_id = cursor.getColumnIndex("parentCustomfield_id");
        if (index_parentCustomfield_id != -1 && !cursor.isNull(index_parentCustomfield_id)) {
            // The parent is rebuilt as a fresh CustomField holding only its id.
            model.parentCustomfield = new Project.CustomField();
            model.parentCustomfield.setId(cursor.getString(index_parentCustomfield_id));
        } else {
            model.parentCustomfield = null;
        }

        int index_position = cursor.getColumnIndex("position");
        if (index_position != -1 && !cursor.isNull(index_position)) {
            model.setPosition(cursor.getInt(index_position));
        } else {
            // Falls back to the cursor's int default when position is missing or NULL.
            model.setPosition(cursor.getIntOrDefault("position"));
        }

        int index_text = cursor.getColumnIndex("text");
        if (index_text != -1 && !cursor.isNull(index_text)) {
            model.setText(cursor.getString(index_text));
        } else {
            model.setText(cursor.getStringOrDefault("text"));
        }

        int index_value = cursor.getColumnIndex("value");
        if (index_value != -1 && !cursor.isNull(index_value)) {
            model.setValue(cursor.getString(index_value));
        } else {
            model.setValue(cursor.getStringOrDefault("value"));
        }
    }

    @Override
    public final boolean exists(Project.CustomFieldOption model, DatabaseWrapper wrapper) {
        // An _id of zero or below counts as unsaved and returns false without running a query, so
        // a new model goes straight to insert.
        return model.get_id() > 0 && SQLite.selectCountOf()
            .from(Project.CustomFieldOption.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Project.CustomFieldOption model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Only _id identifies the row; two options may share the same text id.
        clause.and(_id.eq(model.get_id()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Used for inserts where the database assigns _id; the bindings come from
        // bindToInsertStatement with start 0.
        return "INSERT INTO `CustomFieldOption`(`id`,`parentCustomfield_id`,`position`,`text`,`value`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `CustomFieldOption`(`_id`,`id`,`parentCustomfield_id`,`position`,`text`,`value`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `CustomFieldOption` SET `_id`=?,`id`=?,"
            + "`parentCustomfield_id`=?,`position`=?,`text`=?,`value`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CustomFieldOption` WHERE `_id`=?";
    }

    @Override
    public final ModelSaver<Project.CustomFieldOption> createSingleModelSaver() {
        // This saver relies on the auto-increment hooks above to fill in _id on newly inserted
        // models.
        return new AutoIncrementModelSaver<Project.CustomFieldOption>();
    }
}
