/*
 * Downloads one picture url on a pool thread at background priority. It reads the whole response
 * into memory and hands the bytes to ImageUtils to save under the given content type and media
 * type. Network and storage failures are logged, not rethrown, and the manager is told when the
 * task ends.
 */
package com.daldetec.legacy.downloader;

import android.os.Process;
import android.util.Log;

import com.daldetec.core.enums.MediaType;
import com.daldetec.core.utils.CoreUtils;
import com.daldetec.legacy.exceptions.ExternalStorageException;
import com.daldetec.legacy.util.ImageUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRunnable implements Runnable {

    private final static String TAG = DownloadRunnable.class.getSimpleName();

    private final String mUrl;
    private final MediaType mType;
    private final String mContentType;

    public DownloadRunnable(String url, MediaType type, String contentType) {
        this.mUrl = url;
        this.mType = type;
        this.mContentType = contentType;
    }

    @Override
    public void run() {
        // Set the priority of this thread to be in the background
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // The url is removed from the manager whether the save succeeds or fails, so later requests
        // for it can try again.
        try {
            Log.i(TAG, "Downloading picture " + mUrl);
            // The connection is wrapped by Firebase Performance so the request is measured. For
            // HttpURLConnection, getInputStream throws an IOException on error status codes, which
            // sends control to the first catch.
            InputStream is = ((HttpURLConnection) (FirebasePerfUrlConnection.instrument(new URL(mUrl).openConnection()))).getInputStream();
            byte[] picture = CoreUtils.convertInputStreamToByteArray(is);
            // A null stream or a null byte array from CoreUtils is logged as a download error, and
            // nothing is saved.
            if (is != null && picture != null) {
                String savedPicturePath = ImageUtils.saveDownloadedPictureExternalStorage(picture, mContentType, mType);
                Log.i(TAG, "Downloaded picture[" + mUrl + "] path[" + savedPicturePath + "]");
            } else {
                Log.e(TAG, "Error downloading picture[" + mUrl + "]");
            }
        } catch (IOException e) {
            Log.e(TAG, "Error downloading picture[" + mUrl + "]", e);
        } catch (ExternalStorageException e) {
            // A storage failure is logged with its own message, separate from a network failure.
            Log.e(TAG, "Error saving picture[" + mUrl + "]", e);
        } finally {
            DownloadManager.getInstance().downloaded(mUrl);
        }
    }
}
