/*
 * Attachment upload job for tasks: after a successful upload, the server's attachment is linked to
 * a Task built from the resource id before it is saved.
 */
package com.daldetec.v2.jobs.attachment;

import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.providers.AttachmentProvider;

public class SyncTaskAttachmentJob extends SyncAttachmentJob {
	public SyncTaskAttachmentJob(AttachmentProvider provider, String projectId, String resourceId,
	                             Attachment attachment) {
		super(provider, projectId, resourceId, attachment);
	}

	@Override
	protected void associateParent(Attachment attachment) {
		attachment.associateParent(new Task(mResourceId));
	}
}
