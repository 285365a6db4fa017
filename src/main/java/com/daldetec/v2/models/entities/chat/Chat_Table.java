/*
 * Maps the Chat model to the SQLite table `Chat` through a DBFlow ModelAdapter. Static Property
 * fields name the sixteen columns for query building, while per-instance converters turn Date
 * fields into INTEGER values and the last feed into TEXT. The bind methods and SQL strings all use
 * the same fixed column order, and loadFromCursor reads the columns back in that order before
 * calling the model's load hooks. The save, insert and update overrides first write the Chat row,
 * then write its permission, attachment and marker lists through their own adapters.
 */
package com.daldetec.v2.models.entities.chat;

import android.content.ContentValues;

import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.Permission;
import com.daldetec.v2.models.converters.FeedTypeConverter;
import com.daldetec.v2.models.feed.Feed;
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
 * Adapter for the `Chat` table. The converted-column getters below cast the adapter that
 * FlowManager registers for Chat to this class, so that registered adapter must be a Chat_Table.
 */
public final class Chat_Table extends ModelAdapter<Chat> {
  /**
   * Primary key column, per getCreationQuery. It is the only column used by
   * getPrimaryConditionClause and by the WHERE of the update and delete statements.
   */
  public static final Property<String> id = new Property<String>(Chat.class, "id");

  public static final Property<String> project_id = new Property<String>(Chat.class, "project_id");

  public static final Property<String> title = new Property<String>(Chat.class, "title");

  public static final Property<String> description = new Property<String>(Chat.class, "description");

  public static final Property<String> collection_id = new Property<String>(Chat.class, "collection_id");

  /**
   * The converter is looked up on each use rather than stored statically: the getter fetches the
   * registered adapter instance and reads its DateConverter, which exists only after the
   * constructor has run.
   */
  public static final TypeConvertedProperty<Long, Date> created_at = new TypeConvertedProperty<Long, Date>(Chat.class, "created_at",true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Chat_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
        }
      });

  public static final Property<String> created_by = new Property<String>(Chat.class, "created_by");

  /**
   * Same lazy DateConverter lookup as created_at, for the INTEGER `updated_at` column.
   */
  public static final TypeConvertedProperty<Long, Date> updated_at = new TypeConvertedProperty<Long, Date>(Chat.class, "updated_at",true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Chat_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
        }
      });

  /**
   * Same lazy DateConverter lookup as created_at, for the INTEGER `due_date` column.
   */
  public static final TypeConvertedProperty<Long, Date> due_date = new TypeConvertedProperty<Long, Date>(Chat.class, "due_date",true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Chat_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
        }
      });

  /**
   * Same lazy DateConverter lookup as created_at, for the INTEGER `completed_at` column.
   */
  public static final TypeConvertedProperty<Long, Date> completed_at = new TypeConvertedProperty<Long, Date>(Chat.class, "completed_at",true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Chat_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
        }
      });

  public static final Property<String> completed_by = new Property<String>(Chat.class, "completed_by");

  /**
   * Stored as INTEGER 1 or 0; the bind methods write 1 for true and 0 for false, and a missing or
   * NULL value reads back as false.
   */
  public static final Property<Boolean> bookmarked = new Property<Boolean>(Chat.class, "bookmarked");

  /**
   * Bound with bindLong and no null branch, so the model getter must always yield a number; it is
   * read back with getIntOrDefault.
   */
  public static final Property<Integer> feed_count = new Property<Integer>(Chat.class, "feed_count");

  public static final Property<Integer> read_count = new Property<Integer>(Chat.class, "read_count");

  /**
   * The `name` column holds the model's project name (getProjectName / setProjectName), not a chat
   * title; the title has its own column.
   */
  public static final Property<String> name = new Property<String>(Chat.class, "name");

  /**
   * Stored as TEXT produced by FeedTypeConverter. Its converter is the adapter's own instance
   * field rather than one taken from the database holder.
   */
  public static final TypeConvertedProperty<String, Feed> last_feed = new TypeConvertedProperty<String, Feed>(Chat.class, "last_feed",true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Chat_Table)FlowManager.getInstanceAdapter(modelClass)).typeConverterFeedTypeConverter;
        }
      });

  /**
   * Order must match getCompiledStatementQuery, the 1..16 bind positions, and getCreationQuery.
   * Reordering one without the others would write values into the wrong columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,project_id,title,description,collection_id,created_at,created_by,updated_at,due_date,completed_at,completed_by,bookmarked,feed_count,read_count,name,last_feed};

  /**
   * A converter private to this adapter, created once per adapter instance and used for every read
   * and write of `last_feed`.
   */
  private final FeedTypeConverter typeConverterFeedTypeConverter = new FeedTypeConverter();

  /**
   * Taken from the database holder's converter registry for Date instead of being created here.
   */
  private final DateConverter global_typeConverterDateConverter;

  /**
   * The cast on the Date converter throws ClassCastException at construction if the holder
   * registers a converter for Date that is not a DateConverter.
   */
  public Chat_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Chat> getModelClass() {
    return Chat.class;
  }

  @Override
  public final String getTableName() {
    return "`Chat`";
  }

  @Override
  public final Chat newInstance() {
    return new Chat();
  }

  /**
   * Accepts quoted or unquoted names, because quoteIfNeeded adds backticks when missing. For
   * example, both "title" and "`title`" become "`title`" and return title.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`id`": {
        return id;
      }
      case "`project_id`": {
        return project_id;
      }
      case "`title`": {
        return title;
      }
      case "`description`": {
        return description;
      }
      case "`collection_id`": {
        return collection_id;
      }
      case "`created_at`": {
        return created_at;
      }
      case "`created_by`": {
        return created_by;
      }
      case "`updated_at`": {
        return updated_at;
      }
      case "`due_date`": {
        return due_date;
      }
      case "`completed_at`": {
        return completed_at;
      }
      case "`completed_by`": {
        return completed_by;
      }
      case "`bookmarked`": {
        return bookmarked;
      }
      case "`feed_count`": {
        return feed_count;
      }
      case "`read_count`": {
        return read_count;
      }
      case "`name`": {
        return name;
      }
      case "`last_feed`": {
        return last_feed;
      }
      // Any name outside the sixteen columns, including a column of another table, ends here.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Sixteen positional placeholders, filled by bindToInsertStatement at positions 1..16 plus its
   * start offset.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Chat`(`id`,`project_id`,`title`,`description`,`collection_id`,`created_at`,`created_by`,`updated_at`,`due_date`,`completed_at`,`completed_by`,`bookmarked`,`feed_count`,`read_count`,`name`,`last_feed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Keys are backtick-quoted column names. Null dates and a null last feed are stored as SQL NULL
   * rather than passed to a converter, and bookmarked becomes 1 or 0.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, Chat model) {
    values.put("`id`", model.getId());
    values.put("`project_id`", model.getProjectId());
    values.put("`title`", model.getTitle());
    values.put("`description`", model.getDescription());
    values.put("`collection_id`", model.getCollectionId());
    // Each Date is passed through the shared DateConverter only when non-null. A null created date
    // therefore stays null instead of reaching the converter.
    values.put("`created_at`", model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
    values.put("`created_by`", model.getCreatedById());
    values.put("`updated_at`", model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
    values.put("`due_date`", model.getDueDate() != null ? global_typeConverterDateConverter.getDBValue(model.getDueDate()) : null);
    values.put("`completed_at`", model.getCompletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCompletedAt()) : null);
    values.put("`completed_by`", model.getCompletedById());
    values.put("`bookmarked`", model.isBookmarked() ? 1 : 0);
    values.put("`feed_count`", model.getFeedCount());
    values.put("`read_count`", model.getReadCount());
    values.put("`name`", model.getProjectName());
    values.put("`last_feed`", model.getLastFeed() != null ? typeConverterFeedTypeConverter.getDBValue(model.getLastFeed()) : null);
  }

  /**
   * The start offset shifts every position, so other parameters can come before this block. With
   * start 0, id goes to 1 and last_feed to 16; with start 2 they go to 3 and 18.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Chat model, int start) {
    statement.bindStringOrNull(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getProjectId());
    statement.bindStringOrNull(3 + start, model.getTitle());
    statement.bindStringOrNull(4 + start, model.getDescription());
    statement.bindStringOrNull(5 + start, model.getCollectionId());
    // The number-or-null bind writes SQL NULL when the date is absent, matching the nullable
    // INTEGER column.
    statement.bindNumberOrNull(6 + start, model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
    statement.bindStringOrNull(7 + start, model.getCreatedById());
    statement.bindNumberOrNull(8 + start, model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
    statement.bindNumberOrNull(9 + start, model.getDueDate() != null ? global_typeConverterDateConverter.getDBValue(model.getDueDate()) : null);
    statement.bindNumberOrNull(10 + start, model.getCompletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCompletedAt()) : null);
    statement.bindStringOrNull(11 + start, model.getCompletedById());
    // For example, a bookmarked chat binds 1L and an unbookmarked one binds 0L.
    statement.bindLong(12 + start, model.isBookmarked() ? 1L : 0L);
    statement.bindLong(13 + start, model.getFeedCount());
    statement.bindLong(14 + start, model.getReadCount());
    statement.bindStringOrNull(15 + start, model.getProjectName());
    statement.bindStringOrNull(16 + start, model.getLastFeed() != null ? typeConverterFeedTypeConverter.getDBValue(model.getLastFeed()) : null);
  }

  /**
   * Positions 1..16 fill the SET list of getUpdateStatementQuery and position 17 fills its WHERE.
   * Both take the model's current id, so the statement targets the row whose id equals the
   * in-memory id.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Chat model) {
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getProjectId());
    statement.bindStringOrNull(3, model.getTitle());
    statement.bindStringOrNull(4, model.getDescription());
    statement.bindStringOrNull(5, model.getCollectionId());
    statement.bindNumberOrNull(6, model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
    statement.bindStringOrNull(7, model.getCreatedById());
    statement.bindNumberOrNull(8, model.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getUpdatedAt()) : null);
    statement.bindNumberOrNull(9, model.getDueDate() != null ? global_typeConverterDateConverter.getDBValue(model.getDueDate()) : null);
    statement.bindNumberOrNull(10, model.getCompletedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCompletedAt()) : null);
    statement.bindStringOrNull(11, model.getCompletedById());
    statement.bindLong(12, model.isBookmarked() ? 1L : 0L);
    statement.bindLong(13, model.getFeedCount());
    statement.bindLong(14, model.getReadCount());
    statement.bindStringOrNull(15, model.getProjectName());
    statement.bindStringOrNull(16, model.getLastFeed() != null ? typeConverterFeedTypeConverter.getDBValue(model.getLastFeed()) : null);
    // WHERE `id`=? placeholder, the seventeenth parameter.
    statement.bindStringOrNull(17, model.getId());
  }

  /**
   * Fills the single placeholder of getDeleteStatementQuery with the model's id.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Chat model) {
    statement.bindStringOrNull(1, model.getId());
  }

  /**
   * Runs a count query restricted by the primary-key clause on the given connection and reports
   * whether it finds data for this id.
   */
  @Override
  public final boolean exists(Chat model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(Chat.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * The clause compares only the id column, since `id` is the sole primary key.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(Chat model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  /**
   * IF NOT EXISTS leaves an already existing table unchanged. The column list and types must stay
   * aligned with ALL_COLUMN_PROPERTIES and the bind methods.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Chat`(`id` TEXT, `project_id` TEXT, `title` TEXT, `description` TEXT, `collection_id` TEXT, `created_at` INTEGER, `created_by` TEXT, `updated_at` INTEGER, `due_date` INTEGER, `completed_at` INTEGER, `completed_by` TEXT, `bookmarked` INTEGER, `feed_count` INTEGER, `read_count` INTEGER, `name` TEXT, `last_feed` TEXT, PRIMARY KEY(`id`))";
  }

  /**
   * Plain columns use the OrDefault getters, which handle missing or NULL columns themselves.
   * Converted and boolean columns check the index and NULL explicitly. The load hooks run last,
   * after every column including id has been set.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, Chat model) {
    model.setId(cursor.getStringOrDefault("id"));
    model.setProjectId(cursor.getStringOrDefault("project_id"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setDescription(cursor.getStringOrDefault("description"));
    model.setCollectionId(cursor.getStringOrDefault("collection_id"));
    int index_created_at = cursor.getColumnIndex("created_at");
    // A column index of -1 means the cursor lacks the column. In that case, or when the value is
    // NULL, the converter receives null instead of a long.
    if(index_created_at != -1 && !cursor.isNull(index_created_at)) {
      model.setCreatedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_created_at)));
    } else {
      // A missing or NULL created_at still goes through the converter, with null as its input.
      model.setCreatedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    model.setCreatedById(cursor.getStringOrDefault("created_by"));
    int index_updated_at = cursor.getColumnIndex("updated_at");
    if(index_updated_at != -1 && !cursor.isNull(index_updated_at)) {
      model.setUpdatedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_updated_at)));
    } else {
      model.setUpdatedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_due_date = cursor.getColumnIndex("due_date");
    if(index_due_date != -1 && !cursor.isNull(index_due_date)) {
      model.setDueDate(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_due_date)));
    } else {
      model.setDueDate(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_completed_at = cursor.getColumnIndex("completed_at");
    if(index_completed_at != -1 && !cursor.isNull(index_completed_at)) {
      model.setCompletedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_completed_at)));
    } else {
      model.setCompletedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    model.setCompletedById(cursor.getStringOrDefault("completed_by"));
    // A missing or NULL bookmarked value becomes false rather than passing through getBoolean.
    int index_bookmarked = cursor.getColumnIndex("bookmarked");
    if(index_bookmarked != -1 && !cursor.isNull(index_bookmarked)) {
      model.setBookmarked(cursor.getBoolean(index_bookmarked));
    } else {
      model.setBookmarked(false);
    }
    model.setFeedCount(cursor.getIntOrDefault("feed_count"));
    model.setReadCount(cursor.getIntOrDefault("read_count"));
    model.setProjectName(cursor.getStringOrDefault("name"));
    // The TEXT value is handed to FeedTypeConverter, which rebuilds the Feed; a missing or NULL
    // column passes null instead.
    int index_last_feed = cursor.getColumnIndex("last_feed");
    if(index_last_feed != -1 && !cursor.isNull(index_last_feed)) {
      model.setLastFeed(typeConverterFeedTypeConverter.getModelValue(cursor.getString(index_last_feed)));
    } else {
      model.setLastFeed(typeConverterFeedTypeConverter.getModelValue(null));
    }
    // Called after all setters, so each hook sees the fully populated model.
    model.loadPermissions();
    model.loadAttachments();
    model.loadMarkers();
  }

  /**
   * Saves the Chat row first, then each non-null child list through its own adapter. The return
   * value reflects only the Chat row; results for the child lists are not returned. Each child
   * getter is called twice, and the list saved is the one from the second call.
   */
  @Override
  public final boolean save(Chat model) {
    boolean successful = super.save(model);
    if(model.savePermissions()!= null) {
      FlowManager.getModelAdapter(Permission.class).saveAll(model.savePermissions());
    }
    if(model.saveAttachments()!= null) {
      FlowManager.getModelAdapter(Attachment.class).saveAll(model.saveAttachments());
    }
    if(model.saveMarkers()!= null) {
      FlowManager.getModelAdapter(Marker.class).saveAll(model.saveMarkers());
    }
    return successful;
  }

  /**
   * Returns the row id from inserting the Chat row only. The child lists are inserted afterwards,
   * and their insert results are not returned.
   */
  @Override
  public final long insert(Chat model) {
    long id = super.insert(model);
    if(model.savePermissions()!= null) {
      FlowManager.getModelAdapter(Permission.class).insertAll(model.savePermissions());
    }
    if(model.saveAttachments()!= null) {
      FlowManager.getModelAdapter(Attachment.class).insertAll(model.saveAttachments());
    }
    if(model.saveMarkers()!= null) {
      FlowManager.getModelAdapter(Marker.class).insertAll(model.saveMarkers());
    }
    return id;
  }

  /**
   * Updates the Chat row, then each non-null child list in the order permissions, attachments,
   * markers; only the Chat row's result is returned.
   */
  @Override
  public final boolean update(Chat model) {
    boolean successful = super.update(model);
    if(model.savePermissions()!= null) {
      FlowManager.getModelAdapter(Permission.class).updateAll(model.savePermissions());
    }
    if(model.saveAttachments()!= null) {
      FlowManager.getModelAdapter(Attachment.class).updateAll(model.saveAttachments());
    }
    if(model.saveMarkers()!= null) {
      FlowManager.getModelAdapter(Marker.class).updateAll(model.saveMarkers());
    }
    return successful;
  }

  /**
   * Same flow as save(Chat), but the Chat row and every child list use the given wrapper, so they
   * share the caller's connection and any transaction on it.
   */
  @Override
  public final boolean save(Chat model, DatabaseWrapper wrapper) {
    boolean successful = super.save(model, wrapper);
    if(model.savePermissions()!= null) {
      FlowManager.getModelAdapter(Permission.class).saveAll(model.savePermissions(), wrapper);
    }
    if(model.saveAttachments()!= null) {
      FlowManager.getModelAdapter(Attachment.class).saveAll(model.saveAttachments(), wrapper);
    }
    if(model.saveMarkers()!= null) {
      FlowManager.getModelAdapter(Marker.class).saveAll(model.saveMarkers(), wrapper);
    }
    return successful;
  }

  /**
   * Wrapper form of insert: the children are inserted on the same wrapper as the Chat row, and
   * only the Chat row id is returned.
   */
  @Override
  public final long insert(Chat model, DatabaseWrapper wrapper) {
    long id = super.insert(model, wrapper);
    if(model.savePermissions()!= null) {
      FlowManager.getModelAdapter(Permission.class).insertAll(model.savePermissions(), wrapper);
    }
    if(model.saveAttachments()!= null) {
      FlowManager.getModelAdapter(Attachment.class).insertAll(model.saveAttachments(), wrapper);
    }
    if(model.saveMarkers()!= null) {
      FlowManager.getModelAdapter(Marker.class).insertAll(model.saveMarkers(), wrapper);
    }
    return id;
  }

  /**
   * Wrapper form of update: the child lists are updated on the caller's wrapper after the Chat
   * row.
   */
  @Override
  public final boolean update(Chat model, DatabaseWrapper wrapper) {
    boolean successful = super.update(model, wrapper);
    if(model.savePermissions()!= null) {
      FlowManager.getModelAdapter(Permission.class).updateAll(model.savePermissions(), wrapper);
    }
    if(model.saveAttachments()!= null) {
      FlowManager.getModelAdapter(Attachment.class).updateAll(model.saveAttachments(), wrapper);
    }
    if(model.saveMarkers()!= null) {
      FlowManager.getModelAdapter(Marker.class).updateAll(model.saveMarkers(), wrapper);
    }
    return successful;
  }

  /**
   * The SET list rewrites every column, id included, and the WHERE takes the seventeenth bound
   * value.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Chat` SET `id`=?,`project_id`=?,`title`=?,`description`=?,`collection_id`=?,`created_at`=?,`created_by`=?,`updated_at`=?,`due_date`=?,`completed_at`=?,`completed_by`=?,`bookmarked`=?,`feed_count`=?,`read_count`=?,`name`=?,`last_feed`=? WHERE `id`=?";
  }

  /**
   * Deletes by primary key only; the one placeholder is filled by bindToDeleteStatement.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Chat` WHERE `id`=?";
  }
}
