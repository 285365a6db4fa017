/*
 * Wraps a Context so that audio service lookups are answered by the application context, and the
 * audio manager never holds the wrapped context, such as an Activity; every other service comes
 * from the base context.
 */
package com.daldetec.legacy.util;

import android.content.Context;
import android.content.ContextWrapper;

public class AudioServiceActivityLeak extends ContextWrapper {
    AudioServiceActivityLeak(Context base) {
        super(base);
    }

    public static ContextWrapper preventLeakOf(Context context) {
        return new AudioServiceActivityLeak(context);
    }

    @Override
    public Object getSystemService(String name) {
        if ("audio".equals(name)) {
            return getApplicationContext().getSystemService(name);
        }

        return super.getSystemService(name);
    }
}
