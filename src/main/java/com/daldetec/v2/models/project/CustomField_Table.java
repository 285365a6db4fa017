/*
 * Maps Project.CustomField objects to rows of the CustomField SQLite table for DBFlow. The static
 * Property fields name the twelve columns for typed queries. The bind methods, loadFromCursor and
 * the SQL strings turn one object into one row and back. Every bind method, the column array and
 * the INSERT and UPDATE texts list the columns in the same order, so a given parameter position
 * always means the same column. The options and subOptions arrays pass through the adapter's own
 * CustomFieldConverter as text, booleans go in as 1 or 0, and the parent project is kept only as
 * its _id in parentProject__id, while rows are identified by id, not by _id.
 */
package com.daldetec.v2.models.project;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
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

public final class CustomField_Table extends ModelAdapter<Project.CustomField> {
  /**
   * Primary Key
   */
  public static final Property<String> id = new Property<>(Project.CustomField.class, "id");

  /**
   * Holds only the parent Project's _id; on load a new Project carrying just that key is attached.
   */
  public static final Property<String> parentProject__id = new Property<>(Project.CustomField.class, "parentProject__id");

  /**
   * Stored as INTEGER 1 or 0; a NULL or absent column reads back as false.
   */
  public static final Property<Boolean> multi = new Property<>(Project.CustomField.class, "multi");

  public static final Property<Boolean> required = new Property<>(Project.CustomField.class, "required");

  /**
   * Stored as TEXT produced by customFieldConverter. Because that converter is an instance field,
   * the getter looks up the adapter FlowManager holds for the class it is given and casts it to
   * CustomField_Table, so it must be given Project.CustomField's class.
   */
  public static final TypeConvertedProperty<String, Project.CustomFieldOption[]> options = new TypeConvertedProperty<String, Project.CustomFieldOption[]>(Project.CustomField.class, "options", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> dbFlowType) {
          return ((CustomField_Table)FlowManager.getInstanceAdapter((Class)dbFlowType)).customFieldConverter;
        }
      });

  /**
   * Same conversion path as options, through the same single converter instance.
   */
  public static final TypeConvertedProperty<String, Project.CustomFieldOption[]> subOptions = new TypeConvertedProperty<String, Project.CustomFieldOption[]>(Project.CustomField.class, "subOptions", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> dbFlowType) {
          return ((CustomField_Table)FlowManager.getInstanceAdapter((Class)dbFlowType)).customFieldConverter;
        }
      });

  /**
   * Separate from id: written and read as a plain string and not part of the primary key.
   */
  public static final Property<String> _id = new Property<>(Project.CustomField.class, "_id");

  public static final Property<String> name = new Property<>(Project.CustomField.class, "name");

  public static final Property<String> description = new Property<>(Project.CustomField.class, "description");

  public static final Property<Integer> position = new Property<>(Project.CustomField.class, "position");

  public static final Property<String> kind = new Property<>(Project.CustomField.class, "kind");

  public static final Property<String> target = new Property<>(Project.CustomField.class, "target");

  /**
   * Order matches the column order of the INSERT and UPDATE strings and bind positions 1 to 12;
   * reordering one without the others pairs values with the wrong columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,parentProject__id,multi,required,options,subOptions,_id,name,description,position,kind,target};

  /**
   * One converter per adapter instance, used for both options and subOptions on write and read.
   */
  private final CustomFieldConverter customFieldConverter = new CustomFieldConverter();

  public CustomField_Table(DatabaseDefinition holder) {
    super(holder);
  }

  @Override
  public final Class<Project.CustomField> getModelClass() {
    return Project.CustomField.class;
  }

  @Override
  public final Project.CustomField newInstance() {
    return new Project.CustomField();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "kind" and "`kind`" both reach the `kind`
    // case; a name from another table or a misspelling falls to the default and throws.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return id;
      }
      case "`parentProject__id`": {
        return parentProject__id;
      }
      case "`multi`": {
        return multi;
      }
      case "`required`": {
        return required;
      }
      case "`options`": {
        return options;
      }
      case "`subOptions`": {
        return subOptions;
      }
      case "`_id`": {
        return _id;
      }
      case "`name`": {
        return name;
      }
      case "`description`": {
        return description;
      }
      case "`position`": {
        return position;
      }
      case "`kind`": {
        return kind;
      }
      case "`target`": {
        return target;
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
  public final void bindToInsertValues(ContentValues contentValues,
      Project.CustomField model) {
    // Keys carry backticks to match the quoted column names used in the table's SQL.
    contentValues.put("`id`", model.getId());
    // A missing parent becomes an explicit NULL rather than an omitted key, so every column gets a
    // value.
    if (model.parentProject != null) {
      contentValues.put("`parentProject__id`", model.parentProject.get_id());
    } else {
      contentValues.putNull("`parentProject__id`");
    }
    contentValues.put("`multi`", model.isMulti() ? 1 : 0);
    contentValues.put("`required`", model.isRequired() ? 1 : 0);
    // The null check keeps a null array away from the converter, and a null array is stored as SQL
    // NULL.
    contentValues.put("`options`", model.getOptions() != null ? customFieldConverter.getDBValue(model.getOptions()) : null);
    contentValues.put("`subOptions`", model.getSubOptions() != null ? customFieldConverter.getDBValue(model.getSubOptions()) : null);
    contentValues.put("`_id`", model.get_id());
    contentValues.put("`name`", model.getName());
    contentValues.put("`description`", model.getDescription());
    contentValues.put("`position`", model.getPosition());
    contentValues.put("`kind`", model.getKind());
    contentValues.put("`target`", model.getTarget());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      Project.CustomField model, int start) {
    // start shifts every position: with start 0, id binds at 1 and target at 12; with start 12
    // they bind at 13 and 24.
    statement.bindStringOrNull(1 + start, model.getId());
    if (model.parentProject != null) {
      statement.bindStringOrNull(2 + start, model.parentProject.get_id());
    } else {
      statement.bindNull(2 + start);
    }
    statement.bindLong(3 + start, model.isMulti() ? 1L : 0L);
    statement.bindLong(4 + start, model.isRequired() ? 1L : 0L);
    statement.bindStringOrNull(5 + start, model.getOptions() != null ? customFieldConverter.getDBValue(model.getOptions()) : null);
    statement.bindStringOrNull(6 + start, model.getSubOptions() != null ? customFieldConverter.getDBValue(model.getSubOptions()) : null);
    statement.bindStringOrNull(7 + start, model.get_id());
    statement.bindStringOrNull(8 + start, model.getName());
    statement.bindStringOrNull(9 + start, model.getDescription());
    // position is an int, so it binds directly as a long with no null case.
    statement.bindLong(10 + start, model.getPosition());
    statement.bindStringOrNull(11 + start, model.getKind());
    statement.bindStringOrNull(12 + start, model.getTarget());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      Project.CustomField model) {
    // Positions 1 to 12 fill the SET list in getUpdateStatementQuery order.
    statement.bindStringOrNull(1, model.getId());
    if (model.parentProject != null) {
      statement.bindStringOrNull(2, model.parentProject.get_id());
    } else {
      statement.bindNull(2);
    }
    statement.bindLong(3, model.isMulti() ? 1L : 0L);
    statement.bindLong(4, model.isRequired() ? 1L : 0L);
    statement.bindStringOrNull(5, model.getOptions() != null ? customFieldConverter.getDBValue(model.getOptions()) : null);
    statement.bindStringOrNull(6, model.getSubOptions() != null ? customFieldConverter.getDBValue(model.getSubOptions()) : null);
    statement.bindStringOrNull(7, model.get_id());
    statement.bindStringOrNull(8, model.getName());
    statement.bindStringOrNull(9, model.getDescription());
    statement.bindLong(10, model.getPosition());
    statement.bindStringOrNull(11, model.getKind());
    statement.bindStringOrNull(12, model.getTarget());
    // Position 13 is the WHERE `id`=? placeholder; it takes the same id as position 1, so the
    // update targets the row keyed by the id the model carries now.
    statement.bindStringOrNull(13, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      Project.CustomField model) {
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table name is resolved through FlowManager when this string is built, so
    // Project must be registered by then; NO ACTION means changes to a Project's _id are not
    // cascaded to these rows.
    return "CREATE TABLE IF NOT EXISTS `CustomField`(`id` TEXT, `parentProject__id` TEXT, `multi` INTEGER, `required` INTEGER, `options` TEXT, `subOptions` TEXT, `_id` TEXT, `name` TEXT, `description` TEXT, `position` INTEGER, `kind` TEXT, `target` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`parentProject__id`) REFERENCES "
          + FlowManager.getTableName(Project.class) + "(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Project.CustomField model) {
    // getStringOrDefault yields the cursor's default when the column is absent or NULL.
    model.setId(cursor.getStringOrDefault("id"));
    // getColumnIndex returns -1 when the query did not select this column, so a partial projection
    // leaves parentProject null instead of failing.
    int index_parentProject__id = cursor.getColumnIndex("parentProject__id");
    if(index_parentProject__id != -1 && !cursor.isNull(index_parentProject__id)) {
      // Only _id is set on this new Project; its other fields stay as a fresh Project has them.
      model.parentProject = new Project();
      model.parentProject.set_id(cursor.getString(index_parentProject__id));
    } else {
      model.parentProject = null;
    }
    int index_multi = cursor.getColumnIndex("multi");
    if(index_multi != -1 && !cursor.isNull(index_multi)) {
      model.setMulti(cursor.getBoolean(index_multi));
    } else {
      model.setMulti(false);
    }
    int index_required = cursor.getColumnIndex("required");
    if(index_required != -1 && !cursor.isNull(index_required)) {
      model.setRequired(cursor.getBoolean(index_required));
    } else {
      model.setRequired(false);
    }
    int index_options = cursor.getColumnIndex("options");
    if(index_options != -1 && !cursor.isNull(index_options)) {
      // The converter turns the stored text back into an option array.
      model.setOptions(customFieldConverter.getModelValue(cursor.getString(index_options)));
    } else {
      // A NULL or absent column still goes through the converter with null as input, so the
      // converter's result decides what the field holds.
      model.setOptions(customFieldConverter.getModelValue(null));
    }
    int index_subOptions = cursor.getColumnIndex("subOptions");
    if(index_subOptions != -1 && !cursor.isNull(index_subOptions)) {
      model.setSubOptions(customFieldConverter.getModelValue(cursor.getString(index_subOptions)));
    } else {
      model.setSubOptions(customFieldConverter.getModelValue(null));
    }
    model.set_id(cursor.getStringOrDefault("_id"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setDescription(cursor.getStringOrDefault("description"));
    // An absent or NULL position reads as the cursor's int default.
    model.setPosition(cursor.getIntOrDefault("position"));
    model.setKind(cursor.getStringOrDefault("kind"));
    model.setTarget(cursor.getStringOrDefault("target"));
  }

  @Override
  public final boolean exists(Project.CustomField model, DatabaseWrapper wrapper) {
    // Runs a COUNT query filtered by getPrimaryConditionClause, so existence depends only on id;
    // the other columns may differ.
    return SQLite.selectCountOf()
    .from(Project.CustomField.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Project.CustomField model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause holds one condition, equality on id, matching PRIMARY KEY(`id`) in
    // getCreationQuery.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Twelve placeholders that line up with bindToInsertStatement positions when start is 0.
    return "INSERT INTO `CustomField`(`id`,`parentProject__id`,`multi`,`required`,`options`,`subOptions`,`_id`,`name`,`description`,`position`,`kind`,`target`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CustomField` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`CustomField`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Thirteen placeholders: twelve SET values, then the WHERE id, all bound by
    // bindToUpdateStatement.
    return "UPDATE `CustomField` SET `id`=?,`parentProject__id`=?,`multi`=?,`required`=?,`options`=?,`subOptions`=?,`_id`=?,`name`=?,`description`=?,`position`=?,`kind`=?,`target`=? WHERE `id`=?";
  }
}
