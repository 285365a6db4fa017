/*
 * Asks the server to delete an attachment and removes the matching local record through
 * AttachmentsDao only on a 204 reply. Any other reply, a null reply, or a failure wrapped in
 * UndeclaredThrowableException is logged and ends the run, and the local record is kept. Other
 * throwables go to shouldReRunOnThrowable for backoff retries.
 */
package com.daldetec.v2.jobs.attachment;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.daldetec.v2.db.dao.AttachmentsDao;
import com.daldetec.v2.providers.AttachmentProvider;
import com.daldetec.v2.utils.MyLog;

import java.lang.reflect.UndeclaredThrowableException;

import retrofit2.Response;

public class SyncRemoveAttachmentJob extends Job {
	private static final int RETRIES = 5;
	private static final String TAG = SyncRemoveAttachmentJob.class.getSimpleName();

	private final AttachmentProvider mProvider;
	private final String mProjectId, mResourceId, mFileId;

	private int attempt;

	public SyncRemoveAttachmentJob(AttachmentProvider provider, String projectId, String resourceId,
	                               String fileId) {
		// Params takes the job priority; the retry limit is applied through attempt in
		// shouldReRunOnThrowable.
		super(new Params(RETRIES));

		mProvider = provider;
		mProjectId = projectId;
		mResourceId = resourceId;
		mFileId = fileId;
	}

	@Override
	public void onAdded() {
		MyLog.i(TAG, "REMOVE file: " + mFileId
		            + " resource: " + mResourceId
		            + " project: " + mProjectId);
	}

	@Override
	protected void onCancel(int cancelReason, Throwable throwable) {
		MyLog.e(TAG, "onCancel " + cancelReason, throwable);
	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount,
	                                                 int maxRunCount) {
		attempt += 1;
		// Throwables one to four back off from a 1000 ms base scaled by runCount; the fifth makes
		// attempt 5 and cancels.
		if (attempt < RETRIES) {
			MyLog.i(TAG, "onRetry exponential backoff", throwable);
			return RetryConstraint.createExponentialBackoff(runCount, 1000);
		}

		MyLog.i(TAG, "onRetry cancel", throwable);
		return RetryConstraint.CANCEL;
	}

	@Override
	public void onRun() throws Throwable {
		try {
			Response response = mProvider.removeAttachment(mProjectId, mResourceId, mFileId);

			// 204 No Content is the only code counted as deleted; for example, a 200 reply is
			// logged as an error.
			if (response != null && response.code() == 204) {
				AttachmentsDao.remove(mFileId);
			} else {
				MyLog.e(TAG, "Error while removing file " + mFileId + " "
				             + (response != null ? response.code() : "response null"));
			}
		} catch (UndeclaredThrowableException e) {
			MyLog.e(TAG, "Error while removing file " + mFileId, e);
		}
	}
}
