package com.daldetec.v2.activities.project;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host device: a Filter publishes its results on a later turn of the caller's looper (the filtering runs on a
 * worker thread); Robolectric's own ShadowFilter publishes them before filter() returns.
 */
@Implements(Filter.class)
public class FilterAsOnDevice {
    private static final Class<?> RESULTS = ReflectionHelpers.loadClass(Filter.class.getClassLoader(), "android.widget.Filter$FilterResults");
    @RealObject private Filter real;

    @Implementation
    protected void filter(CharSequence constraint, Filter.FilterListener listener) {
        Object results = ReflectionHelpers.callInstanceMethod(real, "performFiltering", from(CharSequence.class, constraint));
        new Handler(Looper.myLooper()).post(() -> {
            ReflectionHelpers.callInstanceMethod(real, "publishResults", from(CharSequence.class, constraint), from(RESULTS, results));
            if (listener != null) listener.onFilterComplete(results == null ? -1 : ReflectionHelpers.getField(results, "count"));
        });
    }
}
