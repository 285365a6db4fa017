/*
 * Completes a feed file copy started by the base copy job. On success the feed points at the
 * copied file, is marked as no longer needing a copy, saved and announced with a CopySuccessEvent
 * for module 7. On failure only a FileCopyErrorEvent is posted.
 */
package com.daldetec.v2.jobs.feed;

import android.content.Context;

import com.daldetec.v2.events.CopySuccessEvent;
import com.daldetec.v2.events.FileCopyErrorEvent;
import com.daldetec.v2.jobs.AbstractCopyJob;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.utils.MyLog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CopyFeedJob extends AbstractCopyJob {
	private static final String TAG = CopyFeedJob.class.getSimpleName();

	private final Feed mFeed;

	public CopyFeedJob(final Context context, final Feed feed) {
		super(context, feed.getName(), feed.getMimeType(), feed.getUri());

		this.mFeed = feed;
	}

	@Override
	public void onAdded() {
		MyLog.i(TAG, "Added copy feed job " + mFeed.getId());
	}

	@Override
	protected void onSuccess(File finalFile) {
		mFeed.setPath(finalFile.getPath());
		mFeed.setUri(null);
		mFeed.setToCopy(false);
		mFeed.save();

		// 7 = feed module
		EventBus.getDefault().post(new CopySuccessEvent(7, mFeed));
	}

	@Override
	protected void onError() {
		// Unlike the attachment copy, the feed record is kept on error.
		EventBus.getDefault().post(new FileCopyErrorEvent(mFeed.getId()));
	}
}
