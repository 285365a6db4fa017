package com.daldetec.legacy.util;

import android.content.Context;
import android.net.Uri;

public class UriUtils {

    /**
     * The Uri as a file path when one exists (so a copy can read the file directly), else null.
     */
    public static String UriToString(Context context, Uri uri) {
        // This gives the same result as RealPathUtil.getRealPath. Callers must handle null.
        return UriUtils2.getPath(context, uri);
    }
}
