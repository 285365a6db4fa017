/*
 * Hands a single file download to the system download manager.
 */
package com.daldetec.v2.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class DownloaderHelper {

    /**
     * The file is saved under its given name in the public Downloads directory, is made visible to
     * the media scanner, and shows a notification when finished. enqueue returns at once, and its
     * request id is discarded.
     */
    public static void download(Context context, String filename, Uri source) {
        DownloadManager.Request request = new DownloadManager.Request(source);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

}
