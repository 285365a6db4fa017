/*
 * Uploads a locally copied attachment and stores the server's version of it. onRun checks that the
 * file still exists and drops the record if it does not. It then encodes caption and location and
 * calls the provider's synchronous upload. On success it links the returned model to its parent
 * through the subclass hook, saves it, deletes the local copy and posts a SyncSuccessEvent.
 * Failures wrapped in UndeclaredThrowableException end the run inside onRun. Other throwables
 * reach shouldReRunOnThrowable, which counts attempts on the job instance.
 */
package com.daldetec.v2.jobs.attachment;

import android.util.Base64;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.v2.events.SyncSuccessEvent;
import com.daldetec.v2.events.UploadErrorEvent;
import com.daldetec.v2.exceptions.NotModifiedException;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.providers.AttachmentProvider;
import com.daldetec.v2.utils.MyLog;

import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.charset.Charset;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public abstract class SyncAttachmentJob extends Job {
	/**
	 * With a value of 1, the first throwable raises attempt to 1; 1 < 1 fails, so the job is
	 * cancelled without any backoff.
	 */
	private static final int UPLOAD_RETRY = 1;
	protected static final String TAG = SyncAttachmentJob.class.getSimpleName();

	private final AttachmentProvider mProvider;
	private final String mProjectId;
	protected final String mResourceId;
	private final Attachment mUpload;

	private int attempt;

	SyncAttachmentJob(final AttachmentProvider provider, final String projectId,
	                  final String resourceId, final Attachment attachment) {
		// In this job queue library the Params argument is the job priority.
		super(new Params(1));

		this.mProvider = provider;
		this.mProjectId = projectId;
		this.mResourceId = resourceId;
		this.mUpload = attachment;
	}

	@Override
	public void onAdded() {
		MyLog.i(TAG, "Started uploading item: " + mUpload.getId());
	}

	@Override
	public void onRun() throws Throwable {
		try {
			File file = new File(mUpload.getPath());
			// A missing copy cannot be uploaded, so the record is removed and the run ends without
			// posting any event.
			if (!file.isFile() || !file.exists()) {
				mUpload.delete();

				MyLog.i(TAG, "Removing attachment[" + mUpload.getId() +
				            "] from DB since it was not found on file system");
				return;
			}

			String caption = null;
			if (mUpload.getCaption() != null) {
				// The caption is sent as Base64 of its UTF-8 bytes on a single line (NO_WRAP), so
				// non-ASCII text and line breaks travel as a plain value; a null caption stays
				// null.
				byte[] encoded = mUpload.getCaption().getBytes(Charset.forName("UTF-8"));
				caption = Base64.encodeToString(encoded, Base64.NO_WRAP);
			}

			String lat = null, lng = null;
			// Location is sent only when it holds exactly two floats, read as latitude then
			// longitude; otherwise both values stay null.
			if (mUpload.getLocation() != null && mUpload.getLocation().length == 2) {
				lat = Float.toString(mUpload.getLocation()[0]);
				lng = Float.toString(mUpload.getLocation()[1]);
			}

			Response<Attachment> response = mProvider.uploadSync(mUpload.getMimeType(),
					mUpload.getId(), mUpload.getName(), caption, mUpload.getHash(),
					DateUtils.toUTC(mUpload.getTakenAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
					lat, lng, mProjectId, mResourceId, file);

			if (response.isSuccessful() && response.body() != null) {
				Attachment model = response.body();

				// The parent link is applied to the server's model, not the local one, before
				// saving, so the stored record keeps its chat or task.
				associateParent(model);
				model.save();

				MyLog.i(TAG, "Removed copy file: " + file.delete());

				EventBus.getDefault().post(new SyncSuccessEvent(model.getId()));
			} else {
				// An unsuccessful response or empty body is only logged; the local record and file
				// are kept and no event is posted.
				MyLog.e(TAG, "Error while sync attachment " + response.message());
			}
		} catch (UndeclaredThrowableException e) {
			if (!(e.getCause() instanceof NotModifiedException)) {
				EventBus.getDefault().post(new UploadErrorEvent(mUpload.getId()));
			}
		}
	}

	/**
	 * Subclasses link the uploaded model to the chat or task identified by mResourceId.
	 */
	protected abstract void associateParent(Attachment attachment);

	@Override
	protected void onCancel(int cancelReason, Throwable throwable) {
		MyLog.e(TAG, "onCancel " + cancelReason, throwable);
	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount,
	                                                 int maxRunCount) {
		attempt++;
		if (attempt < UPLOAD_RETRY) {
			MyLog.i(TAG, "onRetry exponential backoff", throwable);
			return RetryConstraint.createExponentialBackoff(runCount, 1000);
		}

		MyLog.i(TAG, "onRetry cancel", throwable);
		return RetryConstraint.CANCEL;
	}
}
