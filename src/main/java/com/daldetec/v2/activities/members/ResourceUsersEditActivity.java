/*
 * Lets the user pick which project users belong to a resource, keeping a token autocomplete field,
 * a RecyclerView list and a select-all checkbox in step, then returns the chosen users to the
 * caller. Callers launch it through startForResult, which packs the project id, the current users
 * and an optional creator and assignee into the intent. extractIntentData or extractBundleInfo
 * builds a ResourceUsersEditViewModel from those values. onCreate asks the view model for users on
 * a background thread, and init wires up the adapter and the autocomplete once they arrive.
 * Selection state lives in the view model: list taps, token changes and the checkbox each update
 * it and mirror the change into the other two views.
 */
package com.daldetec.v2.activities.members;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.util.Constants;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.legacy.views.recyclerview.RecyclerItemClickListener;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.adapters.resource.ResourceUsersAdapter;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.viewmodel.ResourceUsersEditViewModel;
import com.daldetec.v2.viewmodel.models.ProjectResourceUsersVM;
import com.daldetec.v2.viewmodel.models.UserVM;
import com.daldetec.v2.views.chips.NoteUserCompleteTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ResourceUsersEditActivity extends UltraBaseActivity
		implements TokenCompleteTextView.TokenListener<UserVM>, ResourceUsersAdapter.ResourceUsersListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Keys for the saved-instance bundle only; intent extras use separate literal keys, and only
	 * EXTRA_FROM_NOTE_FILTER is shared by both.
	 */
	private static final String BUNDLE_PROJECT_ID = "bundle_project_id_NoteUsersEditionActivity";
	private static final String BUNDLE_COLLABORATORS = "bundle_members_NoteUsersEditionActivity";
	private static final String BUNDLE_CREATOR = "bundle_creator_NoteUsersEditionActivity";
	private static final String BUNDLE_ASSIGNEE = "bundle_assignee_NoteUsersEditionActivity";
	private static final String EXTRA_FROM_NOTE_FILTER = "extra_from_note_filter";

	/**
	 * Set from the extra_from_task intent extra and used only to choose the toolbar title.
	 */
	private boolean mTaskMode;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@BindView(R.id.companyDivider)
	View mCompanyDivider;

	@BindView(R.id.autocomplete)
	NoteUserCompleteTextView mAutoComplete;

	@BindView(R.id.selectAll)
	CheckBox mSelectAll;

	/**
	 * Null until init runs with the first users result, which is why onCheckedChanged checks it
	 * before use.
	 */
	protected ResourceUsersAdapter mAdapter;

	/**
	 * Holds the selection state; it is built from either the intent or the restored bundle and
	 * read by every selection callback.
	 */
	private ResourceUsersEditViewModel mViewModel;

	public ResourceUsersEditActivity() {
		super(R.layout.activity_resource_users_edit);
	}

	/**
	 * Launch path that carries a creator, an assignee and the task flag; the result comes back
	 * with request code INTENT_ADD_COLLABORATORS.
	 */
	public static void startForResult(Activity activity, String projectId, UserVM creator, UserVM assignee,
			ArrayList<UserVM> currentCollaborators, boolean taskMode) {
		Intent intent = initIntent(activity, projectId, currentCollaborators, creator, assignee, taskMode);
		activity.startActivityForResult(intent, Constants.Intents.INTENT_ADD_COLLABORATORS);
	}

	/**
	 * Abre la selección de usuarios desde el filtro de notas; puede que no haya nada seleccionado.
	 *
	 * @param currentResourceUsers lista con los usuarios ya seleccionados.
	 */
	public static void startForResult(Fragment fragment, String projectId, ArrayList<UserVM> currentResourceUsers) {
		// This path passes no creator, no assignee and no task mode; the extra flag later hides
		// the company divider.
		Intent intent = initIntent(fragment.getContext(), projectId, currentResourceUsers, null, null, false);
		intent.putExtra(EXTRA_FROM_NOTE_FILTER, true);
		fragment.startActivityForResult(intent, Constants.Intents.INTENT_ADD_COLLABORATORS);
	}

	private static Intent initIntent(Context context, String projectId, ArrayList<UserVM> currentCollaborators, UserVM creator,
			UserVM assignee, boolean taskMode) {
		Intent intent = new Intent(context, ResourceUsersEditActivity.class);
		intent.putExtra("extra_project_id", projectId);
		intent.putExtra("extra_from_task", taskMode);
		intent.putParcelableArrayListExtra("extra_members", currentCollaborators);
		// Creator and assignee are put only when present; reading a missing key with
		// getParcelableExtra yields null, so the view model then receives null.
		if (creator != null) {
			intent.putExtra("extra_creator", creator);
		}
		if (assignee != null) {
			intent.putExtra("extra_assignee", assignee);
		}

		// With CLEAR_TOP, if an instance of this activity is already in the task, the activities
		// above it are cleared instead of stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@Override
	protected void extractIntentData(Intent intent) {
		super.extractIntentData(intent);
		if (intent != null) {
			String projectId = intent.getStringExtra("extra_project_id");
			ArrayList<UserVM> currentCollaborators = intent.getParcelableArrayListExtra("extra_members");
			// fromFilter is not kept in a field; it survives only as the divider's visibility,
			// which saveBundleInfo reads back.
			boolean fromFilter = intent.getBooleanExtra(EXTRA_FROM_NOTE_FILTER, false);
			UserVM creator = intent.getParcelableExtra("extra_creator");
			UserVM assignee = intent.getParcelableExtra("extra_assignee");
			mTaskMode = intent.getBooleanExtra("extra_from_task", false);
			mViewModel = new ResourceUsersEditViewModel(((App) getApplication()).getComponent(), projectId, creator, assignee, currentCollaborators);
			mCompanyDivider.setVisibility(fromFilter ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void userUpdated(User user) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showLoading(true);
		mSelectAll.setOnCheckedChangeListener(this);
		// users() runs on a new thread and its results are delivered on the main thread; the
		// subscription ends at DESTROY, so callbacks do not reach a destroyed activity.
		mViewModel.users(this).compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(onUsers(), onError(), rxLogOnComplete("users received"));
		showLoading(false);
	}

	private Action1<? super ProjectResourceUsersVM> onUsers() {
		return new Action1<ProjectResourceUsersVM>() {
			@Override
			public void call(ProjectResourceUsersVM users) {
				init(users);
			}
		};
	}

	private Action1<Throwable> onError() {
		// The callback passed here finishes the activity when a load error is handled on the UI
		// thread.
		return rxHandleOnError(null, new rxCustomCallback() {
			@Override
			public void runOnUiThread() {
				finish();
			}
		});
	}

	/**
	 * Called with the loaded users: getProject() feeds the autocomplete suggestions, getResource()
	 * supplies the initial tokens, and the adapter receives the whole object.
	 */
	protected void init(ProjectResourceUsersVM projectUsers) {
		final ArrayList<UserVM> users = projectUsers.getProject();

		mAdapter = new ResourceUsersAdapter(this, projectUsers, this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(mAdapter);

		// A tap first toggles the row and the view-model state, then adds or removes the matching
		// token so the chips follow the list.
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				UserVM usr = mAdapter.getItem(position);
				boolean selected = toggleItem(position, usr);
				// When toggleItem reports false, including for an out-of-range position, the token
				// is removed; a null item leaves the tokens unchanged.
				if (usr != null) {
					if (selected) {
						mAutoComplete.addObject(usr);
					} else {
						mAutoComplete.removeObject(usr);
					}
				}
			}
		}));

		// With duplicates disallowed, adding a user who is already a token, as select-all and
		// initial loading do, does not create a second chip.
		mAutoComplete.allowCollapse(false);
		mAutoComplete.allowDuplicates(false);
		// This activity receives the token add and remove events, which route through
		// searchSelected into the view model and adapter.
		mAutoComplete.setTokenListener(this);
		mAutoComplete.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
		mAutoComplete.setAdapter(new FilteredArrayAdapter<UserVM>(this, R.layout.adapter_user_data, users.toArray(new UserVM[users.size()])) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a row only when no recycled view is given; otherwise the old view is
				// refilled with the new user.
				if (convertView == null) {
					LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = l.inflate(R.layout.adapter_user_data, parent, false);
				}
				UserVM user = getItem(position);
				if (user != null) {
					((TextView) convertView.findViewById(R.id.name)).setText(user.getName());
					ImageLoader.load(user.getURL(), (SimpleDraweeView) convertView.findViewById(R.id.image), R.drawable.unknown_user);
				}
				return convertView;
			}

			@Override
			protected boolean keepObject(UserVM obj, String mask) {
				// Case-insensitive substring match on name or email: a typed "AN" becomes "an" and
				// keeps a user named "Joan".
				mask = mask.toLowerCase();
				return obj.getName().toLowerCase().contains(mask) || obj.getEmail().toLowerCase().contains(mask);
			}
		});

		autoCompleteAddInitialUsers(projectUsers);
	}

	/**
	 * Adds each pre-selected resource user as a token; a null or empty list leaves the field
	 * empty.
	 */
	private void autoCompleteAddInitialUsers(ProjectResourceUsersVM projectUsers) {
		final List<UserVM> selectedUsers = projectUsers.getResource();
		if (selectedUsers != null && selectedUsers.size() > 0) {
			for (UserVM user : selectedUsers) {
				mAutoComplete.addObject(user);
			}
		}
	}

	@Override
	protected void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		if (mTaskMode) {
			setTitle(R.string.task_participants);
		} else {
			setTitle(R.string.chat_participants);
		}

		// The navigation icon and back handling are set only when the layout contains a toolbar.
		if (toolbar != null) {
			toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		AndroidUtils.hideKeyboard(mAutoComplete, this);
		confirmUsers();
	}

	/**
	 * Packs the view model's users under extra_note_collaborators as the result, then hides the
	 * keyboard and closes.
	 */
	protected void confirmUsers() {
		Intent result = new Intent();
		result.putParcelableArrayListExtra("extra_note_collaborators", mViewModel.getUsers());
		setResult(Activity.RESULT_OK, result);
		AndroidUtils.hideKeyboard(mAutoComplete, this);
		finish();
	}

	@Override
	public void onTokenAdded(UserVM token) {
		searchSelected(true, token);
	}

	@Override
	public void onTokenRemoved(UserVM token) {
		// A user the view model refuses to drop is added straight back as a token, so the chip
		// reappears and the selection stays.
		if (mViewModel.canRemove(token)) {
			searchSelected(false, token);
		} else {
			mAutoComplete.addObject(token);
		}
	}

	@Override
	protected void extractBundleInfo(Bundle bundle) {
		super.extractBundleInfo(bundle);
		if (bundle != null) {
			String projectId = bundle.getString(BUNDLE_PROJECT_ID);
			ArrayList<UserVM> currentCollaborators = bundle.getParcelableArrayList(BUNDLE_COLLABORATORS);
			boolean fromFilter = bundle.getBoolean(EXTRA_FROM_NOTE_FILTER, false);
			mCompanyDivider.setVisibility(fromFilter ? View.GONE : View.VISIBLE);
			UserVM creator = bundle.getParcelable(BUNDLE_CREATOR);
			UserVM assignee = bundle.getParcelable(BUNDLE_ASSIGNEE);

			mViewModel = new ResourceUsersEditViewModel(((App) getApplication()).getComponent(), projectId, creator, assignee, currentCollaborators);
		}
	}

	@Override
	protected void saveBundleInfo(Bundle outState) {
		super.saveBundleInfo(outState);
		// The divider's visibility doubles as the from-filter flag: GONE is saved as true.
		outState.putString(BUNDLE_PROJECT_ID, mViewModel.getProjectId());
		outState.putBoolean(EXTRA_FROM_NOTE_FILTER, mCompanyDivider.getVisibility() == View.GONE);
		// Saves the current selection so that it survives recreation.
		outState.putParcelableArrayList(BUNDLE_COLLABORATORS, mViewModel.getUsers());
		outState.putParcelable(BUNDLE_CREATOR, mViewModel.getCreator());
		outState.putParcelable(BUNDLE_ASSIGNEE, mViewModel.getAssignee());
	}

	public void searchSelected(boolean selected, UserVM token) {
		// The view model applies the change for the token, and its return value goes to the
		// adapter together with the same flag.
		mAdapter.setSelected(selected, mViewModel.select(selected, token));
	}

	protected boolean toggleItem(int position, UserVM user) {
		// The range check keeps the adapter from being asked about a bad position; the view model
		// is toggled only when the adapter reports that its row toggled.
		if (position >= 0 && position < mAdapter.getItemCount() && mAdapter.toggleItem(position)) {
			return mViewModel.toggleItem(user);
		}
		return false;
	}

	@Override
	public void onAllSelected() {
		setCheckedNoListener(true);
	}

	@Override
	public void onAllNotSelected() {
		setCheckedNoListener(false);
	}

	/**
	 * The listener is detached around setChecked so that syncing the box from the adapter does not
	 * fire onCheckedChanged, which would call selectAll and rebuild all tokens.
	 */
	protected void setCheckedNoListener(boolean checked) {
		mSelectAll.setOnCheckedChangeListener(null);
		mSelectAll.setChecked(checked);
		mSelectAll.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This can fire before init has run, because the listener is set in onCreate before the
		// users arrive; hence the null checks on the adapter.
		mViewModel.selectAll(isChecked);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (mAutoComplete != null) {
			// Checking adds every user from the view model as a token, with existing ones ignored
			// because duplicates are off; unchecking clears all tokens.
			if (isChecked) {
				if (mAdapter != null) {
					ArrayList<UserVM> users = mViewModel.getUsers();
					if (users != null && users.size() > 0) {
						for (UserVM user : users){
							mAutoComplete.addObject(user);
						}
					}
				}
			} else {
				mAutoComplete.clear();
			}
		}
	}
}
