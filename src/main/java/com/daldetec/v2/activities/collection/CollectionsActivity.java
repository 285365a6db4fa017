package com.daldetec.v2.activities.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.db.dao.CollectionDao;
import com.daldetec.v2.fragments.collection.CollectionAllSectionFragment;
import com.daldetec.v2.fragments.collection.CollectionChooserFragment;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.network.services.CollectionService;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.providers.UserProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A project's albums: hosts CollectionChooserFragment, which opens one collection in a child
 * CollectionViewFragment. The first complete collection list is loaded here and handed to the
 * chooser; the project's users are loaded for the media slider's author lookup.
 */
public class CollectionsActivity extends UltraBaseActivity implements CollectionChooserFragment.CollectionChooserListener {

    private static final String EXTRA_PROJECT_ID = "extra_project_id";
    private static final String EXTRA_PROJECT_NAME = "extra_project_name";
    private static final String BUNDLE_PROJECT_ID = "BUNDLE_PROJECT_ID_CollectionsActivity";
    private static final String BUNDLE_PROJECT_NAME = "BUNDLE_PROJECT_NAME_CollectionsActivity";
    private static final int MENU_ALL_MEDIA = Menu.FIRST;

    @Inject
    CollectionProvider mCollectionProvider;
    @Inject
    UserProvider mUserProvider;

    private String mProjectId;
    private String mProjectName;
    private Toolbar mToolbar;
    private final List<UserProject> mUserProjects = new ArrayList<>();

    public CollectionsActivity() {
        super(R.layout.activity_collections);
    }

    public static void start(Context context, Project project) {
        start(context, project.get_id(), project.getName());
    }

    public static void start(Context context, String projectId, String projectName) {
        Intent intent = new Intent(context, CollectionsActivity.class);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_PROJECT_NAME, projectName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);

        retrieveUserProjects();
        // After recreation the fragment manager restores the container's fragment itself.
        if (getSupportFragmentManager().findFragmentById(R.id.contentLayout) == null) {
            retrieveCollections();
        }
    }

    @Override
    protected void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle(R.string.photos);
            mToolbar.setSubtitle(mProjectName);
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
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
            mProjectId = intent.getStringExtra(EXTRA_PROJECT_ID);
            mProjectName = intent.getStringExtra(EXTRA_PROJECT_NAME);
        }
    }

    @Override
    protected void extractBundleInfo(Bundle savedInstanceState) {
        super.extractBundleInfo(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_PROJECT_ID)) {
            mProjectId = savedInstanceState.getString(BUNDLE_PROJECT_ID);
            mProjectName = savedInstanceState.getString(BUNDLE_PROJECT_NAME);
        }
    }

    @Override
    protected void saveBundleInfo(Bundle outState) {
        super.saveBundleInfo(outState);
        outState.putString(BUNDLE_PROJECT_ID, mProjectId);
        outState.putString(BUNDLE_PROJECT_NAME, mProjectName);
    }

    private void retrieveUserProjects() {
        mUserProvider.allProjectUsers(mProjectId, false)
                .compose(this.<List<UserProject>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UserProject>>() {
                    @Override
                    public void call(List<UserProject> users) {
                        mUserProjects.clear();
                        if (users != null) mUserProjects.addAll(users);
                    }
                }, rxLogOnError("retrieve project users"));
    }

    /**
     * The chooser is shown with the first complete list, or empty (it reloads on its own) when
     * there is none or the load fails.
     */
    private void retrieveCollections() {
        showLoading(true);
        mCollectionProvider.retrieve(mProjectId)
                .take(1)
                .compose(this.<CollectionService.RetrieveCollectionsBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CollectionService.RetrieveCollectionsBody>() {
                    @Override
                    public void call(CollectionService.RetrieveCollectionsBody body) {
                        showChooser(body);
                    }
                }, rxHandleOnError(null, R.string.error_retrieving_collections, new rxCustomCallback() {
                    @Override
                    public void runOnUiThread() {
                        showChooser(null);
                    }
                }), new Action0() {
                    @Override
                    public void call() {
                        showChooser(null);
                    }
                });
    }

    private void showChooser(CollectionService.RetrieveCollectionsBody body) {
        showLoading(false);
        if (chooser() == null && !isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentLayout, CollectionChooserFragment.newInstance(mProjectId, body))
                    .commitNowAllowingStateLoss();
        }
    }

    private CollectionChooserFragment chooser() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentLayout);
        return fragment instanceof CollectionChooserFragment ? (CollectionChooserFragment) fragment : null;
    }

    /**
     * While files are selected the action mode bar takes the toolbar's place.
     */
    public void setSelectionMode(boolean selectionMode) {
        if (mToolbar != null) {
            mToolbar.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ALL_MEDIA, Menu.NONE, R.string.all_photos);
        return true;
    }

    /**
     * All the project's pictures outside the archive (CollectionAllSectionFragment), in place of the
     * albums until back is pressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_ALL_MEDIA) return super.onOptionsItemSelected(item);
        Collection archive = CollectionDao.readArchive(mProjectId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentLayout, CollectionAllSectionFragment.newInstance(mProjectId, archive == null ? null : archive.getId(), mUserProjects))
                .addToBackStack(null)
                .commit();
        return true;
    }

    @Override
    public List<UserProject> getUserProjects() {
        return mUserProjects;
    }

    @Override
    public void onBackPressed() {
        // An open collection is closed first; only then does back leave the screen.
        CollectionChooserFragment chooser = chooser();
        if (chooser != null && chooser.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void userUpdated(User user) {
    }
}
