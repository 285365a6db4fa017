/*
 * A DBFlow ModelAdapter that maps RequestDate onto a three-column text table whose primary key
 * combines projectId and noteId. Inserts bind the three fields in order, while update, delete and
 * exists identify the row by both key columns together, so each pair has at most one row.
 * loadFromCursor copies the columns back into a model by name.
 */
package com.daldetec.v2.models;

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

/**
 * This is generated code. Please do not modify and rebuild
 * the project to recompile.
 */
public final class RequestDate_Table extends ModelAdapter<RequestDate> {
    /**
     * Primary Key
     */
    public static final Property<String> projectId = new Property(RequestDate.class, "projectId");

    /**
     * This is the second part of the composite key; its "-" value is stored and matched as a
     * literal string.
     */
    public static final Property<String> noteId = new Property(RequestDate.class, "noteId");

    public static final Property<String> date = new Property(RequestDate.class, "date");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{projectId, noteId, date};

    public RequestDate_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<RequestDate> getModelClass() {
        return RequestDate.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Adds backticks when needed, so both quoted and bare column names resolve; any other name
        // throws.
        final String quotedColumnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (quotedColumnName) {
            case "`projectId`": {
                return projectId;
            }
            case "`noteId`": {
                return noteId;
            }
            case "`date`": {
                return date;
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
    public final void bindToInsertValues(ContentValues values, RequestDate model) {
        values.put("`projectId`", model.getProjectId());
        values.put("`noteId`", model.getNoteId());
        values.put("`date`", model.getDate());
    }

    /**
     * Positions are offset by start: with start 0, projectId goes to 1, noteId to 2 and date to 3,
     * matching getCompiledStatementQuery.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, RequestDate model, int start) {
        statement.bindStringOrNull(1 + start, model.getProjectId());
        statement.bindStringOrNull(2 + start, model.getNoteId());
        statement.bindStringOrNull(3 + start, model.getDate());
    }

    /**
     * Binds five placeholders: three SET values, then projectId at 4 and noteId at 5 for the
     * WHERE, both taken from the model's current keys.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, RequestDate model) {
        statement.bindStringOrNull(1, model.getProjectId());
        statement.bindStringOrNull(2, model.getNoteId());
        statement.bindStringOrNull(3, model.getDate());
        statement.bindStringOrNull(4, model.getProjectId());
        statement.bindStringOrNull(5, model.getNoteId());
    }

    /**
     * Both key parts must be bound, because the delete statement matches on projectId and noteId
     * together.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, RequestDate model) {
        statement.bindStringOrNull(1, model.getProjectId());
        statement.bindStringOrNull(2, model.getNoteId());
    }

    @Override
    public final boolean exists(RequestDate model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(RequestDate.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Matches on both keys together; the row for ("p1", "-") is distinct from the row for ("-",
     * "-").
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(RequestDate model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(projectId.eq(model.getProjectId()));
        clause.and(noteId.eq(model.getNoteId()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // There are no foreign keys, so rows stay until they are deleted or overwritten through
        // the same key pair.
        return "CREATE TABLE IF NOT EXISTS `RequestDate`(`projectId` TEXT, `noteId` TEXT, `date` TEXT, PRIMARY KEY(`projectId`, `noteId`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `RequestDate`(`projectId`,`noteId`,`date`) VALUES (?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`RequestDate`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `RequestDate` SET `projectId`=?,`noteId`=?,`date`=? WHERE `projectId`=? AND `noteId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `RequestDate` WHERE `projectId`=? AND `noteId`=?";
    }

    /**
     * Values are read by column name with the cursor's default applied, so the select order does
     * not matter.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, RequestDate model) {
        model.setProjectId(cursor.getStringOrDefault("projectId"));
        model.setNoteId(cursor.getStringOrDefault("noteId"));
        model.setDate(cursor.getStringOrDefault("date"));
    }

    @Override
    public final RequestDate newInstance() {
        return new RequestDate();
    }
}
