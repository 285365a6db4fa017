/*
 * Uploads a feed's copied file and saves the server's feed locally. If the file is gone, onRun
 * drops the feed and posts an UploadErrorEvent. Otherwise it uploads the file and copies project
 * and parent from the local feed onto the returned model. It then saves that model, deletes the
 * local copy and posts a SyncSuccessEvent. Other throwables get one backoff retry before
 * cancellation.
 */
package com.daldetec.v2.jobs.feed;

import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.daldetec.v2.events.SyncSuccessEvent;
import com.daldetec.v2.events.UploadErrorEvent;
import com.daldetec.v2.exceptions.NotModifiedException;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.providers.FeedProvider;
import com.daldetec.v2.utils.MyLog;

import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SyncFeedFileJob extends Job {
	/**
	 * With 2, the first throwable sets attempt to 1 and backs off; the second sets it to 2 and
	 * cancels.
	 */
	private static final int UPLOAD_RETRY = 2;
	private static final String TAG = SyncFeedFileJob.class.getSimpleName();

	private final FeedProvider mProvider;
	private final Feed mFeed;

	private int attempt;

	public SyncFeedFileJob(final FeedProvider provider, Feed mFeed) {
		super(new Params(1));
		this.mProvider = provider;
		this.mFeed = mFeed;
	}

	@Override
	public void onAdded() {
		MyLog.i(TAG, "Started uploading item: " + mFeed.getId());
	}

	@Override
	public void onRun() throws Throwable {
		try {
			File file = new File(mFeed.getPath());
			// Unlike the attachment upload, a missing file here also posts UploadErrorEvent, so
			// listeners learn that the feed was dropped.
			if (!file.isFile() || !file.exists()) {
				mFeed.delete();

				MyLog.i(TAG, "Removing feed[" + mFeed.getId() +
				             "] from DB since it was not found on file system");

				EventBus.getDefault().post(new UploadErrorEvent(mFeed.getId()));
				return;
			}

			Response<Feed> response = mProvider.uploadFile(mFeed, file);

			if (response.isSuccessful() && response.body() != null) {
				Feed model = response.body();
				// Project and parent are taken from the local feed and overwrite whatever the
				// response carried.
				model.setProjectId(mFeed.getProjectId());
				model.setParentId(mFeed.getParentId());
				model.setParentKind(mFeed.getParentKind());
				model.save();

				// The local copy is deleted only after the model is saved; the log records whether
				// the delete succeeded.
				MyLog.i(TAG, "Removed copy file: " + file.delete());

				EventBus.getDefault().post(new SyncSuccessEvent(model.getId()));
			} else {
				// A failed response keeps the local feed and file and posts no event.
				MyLog.e(TAG, "Error sync feed file: " + response.message());
			}
		} catch (UndeclaredThrowableException e) {
			// A NotModifiedException cause ends silently; other wrapped failures post an error
			// event here.
			if (!(e.getCause() instanceof NotModifiedException)) {
				EventBus.getDefault().post(new UploadErrorEvent(mFeed.getId()));
			}
		}
	}

	@Override
	protected void onCancel(int cancelReason, Throwable throwable) {
		Log.e(TAG, "UPLOAD FEED FILE[" + mFeed.getId() + "] cancelled - ", throwable);
	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount,
	                                                 int maxRunCount) {
		attempt++;
		if (attempt < UPLOAD_RETRY) {
			return RetryConstraint.createExponentialBackoff(runCount, 1000);
		}

		return RetryConstraint.CANCEL;
	}
}
