/*
 * getPath sorts a Uri by scheme and, for document Uris, by provider authority, turning the
 * document id into either a direct path or a MediaStore query that dataColumn runs, reading the
 * data column of the first row. No state is kept between calls, and each cursor is closed before
 * returning.
 */
package com.daldetec.legacy.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file on disk behind a Uri, for file Uris, storage/media/download documents and media
 * content Uris; null when there is no readable path (callers then read through the resolver).
 */
public class UriUtils2 {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (!"content".equalsIgnoreCase(uri.getScheme())) return null;

        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            // Document ids look like "<type>:<rest>"; for example "primary:DCIM/a.jpg" splits into
            // "primary" and "DCIM/a.jpg", giving the external storage directory plus
            // "/DCIM/a.jpg", while other volumes give null.
            String[] split = id.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    // A download id may carry the path itself after "raw:"; otherwise it must be
                    // numeric to be looked up among public downloads, and a non-numeric id gives
                    // null.
                    if (id.startsWith("raw:")) return id.substring(4);
                    try {
                        return dataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    if (split.length < 2) return null;
                    // Any type other than video or audio is looked up among images, selected by
                    // the id after the colon.
                    Uri content = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    return dataColumn(context, content, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // Content Uris that are not documents are queried as they are.
        return dataColumn(context, uri, null, null);
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider returns no such column, which yields
                // null.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            // Providers without a data column (or without access) have no path.
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
