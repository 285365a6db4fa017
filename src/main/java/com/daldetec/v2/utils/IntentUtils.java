package com.daldetec.v2.utils;

import android.content.Intent;

public class IntentUtils {

    /**
     * The string extra under key, or "" when the intent or the extra is missing.
     */
    public static String getStringExtra(Intent intent, String key) {
        // Never returns null, so callers can use the result without checking it.
        String value = intent != null ? intent.getStringExtra(key) : null;
        return value != null ? value : "";
    }
}
