/*
 * Maps UploadQueue objects to and from rows of the UploadQueue SQLite table for DBFlow's
 * ModelAdapter machinery. Static Property fields give query builders typed handles for each
 * column, and getProperty resolves a column name to one of them. The bind methods write a model's
 * values into ContentValues or positional statement parameters in one fixed column order, which
 * must match the SQL strings returned by the query getters; loadFromCursor reads the same columns
 * back. Dates pass through the DateConverter taken from the DatabaseHolder, and the location array
 * passes through a FloatArrayTypeConverter. Rows are identified by id alone, for exists, update
 * and delete.
 */
package com.daldetec.v2.models;

import android.content.ContentValues;

import com.daldetec.v2.models.converters.FloatArrayTypeConverter;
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

public final class UploadQueue_Table extends ModelAdapter<UploadQueue>
{
    /**
     * Column handles for building queries, as in id.eq(...) inside getPrimaryConditionClause; each
     * is created once in the static block at class load.
     */
    public static final Property<String> id;
    public static final Property<String> clientId;
    public static final Property<String> projectId;
    public static final Property<String> noteId;
    public static final Property<String> commentId;
    public static final Property<String> collectionId;
    public static final Property<String> path;
    public static final Property<String> filename;
    public static final Property<String> mimeType;
    public static final Property<String> caption;
    /**
     * Boolean columns are stored in INTEGER columns as 1 or 0 by the bind methods and read back
     * with getBoolean.
     */
    public static final Property<Boolean> copy;
    public static final Property<Boolean> notify;
    /**
     * Held as a Long in the column and as a Date on the model; the DateConverter field translates
     * between the two.
     */
    public static final TypeConvertedProperty<Long, Date> createdAt;
    public static final Property<Boolean> camera;
    public static final TypeConvertedProperty<Long, Date> takenAt;
    /**
     * Stored as TEXT produced by FloatArrayTypeConverter and rebuilt into a float array on load.
     */
    public static final TypeConvertedProperty<String, float[]> location;
    /**
     * Lists the 16 columns in the same order as the CREATE and INSERT statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;
    /**
     * Each adapter instance has its own converter, and the static location property reaches it by
     * looking up the registered adapter through FlowManager.
     */
    private final FloatArrayTypeConverter typeConverterFloatArrayTypeConverter;
    /**
     * The Date converter is the one registered on the holder, not one created here, so every table
     * sharing that holder converts dates the same way.
     */
    private final DateConverter global_typeConverterDateConverter;

    public UploadQueue_Table(final DatabaseHolder holder, final DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        this.typeConverterFloatArrayTypeConverter = new FloatArrayTypeConverter();
        // The cast relies on the holder returning a DateConverter for Date.class; otherwise
        // construction fails with a ClassCastException.
        this.global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass((Class)Date.class);
    }

    public final Class<UploadQueue> getModelClass() {
        return (Class<UploadQueue>)UploadQueue.class;
    }

    public final String getTableName() {
        return "`UploadQueue`";
    }

    public final UploadQueue newInstance() {
        return new UploadQueue();
    }

    public final Property getProperty(final String s) {
        // quoteIfNeeded wraps a bare name in backticks, so both "path" and "`path`" become
        // "`path`" and resolve to the path property.
        switch (QueryBuilder.quoteIfNeeded(s)) {
            default: {
                // Any name that is not one of the 16 columns of this table ends here rather than
                // returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
            case "`id`": {
                return UploadQueue_Table.id;
            }
            case "`clientId`": {
                return UploadQueue_Table.clientId;
            }
            case "`projectId`": {
                return UploadQueue_Table.projectId;
            }
            case "`noteId`": {
                return UploadQueue_Table.noteId;
            }
            case "`commentId`": {
                return UploadQueue_Table.commentId;
            }
            case "`collectionId`": {
                return UploadQueue_Table.collectionId;
            }
            case "`path`": {
                return UploadQueue_Table.path;
            }
            case "`filename`": {
                return UploadQueue_Table.filename;
            }
            case "`mimeType`": {
                return UploadQueue_Table.mimeType;
            }
            case "`caption`": {
                return UploadQueue_Table.caption;
            }
            case "`copy`": {
                return UploadQueue_Table.copy;
            }
            case "`notify`": {
                return UploadQueue_Table.notify;
            }
            case "`createdAt`": {
                return UploadQueue_Table.createdAt;
            }
            case "`camera`": {
                return UploadQueue_Table.camera;
            }
            case "`takenAt`": {
                return UploadQueue_Table.takenAt;
            }
            case "`location`": {
                return UploadQueue_Table.location;
            }
        }
    }

    public final IProperty[] getAllColumnProperties() {
        return UploadQueue_Table.ALL_COLUMN_PROPERTIES;
    }

    /**
     * ContentValues keys are the backticked column names, booleans become 1 or 0, and a null date
     * or location is stored as SQL NULL without calling the converter.
     */
    public final void bindToInsertValues(final ContentValues contentValues, final UploadQueue uploadQueue) {
        contentValues.put("`id`", uploadQueue.getId());
        contentValues.put("`clientId`", uploadQueue.getClientId());
        contentValues.put("`projectId`", uploadQueue.getProjectId());
        contentValues.put("`noteId`", uploadQueue.getNoteId());
        contentValues.put("`commentId`", uploadQueue.getCommentId());
        contentValues.put("`collectionId`", uploadQueue.getCollectionId());
        contentValues.put("`path`", uploadQueue.getPath());
        contentValues.put("`filename`", uploadQueue.getFilename());
        contentValues.put("`mimeType`", uploadQueue.getMimeType());
        contentValues.put("`caption`", uploadQueue.getCaption());
        contentValues.put("`copy`", uploadQueue.isCopy() ? 1 : 0);
        contentValues.put("`notify`", uploadQueue.isNotify() ? 1 : 0);
            // The converter is only called for a non-null Date, so a missing createdAt leaves the
            // column NULL.
            contentValues.put("`createdAt`", uploadQueue.getCreatedAt() != null ? this.global_typeConverterDateConverter.getDBValue(uploadQueue.getCreatedAt()) : null);
        contentValues.put("`camera`", uploadQueue.isCamera() ? 1 : 0);
        contentValues.put("`takenAt`", uploadQueue.getTakenAt() != null ? this.global_typeConverterDateConverter.getDBValue(uploadQueue.getTakenAt()) : null);
            // The cast and null check mean the converter only ever sees a real float array.
            contentValues.put("`location`", uploadQueue.getLocation() != null ? this.typeConverterFloatArrayTypeConverter.getDBValue((float[])uploadQueue.getLocation()) : null);
    }

    /**
     * The offset n shifts every parameter index, so the 16 values can follow n earlier parameters;
     * with n = 0, id binds to 1 and location to 16, matching the placeholder order of
     * getCompiledStatementQuery.
     */
    public final void bindToInsertStatement(final DatabaseStatement databaseStatement, final UploadQueue uploadQueue, final int n) {
        databaseStatement.bindStringOrNull(n + 1, uploadQueue.getId());
        databaseStatement.bindStringOrNull(n + 2, uploadQueue.getClientId());
        databaseStatement.bindStringOrNull(n + 3, uploadQueue.getProjectId());
        databaseStatement.bindStringOrNull(n + 4, uploadQueue.getNoteId());
        databaseStatement.bindStringOrNull(n + 5, uploadQueue.getCommentId());
        databaseStatement.bindStringOrNull(n + 6, uploadQueue.getCollectionId());
        databaseStatement.bindStringOrNull(n + 7, uploadQueue.getPath());
        databaseStatement.bindStringOrNull(n + 8, uploadQueue.getFilename());
        databaseStatement.bindStringOrNull(n + 9, uploadQueue.getMimeType());
        databaseStatement.bindStringOrNull(n + 10, uploadQueue.getCaption());
        // The boolean is bound as a long of 1 or 0 to fit the INTEGER column.
        databaseStatement.bindLong(n + 11, uploadQueue.isCopy() ? 1 : 0);
        databaseStatement.bindLong(n + 12, uploadQueue.isNotify() ? 1 : 0);
            // bindNumberOrNull binds NULL when createdAt is null; otherwise the converted Long is
            // bound.
            databaseStatement.bindNumberOrNull(n + 13, (Number)(uploadQueue.getCreatedAt() != null ? this.global_typeConverterDateConverter.getDBValue(uploadQueue.getCreatedAt()) : null));
        databaseStatement.bindLong(n + 14, uploadQueue.isCamera() ? 1 : 0);
        databaseStatement.bindNumberOrNull(n + 15, (Number)(uploadQueue.getTakenAt() != null ? this.global_typeConverterDateConverter.getDBValue(uploadQueue.getTakenAt()) : null));
        databaseStatement.bindStringOrNull(n + 16, uploadQueue.getLocation() != null ? this.typeConverterFloatArrayTypeConverter.getDBValue((float[])uploadQueue.getLocation()) : null);
    }

    /**
     * Binds the 16 SET values at indices 1 to 16 and then the id a second time at 17 for the WHERE
     * clause, in the order getUpdateStatementQuery expects.
     */
    public final void bindToUpdateStatement(final DatabaseStatement databaseStatement, final UploadQueue uploadQueue) {
        databaseStatement.bindStringOrNull(1, uploadQueue.getId());
        databaseStatement.bindStringOrNull(2, uploadQueue.getClientId());
        databaseStatement.bindStringOrNull(3, uploadQueue.getProjectId());
        databaseStatement.bindStringOrNull(4, uploadQueue.getNoteId());
        databaseStatement.bindStringOrNull(5, uploadQueue.getCommentId());
        databaseStatement.bindStringOrNull(6, uploadQueue.getCollectionId());
        databaseStatement.bindStringOrNull(7, uploadQueue.getPath());
        databaseStatement.bindStringOrNull(8, uploadQueue.getFilename());
        databaseStatement.bindStringOrNull(9, uploadQueue.getMimeType());
        databaseStatement.bindStringOrNull(10, uploadQueue.getCaption());
        databaseStatement.bindLong(11, uploadQueue.isCopy() ? 1 : 0);
        databaseStatement.bindLong(12, uploadQueue.isNotify() ? 1 : 0);
            databaseStatement.bindNumberOrNull(13, (Number)(uploadQueue.getCreatedAt() != null ? this.global_typeConverterDateConverter.getDBValue(uploadQueue.getCreatedAt()) : null));
        databaseStatement.bindLong(14, uploadQueue.isCamera() ? 1 : 0);
        databaseStatement.bindNumberOrNull(15, (Number)(uploadQueue.getTakenAt() != null ? this.global_typeConverterDateConverter.getDBValue(uploadQueue.getTakenAt()) : null));
        databaseStatement.bindStringOrNull(16, uploadQueue.getLocation() != null ? this.typeConverterFloatArrayTypeConverter.getDBValue((float[])uploadQueue.getLocation()) : null);
        // The WHERE value is the model's current id, so if the id on the object was changed, the
        // update targets the row with the new id, not the row it was loaded from.
        databaseStatement.bindStringOrNull(17, uploadQueue.getId());
    }

    /**
     * The delete statement has one placeholder, the id in its WHERE clause.
     */
    public final void bindToDeleteStatement(final DatabaseStatement databaseStatement, final UploadQueue uploadQueue) {
        databaseStatement.bindStringOrNull(1, uploadQueue.getId());
    }

    /**
     * Columns are read by name, so the cursor's column order does not matter. For the boolean,
     * date and location columns, a missing or NULL column still overwrites the model's field:
     * false for booleans, and whatever the converter returns for null otherwise.
     */
    public final void loadFromCursor(final FlowCursor flowCursor, final UploadQueue uploadQueue) {
        uploadQueue.setId(flowCursor.getStringOrDefault("id"));
        uploadQueue.setClientId(flowCursor.getStringOrDefault("clientId"));
        uploadQueue.setProjectId(flowCursor.getStringOrDefault("projectId"));
        uploadQueue.setNoteId(flowCursor.getStringOrDefault("noteId"));
        uploadQueue.setCommentId(flowCursor.getStringOrDefault("commentId"));
        uploadQueue.setCollectionId(flowCursor.getStringOrDefault("collectionId"));
        uploadQueue.setPath(flowCursor.getStringOrDefault("path"));
        uploadQueue.setFilename(flowCursor.getStringOrDefault("filename"));
        uploadQueue.setMimeType(flowCursor.getStringOrDefault("mimeType"));
        uploadQueue.setCaption(flowCursor.getStringOrDefault("caption"));
        // getColumnIndex gives -1 when the cursor does not include the column, for example a query
        // that selects only id; the else branch then sets copy to false.
        final int columnIndex = flowCursor.getColumnIndex("copy");
        if (columnIndex != -1 && !flowCursor.isNull(columnIndex)) {
            uploadQueue.setCopy(flowCursor.getBoolean(columnIndex));
        }
        else {
            uploadQueue.setCopy(false);
        }
        final int columnIndex2 = flowCursor.getColumnIndex("notify");
        if (columnIndex2 != -1 && !flowCursor.isNull(columnIndex2)) {
            uploadQueue.setNotify(flowCursor.getBoolean(columnIndex2));
        }
        else {
            uploadQueue.setNotify(false);
        }
        final int columnIndex3 = flowCursor.getColumnIndex("createdAt");
        if (columnIndex3 != -1 && !flowCursor.isNull(columnIndex3)) {
            // The stored Long is read and handed to the DateConverter to rebuild the Date.
            uploadQueue.setCreatedAt((Date)this.global_typeConverterDateConverter.getModelValue(flowCursor.getLong(columnIndex3)));
        }
        else {
            // With the column absent or NULL, the converter receives null and its result replaces
            // any date already on the model.
            uploadQueue.setCreatedAt((Date)this.global_typeConverterDateConverter.getModelValue(null));
        }
        final int columnIndex4 = flowCursor.getColumnIndex("camera");
        if (columnIndex4 != -1 && !flowCursor.isNull(columnIndex4)) {
            uploadQueue.setCamera(flowCursor.getBoolean(columnIndex4));
        }
        else {
            uploadQueue.setCamera(false);
        }
        final int columnIndex5 = flowCursor.getColumnIndex("takenAt");
        if (columnIndex5 != -1 && !flowCursor.isNull(columnIndex5)) {
            uploadQueue.setTakenAt((Date)this.global_typeConverterDateConverter.getModelValue(flowCursor.getLong(columnIndex5)));
        }
        else {
            uploadQueue.setTakenAt((Date)this.global_typeConverterDateConverter.getModelValue(null));
        }
        final int columnIndex6 = flowCursor.getColumnIndex("location");
        if (columnIndex6 != -1 && !flowCursor.isNull(columnIndex6)) {
            // The stored text goes back through the same converter that produced it in the bind
            // methods, so both directions must stay in step.
            uploadQueue.setLocation((float[])this.typeConverterFloatArrayTypeConverter.getModelValue(flowCursor.getString(columnIndex6)));
        }
        else {
            uploadQueue.setLocation((float[])this.typeConverterFloatArrayTypeConverter.getModelValue(null));
        }
    }

    /**
     * Issues a SELECT COUNT over the table, filtered by the id clause below, against the given
     * database wrapper.
     */
    public final boolean exists(final UploadQueue uploadQueue, final DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf(new IProperty[0]).from(UploadQueue.class).where(this.getPrimaryConditionClause(uploadQueue)).hasData(databaseWrapper);
    }

    /**
     * The primary key is id alone, so this single equality is the row identity used by exists and
     * matches the WHERE clauses of the update and delete queries.
     */
    public final OperatorGroup getPrimaryConditionClause(final UploadQueue uploadQueue) {
        final OperatorGroup clause = OperatorGroup.clause();
        clause.and(UploadQueue_Table.id.eq(uploadQueue.getId()));
        return clause;
    }

    public final String getUpdateStatementQuery() {
        // It has 17 placeholders: 16 SET columns plus the id in WHERE, bound in that order by
        // bindToUpdateStatement.
        return "UPDATE `UploadQueue` SET `id`=?,`clientId`=?,`projectId`=?,`noteId`=?,`commentId`=?,`collectionId`=?,`path`=?,`filename`=?,`mimeType`=?,`caption`=?,`copy`=?,`notify`=?,`createdAt`=?,`camera`=?,`takenAt`=?,`location`=? WHERE `id`=?";
    }

    public final String getCompiledStatementQuery() {
        // The 16 placeholders line up with indices n + 1 through n + 16 in bindToInsertStatement.
        return "INSERT INTO `UploadQueue`(`id`,`clientId`,`projectId`,`noteId`,`commentId`,`collectionId`,`path`,`filename`,`mimeType`,`caption`,`copy`,`notify`,`createdAt`,`camera`,`takenAt`,`location`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `UploadQueue` WHERE `id`=?";
    }

    public final String getCreationQuery() {
        // Strings and location are TEXT, and booleans and dates are INTEGER. IF NOT EXISTS lets
        // this run against an existing database, and PRIMARY KEY on id makes a plain insert of a
        // duplicate id fail with a constraint error.
        return "CREATE TABLE IF NOT EXISTS `UploadQueue`(`id` TEXT, `clientId` TEXT, `projectId` TEXT, `noteId` TEXT, `commentId` TEXT, `collectionId` TEXT, `path` TEXT, `filename` TEXT, `mimeType` TEXT, `caption` TEXT, `copy` INTEGER, `notify` INTEGER, `createdAt` INTEGER, `camera` INTEGER, `takenAt` INTEGER, `location` TEXT, PRIMARY KEY(`id`))";
    }

    static {
        // Properties are built with bare column names; getProperty and the query strings use the
        // backticked forms.
        id = new Property<>(UploadQueue.class, "id");
        clientId = (Property)new Property((Class)UploadQueue.class, "clientId");
        projectId = (Property)new Property((Class)UploadQueue.class, "projectId");
        noteId = (Property)new Property((Class)UploadQueue.class, "noteId");
        commentId = (Property)new Property((Class)UploadQueue.class, "commentId");
        collectionId = (Property)new Property((Class)UploadQueue.class, "collectionId");
        path = (Property)new Property((Class)UploadQueue.class, "path");
        filename = (Property)new Property((Class)UploadQueue.class, "filename");
        mimeType = (Property)new Property((Class)UploadQueue.class, "mimeType");
        caption = (Property)new Property((Class)UploadQueue.class, "caption");
        copy = (Property)new Property((Class)UploadQueue.class, "copy");
        notify = (Property)new Property((Class)UploadQueue.class, "notify");
        // Static fields cannot hold the instance's converter, so the getter fetches it later from
        // the adapter FlowManager has registered for UploadQueue. The cast requires that adapter
        // to be this class.
        createdAt = new TypeConvertedProperty<Long, Date>((Class)UploadQueue.class, "createdAt", true, (TypeConvertedProperty.TypeConverterGetter)new TypeConvertedProperty.TypeConverterGetter() {
            public TypeConverter getTypeConverter(final Class clazz) {
                return ((UploadQueue_Table)FlowManager.getInstanceAdapter((Class)clazz)).global_typeConverterDateConverter;
            }
        });
        camera = (Property)new Property((Class)UploadQueue.class, "camera");
        // Resolves the same shared DateConverter as createdAt, by the same adapter lookup.
        takenAt = new TypeConvertedProperty<Long, Date>((Class)UploadQueue.class, "takenAt", true, (TypeConvertedProperty.TypeConverterGetter)new TypeConvertedProperty.TypeConverterGetter() {
            public TypeConverter getTypeConverter(final Class clazz) {
                return ((UploadQueue_Table)FlowManager.getInstanceAdapter((Class)clazz)).global_typeConverterDateConverter;
            }
        });
        // Reaches the per-instance FloatArrayTypeConverter, so the location property converts
        // values the same way the bind and load methods do.
        location = new TypeConvertedProperty<String, float[]>((Class)UploadQueue.class, "location", true, (TypeConvertedProperty.TypeConverterGetter)new TypeConvertedProperty.TypeConverterGetter() {
            public TypeConverter getTypeConverter(final Class clazz) {
                return ((UploadQueue_Table)FlowManager.getInstanceAdapter((Class)clazz)).typeConverterFloatArrayTypeConverter;
            }
        });
        // The array order must match the column order in getCreationQuery and
        // getCompiledStatementQuery, since callers may rely on the position of each column.
        ALL_COLUMN_PROPERTIES = new IProperty[] { (IProperty)UploadQueue_Table.id, (IProperty)UploadQueue_Table.clientId, (IProperty)UploadQueue_Table.projectId, (IProperty)UploadQueue_Table.noteId, (IProperty)UploadQueue_Table.commentId, (IProperty)UploadQueue_Table.collectionId, (IProperty)UploadQueue_Table.path, (IProperty)UploadQueue_Table.filename, (IProperty)UploadQueue_Table.mimeType, (IProperty)UploadQueue_Table.caption, (IProperty)UploadQueue_Table.copy, (IProperty)UploadQueue_Table.notify, (IProperty)UploadQueue_Table.createdAt, (IProperty)UploadQueue_Table.camera, (IProperty)UploadQueue_Table.takenAt, (IProperty)UploadQueue_Table.location };
    }
}
