// Stands in for DBFlow 4's DatabaseDefinition: one SQLite database with its tables and migrations, opened through SQLiteOpenHelper.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {
  private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();
  private final Map<Integer, List<Migration>> migrations = new HashMap<>();
  private SQLiteOpenHelper helper;
  private DatabaseWrapper writable;

  protected void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
    modelAdapters.add(adapter);
    holder.modelAdapters.put(adapter.getModelClass(), adapter);
    holder.databaseForTable.put(adapter.getModelClass(), this);
  }

  /** Registers a migration for the upgrade to version; those of one version run in the order added. */
  protected void addMigration(int version, Migration migration) {
    List<Migration> list = migrations.get(version);
    if (list == null) {
      migrations.put(version, list = new ArrayList<>());
    }
    list.add(migration);
  }

  public abstract Class<?> getAssociatedDatabaseClassFile();

  public abstract boolean isForeignKeysSupported();

  /** Not supported by this stand-in: the app's database returns false. */
  public abstract boolean backupEnabled();

  /** Not supported by this stand-in: the app's database returns false. */
  public abstract boolean areConsistencyChecksEnabled();

  public abstract int getDatabaseVersion();

  public abstract String getDatabaseName();

  /** Opens (creating or upgrading as needed) the file "<name>.db" in the app's database directory. */
  public synchronized DatabaseWrapper getWritableDatabase() {
    if (writable == null) {
      helper = new Helper(FlowManager.getContext());
      writable = new DatabaseWrapper(helper.getWritableDatabase());
    }
    return writable;
  }

  /** Runs the work in one transaction: committed when it returns, rolled back when it throws. */
  public void executeTransaction(ITransaction transaction) {
    DatabaseWrapper database = getWritableDatabase();
    database.beginTransaction();
    try {
      transaction.execute(database);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /** Deletes the database file with every row in it; the next use creates it again, empty. */
  public synchronized void reset(Context context) {
    close();
    context.deleteDatabase(getDatabaseName() + ".db");
  }

  synchronized void close() {
    if (helper != null) {
      helper.close();
    }
    helper = null;
    writable = null;
  }

  private void createTables(DatabaseWrapper database) {
    for (ModelAdapter<?> adapter : modelAdapters) {
      database.execSQL(adapter.getCreationQuery());
    }
  }

  private final class Helper extends SQLiteOpenHelper {
    Helper(Context context) {
      super(context, DatabaseDefinition.this.getDatabaseName() + ".db", null, getDatabaseVersion());
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
      db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // Only creates the tables here. DBFlow's onCreate also runs every registered migration, and
      // DBFlow's helper also runs SQL migration files from the app's assets, which this stub never
      // reads.
      createTables(new DatabaseWrapper(db));
    }

    /**
     * Tables missing from the old file are created from their adapters first; then every migration
     * registered for a version above oldVersion, up to newVersion, runs in ascending order.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      DatabaseWrapper database = new DatabaseWrapper(db);
      createTables(database);
      for (int version = oldVersion + 1; version <= newVersion; version++) {
        List<Migration> steps = migrations.get(version);
        for (Migration migration : steps != null ? steps : Collections.<Migration>emptyList()) {
          migration.onPreMigrate();
          migration.migrate(database);
          migration.onPostMigrate();
        }
      }
    }
  }
}
