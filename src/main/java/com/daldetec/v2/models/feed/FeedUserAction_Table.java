/*
 * Maps FeedUserAction to a `FeedUserAction` table keyed by the text id, with mParent_id pointing
 * at the Feed table. Dates are stored as INTEGER through the DateConverter taken from the
 * DatabaseHolder in the constructor; the static liked_at and read_at properties reach that same
 * converter later through the adapter instance registered with FlowManager. The bind methods fill
 * placeholders in the exact column order of the SQL strings below, and loadFromCursor reads the
 * columns back by name.
 */
package com.daldetec.v2.models.feed;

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
 * This is generated code. Please do not modify
 */
public final class FeedUserAction_Table extends ModelAdapter<FeedUserAction> {
    /**
     * Holds only the parent Feed's mId, not the feed itself.
     */
    public static final Property<String> mParent_id =
        new Property<String>(FeedUserAction.class, "mParent_id");

    public static final Property<String> id = new Property<String>(FeedUserAction.class, "id");

    public static final Property<String> user_id =
        new Property<String>(FeedUserAction.class, "user_id");

    /**
     * A static field cannot touch the instance converter, so the getter looks up the registered
     * adapter each time the converter is needed.
     */
    public static final TypeConvertedProperty<Long, Date> liked_at =
        new TypeConvertedProperty<Long, Date>(FeedUserAction.class, "liked_at", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((FeedUserAction_Table) FlowManager.getInstanceAdapter(table)).
                        global_typeConverterDateConverter;
                }
            });

    public static final TypeConvertedProperty<Long, Date> read_at =
        new TypeConvertedProperty<Long, Date>(FeedUserAction.class, "read_at", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> table) {
                    return ((FeedUserAction_Table) FlowManager.getInstanceAdapter(table)).
                        global_typeConverterDateConverter;
                }
            });

    /**
     * Same order as the columns in the insert and update SQL.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES =
        new IProperty[]{mParent_id, id, user_id, liked_at, read_at};

    /**
     * Shared by both date columns, for writing (getDBValue) and reading (getModelValue).
     */
    private final DateConverter global_typeConverterDateConverter;

    public FeedUserAction_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast requires the holder to register a DateConverter for Date.
        global_typeConverterDateConverter =
            (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<FeedUserAction> getModelClass() {
        return FeedUserAction.class;
    }

    @Override
    public final String getTableName() {
        return "`FeedUserAction`";
    }

    @Override
    public final FeedUserAction newInstance() {
        return new FeedUserAction();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets both "id" and "`id`" match the cases; any other name throws.
        final String name = QueryBuilder.quoteIfNeeded(columnName);
        switch (name) {
            case "`mParent_id`":
                return mParent_id;
            case "`id`":
                return id;
            case "`user_id`":
                return user_id;
            case "`liked_at`":
                return liked_at;
            case "`read_at`":
                return read_at;
            default:
                throw new IllegalArgumentException(
                    "Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, FeedUserAction model) {
        // A missing parent is written as NULL rather than skipped, so the key is always present in
        // the values.
        if (model.mParent != null) {
            values.put("`mParent_id`", model.mParent.mId);
        } else {
            values.putNull("`mParent_id`");
        }

        values.put("`id`", model.getId());
        values.put("`user_id`", model.getUserId());
        // Null dates are written as NULL without calling the converter.
        values.put("`liked_at`", model.getLikedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getLikedAt()) : null);
        values.put("`read_at`", model.getReadAt() != null ? global_typeConverterDateConverter.getDBValue(model.getReadAt()) : null);
    }

    /**
     * Positions 1 to 5 follow getCompiledStatementQuery; with start 0, mParent_id goes to 1 and
     * read_at to 5, and a caller can pass start to shift them all.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, FeedUserAction model,
                                            int start) {
        if (model.mParent != null) {
            statement.bindStringOrNull(1 + start, model.mParent.mId);
        } else {
            statement.bindNull(1 + start);
        }

        statement.bindStringOrNull(2 + start, model.getId());
        statement.bindStringOrNull(3 + start, model.getUserId());
        statement.bindNumberOrNull(4 + start, model.getLikedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getLikedAt()) : null);
        statement.bindNumberOrNull(5 + start, model.getReadAt() != null ? global_typeConverterDateConverter.getDBValue(model.getReadAt()) : null);
    }

    /**
     * Placeholders 1 to 5 fill the SET list in getUpdateStatementQuery order, and 6 fills WHERE
     * `id`=?, so the row is found by the current id and its key is rewritten to that same value.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, FeedUserAction model) {
        if (model.mParent != null) {
            statement.bindStringOrNull(1, model.mParent.mId);
        } else {
            statement.bindNull(1);
        }

        statement.bindStringOrNull(2, model.getId());
        statement.bindStringOrNull(3, model.getUserId());
        statement.bindNumberOrNull(4, model.getLikedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getLikedAt()) : null);
        statement.bindNumberOrNull(5, model.getReadAt() != null ? global_typeConverterDateConverter.getDBValue(model.getReadAt()) : null);
        statement.bindStringOrNull(6, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, FeedUserAction model) {
        // The only placeholder is the primary key in getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final String getCreationQuery() {
        // The Feed table name is resolved at run time through FlowManager; with NO ACTION,
        // deleting a feed leaves its rows here in place.
        return "CREATE TABLE IF NOT EXISTS `FeedUserAction`(`mParent_id` TEXT, "
            + "`id` TEXT, `user_id` TEXT, `liked_at` INTEGER, `read_at` INTEGER, PRIMARY KEY"
            + "(`id`), FOREIGN KEY(`mParent_id`) REFERENCES "
            + FlowManager.getTableName(Feed.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO "
            + "ACTION);";
    }

    /**
     * Each column is found by name; a missing column (index -1) or a NULL value takes the else
     * branch.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, FeedUserAction model) {
        int index_mParent_id = cursor.getColumnIndex("mParent_id");
        if (index_mParent_id != -1 && !cursor.isNull(index_mParent_id)) {
            // The parent is rebuilt as a fresh Feed with only mId set; none of its other fields
            // are loaded here.
            model.mParent = new Feed();
            model.mParent.mId = cursor.getString(index_mParent_id);
        } else {
            model.mParent = null;
        }

        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.setId(cursor.getString(index_id));
        } else {
            // Falls back to the cursor's default for a string column when the id is missing or
            // NULL.
            model.setId(cursor.getStringOrDefault("id"));
        }

        int index_user_id = cursor.getColumnIndex("user_id");
        if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
            model.setUserId(cursor.getString(index_user_id));
        } else {
            model.setUserId(cursor.getStringOrDefault("user_id"));
        }

        int index_liked_at = cursor.getColumnIndex("liked_at");
        if (index_liked_at != -1 && !cursor.isNull(index_liked_at)) {
            model.setLikedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_liked_at)));
        } else {
            // Passing null through the converter gives a null date, mirroring the NULL written on
            // save.
            model.setLikedAt(global_typeConverterDateConverter.getModelValue(null));
        }

        int index_read_at = cursor.getColumnIndex("read_at");
        if (index_read_at != -1 && !cursor.isNull(index_read_at)) {
            model.setReadAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_read_at)));
        } else {
            model.setReadAt(global_typeConverterDateConverter.getModelValue(null));
        }
    }

    @Override
    public final boolean exists(FeedUserAction model, DatabaseWrapper wrapper) {
        // Counts rows that match the primary key clause, so it only reports whether a row with
        // this id is present.
        return SQLite.selectCountOf()
            .from(FeedUserAction.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(FeedUserAction model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The key is the id alone, the same column used by the update and delete statements.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `FeedUserAction`(`mParent_id`,`id`,`user_id`,`liked_at`,`read_at`) "
            + "VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `FeedUserAction` SET `mParent_id`=?,`id`=?,`user_id`=?,`liked_at`=?,`read_at`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `FeedUserAction` WHERE `id`=?";
    }
}
