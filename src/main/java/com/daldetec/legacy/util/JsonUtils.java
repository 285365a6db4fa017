package com.daldetec.legacy.util;

import com.daldetec.v2.utils.GsonHelper;

public class JsonUtils {

    /**
     * Same Gson setup as GsonHelper, so BundleHelper.extract reads back what this writes.
     */
    public static String toJson(Object o) {
        // This delegates so the two setups cannot drift apart. Keep no Gson configuration here.
        return GsonHelper.toJson(o);
    }
}
