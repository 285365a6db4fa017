/*
 * DBFlow adapter that maps ChatRead to the `ChatRead` table, with chat_id as the primary key and
 * read_count as the second column. The bind methods put model values into the insert, update and
 * delete SQL by placeholder position, and loadFromCursor reads rows back through the setters. The
 * SQL strings, the bind positions and ALL_COLUMN_PROPERTIES all use the order chat_id then
 * read_count, so a new column must be added to every one of them.
 */
package com.daldetec.v2.models.entities.chat;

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

public final class ChatRead_Table extends ModelAdapter<ChatRead> {

    /**
     * Primary Key
     **/
    public static final Property<String> chat_id = new Property<String>(ChatRead.class, "chat_id");

    public static final Property<Integer> read_count = new Property<Integer>(ChatRead.class, "read_count");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{chat_id, read_count};

    public ChatRead_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ChatRead> getModelClass() {
        return ChatRead.class;
    }

    @Override
    public final ChatRead newInstance() {
        return new ChatRead();
    }

    @Override
    public final Property getProperty(String name) {
        // Adds backticks to a name that lacks them, so both "chat_id" and "`chat_id`" match the
        // first case.
        name = QueryBuilder.quoteIfNeeded(name);
        switch (name) {
            case "`chat_id`": {
                return chat_id;
            }

            case "`read_count`": {
                return read_count;
            }

            default:
                // Any name other than the two columns throws instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct "
                        + "table"
                        + "'s column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, ChatRead model) {

        contentValues.put("`chat_id`", model.getChatId());
        contentValues.put("`read_count`", model.getReadCount());

    }

    /**
     * start shifts the positions when the placeholders come after earlier ones. With start 0,
     * chat_id binds to 1 and read_count to 2, matching VALUES (?,?).
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ChatRead model, int start) {

        statement.bindStringOrNull(1 + start, model.getChatId());
        statement.bindLong(1 + start + 1, model.getReadCount());

    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ChatRead model) {

        // The update query has three placeholders: chat_id and read_count in SET, then chat_id in
        // WHERE. Position 3 selects the row by its current id, and the key is written back
        // unchanged.
        statement.bindStringOrNull(1, model.getChatId());
        statement.bindLong(2, model.getReadCount());
        statement.bindStringOrNull(1 + 2, model.getChatId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ChatRead model) {

        // Binds the only placeholder of the delete query, the chat_id in its WHERE clause.
        statement.bindStringOrNull(1, model.getChatId());

    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ChatRead model) {

        // A column that is missing or null gives the default: null for the id and 0 for the count.
        model.setChatId(cursor.getStringOrDefault("chat_id"));
        model.setReadCount(cursor.getIntOrDefault("read_count"));

    }

    @Override
    public final boolean exists(ChatRead model, DatabaseWrapper wrapper) {
        // Counts the rows whose chat_id equals the model's id. hasData is true when that count is
        // above zero.
        return SQLite.selectCountOf()
                .from(ChatRead.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ChatRead model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The key is chat_id alone, so this clause has a single equality term.
        clause.and(chat_id.eq(model.getChatId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ChatRead`(`chat_id`,`read_count`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The primary key on chat_id allows at most one row per chat id.
        return "CREATE TABLE IF NOT EXISTS `ChatRead`(`chat_id` TEXT, `read_count` INTEGER, PRIMARY KEY" +
                "(`chat_id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChatRead` WHERE `chat_id`=?";
    }

    @Override
    public final String getTableName() {
        return "`ChatRead`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ChatRead` SET `chat_id`=?,`read_count`=? WHERE `chat_id`=?";
    }
}
