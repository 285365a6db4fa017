/*
 * Shows media files in a swipeable pager and handles the caption edit, move and archive actions
 * that its pages request. Callers hand over the file, collection and member lists through static
 * fields set in start or startForResult. onCreate copies these into instance fields and builds the
 * adapter, and onDestroy clears the statics. Each action strips the collection prefix from the
 * file key and goes through the injected collection provider; move and archive report back to the
 * caller through setResult.
 */
package com.daldetec.v2.activities.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.activities.collection.CollectionMoveActivity;
import com.daldetec.v2.adapters.media.MediaSliderAdapter;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.models.File;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.utils.BundleHelper;
import com.daldetec.view.DialogHelper;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MediaSliderActivity extends UltraBaseActivity implements MediaSliderAdapter.MediaSliderCollectionMethodsInterface {

    private static final String BUNDLE_FILES = "FILES_BUNDLE_MediaSliderActivity";
    private static final String BUNDLE_COLLECTIONS = "FILES_COLLECTIONS_MediaSliderActivity";
    private static final String BUNDLE_USERS = "FILES_USERS_MediaSliderActivity";
    /**
     * Static hand-off slot that onCreate reads. It is written by start, startForResult and
     * extractBundleInfo, and nulled in onDestroy; the Intent carries only the index and flags.
     */
    private static List<File> FILES;

    private List<UserProject> mUserProjects;
    private List<Collection> mCollectionList;
    private List<File> mFiles;
    /**
     * Same hand-off as FILES; both stay null when the slider is opened through start.
     */
    private static List<UserProject> PROJECT_USERS;
    private static List<Collection> COLLECTIONS;

    @BindView(R.id.contentLayout) ViewPager viewPager;

    /**
     * Set by MediaSliderActivity_MembersInjector during the inject call in onCreate. That injector
     * assigns the field directly, so it must not become private.
     */
    @Inject CollectionProvider mColProvider;
    private int mIndex;
    /**
     * Read from extra_project_id, which only startForResult sets, using the first collection; it
     * is sent with every caption, move and archive request.
     */
    private String mProjectId;
    private boolean mArchived;

    public MediaSliderActivity() {
        super(R.layout.activity_media_slider);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);
        // These instance copies are what the adapter and saveBundleInfo use once the statics have
        // been cleared.
        mUserProjects = PROJECT_USERS;
        mFiles = FILES;
        mCollectionList = COLLECTIONS;
        initAdapter();
    }

    public static void start(Context context, List<File> files, int index) {
        Intent intent = new Intent(context, MediaSliderActivity.class);
        FILES = files;
        intent.putExtra("extra_index", index);
        context.startActivity(intent);
    }

    /**
     * Starts with request code 347 only when collections is non-empty. With null or empty
     * collections nothing is launched, although the static lists have already been replaced.
     */
    public static void startForResult(Fragment fragment, List<File> files, int index, List<Collection> collections, List<UserProject> users, boolean archived) {
        Intent intent = new Intent(fragment.getContext(), MediaSliderActivity.class);
        FILES = files;
        PROJECT_USERS = users;
        COLLECTIONS = collections;
        intent.putExtra("extra_index", index);
        intent.putExtra("extra_archived", archived);

        if(collections != null && collections.size() > 0){
            intent.putExtra("extra_project_id", collections.get(0).getProjectId());
            fragment.startActivityForResult(intent, 347);
        }
    }

    @Override
    protected void extractIntentData(Intent intent) {
        super.extractIntentData(intent);
        if(intent != null) {
            mIndex = intent.getIntExtra("extra_index", 0);
            mProjectId = intent.getStringExtra("extra_project_id");
            mArchived  = intent.getBooleanExtra("extra_archived", false);
        }
    }

    /**
     * An offscreen limit of 1 keeps one page on each side of the current one alive. mIndex picks
     * the opening page, e.g. index 3 shows the fourth file.
     */
    private void initAdapter() {
        viewPager.setAdapter(new MediaSliderAdapter(getSupportFragmentManager(),mFiles, mCollectionList, mUserProjects,this, mArchived));
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(mIndex);
    }

    @OnClick(R.id.exitButton)
    public void exit() { finish(); }

    @Override
    protected void userUpdated(User user) {}

    @Override
    protected void initToolbar() {}

    @Override
    protected void extractBundleInfo(Bundle savedInstanceState) {
        super.extractBundleInfo(savedInstanceState);
        // Each list goes back into its static slot, which onCreate copies from, only when it is
        // found in the bundle; a missing entry leaves that static as it was.
        if(savedInstanceState != null){
            List<File> files = BundleHelper.extract(savedInstanceState, BUNDLE_FILES, new TypeToken<List<File>>(){}.getType());
            if(files != null){
                FILES = files;
            }
            List<UserProject> users = BundleHelper.extract(savedInstanceState, BUNDLE_USERS, new TypeToken<List<UserProject>>(){}.getType());
            if(users != null){
                PROJECT_USERS = users;
            }
            List<Collection> cols = BundleHelper.extract(savedInstanceState, BUNDLE_COLLECTIONS, new TypeToken<List<Collection>>(){}.getType());
            if(cols != null){
                COLLECTIONS = cols;
            }
        }
    }

    @Override
    protected void saveBundleInfo(Bundle outBundle) {
        super.saveBundleInfo(outBundle);
        BundleHelper.save(outBundle, mFiles, BUNDLE_FILES);
        BundleHelper.save(outBundle, mUserProjects, BUNDLE_USERS);
        BundleHelper.save(outBundle, mCollectionList, BUNDLE_COLLECTIONS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FILES = null;
        PROJECT_USERS = null;
        COLLECTIONS = null;
    }

    @Override
    public void updateCaption(String fileKey, String collectionId, String newCaption) {
        // Keys carry the collection id and a dash as a prefix, so key c7-f42 with collection c7
        // gives f42. replace drops every occurrence, not only the leading one.
        String id = fileKey.replace(collectionId + "-", "");
        // Runs on a new thread, delivers on the main thread and unsubscribes at onDestroy. Success
        // needs no further step; a failure shows the caption error string.
        mColProvider.updateFileCaption(id, collectionId, mProjectId, newCaption)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Collection>() {
                    @Override
                    public void call(Collection collection) {
                    }
                },
                rxHandleOnError(null, R.string.error_updating_file_caption),
                rxLogOnComplete("Finished updating caption"));
    }

    @Override
    public void move(String fileKey, String collectionId) {
        // Passes a one-entry map of collection id to stripped file id; the move result arrives in
        // onActivityResult.
        CollectionMoveActivity.startForResult(this, mProjectId, removeColId(fileKey, collectionId));
    }

    /**
     * Builds the collection-to-file-ids map the provider expects, with one collection and one
     * file: (c7-f42, c7) gives {c7=[f42]}. The local map shadows the mFiles field.
     */
    private HashMap<String, List<String>> removeColId(String fileKey, String collectionId) {
        HashMap<String, List<String>> mFiles = new HashMap<>();
        List<String> files = new ArrayList<>(1);
        files.add(fileKey.replace(collectionId + "-", ""));
        mFiles.put(collectionId, files);
        return mFiles;
    }

    @Override
    public void archive(final String fileId, final String collectionId) {
        DialogHelper.show2Buttons(this, R.string.archive, R.string.confirm_col_archive_media, R.string.ok, R.string.cancel, new DialogHelper.Dialog2ButtonsCallback() {
            @Override
            public void onPositiveButton() {
                archiveFile(fileId, collectionId);
            }

            @Override
            public void onNegativeButton() {

            }
        });
    }

    /**
     * Reached only after the dialog's OK. On success it shows a confirmation, returns RESULT_OK to
     * the caller and closes the slider.
     */
    protected void archiveFile(String fileId, String collectionId) {
        showLoading(true);
        mColProvider.archive(mProjectId, removeColId(fileId, collectionId))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Collection>() {
                    @Override
                    public void call(Collection collection) {
                        snackMessage(R.string.successfully_collection_media_archived, -1);
                        setResult(RESULT_OK);
                        finish();
                    }
                },
                rxHandleOnError(null, R.string.error_archiving_media),
                rxHandleOnComplete(null, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 346 with RESULT_OK forwards the chosen collection id to this activity's
        // caller and closes the slider; other results are ignored.
        if(resultCode == RESULT_OK && requestCode == 346){
            String colID = data.getStringExtra("extra_collection_id");
            Intent intent = new Intent();
            intent.putExtra("extra_collection_id", colID);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
