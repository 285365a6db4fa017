/*
 * Attachment upload job for chats: after a successful upload, the server's attachment is linked to
 * a Chat built from the resource id before it is saved.
 */
package com.daldetec.v2.jobs.attachment;

import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.providers.AttachmentProvider;

public class SyncChatAttachmentJob extends SyncAttachmentJob {
	public SyncChatAttachmentJob(AttachmentProvider provider, String projectId, String resourceId,
	                             Attachment attachment) {
		super(provider, projectId, resourceId, attachment);
	}

	@Override
	protected void associateParent(Attachment attachment) {
		attachment.associateParent(new Chat(mResourceId));
	}
}
