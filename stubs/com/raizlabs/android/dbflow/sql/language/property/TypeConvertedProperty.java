// Stands in for DBFlow 4's TypeConvertedProperty: a column whose model values pass through a TypeConverter before they are bound.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TypeConvertedProperty<DB, Model> extends Property<Model> {
  public interface TypeConverterGetter {
    TypeConverter getTypeConverter(Class<?> modelClass);
  }

  private final boolean convertToDB;
  private final TypeConverterGetter getter;

  public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
    super(table, columnName);
    this.convertToDB = convertToDB;
    this.getter = getter;
  }

  @SuppressWarnings("unchecked")
  @Override
  Object toDatabase(Model value) {
    return convertToDB && value != null ? getter.getTypeConverter(table).getDBValue(value) : value;
  }
}
