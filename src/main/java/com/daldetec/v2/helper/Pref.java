package com.daldetec.v2.helper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Plain string settings (the saved task and chat filters) in the default preferences, apart from
 * the session data of SharedPrefsHelper.
 */
public class Pref {

    /**
     * Default preferences are a different file from CONSTRUCT_PREFERENCES, so
     * SharedPrefsHelper.clear leaves these filters in place.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
