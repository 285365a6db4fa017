package com.daldetec.v2.models;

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

public final class File_Table extends ModelAdapter<File> {

    /**
     * Used to facilitate fetching relationships.
     */
    public static final Property<String> parentCollection_id = new Property<>(File.class, "parentCollection_id");

    public static final Property<String> id = new Property<>(File.class, "id");

    public static final Property<String> filename = new Property<>(File.class, "filename");

    public static final Property<String> url = new Property<>(File.class, "url");

    public static final Property<String> path = new Property<>(File.class, "path");

    public static final Property<String> mimeType = new Property<>(File.class, "mimeType");

    public static final Property<String> caption = new Property<>(File.class, "caption");

    public static final Property<Long> length = new Property<>(File.class, "length");

    public static final TypeConvertedProperty<Long, Date> createdAt = new TypeConvertedProperty<>(File.class,
            "createdAt",true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(
                                                      Class<?> modelClass) {
                    return ((File_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
                }
            });

    public static final TypeConvertedProperty<Long, Date> takenAt = new TypeConvertedProperty<>(File.class,
            "takenAt",true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(
                                                      Class<?> modelClass) {
                    return ((File_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
                }
            });

    public static final TypeConvertedProperty<Long, Date> updatedAt = new TypeConvertedProperty<>(File.class,
            "updatedAt",true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(
                                                      Class<?> modelClass) {
                    return ((File_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
                }
            });

    public static final Property<String> createdBy = new Property<>(File.class, "createdBy");

    public static final Property<String> projectId = new Property<>(File.class, "projectId");

    public static final Property<String> collectionId = new Property<>(File.class, "collectionId");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{parentCollection_id, id, filename,
    url, path, mimeType, caption, length, createdAt, takenAt, updatedAt, createdBy, projectId, collectionId};

    private final DateConverter global_typeConverterDateConverter;

    public File_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<File> getModelClass() {
        return File.class;
    }

    @Override
    public final String getTableName() {
        return "`File`";
    }

    @Override
    public final File newInstance() {
        return new File();
    }

    @Override
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`parentCollection_id`": {
                return parentCollection_id;
            }
            case "`id`": {
                return id;
            }
            case "`filename`": {
                return filename;
            }
            case "`url`": {
                return url;
            }
            case "`path`": {
                return path;
            }
            case "`mimeType`": {
                return mimeType;
            }
            case "`caption`": {
                return caption;
            }
            case "`length`": {
                return length;
            }
            case "`createdAt`": {
                return createdAt;
            }
            case "`takenAt`": {
                return takenAt;
            }
            case "`updatedAt`": {
                return updatedAt;
            }
            case "`createdBy`": {
                return createdBy;
            }
            case "`projectId`": {
                return projectId;
            }
            case "`collectionId`": {
                return collectionId;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, File model) {
        if (model.parentCollection != null) {
            values.put("`parentCollection_id`", model.parentCollection.getId());
        } else {
            values.putNull("`parentCollection_id`");
        }
        values.put("`id`", model.get_id());
        values.put("`filename`", model.getFilename());
        values.put("`url`", model.getUrl());
        values.put("`path`", model.getPath());
        values.put("`mimeType`", model.getMimeType());
        values.put("`caption`", model.getCaption());
        values.put("`length`", model.getLength());
        values.put("`createdAt`", model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
        values.put("`takenAt`", model.getTakenAt() != null ? global_typeConverterDateConverter.getDBValue(model.getTakenAt()) : null);
        values.put("`updatedAt`", model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
        values.put("`createdBy`", model.getCreatedBy());
        values.put("`projectId`", model.getProjectId());
        values.put("`collectionId`", model.getCollectionId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, File model, int start) {
        if (model.parentCollection != null) {
            statement.bindStringOrNull(1 + start, model.parentCollection.getId());
        } else {
            statement.bindNull(1 + start);
        }
        statement.bindStringOrNull(2 + start, model.get_id());
        statement.bindStringOrNull(3 + start, model.getFilename());
        statement.bindStringOrNull(4 + start, model.getUrl());
        statement.bindStringOrNull(5 + start, model.getPath());
        statement.bindStringOrNull(6 + start, model.getMimeType());
        statement.bindStringOrNull(7 + start, model.getCaption());
        statement.bindLong(8 + start, model.getLength());
        statement.bindNumberOrNull(9 + start, model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
        statement.bindNumberOrNull(10 + start, model.getTakenAt() != null ? global_typeConverterDateConverter.getDBValue(model.getTakenAt()) : null);
        statement.bindNumberOrNull(11 + start, model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
        statement.bindStringOrNull(12 + start, model.getCreatedBy());
        statement.bindStringOrNull(13 + start, model.getProjectId());
        statement.bindStringOrNull(14 + start, model.getCollectionId());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, File model) {
        if (model.parentCollection != null) {
            statement.bindStringOrNull(1, model.parentCollection.getId());
        } else {
            statement.bindNull(1);
        }
        statement.bindStringOrNull(2, model.get_id());
        statement.bindStringOrNull(3, model.getFilename());
        statement.bindStringOrNull(4, model.getUrl());
        statement.bindStringOrNull(5, model.getPath());
        statement.bindStringOrNull(6, model.getMimeType());
        statement.bindStringOrNull(7, model.getCaption());
        statement.bindLong(8, model.getLength());
        statement.bindNumberOrNull(9, model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
        statement.bindNumberOrNull(10, model.getTakenAt() != null ? global_typeConverterDateConverter.getDBValue(model.getTakenAt()) : null);
        statement.bindNumberOrNull(11, model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
        statement.bindStringOrNull(12, model.getCreatedBy());
        statement.bindStringOrNull(13, model.getProjectId());
        statement.bindStringOrNull(14, model.getCollectionId());
        statement.bindStringOrNull(15, model.get_id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, File model) {
        statement.bindStringOrNull(1, model.get_id());
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `File`(`parentCollection_id` TEXT, `id` TEXT, `filename` TEXT, `url` TEXT, `path` TEXT, `mimeType` TEXT, `caption` TEXT, `length` INTEGER, `createdAt` INTEGER, `takenAt` INTEGER, `updatedAt` INTEGER, `createdBy` TEXT, `projectId` TEXT, `collectionId` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`parentCollection_id`) REFERENCES " + FlowManager.getTableName(Collection.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, File model) {
        int index_parentCollection_id = cursor.getColumnIndex("parentCollection_id");
        if (index_parentCollection_id != -1 && !cursor.isNull(index_parentCollection_id)) {
            model.parentCollection = new Collection();
            model.parentCollection.setId(cursor.getString(index_parentCollection_id));
        } else {
            model.parentCollection = null;
        }
        model.set_id(cursor.getStringOrDefault("id"));
        model.setFilename(cursor.getStringOrDefault("filename"));
        model.setUrl(cursor.getStringOrDefault("url"));
        model.setPath(cursor.getStringOrDefault("path"));
        model.setMimeType(cursor.getStringOrDefault("mimeType"));
        model.setCaption(cursor.getStringOrDefault("caption"));
        model.setLength(cursor.getLongOrDefault("length"));
        int index_createdAt = cursor.getColumnIndex("createdAt");
        if (index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
            model.setCreatedAt(global_typeConverterDateConverter.getModelValue((Long) cursor.getLong(index_createdAt)));
        } else {
            model.setCreatedAt(global_typeConverterDateConverter.getModelValue(null));
        }
        int index_takenAt = cursor.getColumnIndex("takenAt");
        if (index_takenAt != -1 && !cursor.isNull(index_takenAt)) {
            model.setTakenAt(global_typeConverterDateConverter.getModelValue((Long) cursor.getLong(index_takenAt)));
        } else {
            model.setTakenAt(global_typeConverterDateConverter.getModelValue(null));
        }
        int index_updatedAt = cursor.getColumnIndex("updatedAt");
        if (index_updatedAt != -1 && !cursor.isNull(index_updatedAt)) {
            model.setUpdatedAt(global_typeConverterDateConverter.getModelValue((Long) cursor.getLong(index_updatedAt)));
        } else {
            model.setUpdatedAt(global_typeConverterDateConverter.getModelValue(null));
        }
        model.setCreatedBy(cursor.getStringOrDefault("createdBy"));
        model.setProjectId(cursor.getStringOrDefault("projectId"));
        model.setCollectionId(cursor.getStringOrDefault("collectionId"));
    }

    @Override
    public final boolean exists(File model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
                .from(File.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(File model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.get_id()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `File`(`parentCollection_id`,`id`,`filename`,`url`,`path`,`mimeType`,`caption`,`length`,`createdAt`,`takenAt`,`updatedAt`,`createdBy`,`projectId`,`collectionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `File` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `File` SET `parentCollection_id`=?,`id`=?,`filename`=?,`url`=?,`path`=?,`mimeType`=?,`caption`=?,`length`=?,`createdAt`=?,`takenAt`=?,`updatedAt`=?,`createdBy`=?,`projectId`=?,`collectionId`=? WHERE `id`=?";
    }
}
