/*
 * Defines the app's local database for DBFlow by tying the ConstructDB class to one model adapter
 * per table, a set of schema migrations keyed by target version, and fixed settings: name
 * "construct_v3", version 52, foreign keys, backups and consistency checks all off. The
 * constructor registers everything with the shared holder, and the overrides are read when the
 * database is opened or upgraded. The version returned here must match the highest migration key,
 * since an upgrade from an older stored version runs the migrations registered above it up to this
 * one.
 */
package com.raizlabs.android.dbflow.config;

import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.models.Attachment_Table;
import com.daldetec.v2.models.Collection_Table;
import com.daldetec.v2.models.File_Table;
import com.daldetec.v2.models.History_Table;
import com.daldetec.v2.models.Marker_Table;
import com.daldetec.v2.models.Notification_Table;
import com.daldetec.v2.models.Permission_Table;
import com.daldetec.v2.models.RequestDate_Table;
import com.daldetec.v2.models.UploadQueue_Table;
import com.daldetec.v2.models.entities.chat.ChatRead_Table;
import com.daldetec.v2.models.entities.chat.Chat_Table;
import com.daldetec.v2.models.entities.task.Checklist_Table;
import com.daldetec.v2.models.entities.task.Cost_Table;
import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField;
import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField_Table;
import com.daldetec.v2.models.entities.task.Duration_Table;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.entities.task.TaskRead_Table;
import com.daldetec.v2.models.entities.task.Task_Table;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.feed.FeedUserAction_Table;
import com.daldetec.v2.models.feed.Feed_Table;
import com.daldetec.v2.models.project.CustomFieldOption_Table;
import com.daldetec.v2.models.project.CustomField_Table;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.project.ProjectMatrix_Table;
import com.daldetec.v2.models.project.Project_Table;
import com.daldetec.v2.models.user.UserProject_Table;
import com.daldetec.v2.models.user.UserResource_Table;

public final class ConstructDBConstructDB_Database extends DatabaseDefinition {
  /**
   * Each adapter is added to this definition and to the holder, so the holder can find the table
   * for a model class. Some adapters take the holder as well as this definition, while others take
   * only the definition.
   */
  public ConstructDBConstructDB_Database(DatabaseHolder holder) {
    addModelAdapter(new Attachment_Table(holder, this), holder);
    addModelAdapter(new ChatRead_Table(this), holder);
    addModelAdapter(new Chat_Table(holder, this), holder);
    addModelAdapter(new Checklist_Table(holder, this), holder);
    addModelAdapter(new com.daldetec.v2.models.Collection_Table(holder, this), holder);
    addModelAdapter(new Cost_Table(this), holder);
    addModelAdapter(new CustomFieldOption_Table(this), holder);
    addModelAdapter(new CustomField_Table(this), holder);
    addModelAdapter(new Duration_Table(this), holder);
    addModelAdapter(new FeedUserAction_Table(holder, this), holder);
    addModelAdapter(new Feed_Table(holder, this), holder);
    addModelAdapter(new File_Table(holder, this), holder);
    addModelAdapter(new History_Table(holder, this), holder);
    addModelAdapter(new Marker_Table(holder, this), holder);
    addModelAdapter(new Notification_Table(holder, this), holder);
    addModelAdapter(new Permission_Table(this), holder);
    addModelAdapter(new ProjectMatrix_Table(holder, this), holder);
    addModelAdapter(new Project_Table(holder, this), holder);
    addModelAdapter(new RequestDate_Table(this), holder);
    addModelAdapter(new TaskCustomField_Table(this), holder);
    addModelAdapter(new TaskRead_Table(this), holder);
    addModelAdapter(new Task_Table(holder, this), holder);
    addModelAdapter(new UploadQueue_Table(holder, this), holder);
    addModelAdapter(new UserProject_Table(this), holder);
    addModelAdapter(new UserResource_Table(this), holder);

    // Migration51 and Migration50 are both keyed to version 52, so both run on an upgrade to 52,
    // in the order they are registered. For example, a database stored at version 47 would run the
    // migrations keyed 48, 49 and the two keyed 52, and skip those at 47 and below.
    addMigration(52, new ConstructDB.Migration51(Project.class));
    addMigration(52, new ConstructDB.Migration50(Task.class));
    addMigration(49, new ConstructDB.Migration49());
    addMigration(48, new ConstructDB.Migration48());
    addMigration(47, new ConstructDB.Migration47());
    addMigration(45, new ConstructDB.Migration45(TaskCustomField.class));
    addMigration(44, new ConstructDB.Migration44(Project.CustomField.class));
    addMigration(43, new ConstructDB.Migration43(Project.class));
    addMigration(42, new ConstructDB.Migration42());
    addMigration(41, new ConstructDB.Migration41(Task.class));
    addMigration(38, new ConstructDB.Migration38(Project.CustomField.class));
    addMigration(36, new ConstructDB.Migration36());
    addMigration(35, new ConstructDB.Migration35());
    addMigration(34, new ConstructDB.Migration34());
    addMigration(33, new ConstructDB.Migration33(Project.class));
    addMigration(32, new ConstructDB.Migration32(Project.class));
    addMigration(31, new ConstructDB.Migration31(Task.class));
    addMigration(30, new ConstructDB.Migration30(Task.class));
    addMigration(29, new ConstructDB.Migration29(Feed.class));
    addMigration(28, new ConstructDB.Migration28(Task.class));
    addMigration(27, new ConstructDB.Migration27(Task.class));
    addMigration(26, new ConstructDB.Migration26(Task.class));
    addMigration(25, new ConstructDB.Migration25(Feed.class));
    addMigration(24, new ConstructDB.Migration24(Task.class));
    addMigration(22, new ConstructDB.Migration22(Task.class));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return ConstructDB.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    return 52;
  }

  @Override
  public final String getDatabaseName() {
    return "construct_v3";
  }
}
