/*
 * Shows one chat of a project and lets the user bookmark it, edit it, close or reopen it, and open
 * its members or attachments. The activity builds a ChatViewModel from the launch intent or a
 * saved bundle. It subscribes to the view model's chat stream off the main thread and redraws the
 * screen and bookmark menu on the main thread for each emitted chat. A deleted chat closes the
 * screen with RESULT_OK. When the stream completes, the screen closes only if the chat is
 * completed, and the chat is returned to the caller.
 */
package com.daldetec.v2.activities.entities.chats;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.activities.entities.EntityAttachActivity;
import com.daldetec.v2.activities.members.ResourceMembersActivity;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.viewmodel.entities.chats.ChatViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatViewActivity extends UltraBaseActivity implements View.OnClickListener
{
	@BindView(R.id.swipeLayout)

	SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(R.id.name)
	TextView mName;
	@BindView(R.id.description)
	TextView mDescription;
	@BindView(R.id.createdAt)
	TextView mCreatedAt;
	@BindView(R.id.creatorAvatar)
	SimpleDraweeView mCreatorAvatar;
	@BindView(R.id.creator)
	TextView mCreator;
	@BindView(R.id.members)
	TextView mMembers;
	@BindView(R.id.attachmentsDivider)
	View mAttachmentsDivider;
	@BindView(R.id.attachments)
	TextView mAttachments;
	@BindView(R.id.dueDateDivider)
	View mDueDateDivider;
	@BindView(R.id.dueDateTitle)
	TextView mDueDateTitle;
	@BindView(R.id.dueDate)
	TextView mDueDate;
	@BindView(R.id.action)
	Button mAction;

	/**
	 * Pixel size read once in onCreate and used as both width and height when loading the creator
	 * avatar.
	 */
	private int mAvatarSize;
	/**
	 * Null until built from the launch intent or a saved bundle; onCreate, the refresh listener
	 * and the menu code check for null before use.
	 */
	private ChatViewModel mViewModel;
	/**
	 * Null until the options menu is created; setMenuBookmarkVisibility does nothing while either
	 * item is null.
	 */
	private MenuItem mMenuBookmark;
	private MenuItem mMenuUnBookmark;

	public ChatViewActivity()
	{
		super(R.layout.activity_chat_view);
	}

	public static void startForResult(Activity activity, String projectId, String projectName, String chatId)
	{
		// The three extra keys must match those read in initViewModel and written in
		// saveBundleInfo; the caller receives the result under request code 355.
		Intent intent = new Intent(activity, ChatViewActivity.class);
		intent.putExtra("extra_project_id", projectId);
		intent.putExtra("extra_project_name", projectName);
		intent.putExtra("extra_chat_id", chatId);
		activity.startActivityForResult(intent, 355);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mAvatarSize = getResources().getDimensionPixelSize(R.dimen.task_avatar_size);

		// Stays on until onNext handles the first emitted chat.
		showLoading(true);

		// Subscribes only if a view model already exists at this point; without one, no stream is
		// started here.
		if (mViewModel != null)
		{
			subscribe();
		}

		mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow, android.R.color.darker_gray,
			R.color.yellow_edit_note, android.R.color.background_dark);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				if (mViewModel != null)
				{
					// The refresh spinner is stopped in onNext when the reloaded chat arrives.
					mViewModel.reload();
				}
			}
		});

		mAttachments.setOnClickListener(this);
		mMembers.setOnClickListener(this);
		mAction.setOnClickListener(this);
	}

	private void subscribe()
	{
		// The subscription ends when the activity is destroyed; work runs on a new thread and
		// results are delivered on the main thread. On error the handler calls subscribe again,
		// starting a fresh subscription.
		mViewModel.subscribe()
			.compose(bindUntilEvent(ActivityEvent.DESTROY))
			.subscribeOn(Schedulers.newThread())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(onNext(), rxHandleOnError(mSwipeRefreshLayout, new rxCustomCallback()
			{
				@Override
				public void runOnUiThread()
				{
					subscribe();
				}
			}), rxHandleOnComplete(mSwipeRefreshLayout, new rxCustomCallback()
			{
				@Override
				public void runOnUiThread()
				{
					// Runs with whatever chat the view model holds at the moment the stream
					// completes.
					finishActivity(mViewModel.getChat());
				}
			}));
	}

	protected void finishActivity(Chat chat)
	{
		// Example: a chat with completedAt set is put in the result under "extra_chat" with
		// RESULT_OK and the screen finishes; a null chat or one without completedAt leaves the
		// screen open.
		if (chat != null && chat.getCompletedAt() != null)
		{
			Intent intent = new Intent();
			intent.putExtra("extra_chat", chat);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void initToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The navigation icon and back handling are set only if the layout contains a toolbar.
		if (toolbar != null)
		{
			toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
			toolbar.setNavigationOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					onBackPressed();
				}
			});
		}
	}

	@Override
	protected void extractIntentData(Intent intent)
	{
		super.extractIntentData(intent);
		initViewModel(intent, null);
	}

	@Override
	protected void extractBundleInfo(Bundle bundle)
	{
		super.extractBundleInfo(bundle);
		initViewModel(null, bundle);
	}

	@Override
	protected void saveBundleInfo(Bundle bundle)
	{
		super.saveBundleInfo(bundle);
		// Writes the same three keys that initViewModel reads back from the bundle, so a recreated
		// screen rebuilds an equivalent view model.
		bundle.putString("extra_project_id", mViewModel.getProjectId());
		bundle.putString("extra_project_name", mViewModel.getProjectName());
		bundle.putString("extra_chat_id", mViewModel.getChatId());
	}

	/**
	 * No action on user changes; the view model keeps the user id it was built with.
	 */
	@Override
	protected void userUpdated(User user)
	{
	}

	private void initViewModel(Intent intent, Bundle bundle)
	{
		// The intent is used when given, and the bundle only when the intent is null. The title is
		// set only when a project name key is present, and the view model gets the current user's
		// id from mUser along with the project id, name and chat id.
		if (intent != null)
		{
			if (intent.hasExtra("extra_project_name"))
			{
				setTitle(intent.getStringExtra("extra_project_name"));
			}
			mViewModel = new ChatViewModel(((App) getApplication()).getComponent(), mUser.getId(),
				intent.getStringExtra("extra_project_id"),
				intent.getStringExtra("extra_project_name"), intent.getStringExtra("extra_chat_id"));
		}
		else if (bundle != null)
		{
			if (bundle.containsKey("extra_project_name"))
			{
				setTitle(bundle.getString("extra_project_name"));
			}
			mViewModel = new ChatViewModel(((App) getApplication()).getComponent(), mUser.getId(),
				bundle.getString("extra_project_id"),
				bundle.getString("extra_project_name"), bundle.getString("extra_chat_id"));
		}
	}

	private Action1<Chat> onNext()
	{
		return new Action1<Chat>()
		{
			@Override
			public void call(final Chat chat)
			{
				// updateUI runs first so the chat is drawn before the menu and loading state are
				// updated; if it finishes the activity for a deleted chat, the remaining steps
				// still run.
				updateUI(chat);
				setMenuBookmarkVisibility();
				showLoading(false);
				mSwipeRefreshLayout.setRefreshing(false);
			}
		};
	}

	/**
	 * A chat with a deletion time closes the screen at once with RESULT_OK. The title
	 * is only overwritten when present, so an earlier title survives a null one.
	 */
	private void updateUI(Chat chat)
	{
		if (chat != null)
		{
			if (chat.getDeletedAt() != null)
			{
				setResult(Activity.RESULT_OK);
				finish();
				return;
			}

			if (chat.getTitle() != null)
			{
				mName.setText(chat.getTitle());
			}
			mDescription.setText(chat.getDescription());
			mCreatedAt.setText(getString(R.string.created_at_s,
				DateUtils.formatDate(chat.getCreatedAt(), "dd MMMM")));

			UserResource user = chat.getCreatedBy();
			if (user != null)
			{
				// From Android N the flag-taking fromHtml is used; older versions only have the
				// one-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					mCreator.setText(Html.fromHtml(getString(R.string.chat_creator_s, user.getName()),
						Html.FROM_HTML_MODE_LEGACY));

				}
				else
				{
					mCreator.setText(Html.fromHtml(getString(R.string.chat_creator_s, user.getName())));
				}

				final String url = user.getUrl();
				ImageLoader.newLoad(url, mCreatorAvatar, mAvatarSize, mAvatarSize, R.drawable.unknown_user);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{

				// The participants string is filled with UserResource.membersPhantom of the chat's
				// users and then parsed as HTML, with the same version split as the creator line.
				mMembers.setText(Html.fromHtml(String.format(Locale.getDefault(), getString(R.string.participants_s),
					UserResource.membersPhantom(chat.getUsers())), Html.FROM_HTML_MODE_LEGACY));
			}
			else
			{
				mMembers.setText(Html.fromHtml(String.format(Locale.getDefault(), getString(R.string.participants_s),
					UserResource.membersPhantom(chat.getUsers()))));
			}

			// The attachments row and its divider are shown or hidden together; the count fills
			// d_attachments.
			boolean hasAttachment = chat.hasAttachment();
			if (hasAttachment)
			{
				mAttachments.setVisibility(View.VISIBLE);
				mAttachmentsDivider.setVisibility(View.VISIBLE);

				mAttachments.setText(getString(R.string.d_attachments, chat.attachmentsCount()));
			}
			else
			{
				mAttachmentsDivider.setVisibility(View.GONE);
				mAttachments.setVisibility(View.GONE);
			}

			// The due date, its title and its divider are shown or hidden as a group.
			if (chat.getDueDate() != null)
			{
				mDueDate.setVisibility(View.VISIBLE);
				mDueDateDivider.setVisibility(View.VISIBLE);
				mDueDateTitle.setVisibility(View.VISIBLE);

				mDueDate.setText(DateUtils.formatDate(chat.getDueDate(), "dd MMM"));
			}
			else
			{
				mDueDate.setVisibility(View.GONE);
				mDueDateDivider.setVisibility(View.GONE);
				mDueDateTitle.setVisibility(View.GONE);
			}

			// The label follows the chat's state: a completed chat offers open_chat, and an open
			// one offers close_chat.
			if (chat.getCompletedAt() != null)
			{
				mAction.setText(R.string.open_chat);
			}
			else
			{
				mAction.setText(R.string.close_chat);
			}

			// Visibility is rechecked on every emission, so a permission change in the view model
			// shows or hides the button when the next chat arrives.
			mAction.setVisibility(mViewModel.hasClosePermission() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.chat_view, menu);

		MenuItem edit = menu.findItem(R.id.edit);
		mMenuBookmark = menu.findItem(R.id.bookmark);
		mMenuUnBookmark = menu.findItem(R.id.unBookmark);

		// Both items start hidden so neither shows before a chat loads; setMenuBookmarkVisibility
		// then shows exactly one of them if a chat is already present.
		mMenuBookmark.setVisible(false);
		mMenuUnBookmark.setVisible(false);
		setMenuBookmarkVisibility();

		// Without a view model, the edit item keeps the visibility set in the menu resource.
		if (mViewModel != null)
		{
			edit.setVisible(mViewModel.hasEditPermission());
		}

		return true;
	}

	private void setMenuBookmarkVisibility()
	{
		// Called from both onNext and onCreateOptionsMenu, since either can come first; these
		// checks let whichever runs second set the items.
		if (mViewModel != null && mViewModel.getChat() != null && mMenuBookmark != null &&
			mMenuUnBookmark != null)
		{
			Chat chat = mViewModel.getChat();
			mMenuBookmark.setVisible(!chat.isBookmarked());
			mMenuUnBookmark.setVisible(chat.isBookmarked());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.bookmark:
				// The menu is not changed here; the bookmark items are swapped only when a chat
				// reaches onNext.
				mViewModel.bookmark();
				return true;
			case R.id.edit:
				ChatEditionActivity.startForResult(this,
					mViewModel.getProjectId(),
					mViewModel.getProjectName(),
					mViewModel.getChatId(), null);
				return true;
			case R.id.unBookmark:
				mViewModel.unBookmark();
				return true;
		}
		// Unhandled ids return false so other handlers can process the item.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			// Only OK results with request code 352 are handled. A flagged deletion is passed up
			// with the same extra and the screen closes; any other such result reloads the chat.
			if (requestCode == 352)
			{
				if (data != null && data.getBooleanExtra("extra_deleted_object", false))
				{
					Intent intent = new Intent();
					intent.putExtra("extra_deleted_object", true);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				else
				{
					mViewModel.reload();
				}
			}
		}
	}

	private void openChatMembers()
	{
		// Nothing opens until a chat has loaded. The user list is cast to ArrayList, which holds
		// only if the model stores one.
		Chat chat = mViewModel.getChat();
		if (chat == null)
		{
			return;
		}
		ResourceMembersActivity.startForResult(this,
			mViewModel.getProjectId(), chat.getId(),
			chat.getCreatedBy(), null, (ArrayList<UserResource>) chat.getUsers(),
			false, false);
	}

	private void openAttachments()
	{
		Chat chat = mViewModel.getChat();
		// Uses the chat currently held by the view model, passing the string "chats" and the chat
		// id along with its project, collection, attachments and markers.
		EntityAttachActivity.startForResult(this, -1,
			chat.getProjectId(), chat.getCollectionId(), chat.getAttachments(),
			null, chat.getMarkers(), false, "chats",
			chat.getId());
	}

	@Override
	public void onClick(View v)
	{
		// Each id here matches a view given this listener in onCreate.
		switch (v.getId())
		{
			case R.id.members:
				openChatMembers();
				break;
			case R.id.attachments:
				openAttachments();
				break;
			case R.id.action:
				onActionClick();
				break;

		}
	}

	public void onActionClick()
	{
		// The loading state shown here is cleared by onNext when the view model emits the next
		// chat.
		mViewModel.toggleChat(this);
		showLoading(true);
	}
}
