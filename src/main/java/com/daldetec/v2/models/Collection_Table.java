/*
 * Maps the Collection model to the `Collection` SQLite table for the DBFlow ORM: it declares one
 * typed property per column, turns model fields into insert, update and delete bindings, and fills
 * a model back from a cursor row. The four Date fields pass through one shared DateConverter as
 * Long values, and the booleans are stored as 1 or 0. The bind methods, the column array and the
 * SQL strings all use the same twelve-column order, so a column added or moved must change in each
 * of them. The save, insert and update overrides first write the Collection row, then cascade to
 * the File models that the collection returns from saveFiles().
 */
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

public final class Collection_Table extends ModelAdapter<Collection> {

	/**
	 * Primary key column; getPrimaryConditionClause, the delete query and the WHERE of the update
	 * query all match on it.
	 */
	public static final Property<String> id = new Property<String>(Collection.class, "id");

	/**
	 * The converter is looked up on first use through the adapter instance that FlowManager has
	 * registered for the model class, so the cast only holds while that adapter is a
	 * Collection_Table; the column stores the Date as a Long.
	 */
	public static final TypeConvertedProperty<Long, Date> from = new TypeConvertedProperty<Long, Date>(Collection.class, "from", true,
			new TypeConvertedProperty.TypeConverterGetter() {
				@Override
				public TypeConverter getTypeConverter(Class<?> modelClass) {
					Collection_Table adapter = (Collection_Table)FlowManager.getInstanceAdapter(modelClass);
					return adapter.global_typeConverterDateConverter;
				}
			});

	public static final TypeConvertedProperty<Long, Date> to = new TypeConvertedProperty<Long, Date>(Collection.class, "to", true,
			new TypeConvertedProperty.TypeConverterGetter() {
				@Override
				public TypeConverter getTypeConverter(Class<?> modelClass) {
					Collection_Table adapter = (Collection_Table)FlowManager.getInstanceAdapter(modelClass);
					return adapter.global_typeConverterDateConverter;
				}
			});

	public static final TypeConvertedProperty<Long, Date> createdAt = new TypeConvertedProperty<Long, Date>(Collection.class, "createdAt", true,
			new TypeConvertedProperty.TypeConverterGetter() {
				@Override
				public TypeConverter getTypeConverter(Class<?> modelClass) {
					Collection_Table adapter = (Collection_Table)FlowManager.getInstanceAdapter(modelClass);
					return adapter.global_typeConverterDateConverter;
				}
			});

	public static final TypeConvertedProperty<Long, Date> updatedAt = new TypeConvertedProperty<Long, Date>(Collection.class, "updatedAt", true,
			new TypeConvertedProperty.TypeConverterGetter() {
				@Override
				public TypeConverter getTypeConverter(Class<?> modelClass) {
					Collection_Table adapter = (Collection_Table)FlowManager.getInstanceAdapter(modelClass);
					return adapter.global_typeConverterDateConverter;
				}
			});

	public static final Property<String> name = new Property<String>(Collection.class, "name");

	public static final Property<Boolean> inbox = new Property<Boolean>(Collection.class, "inbox");

	public static final Property<Boolean> archive = new Property<Boolean>(Collection.class, "archive");

	public static final Property<String> projectId = new Property<String>(Collection.class, "projectId");

	public static final Property<String> next = new Property<String>(Collection.class, "next");

	public static final Property<String> prev = new Property<String>(Collection.class, "prev");

	public static final Property<Integer> filesSize = new Property<Integer>(Collection.class, "filesSize");

	/**
	 * Order must match the column order of getCompiledStatementQuery and getUpdateStatementQuery,
	 * because the bind methods use fixed positions.
	 */
	public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
			id,from,to,createdAt,updatedAt,name,inbox,archive,projectId,next,prev,filesSize};

	@Override
	public final Property getProperty(String columnName) {
		// Quoting first lets both raw and backticked names match; for example "name" becomes
		// "`name`" and returns the name property, while any other name throws.
		columnName = QueryBuilder.quoteIfNeeded(columnName);
		switch (columnName) {
			case "`id`": {
				return id;
			}
			case "`from`": {
				return from;
			}
			case "`to`": {
				return to;
			}
			case "`createdAt`": {
				return createdAt;
			}
			case "`updatedAt`": {
				return updatedAt;
			}
			case "`name`": {
				return name;
			}
			case "`inbox`": {
				return inbox;
			}
			case "`archive`": {
				return archive;
			}
			case "`projectId`": {
				return projectId;
			}
			case "`next`": {
				return next;
			}
			case "`prev`": {
				return prev;
			}
			case "`filesSize`": {
				return filesSize;
			}
			default: {
				throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
			}
		}
	}

	/**
	 * One converter serves from, to, createdAt and updatedAt in both directions; the static date
	 * properties reach it through the adapter instance.
	 */
	private final DateConverter global_typeConverterDateConverter;

	public Collection_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
		// The converter for Date comes from the database holder, so it exists before any bind or
		// load call runs.
		global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
	}

	@Override
	public final Class<Collection> getModelClass() {
		return Collection.class;
	}

	@Override
	public final Collection newInstance() {
		return new Collection();
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return ALL_COLUMN_PROPERTIES;
	}

	@Override
	public final void bindToInsertValues(ContentValues values, Collection model) {
		// Null dates stay null instead of being converted, and the two flags are stored as 1 or 0.
		values.put("`id`", model.getId());
		values.put("`from`", model.getFrom() != null ? global_typeConverterDateConverter.getDBValue(model.getFrom()) : null);
		values.put("`to`", model.getTo() != null ? global_typeConverterDateConverter.getDBValue(model.getTo()) : null);
		values.put("`createdAt`", model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
		values.put("`updatedAt`", model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
		values.put("`name`", model.getName());
		values.put("`inbox`", model.isInbox() ? 1 : 0);
		values.put("`archive`", model.isArchive() ? 1 : 0);
		values.put("`projectId`", model.getProjectId());
		values.put("`next`", model.getNext());
		values.put("`prev`", model.getPrev());
		// The filesSize column is filled from getCount(), not from a getter named after the
		// column.
		values.put("`filesSize`", model.getCount());
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, Collection model, int start) {
		// Positions are offset by start; with start 0 the id binds to placeholder 1 and filesSize
		// to placeholder 12, matching the twelve placeholders of the insert query.
		statement.bindStringOrNull(start + 1, model.getId());
		statement.bindNumberOrNull(start + 2, model.getFrom() != null ? global_typeConverterDateConverter.getDBValue(model.getFrom()) : null);
		statement.bindNumberOrNull(start + 3, model.getTo() != null ? global_typeConverterDateConverter.getDBValue(model.getTo()) : null);
		statement.bindNumberOrNull(start + 4, model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
		statement.bindNumberOrNull(start + 5, model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
		statement.bindStringOrNull(start + 6, model.getName());
		statement.bindLong(start + 7, model.isInbox() ? 1L : 0L);
		statement.bindLong(start + 8, model.isArchive() ? 1L : 0L);
		statement.bindStringOrNull(start + 9, model.getProjectId());
		statement.bindStringOrNull(start + 10, model.getNext());
		statement.bindStringOrNull(start + 11, model.getPrev());
		statement.bindLong(start + 12, model.getCount());
	}

	@Override
	public final void bindToUpdateStatement(DatabaseStatement statement, Collection model) {
		// Placeholders 1 to 12 fill the SET list in column order; placeholder 13 is the WHERE id.
		statement.bindStringOrNull(1, model.getId());
		statement.bindNumberOrNull(2, model.getFrom() != null ? global_typeConverterDateConverter.getDBValue(model.getFrom()) : null);
		statement.bindNumberOrNull(3, model.getTo() != null ? global_typeConverterDateConverter.getDBValue(model.getTo()) : null);
		statement.bindNumberOrNull(4, model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
		statement.bindNumberOrNull(5, model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
		statement.bindStringOrNull(6, model.getName());
		statement.bindLong(7, model.isInbox() ? 1L : 0L);
		statement.bindLong(8, model.isArchive() ? 1L : 0L);
		statement.bindStringOrNull(9, model.getProjectId());
		statement.bindStringOrNull(10, model.getNext());
		statement.bindStringOrNull(11, model.getPrev());
		statement.bindLong(12, model.getCount());
		// The id is bound a second time here, so the row is found by the model's current id.
		statement.bindStringOrNull(13, model.getId());
	}

	@Override
	public final void bindToDeleteStatement(DatabaseStatement statement, Collection model) {
		// The only placeholder of the delete query is the id.
		statement.bindStringOrNull(1, model.getId());
	}

	@Override
	public final void loadFromCursor(FlowCursor cursor, Collection model) {
		// Text columns use the cursor's default when the column is absent or null.
		model.setId(cursor.getStringOrDefault("id"));
		int index_from = cursor.getColumnIndex("from");
		// A missing column (index -1) or a SQL NULL both go through getModelValue(null) instead of
		// reading a Long.
		if(index_from != -1 && !cursor.isNull(index_from)) {
			model.setFrom(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_from)));
		} else {
			model.setFrom(global_typeConverterDateConverter.getModelValue(null));
		}
		int index_to = cursor.getColumnIndex("to");
		if(index_to != -1 && !cursor.isNull(index_to)) {
			model.setTo(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_to)));
		} else {
			model.setTo(global_typeConverterDateConverter.getModelValue(null));
		}
		int index_createdAt = cursor.getColumnIndex("createdAt");
		if(index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
			model.setCreatedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_createdAt)));
		} else {
			model.setCreatedAt(global_typeConverterDateConverter.getModelValue(null));
		}
		int index_updatedAt = cursor.getColumnIndex("updatedAt");
		if(index_updatedAt != -1 && !cursor.isNull(index_updatedAt)) {
			model.setUpdatedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_updatedAt)));
		} else {
			model.setUpdatedAt(global_typeConverterDateConverter.getModelValue(null));
		}
		model.setName(cursor.getStringOrDefault("name"));
		int index_inbox = cursor.getColumnIndex("inbox");
		// SQLite has no boolean type, so the flag is read from the stored integer; an absent or
		// null column gives false.
		if(index_inbox != -1 && !cursor.isNull(index_inbox)) {
			model.setInbox(cursor.getBoolean(index_inbox));
		} else {
			model.setInbox(false);
		}
		int index_archive = cursor.getColumnIndex("archive");
		if(index_archive != -1 && !cursor.isNull(index_archive)) {
			model.setArchive(cursor.getBoolean(index_archive));
		} else {
			model.setArchive(false);
		}
		model.setProjectId(cursor.getStringOrDefault("projectId"));
		model.setNext(cursor.getStringOrDefault("next"));
		model.setPrev(cursor.getStringOrDefault("prev"));
		// The filesSize column is read back into the model's count.
		model.setCount(cursor.getIntOrDefault("filesSize"));
	}

	@Override
	public final boolean exists(Collection model, DatabaseWrapper wrapper) {
		// Runs a count query limited by the id clause, so it reports whether a row with this
		// model's id is already stored.
		return SQLite.selectCountOf().from(Collection.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(Collection model) {
		OperatorGroup clause = OperatorGroup.clause();
		// A model with a null id yields a clause comparing id to null.
		clause.and(id.eq(model.getId()));
		return clause;
	}

	@Override
	public final boolean save(Collection model) {
		// The parent row is written before its files, and only the parent's result is returned;
		// the File writes do not change it.
		boolean ret = super.save(model);
		if (model.saveFiles() != null) {
			// Skipped when saveFiles() returns null; otherwise each File goes through the File
			// adapter's matching bulk operation.
			FlowManager.getModelAdapter(File.class).saveAll(model.saveFiles());
		}
		return ret;
	}

	@Override
	public final long insert(Collection model) {
		long ret = super.insert(model);
		if (model.saveFiles() != null) {
			FlowManager.getModelAdapter(File.class).insertAll(model.saveFiles());
		}
		return ret;
	}

	@Override
	public final boolean update(Collection model) {
		boolean ret = super.update(model);
		if (model.saveFiles() != null) {
			FlowManager.getModelAdapter(File.class).updateAll(model.saveFiles());
		}
		return ret;
	}

	@Override
	public final boolean save(Collection model, DatabaseWrapper wrapper) {
		boolean ret = super.save(model, wrapper);
		if (model.saveFiles() != null) {
			FlowManager.getModelAdapter(File.class).saveAll(model.saveFiles(), wrapper);
		}
		return ret;
	}

	@Override
	public final long insert(Collection model, DatabaseWrapper wrapper) {
		// Same cascade as the overloads without a wrapper, but both writes use the given
		// DatabaseWrapper.
		long ret = super.insert(model, wrapper);
		if (model.saveFiles() != null) {
			FlowManager.getModelAdapter(File.class).insertAll(model.saveFiles(), wrapper);
		}
		return ret;
	}

	@Override
	public final boolean update(Collection model, DatabaseWrapper wrapper) {
		boolean ret = super.update(model, wrapper);
		if (model.saveFiles() != null) {
			FlowManager.getModelAdapter(File.class).updateAll(model.saveFiles(), wrapper);
		}
		return ret;
	}

	@Override
	public final String getCompiledStatementQuery() {
		// Column names are backticked because from is an SQL keyword and could not be used bare.
		return "INSERT INTO `Collection`(`id`,`from`,`to`,`createdAt`,`updatedAt`,`name`,`inbox`,`archive`,`projectId`,`next`,`prev`,`filesSize`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
		// Dates and flags are INTEGER columns; the primary key on id makes a second insert with
		// the same id fail.
		return "CREATE TABLE IF NOT EXISTS `Collection`(`id` TEXT, `from` INTEGER, `to` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, `name` TEXT, `inbox` INTEGER, `archive` INTEGER, `projectId` TEXT, `next` TEXT, `prev` TEXT, `filesSize` INTEGER, PRIMARY KEY(`id`))";
	}

	@Override
	public final String getDeleteStatementQuery() {
		return "DELETE FROM `Collection` WHERE `id`=?";
	}

	@Override
	public final String getTableName() {
		return "`Collection`";
	}

	@Override
	public final String getUpdateStatementQuery() {
		// Twelve SET placeholders plus one WHERE placeholder, bound by bindToUpdateStatement.
		return "UPDATE `Collection` SET `id`=?,`from`=?,`to`=?,`createdAt`=?,`updatedAt`=?,`name`=?,`inbox`=?,`archive`=?,`projectId`=?,`next`=?,`prev`=?,`filesSize`=? WHERE `id`=?";
	}
}
