/*
 * Declares the app's DBFlow database and the steps that bring an installed copy up to the current
 * schema. On upgrade, DBFlow runs each migration whose version lies above the stored version and
 * at or below VERSION, lowest first, calling onPreMigrate, then migrate, then onPostMigrate. The
 * AlterTableMigration subclasses queue columns for a model's table in onPreMigrate, and the base
 * class's migrate applies them. The plain Migration classes run their own SQL in migrate. Later
 * steps build on earlier ones, as with the TaskCustomField table, which is created, widened,
 * dropped and recreated.
 */
package com.daldetec.v2.db;

import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.project.Project;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

@Database(name = ConstructDB.NAME, version = ConstructDB.VERSION)
public class ConstructDB {
	/**
	 * Name of the database file; changing it opens a separate new database instead of upgrading
	 * the existing one, so none of the migrations below would touch the old data.
	 */
	public static final String NAME = "construct_v3";
	/**
	 * Target schema version, raised together with each new migration. Example: a device at version
	 * 44 upgrading to 52 runs 45, 47, 48, 49, 50 and 51, in that order; a migration numbered above
	 * this value does not run until VERSION reaches it.
	 */
	public static final int VERSION = 52;

	// Added startDate to Task
	@com.raizlabs.android.dbflow.annotation.Migration(version = 22, database = ConstructDB.class)
	public static class Migration22 extends AlterTableMigration<Task> {
		/**
		 * DBFlow passes in the Task model class, and the base class works out which table to alter
		 * from it; every AlterTableMigration here takes its model class the same way.
		 */
		public Migration22(Class<Task> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			// Columns are queued in onPreMigrate because it runs before migrate, and the base
			// class's migrate issues the ALTER TABLE statements for whatever was queued.
			super.onPreMigrate();
			// Version 26 adds this same column again; AlterTableMigration skips a column the table
			// already has.
			addColumn(SQLiteType.TEXT, "startDate");
		}
	}

	// Added progress to Task
	@com.raizlabs.android.dbflow.annotation.Migration(version = 24, database = ConstructDB.class)
	public static class Migration24 extends AlterTableMigration<Task> {
		public Migration24(Class<Task> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			// ADD COLUMN sets no default here, so existing Task rows hold NULL in progress until
			// they are written again.
			addColumn(SQLiteType.INTEGER, "progress");
		}
	}

	// Added progress to Feed
	@com.raizlabs.android.dbflow.annotation.Migration(version = 25, database = ConstructDB.class)
	public static class Migration25 extends AlterTableMigration<Feed> {
		public Migration25(Class<Feed> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			// Same column name as Migration24, but on the Feed table, so the two changes do not
			// affect each other.
			addColumn(SQLiteType.INTEGER, "progress");
		}
	}

	// Added startDate to Task
	@com.raizlabs.android.dbflow.annotation.Migration(version = 26, database = ConstructDB.class)
	public static class Migration26 extends AlterTableMigration<Task> {
		public Migration26(Class<Task> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			// A device already past 22 reaches this as a second request for startDate; a device
			// below 22 runs Migration22 and then this one for the same column.
			addColumn(SQLiteType.TEXT, "startDate");
		}
	}

	// Added cost to tasks
	@com.raizlabs.android.dbflow.annotation.Migration(version = 27, database = ConstructDB.class)
	public static class Migration27 extends AlterTableMigration<Task> {
		public Migration27(Class<Task> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			// Under TEXT affinity, numbers stored in cost, and in duration below, are kept as
			// text, so SQL comparisons and ORDER BY on them go character by character; for
			// example, '10' sorts before '9'.
			addColumn(SQLiteType.TEXT, "cost");
		}
	}

	// Added duration to task
	@com.raizlabs.android.dbflow.annotation.Migration(version = 28, database = ConstructDB.class)
	public static class Migration28 extends AlterTableMigration<Task> {
		public Migration28(Class<Task> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			addColumn(SQLiteType.TEXT, "duration");
		}
	}

	// Added completed to Feed
	@com.raizlabs.android.dbflow.annotation.Migration(version = 29, database = ConstructDB.class)
	public static class Migration29 extends AlterTableMigration<Feed> {
		public Migration29(Class<Feed> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			addColumn(SQLiteType.TEXT, "completed");
		}
	}

	// Added category ids to Task
	@com.raizlabs.android.dbflow.annotation.Migration(version = 30, database = ConstructDB.class)
	public static class Migration30 extends AlterTableMigration<Task> {
		public Migration30(Class<Task> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			addColumn(SQLiteType.TEXT, "categoryIds");
		}
	}

	// Added Options in Task
	@com.raizlabs.android.dbflow.annotation.Migration(version = 31, database = ConstructDB.class)
	public static class Migration31 extends AlterTableMigration<Task> {
		public Migration31(Class<Task> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			addColumn(SQLiteType.TEXT, "options");
		}
	}

	// Added Options in Project
	@com.raizlabs.android.dbflow.annotation.Migration(version = 32, database = ConstructDB.class)
	public static class Migration32 extends AlterTableMigration<Project> {
		public Migration32(Class<Project> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			addColumn(SQLiteType.TEXT, "options");
		}
	}

	// Added customFields in Project
	@com.raizlabs.android.dbflow.annotation.Migration(version = 33, database = ConstructDB.class)
	public static class Migration33 extends AlterTableMigration<Project> {
		public Migration33(Class<Project> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			addColumn(SQLiteType.TEXT, "customFields");
		}
	}

	// Added Custom Fields
	@com.raizlabs.android.dbflow.annotation.Migration(version = 34, database = ConstructDB.class)
	public static class Migration34 implements Migration {
		/**
		 * Plain Migration: both hooks are left empty because all the work happens in migrate.
		 */
		@Override
		public void onPreMigrate() {

		}

		@Override
		public void onPostMigrate() {

		}

		@Override
		public void migrate(DatabaseWrapper database) {
			// Creates the table with only its key column; IF NOT EXISTS keeps the statement from
			// failing when the table is already present.
			database.execSQL("CREATE TABLE IF NOT EXISTS `CustomField` (`id` INTEGER, PRIMARY KEY(`id`))");
		}

	}

	// Added CustomFieldOption
	@com.raizlabs.android.dbflow.annotation.Migration(version = 35, database = ConstructDB.class)
	public static class Migration35 implements Migration {
		@Override
		public void onPreMigrate() {

		}

		@Override
		public void onPostMigrate() {

		}

		@Override
		public void migrate(DatabaseWrapper database) {
			database.execSQL("CREATE TABLE IF NOT EXISTS `CustomFieldOption` (`id` INTEGER, PRIMARY KEY(`id`))");
		}

	}

	// Added TaskCustomField table
	@com.raizlabs.android.dbflow.annotation.Migration(version = 36, database = ConstructDB.class)
	public static class Migration36 implements Migration {
		@Override
		public void onPreMigrate() {

		}

		@Override
		public void onPostMigrate() {

		}

		@Override
		public void migrate(DatabaseWrapper database) {
			// This first TaskCustomField table is keyed by `_id`; Migration48 later replaces it
			// with one keyed by `id`.
			database.execSQL("CREATE TABLE IF NOT EXISTS `TaskCustomField` (`_id` INTEGER, PRIMARY KEY(`_id`))");
		}

	}

	// Added Name to Customfield
	@com.raizlabs.android.dbflow.annotation.Migration(version = 38, database = ConstructDB.class)
	public static class Migration38 extends AlterTableMigration<Project.CustomField> {
		public Migration38(Class<Project.CustomField> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			addColumn(SQLiteType.TEXT, "name");
		}
	}



	// Added started at to Task
	@com.raizlabs.android.dbflow.annotation.Migration(version = 41, database = ConstructDB.class)
	public static class Migration41 extends AlterTableMigration<Task> {
		public Migration41(Class<Task> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			addColumn(SQLiteType.TEXT, "startedAt");
		}
	}

	// Added ProjectMatrix table
	@com.raizlabs.android.dbflow.annotation.Migration(version = 42, database = ConstructDB.class)
	public static class Migration42 implements Migration {

		@Override
		public void onPreMigrate() {

		}

		@Override
		public void onPostMigrate() {

		}

		@Override
		public void migrate(DatabaseWrapper database) {
			// With projectId as the sole primary key, the table holds at most one row per project.
			database.execSQL("CREATE TABLE IF NOT EXISTS `ProjectMatrix` (`projectId` INTEGER, PRIMARY KEY(`projectId`))");
		}

	}

	// Added project description
	@com.raizlabs.android.dbflow.annotation.Migration(version = 43, database = ConstructDB.class)
	public static class Migration43 extends AlterTableMigration<Project> {
		public Migration43(Class<Project> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			addColumn(SQLiteType.TEXT, "description");
		}
	}

	// CF suboption
	@com.raizlabs.android.dbflow.annotation.Migration(version = 44, database = ConstructDB.class)
	public static class Migration44 extends AlterTableMigration<Project.CustomField> {
		public Migration44(Class<Project.CustomField> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			addColumn(SQLiteType.TEXT, "subOptions");
		}
	}

	// Added fieldValues column to TaskCustomField
	@com.raizlabs.android.dbflow.annotation.Migration(version = 45, database = ConstructDB.class)
	public static class Migration45 extends AlterTableMigration<TaskCustomField> {
		public Migration45(Class<TaskCustomField> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			// On a device below 47 this column does not last: Migration47 drops the whole table
			// and Migration48 recreates it with fieldValues already included. For example,
			// upgrading from 44 runs 45, 47 and 48, and ends with the five-column table.
			addColumn(SQLiteType.TEXT, "fieldValues");
		}
	}

	// Drops the TaskCustomField table
	@com.raizlabs.android.dbflow.annotation.Migration(version = 47, database = ConstructDB.class)
	public static class Migration47 implements Migration {

		@Override
		public void onPreMigrate() {

		}

		@Override
		public void onPostMigrate() {

		}

		@Override
		public void migrate(DatabaseWrapper database) {
			// IF EXISTS lets this run on a database where the table was never created; every row
			// in the table is lost, and no copy is kept.
			database.execSQL("DROP TABLE IF EXISTS TaskCustomField; ");
		}

	}

	// Recreates the TaskCustomField table
	@com.raizlabs.android.dbflow.annotation.Migration(version = 48, database = ConstructDB.class)
	public static class Migration48 implements Migration {

		@Override
		public void onPreMigrate() {

		}

		@Override
		public void onPostMigrate() {

		}

		@Override
		public void migrate(DatabaseWrapper database) {
			// The new schema keys rows by `id` instead of `_id`, stores every column, keys
			// included, as TEXT, and links parentTask_id to Task.id with NO ACTION on update and
			// delete, so SQLite makes no cascading change to these rows when a Task changes.
			// `values` is backquoted because VALUES is an SQL keyword.
			database.execSQL("CREATE TABLE IF NOT EXISTS `TaskCustomField`" +
					"(`parentTask_id` TEXT, `id` TEXT, " +
					"`_id` TEXT, " +
					"`values` TEXT, " +
					"`fieldValues` TEXT, " +
					"PRIMARY KEY(`id`), " +
					"FOREIGN KEY(`parentTask_id`) REFERENCES `Task`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);");
		}

	}

	// Added Template and TemplateResources tables
	@com.raizlabs.android.dbflow.annotation.Migration(version = 49, database = ConstructDB.class)
	public static class Migration49 implements Migration {
		@Override
		public void onPreMigrate() {

		}

		@Override
		public void onPostMigrate() {

		}

		@Override
		public void migrate(DatabaseWrapper database) {
			// Both tables start with only an id key, and each statement runs on its own, so an
			// existing table makes that CREATE do nothing without stopping the other.
			database.execSQL("CREATE TABLE IF NOT EXISTS `Template` (`id` INTEGER, PRIMARY KEY(`id`))");
			database.execSQL("CREATE TABLE IF NOT EXISTS `TemplateResources` (`id` INTEGER, PRIMARY KEY(`id`))");
		}
	}

	// Added the deleted-at, deleted and completed columns to Task, under the names Task_Table uses
	@com.raizlabs.android.dbflow.annotation.Migration(version = 50, database = ConstructDB.class)
	public static class Migration50 extends AlterTableMigration<Task> {
		public Migration50(Class<Task> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			// SQLite adds one column per ALTER TABLE statement, so these three are separate
			// changes to Task, and each leaves existing rows holding NULL.
			addColumn(SQLiteType.TEXT, "mDeletedAt");
			addColumn(SQLiteType.TEXT, "deleted");
			addColumn(SQLiteType.TEXT, "mCompleted");
		}
	}

	// Added deleted column, deletedAt to Project
	@com.raizlabs.android.dbflow.annotation.Migration(version = 51, database = ConstructDB.class)
	public static class Migration51 extends AlterTableMigration<Project> {
		public Migration51(Class<Project> table) {
			super(table);
		}

		@Override
		public void onPreMigrate() {
			super.onPreMigrate();
			// Project's names differ from Task's: Project uses deletedAt where Task uses
			// mDeletedAt, so queries against each table must use that table's own column.
			addColumn(SQLiteType.TEXT, "deletedAt");
			addColumn(SQLiteType.TEXT, "deleted");
		}
	}
}
