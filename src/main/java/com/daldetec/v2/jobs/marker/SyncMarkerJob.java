/*
 * Background job that sends one marker to the server through AttachmentProvider. On a successful
 * reply with a body, it stores the server's version locally and announces it on the default
 * EventBus. Subclasses only choose which parent the returned marker is tied to before it is saved.
 * Error replies are only logged; exceptions thrown out of onRun go through the retry policy.
 */
package com.daldetec.v2.jobs.marker;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.daldetec.v2.events.SyncSuccessEvent;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.providers.AttachmentProvider;
import com.daldetec.v2.utils.MyLog;

import java.lang.reflect.UndeclaredThrowableException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public abstract class SyncMarkerJob extends Job {

    private static final String TAG = SyncMarkerJob.class.getSimpleName();
    private static final int MAX_RETRY = 5;
    private final Marker mMarker;
    protected final AttachmentProvider mProvider;
    protected final String mProjectId;
    protected final String mResourceId;
    /**
     * Counts the throwables seen by shouldReRunOnThrowable on this job object.
     */
    private int mAttempt;

    protected SyncMarkerJob(AttachmentProvider provider, String projectId, String resourceId, Marker marker) {
        super(new Params(MAX_RETRY));
        mProvider = provider;
        mProjectId = projectId;
        mResourceId = resourceId;
        mMarker = marker;
    }

    @Override
    public void onAdded() {
        MyLog.i(TAG, "Started sync marker[" + mMarker.getId() + "] -plan[" + mMarker.getPlanId() + "]"
                + " -project[" + mProjectId + "] -resourceId[" + mResourceId + "]");
    }

    @Override
    public void onRun() throws Throwable {
        try {
            Response<Marker> response = mProvider.markerSync(mProjectId, mResourceId, mMarker);
            // A non-2xx status or a null body reaches the else branch, which only logs, so the run
            // ends normally and is not retried.
            if (response.isSuccessful() && response.body() != null) {
                Marker marker = response.body();
                // The saved object is the server's response, not mMarker, so the parent link has
                // to be set on it here before save.
                associateParent(marker);
                marker.setToSync(false);
                marker.save();
                EventBus.getDefault().post(new SyncSuccessEvent(marker.getId()));
            } else {
                MyLog.e(TAG, "Error sync marker: " + response.message());
            }
        } catch (UndeclaredThrowableException e) {
            final String exceptionMessage =
                    "Error while sync marker[" + mMarker.getId() + "] -plan[" + mMarker.getPlanId() + "]"
                            + " -project[" + mProjectId + "] -resourceId[" + mResourceId + "]";
            MyLog.e(TAG, exceptionMessage, e);
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        final String exceptionMessage =
                "Cancelled sync marker[" + mMarker.getId() + "] -plan[" + mMarker.getPlanId() + "]"
                        + " -project[" + mProjectId + "] -resourceId[" + mResourceId + "]";
        MyLog.e(TAG, exceptionMessage, throwable);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount,
                                                     int maxRunCount) {
        // With MAX_RETRY 5, throwables one to four schedule a rerun whose delay starts at 1000 ms
        // and grows with runCount. The fifth makes mAttempt 5, returns CANCEL and leads to
        // onCancel.
        mAttempt++;
        if (mAttempt < MAX_RETRY) {
            MyLog.i(TAG, "onRetry exponential backoff", throwable);
            return RetryConstraint.createExponentialBackoff(runCount, 1000);
        } else {
            MyLog.i(TAG, "onRetry cancel", throwable);
            return RetryConstraint.CANCEL;
        }
    }

    /**
     * Runs on the returned marker just before save; implementations link it to a parent built from
     * mResourceId.
     */
    abstract void associateParent(Marker marker);
}
