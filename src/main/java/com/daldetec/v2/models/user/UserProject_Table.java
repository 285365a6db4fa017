/*
 * Maps UserProject objects to the `UserProject` SQLite table through DBFlow. The static properties
 * name the columns for query building. The bind methods copy model fields into ContentValues or
 * prepared statements in one fixed column order, and loadFromCursor reads a row back into a model.
 * The pair userId and id is the primary key, and exists, update and delete all match rows on it.
 * Tags go through a TagsTypeConverter owned by this adapter, and the parent project is stored only
 * as its _id.
 */
package com.daldetec.v2.models.user;

import android.content.ContentValues;

import com.daldetec.v2.models.converters.TagsTypeConverter;
import com.daldetec.v2.models.project.Project;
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

import java.util.List;

public final class UserProject_Table extends ModelAdapter<UserProject> {

  /**
   * Column handles used in DBFlow queries; each name string must equal the column name in
   * getCreationQuery, or generated SQL will point at a missing column.
   */
  public static final Property<String> userId = new Property<String>(UserProject.class, "userId");

  public static final Property<String> name = new Property<String>(UserProject.class, "name");

  public static final Property<String> email = new Property<String>(UserProject.class, "email");

  public static final Property<String> imageURL = new Property<String>(UserProject.class, "imageURL");

  public static final Property<String> company = new Property<String>(UserProject.class, "company");

  public static final Property<String> profession = new Property<String>(UserProject.class, "profession");

  public static final Property<String> teamId = new Property<String>(UserProject.class, "teamId");

  public static final Property<String> load = new Property<String>(UserProject.class, "load");

  /**
   * Foreign-key column holding only the parent Project's _id, not the project itself.
   */
  public static final Property<String> parentProject__id = new Property<String>(UserProject.class, "parentProject__id");

  public static final Property<String> id = new Property<String>(UserProject.class, "id");

  public static final Property<Boolean> invite = new Property<Boolean>(UserProject.class, "invite");

  /**
   * Tags are a list in the model but TEXT in the table; when a query needs the converter, the
   * getter fetches the adapter registered for the model class from FlowManager and returns that
   * adapter's own converter instance.
   */
  public static final TypeConvertedProperty<String, List<String>> tags = new TypeConvertedProperty<>(UserProject.class, "tags", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      UserProject_Table adapter = (UserProject_Table)
          FlowManager.getInstanceAdapter(modelClass);
      return adapter.typeConverterTagsTypeConverter;
    }
  });

  /**
   * Same order as the columns in getCreationQuery and the INSERT in getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId,name,email,imageURL,company,profession,teamId,load,parentProject__id,id,invite,tags};

  /**
   * Single converter used for writing tags in every bind method, reading them in loadFromCursor,
   * and by the tags property above.
   */
  private final TagsTypeConverter typeConverterTagsTypeConverter = new TagsTypeConverter();

  public UserProject_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserProject> getModelClass() {
    return UserProject.class;
  }

  @Override
  public final UserProject newInstance() {
    return new UserProject();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so both name and `name` reach the same case;
    // every case label is therefore in quoted form.
    final String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoted) {
      case "`userId`": {
        return userId;
      }
      case "`name`": {
        return name;
      }
      case "`email`": {
        return email;
      }
      case "`imageURL`": {
        return imageURL;
      }
      case "`company`": {
        return company;
      }
      case "`profession`": {
        return profession;
      }
      case "`teamId`": {
        return teamId;
      }
      case "`load`": {
        return load;
      }
      case "`parentProject__id`": {
        return parentProject__id;
      }
      case "`id`": {
        return id;
      }
      case "`invite`": {
        return invite;
      }
      case "`tags`": {
        return tags;
      }
      default:
        // An unknown column fails loudly rather than returning null, so a name from another table
        // is caught at the call.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserProject model) {
    values.put("`userId`", model.userId != null ? model.userId : null);
    values.put("`name`", model.name != null ? model.name : null);
    values.put("`email`", model.email != null ? model.email : null);
    values.put("`imageURL`", model.imageURL != null ? model.imageURL : null);
    values.put("`company`", model.company != null ? model.company : null);
    values.put("`profession`", model.profession != null ? model.profession : null);
    values.put("`teamId`", model.teamId != null ? model.teamId : null);
    values.put("`load`", model.load != null ? model.load : null);
    // With no parent the column is NULL; with a parent whose _id is null it is also NULL.
    if (model.parentProject != null) {
      values.put("`parentProject__id`", model.parentProject.get_id() != null ? (model.parentProject.get_id()) : null);
    } else {
      values.putNull("`parentProject__id`");
    }
    values.put("`id`", model.getId() != null ? model.getId() : null);
    // The boolean is stored as INTEGER 1 or 0.
    values.put("`invite`", model.isInvite() ? 1 : 0);
    // A null tag list is written as NULL without calling the converter; otherwise the converter
    // turns the list into one TEXT value.
    values.put("`tags`", model.getTags() != null ? typeConverterTagsTypeConverter.getDBValue(model.getTags()) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserProject model, int start) {
    // Positions are offset by start so the caller can place these twelve values after others; with
    // start 0, userId binds at 1 and tags at 12, matching the placeholder order of
    // getCompiledStatementQuery.
    statement.bindStringOrNull(start + 1, model.userId);
    statement.bindStringOrNull(start + 2, model.name);
    statement.bindStringOrNull(start + 3, model.email);
    statement.bindStringOrNull(start + 4, model.imageURL);
    statement.bindStringOrNull(start + 5, model.company);
    statement.bindStringOrNull(start + 6, model.profession);
    statement.bindStringOrNull(start + 7, model.teamId);
    statement.bindStringOrNull(start + 8, model.load);
    if (model.parentProject != null) {
      statement.bindStringOrNull(start + 9, model.parentProject.get_id() != null ? (model.parentProject.get_id()) : null);
    } else {
      statement.bindNull(start + 9);
    }
    statement.bindStringOrNull(start + 10, model.getId());
    statement.bindLong(start + 11, model.isInvite() ? 1 : 0);
    statement.bindStringOrNull(start + 12, model.getTags() != null ? typeConverterTagsTypeConverter.getDBValue(model.getTags()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserProject model) {
    // Positions 1 to 12 fill the SET list of getUpdateStatementQuery in column order, and 13 and
    // 14 fill its WHERE clause. Both use the model's current userId and id, so the update finds
    // the row stored under those key values.
    statement.bindStringOrNull(1, model.userId);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.email);
    statement.bindStringOrNull(4, model.imageURL);
    statement.bindStringOrNull(5, model.company);
    statement.bindStringOrNull(6, model.profession);
    statement.bindStringOrNull(7, model.teamId);
    statement.bindStringOrNull(8, model.load);
    if (model.parentProject != null) {
      statement.bindStringOrNull(9, model.parentProject.get_id() != null ? (model.parentProject.get_id()) : null);
    } else {
      statement.bindNull(9);
    }
    statement.bindStringOrNull(10, model.getId());
    statement.bindLong(11, model.isInvite() ? 1 : 0);
    statement.bindStringOrNull(12, model.getTags() != null ? typeConverterTagsTypeConverter.getDBValue(model.getTags()) : null);
    statement.bindStringOrNull(13, model.userId);
    statement.bindStringOrNull(14, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserProject model) {
    // Same order as the WHERE clause of getDeleteStatementQuery: userId first, then id.
    statement.bindStringOrNull(1, model.userId);
    statement.bindStringOrNull(2, model.getId());
  }

  @Override
  public final String getCreationQuery() {
    // The key is the pair (userId, id), so the same id can appear in several rows as long as
    // userId differs. The referenced table name comes from FlowManager at run time, and NO ACTION
    // means changes to a Project are not cascaded here.
    return "CREATE TABLE IF NOT EXISTS `UserProject`(`userId` TEXT, `name` TEXT, `email` TEXT, `imageURL` TEXT, `company` TEXT, `profession` TEXT, `teamId` TEXT, `load` TEXT, `parentProject__id` TEXT, `id` TEXT, `invite` INTEGER, `tags` TEXT, PRIMARY KEY(`userId`, `id`), FOREIGN KEY(`parentProject__id`) REFERENCES " + FlowManager.getTableName(Project.class) + "(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserProject model) {
    model.userId = cursor.getStringOrDefault("userId");
    model.name = cursor.getStringOrDefault("name");
    model.email = cursor.getStringOrDefault("email");
    model.imageURL = cursor.getStringOrDefault("imageURL");
    model.company = cursor.getStringOrDefault("company");
    model.profession = cursor.getStringOrDefault("profession");
    model.teamId = cursor.getStringOrDefault("teamId");
    model.load = cursor.getStringOrDefault("load");
    // The parent is rebuilt as a fresh Project holding only its _id; its other fields keep their
    // defaults. A missing or NULL column gives a null parent, mirroring the bind methods.
    int index_parentProject__id = cursor.getColumnIndex("parentProject__id");
    if (index_parentProject__id != -1 && !cursor.isNull(index_parentProject__id)) {
      model.parentProject = new Project();
      model.parentProject.set_id(cursor.getString(index_parentProject__id));
    } else {
      model.parentProject = null;
    }
    model.setId(cursor.getStringOrDefault("id"));
    // A missing or NULL invite column reads as false.
    int index_invite = cursor.getColumnIndex("invite");
    if (index_invite != -1 && !cursor.isNull(index_invite)) {
      model.setInvite(cursor.getBoolean(index_invite));
    } else {
      model.setInvite(false);
    }
    int index_tags = cursor.getColumnIndex("tags");
    if (index_tags != -1 && !cursor.isNull(index_tags)) {
      model.setTags(typeConverterTagsTypeConverter.getModelValue(cursor.getString(index_tags)));
    } else {
      // A NULL or missing tags column is still passed to the converter as null, so the model's
      // list here is whatever getModelValue returns for null, not necessarily null.
      model.setTags(typeConverterTagsTypeConverter.getModelValue(null));
    }
  }

  @Override
  public final boolean exists(UserProject model, DatabaseWrapper wrapper) {
    // Counts rows matching the composite key from getPrimaryConditionClause; any match means the
    // model already exists.
    return SQLite.selectCountOf()
    .from(UserProject.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserProject model) {
    // Both key columns are ANDed, so a row matches only when userId and id both equal the model's
    // values.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userId.eq(model.userId));
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserProject`(`userId`,`name`,`email`,`imageURL`,`company`,`profession`,`teamId`,`load`,`parentProject__id`,`id`,`invite`,`tags`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserProject` WHERE `userId`=? AND `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`UserProject`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Rewrites all twelve columns, key included, for the row found by the last two placeholders;
    // bindToUpdateStatement fills them in that order.
    return "UPDATE `UserProject` SET `userId`=?,`name`=?,`email`=?,`imageURL`=?,`company`=?,`profession`=?,`teamId`=?,`load`=?,`parentProject__id`=?,`id`=?,`invite`=?,`tags`=? WHERE `userId`=? AND `id`=?";
  }
}
