/*
 * Shows the people linked to a task or chat, using data from the launching intent held in a
 * MembersViewModel. The view model is built in extractIntentData, or from the same keys in the
 * saved bundle after recreation, and onCreate closes the screen if neither built one. The screen
 * then subscribes to the view model and redraws the creator, assignee and participant list on each
 * emission. Picker results are handed to the view model. The result is set only when leaving in
 * edit mode with an assignee chosen.
 */
package com.daldetec.v2.activities.members;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.enums.UserTag;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.activities.teams.ActivityTeamsAssignee;
import com.daldetec.v2.activities.teams.ActivityTeamsParticipants;
import com.daldetec.v2.adapters.resource.ResourceMembersAdapter;
import com.daldetec.v2.adapters.viewholders.UserDataHolder;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.viewmodel.MembersViewModel;
import com.daldetec.v2.viewmodel.models.UserVM;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Members of a task or chat: creator, assignee (tasks only) and participants. In edit mode the
 * assignee and the participants can be changed through the team pickers, and leaving returns
 * them as "extra_note_assignee" and "extra_note_collaborators" (request code 348).
 */
public class ResourceMembersActivity extends UltraBaseActivity implements View.OnClickListener {

    private static final String EXTRA_CREATOR = "extra_creator";
    private static final String EXTRA_ASSIGNEE = "extra_assignee";
    private static final String EXTRA_MEMBERS = "extra_members";

    private MembersViewModel mViewModel;
    /**
     * True for tasks: shows the assignee row and chooses the task title.
     */
    private boolean mTaskMode;
    /**
     * Makes the assignee row and the participants button clickable and allows a result on leaving.
     */
    private boolean mEdit;
    private ResourceMembersAdapter mAdapter;
    private UserDataHolder mCreator;
    private UserDataHolder mAssignee;

    public ResourceMembersActivity() {
        super(R.layout.activity_resource_members);
    }

    public static void startForResult(Activity activity, String projectId, String resourceId, UserResource creator,
                                      UserResource assignee, ArrayList<UserResource> users, boolean taskMode, boolean edit) {
        Intent intent = new Intent(activity, ResourceMembersActivity.class);
        intent.putExtra("extra_project_id", projectId);
        intent.putExtra("extra_resource_id", resourceId);
        // Creator and assignee are left out of the extras when null; the member list is always
        // sent, and is empty if users is null.
        if (creator != null) intent.putExtra(EXTRA_CREATOR, toVM(creator, activity));
        if (assignee != null) intent.putExtra(EXTRA_ASSIGNEE, toVM(assignee, activity));
        ArrayList<UserVM> members = new ArrayList<>();
        if (users != null) {
            for (UserResource user : users) {
                members.add(toVM(user, activity));
            }
        }
        intent.putParcelableArrayListExtra(EXTRA_MEMBERS, members);
        intent.putExtra("extra_task_mode", taskMode);
        intent.putExtra("extra_edit", edit);
        activity.startActivityForResult(intent, 348);
    }

    /**
     * Users known only by e-mail show it as their name.
     */
    private static UserVM toVM(UserResource user, Activity activity) {
        return new UserVM(user.getUserId(), user.getName() != null ? user.getName() : user.getEmail(), user.getEmail(),
                user.getUrl(), user.extractProfession(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extractors build the view model only when extra_project_id is present; without one,
        // the screen closes before touching any view.
        if (mViewModel == null) {
            finish();
            return;
        }
        mCreator = new UserDataHolder(findViewById(R.id.creator), -1, -1);
        mAssignee = new UserDataHolder(findViewById(R.id.assignee), -1, -1, mEdit);
        // The assignee row shows only for tasks and the participants button only in edit mode;
        // click listeners are attached only in edit mode, so read-only rows ignore taps.
        findViewById(R.id.assigneeLayout).setVisibility(mTaskMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.editParticipants).setVisibility(mEdit ? View.VISIBLE : View.GONE);
        if (mEdit) {
            findViewById(R.id.assignee).setOnClickListener(this);
            findViewById(R.id.editParticipants).setOnClickListener(this);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the view model's participant list, and updateMembers refreshes it after
        // each emission.
        mAdapter = new ResourceMembersAdapter(mViewModel.getParticipants());
        recyclerView.setAdapter(mAdapter);

        // Subscribed on a new thread and observed on the main thread until DESTROY; errors are
        // logged under "members".
        mViewModel.subscribe()
                .compose(this.<MembersViewModel.MembersViewModelData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MembersViewModel.MembersViewModelData>() {
                    @Override
                    public void call(MembersViewModel.MembersViewModelData data) {
                        updateUI();
                    }
                }, rxLogOnError("members"));
    }

    private void updateUI() {
        // The creator row is hidden when there is no creator, but a missing assignee keeps its row
        // and shows the choose-assignee prompt in the name field.
        UserVM creator = mViewModel.getCreator();
        findViewById(R.id.creatorLayout).setVisibility(creator != null ? View.VISIBLE : View.GONE);
        if (creator != null) mCreator.onBind(creator);
        UserVM assignee = mViewModel.getAssignee();
        if (assignee != null) {
            mAssignee.onBind(assignee);
        } else {
            ((TextView) findViewById(R.id.assignee).findViewById(R.id.name)).setText(R.string.note_choose_assignee);
        }
        // The empty label follows the participant count, e.g. zero participants shows it.
        findViewById(R.id.noParticipants).setVisibility(mViewModel.getParticipants().isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.updateMembers();
        // The loading indicator is hidden on the first emission.
        showLoading(false);
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is always set; the navigation icon and back handling are added only if the
        // layout has a toolbar.
        setTitle(mTaskMode ? R.string.task_participants : R.string.chat_participants);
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
    protected void extractIntentData(Intent intent) {
        super.extractIntentData(intent);
        // Intent data is used only when it carries a project id; task mode and edit default to
        // false.
        if (intent != null && intent.hasExtra("extra_project_id")) {
            mTaskMode = intent.getBooleanExtra("extra_task_mode", false);
            mEdit = intent.getBooleanExtra("extra_edit", false);
            mViewModel = new MembersViewModel(((App) getApplication()).getComponent(), intent.getStringExtra("extra_project_id"),
                    intent.getStringExtra("extra_resource_id"), (UserVM) intent.getParcelableExtra(EXTRA_CREATOR),
                    (UserVM) intent.getParcelableExtra(EXTRA_ASSIGNEE), intent.<UserVM>getParcelableArrayListExtra(EXTRA_MEMBERS));
        }
    }

    @Override
    protected void extractBundleInfo(Bundle bundle) {
        super.extractBundleInfo(bundle);
        // Reads the keys saveBundleInfo writes, so the rebuilt view model starts from the current
        // creator, assignee and participants, not the original intent values.
        if (bundle != null && bundle.containsKey("extra_project_id")) {
            mTaskMode = bundle.getBoolean("extra_task_mode");
            mEdit = bundle.getBoolean("extra_edit");
            mViewModel = new MembersViewModel(((App) getApplication()).getComponent(), bundle.getString("extra_project_id"),
                    bundle.getString("extra_resource_id"), (UserVM) bundle.getParcelable(EXTRA_CREATOR),
                    (UserVM) bundle.getParcelable(EXTRA_ASSIGNEE), bundle.<UserVM>getParcelableArrayList(EXTRA_MEMBERS));
        }
    }

    @Override
    protected void saveBundleInfo(Bundle bundle) {
        super.saveBundleInfo(bundle);
        // Nothing is saved without a view model.
        if (mViewModel != null) {
            bundle.putString("extra_project_id", mViewModel.getProjectId());
            // The resource id is read back through getTaskId, for chats as well.
            bundle.putString("extra_resource_id", mViewModel.getTaskId());
            bundle.putParcelable(EXTRA_CREATOR, mViewModel.getCreator());
            bundle.putParcelable(EXTRA_ASSIGNEE, mViewModel.getAssignee());
            bundle.putParcelableArrayList(EXTRA_MEMBERS, mViewModel.getParticipants());
            bundle.putBoolean("extra_task_mode", mTaskMode);
            bundle.putBoolean("extra_edit", mEdit);
        }
    }

    @Override
    protected void userUpdated(User user) {
    }

    /**
     * The pickers get the project and the current choice through their static state.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.assignee) {
            ActivityTeamsAssignee.startForResult(this, mViewModel.getProjectId());
        } else if (v.getId() == R.id.editParticipants) {
            // The participant picker reads its preselection from the static newList, so the list
            // is cleared and refilled from the current participants, each tagged COLLABORATOR
            // through addUserUniqueTag.
            ActivityTeamsParticipants.newList.clear();
            for (UserVM user : mViewModel.getParticipants()) {
                UserProject.addUserUniqueTag(ActivityTeamsParticipants.newList,
                        new UserProject(user.getId(), user.getEmail(), null), UserTag.COLLABORATOR);
            }
            ActivityTeamsParticipants.startForResult(this, mViewModel.getProjectId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the view model unchanged; an accepted one is passed to the view
        // model as the whole result intent.
        if (resultCode != RESULT_OK) return;
        if (requestCode == Constants.Intents.INTENT_ADD_COLLABORATORS) {
            mViewModel.responseNoteUsers(data);
        } else if (requestCode == 349) {
            mViewModel.responseAssignee(data);
        }
    }

    @Override
    public void onBackPressed() {
        // Only in edit mode with an assignee chosen are the participants and assignee returned;
        // otherwise no result is set here.
        if (mEdit && mViewModel != null && mViewModel.getAssignee() != null) {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(MembersViewModel.EXTRA_NOTE_COLLABORATORS, mViewModel.getParticipants());
            result.putExtra(MembersViewModel.EXTRA_NOTE_ASSIGNEE, mViewModel.getAssignee());
            setResult(RESULT_OK, result);
        }
        // The result is set before the base handler finishes the activity, so it reaches the
        // caller.
        super.onBackPressed();
    }
}
