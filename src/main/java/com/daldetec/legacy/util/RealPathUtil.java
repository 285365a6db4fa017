package com.daldetec.legacy.util;

import android.content.Context;
import android.net.Uri;

public class RealPathUtil {

    /**
     * The file path behind the Uri, or null when it has none (see UriUtils2).
     */
    public static String getRealPath(Context context, Uri uri) {
        // Callers must handle null, for example by reading through the content resolver.
        return UriUtils2.getPath(context, uri);
    }
}
