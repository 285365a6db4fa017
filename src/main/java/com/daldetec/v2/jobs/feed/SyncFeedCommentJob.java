/*
 * Sends a feed comment to the server and saves the created comment locally. onRun posts the feed
 * through the provider and stores the returned model via FeedProvider.saveFeedComment, using the
 * original feed's project and parent. It then posts a SyncSuccessEvent with the server's id.
 * Failed responses and UndeclaredThrowableException failures are only logged. Other throwables are
 * retried with exponential backoff until the fifth one cancels the job.
 */
package com.daldetec.v2.jobs.feed;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.daldetec.v2.events.SyncSuccessEvent;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.providers.FeedProvider;
import com.daldetec.v2.utils.MyLog;

import java.lang.reflect.UndeclaredThrowableException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SyncFeedCommentJob extends Job {
	private static final int MAX_RETRY = 5;
	private static final String TAG = SyncFeedCommentJob.class.getSimpleName();

	private final FeedProvider mProvider;
	private final Feed mFeed;

	/**
	 * Counts the throwables seen by shouldReRunOnThrowable on this instance.
	 */
	private int mAttempt;

	public SyncFeedCommentJob(FeedProvider provider, Feed feed) {
		super(new Params(MAX_RETRY));

		this.mProvider = provider;
		this.mFeed = feed;
	}

	@Override
	public void onAdded() {
		MyLog.i(TAG, "Started sync feed comment[" + mFeed.getId() +
		            "] -project[" + mFeed.getProjectId() +
		            "] -resourceId[" + mFeed.getParentKind() +
		            " " + mFeed.getParentId() + "]");
	}

	@Override
	public void onRun() throws Throwable {
		try {
			Response<Feed> response = mProvider.create(mFeed);

			if (response.isSuccessful() && response.body() != null) {
				Feed model = response.body();

				// Project and parent come from the local feed, so the saved comment stays under
				// the same parent as the one that was sent.
				FeedProvider.saveFeedComment(model, mFeed.getProjectId(),
						mFeed.getParentId(), mFeed.getParentKind());

				EventBus.getDefault().post(new SyncSuccessEvent(model.getId()));
			} else {
				MyLog.e(TAG, "Error while sync feed " + response.message());
			}
		} catch (UndeclaredThrowableException e) {
			MyLog.e(TAG, "Error while sync feed comment[" + mFeed.getId() +
			             "] -project[" + mFeed.getProjectId() +
			             "] -resourceId[" + mFeed.getParentKind() +
			             " " + mFeed.getParentId() + "]", e);
		}
	}

	@Override
	protected void onCancel(int cancelReason, Throwable throwable) {
		MyLog.e(TAG, "Cancelled sync feed comment[" + mFeed.getId() +
		             "] -project[" + mFeed.getProjectId() +
		             "] -resourceId[" + mFeed.getParentKind() +
		             " " + mFeed.getParentId() + "]", throwable);
	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount,
			int maxRunCount) {
		mAttempt += 1;
		// Throwables one to four schedule a backoff from 1000 ms that grows with runCount; the
		// fifth cancels.
		if (mAttempt < MAX_RETRY) {
			MyLog.i(TAG, "onRetry exponential backoff", throwable);
			return RetryConstraint.createExponentialBackoff(runCount, 1000);
		}

		MyLog.i(TAG, "onRetry cancel", throwable);
		return RetryConstraint.CANCEL;
	}
}
