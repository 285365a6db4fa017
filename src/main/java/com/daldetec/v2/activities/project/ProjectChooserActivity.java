/*
 * Lists the user's open projects as cards, loading the first page through the provider and further
 * pages as the list scrolls to its end. Tapping a card, or its albums, plans or report button,
 * ends the screen with the project's id and name as the result. The users button opens the members
 * screen instead. Nothing is built when mUser is null.
 */
package com.daldetec.v2.activities.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.enums.ProjectStatus;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.util.Constants;
import com.daldetec.legacy.views.EndlessRecyclerOnScrollListener;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.adapters.projects.ProjectAdapter;
import com.daldetec.v2.adapters.viewholders.ProjectHolder;
import com.daldetec.v2.models.Resource;
import com.daldetec.v2.models.Status;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.providers.ProjectProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Picks one of the user's open projects from the project cards (without their options) and
 * returns its id and name as "extra_project_id" and "extra_project_name".
 */
public class ProjectChooserActivity extends UltraBaseActivity implements ProjectHolder.OnProjectHolderClickListener {

    @Inject
    ProjectProvider provider;

    private ProjectAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mScrollListener;

    public ProjectChooserActivity() {
        super(R.layout.activity_project_chooser);
    }

    /**
     * The caller's onActivityResult must check request code 336; the result carries the extras set
     * in click.
     */
    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ProjectChooserActivity.class), 336);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without mUser, the list, the scroll listener and both loads are all skipped, leaving an
        // empty screen.
        if (mUser == null) return;

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.contentLayout);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        mAdapter = new ProjectAdapter(this, mUser.getId(), true);
        recyclerView.setAdapter(mAdapter);
        // Each page load asks for the open projects of currentPage and adds them to the adapter.
        // Its subscription is dropped at DESTROY, so no callback reaches a destroyed activity.
        mScrollListener = new EndlessRecyclerOnScrollListener(manager, Constants.PROJECTS_PAGE_SIZE) {
            @Override
            public void onLoadMore(int currentPage) {
                provider.retrieve(ProjectStatus.OPEN, null, currentPage)
                        .compose(ProjectChooserActivity.this.<Resource<List<Project>>>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Resource<List<Project>>>() {
                            @Override
                            public void call(Resource<List<Project>> resource) {
                                mAdapter.addAll(resource.data, false, ProjectStatus.OPEN, false);
                            }
                        }, rxHandleOnError(null));
            }
        };
        recyclerView.addOnScrollListener(mScrollListener);

        // The first load may emit more than once, since each Resource carries a status. Each
        // emission resets the endless-scroll listener before the adapter is filled. Work runs on a
        // new thread, and results reach the adapter on the main thread.
        provider.retrieve(this, null, ProjectStatus.OPEN, Constants.PROJECTS_PAGE_SIZE)
                .compose(this.<Resource<List<Project>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Resource<List<Project>>>() {
                    @Override
                    public void call(Resource<List<Project>> resource) {
                        mScrollListener.reset();
                        // Skeletons show only while loading with nothing to display. LOADING with
                        // an empty or null list gives skeletons, while LOADING with projects, or
                        // any other status, shows the projects.
                        mAdapter.setSkeletonMode(resource.status == Status.LOADING && (resource.data == null || resource.data.isEmpty()));
                        mAdapter.addAll(resource.data, true, ProjectStatus.OPEN, false);
                    }
                }, rxHandleOnError(null), rxHandleOnComplete(null, null));
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.sp_choose_project);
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
    protected void userUpdated(User user) {
    }

    /**
     * Builds the result from the card's project and closes the screen.
     */
    @Override
    public void click(View view, Project project) {
        Intent result = new Intent();
        result.putExtra("extra_project_id", project.get_id());
        result.putExtra("extra_project_name", project.getName());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void users(View view, Project project) {
        // Only this button leaves the chooser open, showing the project's members.
        ProjectUsersViewActivity.start(this, project, null);
    }

    /**
     * The albums, plans and report buttons all count as choosing the project.
     */
    @Override
    public void albums(View view, Project project) {
        click(view, project);
    }

    @Override
    public void plans(View view, Project project) {
        click(view, project);
    }

    @Override
    public void report(View view, Project project) {
        click(view, project);
    }

    @Override
    public void menuProject(View view, Project project) {
    }

    /**
     * The project menu does nothing here, and returning false leaves menu clicks unhandled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
