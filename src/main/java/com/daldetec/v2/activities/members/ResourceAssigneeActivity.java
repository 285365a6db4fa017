/*
 * Lets the user pick a project member from a searchable list and returns the choice to the caller.
 * The project id arrives as an intent extra or from saved state and is used to build a
 * ProjectUsersViewModel. onCreate closes the screen at once when no project id is available;
 * otherwise it loads the members in the background and fills the list on the main thread. Typing
 * in the search box filters the adapter, and tapping a row sends that UserVM back as
 * extra_assignee with RESULT_OK.
 */
package com.daldetec.v2.activities.members;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.views.recyclerview.RecyclerItemClickListener;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.adapters.resource.ResourceAssigneeAdapter;
import com.daldetec.v2.viewmodel.ProjectUsersViewModel;
import com.daldetec.v2.viewmodel.models.UserVM;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ResourceAssigneeActivity extends UltraBaseActivity implements TextWatcher {

    /**
     * Key for the project id in saved state, which is all this screen needs to rebuild its view
     * model.
     */
    private static final String BUNDLE_PROJECT_ID = "bundle_project_id_NoteAssigneeActivity";

    @BindView(R.id.contentLayout)
    RecyclerView mRecyclerView;

    @BindView(R.id.search)
    EditText mSearch;

    protected ResourceAssigneeAdapter mAdapter;

    private ProjectUsersViewModel mViewModel;

    public ResourceAssigneeActivity() {
        super(R.layout.activity_resource_assignee);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a project id there is nothing to load, so the screen closes. Returning here also
        // keeps the subscription and search listener below from being set up.
        if (mViewModel == null || mViewModel.getProjectId() == null) {
            finish();
            return;
        }
        showLoading(true);
        // Unsubscribes at onDestroy; onProjectUsers hides the loading state once the list arrives.
        mViewModel.projectUsers(this, true)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onProjectUsers(),
                        rxHandleOnError(null),
                        rxLogOnComplete("project users"));
        mSearch.addTextChangedListener(this);
    }

    /**
     * Replaces the adapter with the loaded members and routes row taps to changeAssignee by
     * position.
     */
    protected void initAdapter(List<UserVM> listViewModels) {
        mAdapter = new ResourceAssigneeAdapter(listViewModels);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                changeAssignee(position);
            }
        }));
    }

    /**
     * Returns the adapter's item at the tapped position as extra_assignee and closes. The caller
     * receives it under request code 349 from startForResult.
     */
    protected void changeAssignee(int position) {
        Intent result = new Intent();
        result.putExtra("extra_assignee", mAdapter.get(position));
        setResult(RESULT_OK, result);
        finish();
    }

    private Action1<? super List<UserVM>> onProjectUsers() {
        return new Action1<List<UserVM>>() {
            @Override
            public void call(List<UserVM> vms) {
                initAdapter(vms);
                showLoading(false);
            }
        };
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.note_choose_assignee);
        if(toolbar != null) {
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
        if (intent != null) {
            String uid = intent.getStringExtra("extra_project_id");
            mViewModel = new ProjectUsersViewModel(((App) getApplication()).getComponent(), uid);
        }
    }

    @Override
    protected void userUpdated(User user) {

    }

    @Override
    protected void extractBundleInfo(Bundle savedInstanceState) {
        super.extractBundleInfo(savedInstanceState);
        // A non-null bundle replaces the view model with one built from the stored project id.
        if (savedInstanceState != null) {
            String uid = savedInstanceState.getString(BUNDLE_PROJECT_ID);
            mViewModel = new ProjectUsersViewModel(((App) getApplication()).getComponent(), uid);
        }
    }

    @Override
    protected void saveBundleInfo(Bundle outBundle) {
        super.saveBundleInfo(outBundle);
        outBundle.putString(BUNDLE_PROJECT_ID, mViewModel.getProjectId());
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Typing before the list has loaded is ignored. Each change re-filters on the whole
        // current text.
        if(mAdapter != null && s != null) {
            mAdapter.filter(s.toString());
        }
    }

    /**
     * Starts the picker for the given project id with request code 349.
     */
    public static void startForResult(Activity activity, String projectId) {
        Intent intent = new Intent(activity, ResourceAssigneeActivity.class);
        intent.putExtra("extra_project_id", projectId);
        activity.startActivityForResult(intent, 349);
    }
}
