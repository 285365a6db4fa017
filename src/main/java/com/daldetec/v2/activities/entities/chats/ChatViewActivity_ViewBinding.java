/*
 * Binds ChatViewActivity's annotated view fields to views looked up by id in a source view, and
 * sets them back to null on unbind. The one-argument constructor uses the activity window's decor
 * view as that source. Each lookup is required, so a missing or mistyped view fails at bind time
 * instead of leaving a null field.
 */
package com.daldetec.v2.activities.entities.chats;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatViewActivity_ViewBinding extends UltraBaseActivity_ViewBinding
{
	private ChatViewActivity target;

	@UiThread
	public ChatViewActivity_ViewBinding(ChatViewActivity target)
	{
		// Delegates to the two-argument constructor, which also runs the base class's bindings
		// first.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ChatViewActivity_ViewBinding(ChatViewActivity target, View source)
	{
		super(target, source);

		this.target = target;

		// A lookup fails with an error naming the field when the id is missing or the view has a
		// different type.
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout,
			"field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
		target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'",
			TextView.class);
		target.mCreatedAt = Utils.findRequiredViewAsType(source, R.id.createdAt, "field 'mCreatedAt'",
			TextView.class);
		target.mCreatorAvatar = Utils.findRequiredViewAsType(source, R.id.creatorAvatar, "field 'mCreatorAvatar'",
			SimpleDraweeView.class);
		target.mCreator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'mCreator'", TextView.class);
		target.mMembers = Utils.findRequiredViewAsType(source, R.id.members, "field 'mMembers'", TextView.class);
		// Divider fields are typed as plain View, so they are found without a type check.
		target.mAttachmentsDivider = Utils.findRequiredView(source, R.id.attachmentsDivider,
			"field 'mAttachmentsDivider'");
		target.mAttachments = Utils.findRequiredViewAsType(source, R.id.attachments, "field 'mAttachments'",
			TextView.class);
		target.mDueDateDivider = Utils.findRequiredView(source, R.id.dueDateDivider, "field 'mDueDateDivider'");
		target.mDueDateTitle = Utils.findRequiredViewAsType(source, R.id.dueDateTitle, "field 'mDueDateTitle'",
			TextView.class);
		target.mDueDate = Utils.findRequiredViewAsType(source, R.id.dueDate, "field 'mDueDate'", TextView.class);
		target.mAction = Utils.findRequiredViewAsType(source, R.id.action, "field 'mAction'", Button.class);
	}

	@CallSuper
	@Override
	public void unbind()
	{
		// unbind works once: the target reference is cleared before the fields, so a second call
		// throws.
		ChatViewActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.mSwipeRefreshLayout = null;
		target.mName = null;
		target.mDescription = null;
		target.mCreatedAt = null;
		target.mCreatorAvatar = null;
		target.mCreator = null;
		target.mMembers = null;
		target.mAttachmentsDivider = null;
		target.mAttachments = null;
		target.mDueDateDivider = null;
		target.mDueDateTitle = null;
		target.mDueDate = null;
		target.mAction = null;

		// The base class's bindings are cleared after this class's own fields.
		super.unbind();
	}
}
