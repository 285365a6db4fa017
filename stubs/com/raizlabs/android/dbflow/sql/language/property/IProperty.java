// Stands in for DBFlow 4's IProperty: a column of a table, usable in projections, ordering and grouping.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
  /** The quoted column name, e.g. "`name`". */
  String getQuery();
}
