// Stands in for DBFlow 4's @Converter annotation (marker only; the table adapters create their converters).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Converter {
}
