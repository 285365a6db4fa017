/*
 * Lets the user choose a collection to move a set of files into. The files map does not travel in
 * the intent; it goes through the static TO_MOVE, which startForResult fills and onCreate copies
 * into mFilesMap. saveBundleInfo and extractBundleInfo keep the map across recreation. The
 * project's collections load into a CollectionAdapter. Tapping one moves the files and returns
 * RESULT_OK with its id, while a null selection opens a dialog that creates a collection and then
 * moves into it.
 */
package com.daldetec.v2.activities.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.adapters.collection.CollectionAdapter;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.network.services.CollectionService;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.utils.BundleHelper;
import com.daldetec.v2.views.recyclerview.ItemDecoratorMarginTopBottom;
import com.daldetec.view.DialogHelper;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The adapter reports taps to onClick; a null argument asks for a new collection.
 */
public class CollectionMoveActivity extends UltraBaseActivity implements CollectionAdapter.CollectionListener {
    protected CollectionAdapter mAdapter;

    @Inject
    CollectionProvider mProvider;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.contentLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Taken from TO_MOVE in onCreate; it is sent to the provider's move call and saved into the
     * instance-state bundle.
     */
    private Map<String, List<String>> mFilesMap;
    private String mProjectId;
    private static Map<String, List<String>> TO_MOVE; // holds the files to move instead of passing the Map through the Intent

    public CollectionMoveActivity() {
        super(R.layout.activity_collection_move);
    }

    public static void startForResult(final Activity activity, final String projectId,
                                      final Map<String, List<String>> files) {
        // Both overloads use request code 346, so callers check a single code whether they start
        // from an activity or a fragment.
        activity.startActivityForResult(setIntent(projectId, files, activity), 346);
    }

    public static void startForResult(final Fragment fragment, final String projectId,
                                      final Map<String, List<String>> files) {
        fragment.startActivityForResult(setIntent(projectId, files, fragment.getContext()), 346);
    }

    /**
     * Stores the map in TO_MOVE as a side effect, so the map must be passed here before the
     * activity starts for onCreate to find it.
     */
    private static Intent setIntent(final String projectId, Map<String, List<String>> files, final Context context) {
        Intent intent = new Intent(context, CollectionMoveActivity.class);
        intent.putExtra("extra_project_id", projectId);
        TO_MOVE = files;
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((App) getApplication()).getComponent().inject(this);

        // Copies the reference while the static is still set; onDestroy clears TO_MOVE.
        mFilesMap = TO_MOVE;

        // The adapter must exist before retrieveCollections, because its success callback calls
        // mAdapter.addAll.
        initAdapter();
        retrieveCollections();
    }

    @Override
    protected void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(R.string.collection_choose_title);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void userUpdated(final User user) {

    }

    @Override
    protected void extractIntentData(final Intent intent) {
        super.extractIntentData(intent);
        if (intent != null) {
            // mProjectId is used by retrieve, move and create, so every call is tied to this
            // project.
            mProjectId = intent.getStringExtra("extra_project_id");
        }
    }

    protected void retrieveCollections() {
        // The spinner is turned on here and off on success; the error and completion handlers also
        // receive the layout.
        mSwipeRefreshLayout.setRefreshing(true);
        mProvider
                .retrieve(mProjectId)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CollectionService.RetrieveCollectionsBody>() {
                    @Override
                    public void call(CollectionService.RetrieveCollectionsBody response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.addAll(null, response.collections);
                    }
                }, rxHandleOnError(mSwipeRefreshLayout, R.string.error_unknown), rxHandleOnComplete(mSwipeRefreshLayout, null));
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The two strings are passed as display formats and this activity as the listener; the
        // other arguments are null.
        mAdapter = new CollectionAdapter(getString(R.string.pictures_d), getString(R.string.collection_date_range), null, this, null);

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new ItemDecoratorMarginTopBottom(getResources().getDimensionPixelOffset(R.dimen.project_bottom_layout_height), getResources().getDimensionPixelOffset(R.dimen.v2_project_fab_padding_bottom)));

        // The same pull-to-refresh gesture reloads the list through retrieveCollections.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow, android.R.color.darker_gray, R.color.yellow_edit_note, android.R.color.background_dark);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                retrieveCollections();
            }
        });
    }

    /**
     * Key for the files map in the saved instance state.
     */
    private static final String BUNDLE_FILES = "FILES_BUNDLE_MediaSliderActivity";

    @Override
    protected void extractBundleInfo(Bundle savedInstanceState) {
        super.extractBundleInfo(savedInstanceState);
        if (savedInstanceState != null) {
            // Only a map actually found in the bundle replaces TO_MOVE; otherwise the static keeps
            // its current value.
            HashMap<String, List<String>> map = BundleHelper.extract(savedInstanceState, BUNDLE_FILES, new TypeToken<HashMap<String, List<String>>>() {
            }.getType());
            if (map != null) {
                TO_MOVE = map;
            }
        }

    }

    @Override
    protected void saveBundleInfo(Bundle outState) {
        super.saveBundleInfo(outState);
        // Saving mFilesMap lets a recreated activity recover the map even though onDestroy has
        // cleared TO_MOVE.
        BundleHelper.save(outState, mFilesMap, BUNDLE_FILES);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the map is not held after this activity ends; the next
        // startForResult sets it again.
        TO_MOVE = null;
    }

    @Override
    public void onClick(final com.daldetec.v2.models.Collection selected) {
        if (selected != null) {
            showLoading(true);
            // Moves every entry of mFilesMap into the chosen collection in a single provider call.
            mProvider
                    .move(mProjectId, selected.getId(), mFilesMap)
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<com.daldetec.v2.models.Collection>() {
                        @Override
                        public void call(com.daldetec.v2.models.Collection collection) {
                            snackMessage(R.string.successfully_moved_collection, -1);
                            // The result is set before finish so the caller receives
                            // extra_collection_id.
                            movedSuccessfully(selected.getId());
                            finish();
                        }
                    }, rxHandleOnError(mSwipeRefreshLayout, R.string.error_moving_collection), rxLogOnComplete("Moved properly"));
        } else {
            DialogHelper.showEditDialog(this, R.string.new_collection, null, new DialogHelper.Dialog2ButtonsResultCallback() {
                @Override
                public void onPositiveButton(final String text) {
                    // A null or empty title is rejected with a snackbar, and no request is sent.
                    if (text != null && text.length() > 0) {
                        showLoading(true);
                        newCollection(text);
                    } else {
                        snackMessage(R.string.validation_collection_title, -1);
                    }
                }

                @Override
                public void onNegativeButton() {

                }
            });
        }
    }

    protected void newCollection(final String title) {
        mProvider.create(mProjectId, title)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<com.daldetec.v2.models.Collection>() {
                    @Override
                    public void call(com.daldetec.v2.models.Collection collection) {
                        // The new collection is fed back into onClick; because it is non-null, it
                        // takes the move branch and the files go into it.
                        onClick(collection);
                    }
                }, rxHandleOnError(mSwipeRefreshLayout, R.string.error_creating_collection), rxLogOnComplete("Created new collection"));
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Returning false leaves menu clicks unhandled here.
        return false;
    }

    protected void movedSuccessfully(final String collectionId) {
        // The result is set only after a successful move; leaving any other way keeps the default
        // result.
        Intent intent = new Intent();
        intent.putExtra("extra_collection_id", collectionId);
        setResult(RESULT_OK, intent);
    }

}
