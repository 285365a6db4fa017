// Stands in for DBFlow 4's FlowManager: the entry point to the app's database, its table adapters and the app context.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FlowManager {
  private static Context context;
  private static DatabaseHolder holder;

  private FlowManager() {
  }

  /**
   * Call once from Application.onCreate. Registers the app's only database, ConstructDB (the work
   * DBFlow's generated GeneratedDatabaseHolder did). The database file opens on first use. A second
   * call closes what the previous one opened and starts over with the new context.
   */
  public static synchronized void init(Context appContext) {
    if (holder != null) {
      for (DatabaseDefinition database : holder.databases.values()) {
        database.close();
      }
    }
    context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    holder = new DatabaseHolder();
    holder.putDatabase(new ConstructDBConstructDB_Database(holder));
  }

  public static Context getContext() {
    if (context == null) {
      throw new IllegalStateException("FlowManager.init(Context) has not been called");
    }
    return context;
  }

  private static DatabaseHolder holder() {
    getContext();
    return holder;
  }

  /** The database whose @Database class is databaseClass, e.g. ConstructDB.class. */
  public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
    DatabaseDefinition database = holder().databases.get(databaseClass);
    if (database == null) {
      // This stub throws IllegalArgumentException; DBFlow throws its InvalidDBConfiguration here.
      throw new IllegalArgumentException("No database registered for " + databaseClass.getName());
    }
    return database;
  }

  public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
    getModelAdapter(table);
    return holder.databaseForTable.get(table).getWritableDatabase();
  }

  @SuppressWarnings("unchecked")
  public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
    ModelAdapter<T> adapter = (ModelAdapter<T>) holder().modelAdapters.get(table);
    if (adapter == null) {
      // This stub throws IllegalArgumentException; DBFlow throws its InvalidDBConfiguration here.
      throw new IllegalArgumentException(table.getName() + " is not a table of a registered database");
    }
    return adapter;
  }

  /** Same adapter as getModelAdapter; the generated tables use it to reach their own converters. */
  public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
    return getModelAdapter(table);
  }

  /** The quoted table name, e.g. "`Project`". */
  public static String getTableName(Class<?> table) {
    return getModelAdapter(table).getTableName();
  }
}
