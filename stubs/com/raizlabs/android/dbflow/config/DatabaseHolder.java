// Stands in for DBFlow 4's DatabaseHolder: the registry of global type converters, table adapters and databases.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {
  private final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
  final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();
  final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();
  final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();

  public DatabaseHolder() {
    // Only Date and Boolean converters are registered here, so other classes get null; DBFlow's
    // generated holder also registers defaults such as Calendar and UUID.
    typeConverters.put(Date.class, new DateConverter());
    typeConverters.put(Boolean.class, new BooleanConverter());
  }

  public TypeConverter getTypeConverterForClass(Class<?> clazz) {
    return typeConverters.get(clazz);
  }

  void putDatabase(DatabaseDefinition database) {
    databases.put(database.getAssociatedDatabaseClassFile(), database);
  }
}
