/*
 * Stores model objects in a Bundle as JSON strings and reads them back through GsonHelper. Objects
 * must be saved and extracted under the same key.
 */
package com.daldetec.v2.utils;

import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Type;

public class BundleHelper {

    private static final String TAG = BundleHelper.class.getName();


    /**
     * A null bundle or model is skipped silently, so nothing is written under the key.
     */
    public static void save(Bundle bundle, Object model, String key) {
        if (bundle != null && model != null) {
            Log.i(TAG, "Adding object[" + model.getClass().getName() + "] into bundle");
            bundle.putString(key, GsonHelper.toJson(model));
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T extract(Bundle bundle, String key, Class<T> type) {
        T data = null;
        if (bundle != null)
            data = GsonHelper.fromJson(bundle.getString(key), type);
        return data;
    }

    @SuppressWarnings("unchecked")
    public static <T> T extract(Bundle bundle, String key, Type type) {
        T data = null;
        if (bundle != null)
            data = GsonHelper.fromJson(bundle.getString(key), type);
        return data;
    }

}
