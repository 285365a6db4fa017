/*
 * Background job that asks the server to delete one marker and, when it succeeds, deletes the
 * local row through MarkersDao. The server call is the only step that can trigger a retry, and
 * only if it throws something other than UndeclaredThrowableException.
 */
package com.daldetec.v2.jobs.marker;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.daldetec.v2.db.dao.MarkersDao;
import com.daldetec.v2.providers.AttachmentProvider;
import com.daldetec.v2.utils.MyLog;

import java.lang.reflect.UndeclaredThrowableException;

import retrofit2.Response;

public class SyncRemoveMarkerJob extends Job {

    private static final String TAG = SyncRemoveMarkerJob.class.getSimpleName();
    private static final int RETRIES = 5;
    private final AttachmentProvider mProvider;
    private final String mMarkerId;
    /**
     * Counts the throwables seen by shouldReRunOnThrowable on this job object.
     */
    private int attempt;
    private final String mProjectId;
    private final String mResourceId;

    public SyncRemoveMarkerJob(AttachmentProvider provider, String projectId, String
            resourceId, String markerId) {
        super(new Params(RETRIES));
        mProvider = provider;
        mProjectId = projectId;
        mResourceId = resourceId;
        mMarkerId = markerId;
    }

    @Override
    public void onAdded() {
        MyLog.i(TAG, "REMOVE marker: " + mMarkerId + " resource: " + mResourceId + " project: " +
                mProjectId);
    }

    @Override
    public void onRun() throws Throwable {
        try {
            Response<Void> response = mProvider.removeMarker(mProjectId, mResourceId, mMarkerId);
            // Only status 204 deletes the local marker. Any other code, for example 200 or 404, or
            // a null response, just logs and leaves the local row in place without a retry.
            if (response != null && response.code() == 204) {
                MarkersDao.remove(mMarkerId);
            } else {
                MyLog.e(TAG, "Error while removing file " + mMarkerId + " " + (response != null ?
                        response.code() : "response null"));
            }
        } catch (UndeclaredThrowableException e) {
            // Swallowed, so the run ends normally and no retry is scheduled.
            MyLog.e(TAG, "Error while removing file " + mMarkerId, e);
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        MyLog.e(TAG, "onCancel " + cancelReason, throwable);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount,
                                                     int maxRunCount) {
        // With RETRIES 5, the first four throwables reschedule with a delay from 1000 ms that
        // grows with runCount. The fifth returns CANCEL, and onCancel then logs the reason.
        attempt++;
        if (attempt < RETRIES) {
            MyLog.i(TAG, "onRetry exponential backoff", throwable);
            return RetryConstraint.createExponentialBackoff(runCount, 1000);
        } else {
            MyLog.i(TAG, "onRetry cancel", throwable);
            return RetryConstraint.CANCEL;
        }
    }
}
