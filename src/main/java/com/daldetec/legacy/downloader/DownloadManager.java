/*
 * Holds one process-wide manager that runs picture downloads on a thread pool and keeps a url from
 * being queued twice at once. queueDownload records the url in a shared list and submits a
 * DownloadRunnable. When that runnable finishes, it calls downloaded, which removes the url so it
 * can be queued again. Both methods lock on the same list.
 */
package com.daldetec.legacy.downloader;

import android.util.Log;

import com.daldetec.core.enums.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    private final static String TAG = DownloadManager.class.getSimpleName();

    private static DownloadManager sInstance = null;

    // Downloading
    private static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    /**
     * The core and maximum sizes are equal, so the pool never grows beyond one thread per
     * available processor, and extra tasks wait in the unbounded queue.
     */
    private static final int MAXIMUM_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    /**
     * Keep-alive only applies to threads above the core size, and there are none here, so idle
     * threads are kept.
     */
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    // Threadpool of downloading threads to process the downloading queue
    private final ThreadPoolExecutor mDownloadThreadPool;

    /**
     * Holds the urls that have been queued and not yet reported finished. It is guarded by its own
     * monitor because queueDownload and downloaded are called from different threads.
     */
    private final List<String> mDownloading;

    static{
        sInstance = new DownloadManager();
    }

    private DownloadManager() {
        // executes tasks immediately until the threadpool size has reached capacity and then pushes any new tasks to a queue
        mDownloadThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                new LinkedBlockingQueue<Runnable>());

        mDownloading = new ArrayList<>();
    }

    public static DownloadManager getInstance() {
        return sInstance;
    }

    public void queueDownload(String url, MediaType type, String contentType) {
        synchronized (mDownloading) {
            if (!mDownloading.contains(url)) {
                mDownloading.add(url);
                mDownloadThreadPool.execute(new DownloadRunnable(url, type, contentType));
            } else {
                Log.i(TAG, "Already downloading picture[" + url + "]");
            }
        }
    }

    public void downloaded(String url) {
        synchronized (mDownloading) {
            mDownloading.remove(url);
        }
    }
}
