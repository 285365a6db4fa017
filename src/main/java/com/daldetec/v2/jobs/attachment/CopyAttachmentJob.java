/*
 * Finishes copying a picked attachment into app storage. The base copy job does the copying, then
 * calls onSuccess with the resulting file or onError. On success the attachment record is pointed
 * at the local file, hashed and linked to its chat or task according to the mode number. It is
 * then saved and announced with a CopySuccessEvent. On failure an error event is posted and the
 * record is deleted.
 */
package com.daldetec.v2.jobs.attachment;

import android.content.Context;

import com.daldetec.v2.events.CopySuccessEvent;
import com.daldetec.v2.events.FileCopyErrorEvent;
import com.daldetec.v2.jobs.AbstractCopyJob;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.MyLog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CopyAttachmentJob extends AbstractCopyJob {
	private static final String TAG = CopyAttachmentJob.class.getSimpleName();

	private final String mProjectId;
	private final String mResourceId;
	private final Attachment mUpload;

	/**
	 * Module number passed on in CopySuccessEvent; only 5 and 2 also link a parent, and any other
	 * value saves the attachment with no parent.
	 */
	private final int mNextMode;

	public CopyAttachmentJob(Context context, String projectId, String resourceId,
	                         final Attachment attachment, final int nextMode) {
		super(context, attachment.getName(), attachment.getMimeType(), attachment.getUri());

		this.mUpload = attachment;
		this.mProjectId = projectId;
		this.mResourceId = resourceId;
		this.mNextMode = nextMode;
	}

	@Override
	public void onAdded() {
		MyLog.i(TAG, "Added copy attachment job " + mUpload.getId());
	}

	@Override
	protected void onSuccess(File finalFile) {
		mUpload.setPath(finalFile.getPath());
		mUpload.setUri(null);
		// MD5 of the copied file, which the upload job later sends as the attachment's hash.
		mUpload.setHash(FileUtils.Md5.calculate(finalFile));

		// 5 = chat module, 2 = task module
		if (mNextMode == 5) {
			mUpload.associateParent(new Chat(mResourceId));
		} else if (mNextMode == 2) {
			mUpload.associateParent(new Task(mResourceId));
		}

		mUpload.setToCopy(false);
		mUpload.save();

		EventBus.getDefault()
				.post(new CopySuccessEvent(mNextMode, mProjectId, mResourceId, mUpload));
	}

	@Override
	protected void onError() {
		// The event carries the id, which is read before delete removes the record.
		EventBus.getDefault().post(new FileCopyErrorEvent(mUpload.getId()));

		mUpload.delete();
	}
}
