/*
 * Stores objects in a Bundle as JSON strings under a key the caller chooses, and reads them back
 * with GsonHelper by Class or by a generic Type for parameterized collections.
 */
package com.daldetec.legacy.util;

import android.os.Bundle;
import android.util.Log;

import com.daldetec.v2.utils.GsonHelper;

import java.lang.reflect.Type;

public class BundleHelper {

    private final static String TAG = BundleHelper.class.getName();

    public static void save(Bundle bundle, Object o, String key) {
        // A null bundle or object makes save do nothing, so the key stays absent; extract returns
        // null for a null bundle.
        if(bundle != null && o != null) {
            Log.i(TAG, "Adding object[" + o.getClass().getName() + "] into bundle");
            bundle.putString(key, JsonUtils.toJson(o));
        }
    }

    public static <T> T extract(Bundle bundle, String key, Class<T> tClass) {
        if (bundle != null) {
            String s = bundle.getString(key);
            return GsonHelper.fromJson(s, tClass);
        }
        return null;
    }

    public static <T> T extract(Bundle bundle, String key, Type tClass) {
        if (bundle != null) {
            String s = bundle.getString(key);
            return GsonHelper.fromJson(s, tClass);
        }
        return null;
    }
}
