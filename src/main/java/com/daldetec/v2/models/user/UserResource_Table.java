/*
 * Maps UserResource objects to the `UserResource` SQLite table for DBFlow. It declares one column
 * property per field and the SQL text for create, insert, update and delete. It also holds the
 * binders that copy model fields into statement parameters or ContentValues, and read them back
 * from a cursor. Rows are keyed by userId, which the delete, update, exists check and primary
 * clause all use. The tags list is stored as one TEXT column through the TagsTypeConverter held by
 * this adapter, and the invite flag is stored as INTEGER 1 or 0.
 */
package com.daldetec.v2.models.user;

import android.content.ContentValues;

import com.daldetec.v2.models.converters.TagsTypeConverter;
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

public final class UserResource_Table extends ModelAdapter<UserResource> {
  /**
   * Holds a reference to a {@link TypeConverter} to retrieve it only once
   */
  private final TagsTypeConverter typeConverterTagsTypeConverter = new TagsTypeConverter();

  public static final Property<String> userId = new Property<String>(UserResource.class, "userId");

  public static final Property<String> name = new Property<String>(UserResource.class, "name");

  public static final Property<String> email = new Property<String>(UserResource.class, "email");

  public static final Property<String> url = new Property<String>(UserResource.class, "url");

  public static final Property<String> company = new Property<String>(UserResource.class, "company");

  public static final Property<String> profession = new Property<String>(UserResource.class, "profession");

  public static final TypeConvertedProperty<String, List<String>> tags = new TypeConvertedProperty<String, List<String>>(UserResource.class, "tags", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        // Looks up the registered adapter for the model class and returns its converter field, so
        // this static property and the binders below share one converter instance; the cast relies
        // on the adapter for UserResource being this class.
        return ((UserResource_Table) FlowManager.getInstanceAdapter(modelClass)).typeConverterTagsTypeConverter;
      }
    });

  public static final Property<Boolean> invite = new Property<Boolean>(UserResource.class, "invite");

  /**
   * The order here matches the column order of the create and insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId, name, email, url, company, profession, tags, invite};

  public UserResource_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserResource> getModelClass() {
    return UserResource.class;
  }

  @Override
  public final UserResource newInstance() {
    return new UserResource();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are missing, so both "tags" and "`tags`" reach the
    // "`tags`" case; any other name, including one with different letter case, throws.
    String columnNameTemp = QueryBuilder.quoteIfNeeded(columnName);

    switch (columnNameTemp) {
      case "`userId`": {
        return userId;
      }
      case "`name`": {
        return name;
      }
      case "`email`": {
        return email;
      }
      case "`url`": {
        return url;
      }
      case "`company`": {
        return company;
      }
      case "`profession`": {
        return profession;
      }
      case "`tags`": {
        return tags;
      }
      case "`invite`": {
        return invite;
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
  public final String getTableName() {
    return "`UserResource`";
  }

  @Override
  public final String getCreationQuery() {
    // userId is the primary key; every other column accepts NULL.
    return "CREATE TABLE IF NOT EXISTS `UserResource`(`userId` TEXT, `name` TEXT, `email` TEXT, `url` TEXT, `company` TEXT, `profession` TEXT, `tags` TEXT, `invite` INTEGER, PRIMARY KEY(`userId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserResource` WHERE `userId`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Nine placeholders: eight new column values, then the userId that selects the row to change.
    return "UPDATE `UserResource` SET `userId`=?,`name`=?,`email`=?,`url`=?,`company`=?,`profession`=?,`tags`=?,`invite`=? WHERE `userId`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserResource`(`userId`,`name`,`email`,`url`,`company`,`profession`,`tags`,`invite`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, UserResource model) {
    databaseStatement.bindStringOrNull(1, model.getUserId());
    databaseStatement.bindStringOrNull(2, model.getName());
    databaseStatement.bindStringOrNull(3, model.getEmail());
    databaseStatement.bindStringOrNull(4, model.getUrl());
    databaseStatement.bindStringOrNull(5, model.getCompany());
    databaseStatement.bindStringOrNull(6, model.getProfession());
    // A null tags list is bound as NULL instead of being passed to the converter.
    databaseStatement.bindStringOrNull(7, model.getTags() != null ? typeConverterTagsTypeConverter.getDBValue(model.getTags()) : null);
    // SQLite has no boolean type, so invite is bound as 1 or 0.
    databaseStatement.bindLong(8, model.isInvite() ? 1L : 0L);
    // The WHERE key comes from the same model as the SET value, so the update targets the row
    // whose userId equals the model's current userId.
    databaseStatement.bindStringOrNull(9, model.getUserId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, UserResource model) {
    databaseStatement.bindStringOrNull(1, model.getUserId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserResource model) {
    values.put("`userId`", model.getUserId());
    values.put("`name`", model.getName());
    values.put("`email`", model.getEmail());
    values.put("`url`", model.getUrl());
    values.put("`company`", model.getCompany());
    values.put("`profession`", model.getProfession());
    values.put("`tags`", model.getTags() != null ? typeConverterTagsTypeConverter.getDBValue(model.getTags()) : null);
    values.put("`invite`", model.isInvite() ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, UserResource model, int start) {
    // start shifts every index; for example, start 0 binds the fields to parameters 1 through 8,
    // in the insert query's column order.
    databaseStatement.bindStringOrNull(1 + start, model.getUserId());
    databaseStatement.bindStringOrNull(2 + start, model.getName());
    databaseStatement.bindStringOrNull(3 + start, model.getEmail());
    databaseStatement.bindStringOrNull(4 + start, model.getUrl());
    databaseStatement.bindStringOrNull(5 + start, model.getCompany());
    databaseStatement.bindStringOrNull(6 + start, model.getProfession());
    databaseStatement.bindStringOrNull(7 + start, model.getTags() != null ? typeConverterTagsTypeConverter.getDBValue(model.getTags()) : null);
    databaseStatement.bindLong(8 + start, model.isInvite() ? 1L : 0L);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserResource model) {
    // getStringOrDefault yields null when the column is absent or NULL, so a cursor with fewer
    // columns still loads.
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setEmail(cursor.getStringOrDefault("email"));
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setCompany(cursor.getStringOrDefault("company"));
    model.setProfession(cursor.getStringOrDefault("profession"));
    // getColumnIndex returns -1 when the cursor lacks the column; both that case and a NULL value
    // pass null to the converter, so tags becomes whatever the converter returns for null.
    int index_Tags = cursor.getColumnIndex("tags");
    if (index_Tags != -1 && !cursor.isNull(index_Tags)) {
      model.setTags(typeConverterTagsTypeConverter.getModelValue(cursor.getString(index_Tags)));
    } else {
      model.setTags(typeConverterTagsTypeConverter.getModelValue(null));
    }
    int index_Invite = cursor.getColumnIndex("invite");
    // A missing or NULL invite column loads as false.
    if (index_Invite != -1 && !cursor.isNull(index_Invite)) {
      model.setInvite(cursor.getBoolean(index_Invite));
    } else {
      model.setInvite(false);
    }
  }

  @Override
  public final boolean exists(UserResource model, DatabaseWrapper wrapper) {
    // True when at least one row has the model's userId.
    return SQLite.selectCountOf()
    .from(UserResource.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserResource model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key is a single column, so the clause is just userId equal to the model's value.
    clause.and(userId.eq(model.getUserId()));
    return clause;
  }
}
