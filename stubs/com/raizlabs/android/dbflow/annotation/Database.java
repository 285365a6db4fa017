// Stands in for DBFlow 4's @Database annotation (marker only; the database is registered in FlowManager.init).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Database {
  String name();

  int version();
}
