/*
 * A DBFlow ModelAdapter that maps Permission onto the `Permission` table. The table has five text
 * columns, a primary key on id, and two nullable foreign keys to the Chat and Task tables, each
 * with cascade on delete. The bind methods fill values in the column order used by the SQL
 * strings, and loadFromCursor reverses this, rebuilding each parent as an empty Chat or Task that
 * holds only its id. exists, update and delete identify a row by id alone.
 */
package com.daldetec.v2.models;

import android.content.ContentValues;

import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.task.Task;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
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
public final class Permission_Table extends ModelAdapter<Permission> {
    /**
     * Holds the linked chat's id, read from mParentChat when binding; it is null when no chat is
     * linked.
     */
    public static final Property<String> mParentChat_id = new Property(Permission.class, "mParentChat_id");

    public static final Property<String> mParentTask_id = new Property(Permission.class, "mParentTask_id");

    /**
     * Primary Key
     */
    public static final Property<String> id = new Property(Permission.class, "id");

    public static final Property<String> user_id = new Property(Permission.class, "user_id");

    public static final Property<String> role = new Property(Permission.class, "role");

    /**
     * Listed in the same order as the columns of the insert statement and the CREATE TABLE.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{mParentChat_id, mParentTask_id, id, user_id, role};

    public Permission_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Permission> getModelClass() {
        return Permission.class;
    }

    /**
     * Adds backticks when needed before matching, so "role" and "`role`" both resolve; any other
     * name throws.
     */
    @Override
    public final Property getProperty(String columnName) {
        final String quotedColumnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (quotedColumnName) {
            case "`mParentChat_id`": {
                return mParentChat_id;
            }
            case "`mParentTask_id`": {
                return mParentTask_id;
            }
            case "`id`": {
                return id;
            }
            case "`user_id`": {
                return user_id;
            }
            case "`role`": {
                return role;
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
    public final void bindToInsertValues(ContentValues values, Permission model) {
        // The parent id comes from the linked object at bind time, not from Permission's own id,
        // which already includes the user id suffix.
        if (model.mParentChat != null) {
            values.put("`mParentChat_id`", model.mParentChat.getId());
        } else {
            values.putNull("`mParentChat_id`");
        }

        if (model.mParentTask != null) {
            values.put("`mParentTask_id`", model.mParentTask.getId());
        } else {
            values.putNull("`mParentTask_id`");
        }

        values.put("`id`", model.getId());
        values.put("`user_id`", model.getUserId());
        values.put("`role`", model.getRole());
    }

    /**
     * Placeholder positions are offset by start. With start 0, the chat id goes to 1, the task id
     * to 2, the id to 3, the user id to 4 and the role to 5, matching getCompiledStatementQuery.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Permission model, int start) {
        if (model.mParentChat != null) {
            statement.bindStringOrNull(1 + start, model.mParentChat.getId());
        } else {
            statement.bindNull(1 + start);
        }

        if (model.mParentTask != null) {
            statement.bindStringOrNull(2 + start, model.mParentTask.getId());
        } else {
            statement.bindNull(2 + start);
        }

        statement.bindStringOrNull(3 + start, model.getId());
        statement.bindStringOrNull(4 + start, model.getUserId());
        statement.bindStringOrNull(5 + start, model.getRole());
    }

    /**
     * Binds six placeholders: five SET values, then the WHERE id at 6. Both 3 and 6 come from the
     * current getId, so the update targets the row whose id equals the model's id now.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Permission model) {
        if (model.mParentChat != null) {
            statement.bindStringOrNull(1, model.mParentChat.getId());
        } else {
            statement.bindNull(1);
        }

        if (model.mParentTask != null) {
            statement.bindStringOrNull(2, model.mParentTask.getId());
        } else {
            statement.bindNull(2);
        }

        statement.bindStringOrNull(3, model.getId());
        statement.bindStringOrNull(4, model.getUserId());
        statement.bindStringOrNull(5, model.getRole());
        statement.bindStringOrNull(6, model.getId());
    }

    /**
     * Binds the single id placeholder of getDeleteStatementQuery.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Permission model) {
        statement.bindStringOrNull(1, model.getId());
    }

    /**
     * Runs a count query with the id-only clause from getPrimaryConditionClause and reports
     * whether a matching row is found.
     */
    @Override
    public final boolean exists(Permission model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(Permission.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Permission model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // The Chat and Task table names are looked up through FlowManager when this string is
        // built. In SQLite, the cascade removes a parent's permission rows only while foreign key
        // enforcement is on.
        return "CREATE TABLE IF NOT EXISTS `Permission`(`mParentChat_id` TEXT, `mParentTask_id` TEXT, `id` TEXT, `user_id` TEXT, `role` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`mParentChat_id`) REFERENCES " + FlowManager.getTableName(Chat.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE, FOREIGN KEY(`mParentTask_id`) REFERENCES " + FlowManager.getTableName(Task.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE);";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Permission`(`mParentChat_id`,`mParentTask_id`,`id`,`user_id`,`role`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`Permission`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Permission` SET `mParentChat_id`=?,`mParentTask_id`=?,`id`=?,`user_id`=?,`role`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Permission` WHERE `id`=?";
    }

    /**
     * Columns are found by name. A missing column (index -1) or an SQL NULL leaves the parent
     * null; otherwise a new parent is created that holds only the stored id.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Permission model) {
        int index_mParentChat = cursor.getColumnIndex("mParentChat_id");
        if (index_mParentChat != -1 && !cursor.isNull(index_mParentChat)) {
            model.mParentChat = new Chat();
            model.mParentChat.setId(cursor.getString(index_mParentChat));
        } else {
            model.mParentChat = null;
        }

        int index_mParentTask = cursor.getColumnIndex("mParentTask_id");
        if (index_mParentTask != -1 && !cursor.isNull(index_mParentTask)) {
            model.mParentTask = new Task();
            model.mParentTask.setId(cursor.getString(index_mParentTask));
        } else {
            model.mParentTask = null;
        }

        // These fall back to the cursor's default when a column is absent or null.
        model.setId(cursor.getStringOrDefault("id"));
        model.setUserId(cursor.getStringOrDefault("user_id"));
        model.setRole(cursor.getStringOrDefault("role"));
    }

    @Override
    public final Permission newInstance() {
        return new Permission();
    }
}
