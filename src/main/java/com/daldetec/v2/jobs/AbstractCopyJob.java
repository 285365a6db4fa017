/*
 * A job-queue job whose single run chooses between the subclass's onSuccess and onError. A
 * RuntimeException thrown while copying is logged and handled like a missing file. Anything else
 * that escapes onRun, including a throw from onSuccess or onError, cancels the job without a
 * retry.
 */
package com.daldetec.v2.jobs;

import android.content.Context;
import android.net.Uri;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.daldetec.v2.utils.MediaUtils;
import com.daldetec.v2.utils.MyLog;

import java.io.File;

/**
 * Copies a picked Uri into the app cache before its upload, re-encoding photos as JPEG like
 * CopyFileJob, then hands the copy to onSuccess, or calls onError when nothing could be copied.
 */
public abstract class AbstractCopyJob extends Job {
    private static final String TAG = AbstractCopyJob.class.getSimpleName();

    private final Context mContext;
    protected final String mName;
    protected final String mMimeType;
    protected final Uri mUri;

    protected AbstractCopyJob(Context context, String name, String mimeType, Uri uri) {
        super(new Params(JobsPriority.COPY));
        // Keeps the application context rather than the caller's, so a queued job that outlives an
        // activity holds no reference to it.
        this.mContext = context.getApplicationContext();
        this.mName = name;
        this.mMimeType = mimeType;
        this.mUri = uri;
    }

    @Override
    public void onRun() throws Throwable {
        File file = null;
        try {
            // The photo test uses Facebook's MediaUtils, named in full because the app's own
            // MediaUtils is imported for compress and copy.
            file = com.facebook.common.media.MediaUtils.isPhoto(mMimeType)
                    ? MediaUtils.Image.compress(mContext, mUri)
                    : MediaUtils.Image.copy(mContext, mUri);
        } catch (RuntimeException e) {
            MyLog.e(TAG, "Error copying " + mName, e);
        }
        // isFile also rejects a returned path that does not exist or that names a directory.
        if (file != null && file.isFile()) {
            onSuccess(file);
        } else {
            onError();
        }
    }

    protected abstract void onSuccess(File finalFile);

    protected abstract void onError();

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        MyLog.e(TAG, "onCancel " + cancelReason, throwable);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // There is no retry, so onCancel, which only logs, is the last call.
        return RetryConstraint.CANCEL;
    }
}
