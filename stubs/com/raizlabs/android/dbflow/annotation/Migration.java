// Stands in for DBFlow 4's @Migration annotation (marker only; migrations are registered by ConstructDBConstructDB_Database).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Migration {
  int version();

  Class<?> database();
}
