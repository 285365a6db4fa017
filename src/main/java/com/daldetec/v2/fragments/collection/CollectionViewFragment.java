/*
 * Shows one collection's files in a three-column grid grouped into dated sections. It lets the
 * user add photos from the camera or gallery, open a file in a slider, and move, archive or
 * regroup selected files. Loading runs in two steps: updateCollection fetches the collection
 * through mProvider, then retrieveCollectionFiles fetches its files with the current mSection,
 * filling both the adapter and mFiles. Each provider call runs on a new thread, delivers on the
 * main thread and is unsubscribed at fragment destroy. Camera, gallery and other activity results
 * return through onActivityResult, which caches each new file, starts its upload copy and reloads
 * the list.
 */
package com.daldetec.v2.fragments.collection;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.legacy.exceptions.ExternalStorageException;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.collection.CollectionMoveActivity;
import com.daldetec.v2.activities.collection.CollectionsActivity;
import com.daldetec.v2.activities.media.MediaSliderActivity;
import com.daldetec.v2.adapters.collection.CollectionFileAdapter;
import com.daldetec.v2.adapters.collection.section.FileSection;
import com.daldetec.v2.adapters.collection.section.FileSectionDay;
import com.daldetec.v2.adapters.collection.section.FileSectionMonth;
import com.daldetec.v2.adapters.collection.section.FileSectionWeek;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.models.ConstructUploadFile;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.service.UploadService;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.utils.ExifUtils;
import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.MediaUtils;
import com.daldetec.view.DialogHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements CollectionFileAdapter.AdapterListener so the adapter it creates, which receives this
 * fragment, can call back into it.
 */
public class CollectionViewFragment extends AbstractCollectionFragment implements CollectionFileAdapter.AdapterListener {

    /**
     * Saved-state keys: only the collection and project ids and the camera file path survive
     * recreation, and the Collection itself is fetched again in onViewCreated.
     */
    private static final String BUNDLE_COLLECTION_ID = "bundle_collection_id";
    private static final String BUNDLE_PROJECT_ID = "bundle_project_id";
    private static final String BUNDLE_CAMERA = "bundle_camera";

    private static final String TAG = CollectionViewFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.fabCamera)
    FloatingActionButton fabCamera;

    @BindView(R.id.fabGallery)
    FloatingActionButton fabGallery;

    protected Collection mCollection;

    /**
     * Current grouping and order mode handed to the provider on every file fetch; the group
     * methods replace it but carry over its order mode.
     */
    protected FileSection mSection;

    protected CollectionFileAdapter mAdapter;

    /**
     * Flat file list from the last fetch, handed to the slider in this order; fileClicked looks up
     * a clicked file's position here. Null until the first fetch completes.
     */
    protected List<com.daldetec.v2.models.File> mFiles;

    /**
     * True while the camera and gallery mini buttons are shown; toggleFabMiniState flips it
     * together with their visibility.
     */
    private boolean mShowingFabMinis = false;

    /**
     * Section labels read from resources in onViewCreated before initAdapter, which needs them to
     * build the first FileSectionWeek.
     */
    private String mNoTakenAtSection;
    private String mWeekSection;

    /**
     * Output file for the pending camera capture. It is read back when the camera request
     * returns, so it must stay set until then.
     */
    protected File mCamera;
    /**
     * Passed unchanged to MediaSliderActivity when a file is opened.
     */
    private List<UserProject> mUserProjects;

    // region Action mode

    private ActionMode mActionMode;
    /**
     * Callback for the current selection action mode, rebuilt on each startActionMode call.
     */
    private ActionMode.Callback mActionModeCallBack;

    // endregion

    public static CollectionViewFragment newInstance(Collection collection, List<UserProject> userProjects) {
        // Fields are set directly, not through arguments, so after recreation mCollection is null
        // until onViewCreated fetches it again from the saved ids.
        CollectionViewFragment fragment = new CollectionViewFragment();
        fragment.mCollection = collection;
        fragment.mUserProjects = userProjects;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((App)getActivity().getApplication()).getComponent().inject(this);
        // Restores the pending camera output path so a camera result delivered after recreation
        // can still be read in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString(BUNDLE_CAMERA) != null) {
            mCamera = new File(savedInstanceState.getString(BUNDLE_CAMERA));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_view, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both labels must be read before initAdapter, which passes them to the first section
        // object.
        mNoTakenAtSection = getString(R.string.no_taken_at);
        mWeekSection = getString(R.string.collection_date_range);

        // The adapter must exist before either branch below, because their callbacks call
        // mAdapter.
        initAdapter();

        if (savedInstanceState != null) {
            // Both ids are needed to fetch the collection; if either is missing the fragment only
            // shows an error and keeps its empty adapter.
            if (!savedInstanceState.containsKey(BUNDLE_COLLECTION_ID) || !savedInstanceState.containsKey(BUNDLE_PROJECT_ID)) {
                mActivity.snackMessage(R.string.error_retrieving_collection, Snackbar.LENGTH_LONG);
                return;
            }

            // We need to retrieve our model (it's not serialized for performance reasons)
            mProvider.retrieve(savedInstanceState.getString(BUNDLE_PROJECT_ID), savedInstanceState.getString(BUNDLE_COLLECTION_ID))
                    .compose(this.<Collection>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Collection>() {
                        @Override
                        public void call(Collection collection) {
                            mCollection = collection;

                            retrieveCollectionFiles();
                            setFabVisibility();

                            mAdapter.updateCollection(mCollection);
                        }
                    }, mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_retrieving_collection), mActivity.rxHandleOnComplete(mSwipeRefresh, null));
        } else {
            // Fresh start: mCollection came from newInstance, and updateCollection does nothing if
            // it is null.
            updateCollection();
        }
    }

    private void initAdapter() {
        // Three columns: section rows fill a whole row and file cells take one column each, so
        // three cells sit side by side.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 2 take one column, every other type spans the whole row
                return mAdapter.getItemViewType(position) == 2 ? 1 : 3;
            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);

        // Default grouping is by week with order mode 201, the mode sortingChanged picks when
        // isOlderFirst is false.
        mSection = new FileSectionWeek(201, mNoTakenAtSection, mWeekSection);
        // On the restore path mCollection is still null here; the adapter receives the fetched
        // collection later through updateCollection.
        mAdapter = new CollectionFileAdapter(this, mCollection, new ArrayList<>(), getResources().getDimensionPixelOffset(R.dimen.ss_margin));
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefresh.setColorSchemeResources(R.color.yellow,
                android.R.color.darker_gray,
                R.color.yellow_edit_note,
                android.R.color.background_dark);

        // Pull-to-refresh reloads the collection and then, from its callback, the files.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateCollection();
            }
        });
    }

    /**
     * Reloads the collection by project and id, then in the callback fetches its files, updates
     * the add button and passes the collection to the adapter. Without a collection there is no id
     * to fetch by.
     */
    protected void updateCollection() {
        if (mCollection == null) {
            return;
        }

        mSwipeRefresh.setRefreshing(true);
        mProvider.retrieve(getProjectId(), mCollection.getId())
                .compose(this.<Collection>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Collection>() {
                    @Override
                    public void call(Collection collection) {
                        // The fetched object replaces mCollection, so later getProjectId and
                        // isArchive calls see current data.
                        mCollection = collection;

                        retrieveCollectionFiles();
                        setFabVisibility();

                        mAdapter.updateCollection(collection);
                    }
                }, mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_retrieving_collection), mActivity.rxHandleOnComplete(mSwipeRefresh, null));
    }

    /**
     * Fetches files grouped and ordered by mSection; the section and file items go to the adapter
     * and the flat file list to mFiles. Called again after every grouping or order change and
     * after a file is added.
     */
    protected void retrieveCollectionFiles() {
        if (mCollection == null) {
            return;
        }

        mSwipeRefresh.setRefreshing(true);
        mProvider.retrieveCollectionFiles(mCollection.getId(), mSection)
                .compose(this.<CollectionProvider.CollectionListAndSectionItems>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CollectionProvider.CollectionListAndSectionItems>() {
                    @Override
                    public void call(CollectionProvider.CollectionListAndSectionItems collectionListAndSectionItems) {
                        mAdapter.setItems(collectionListAndSectionItems.items);
                        mFiles = collectionListAndSectionItems.files;
                    }
                }, mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_retrieving_collection), mActivity.rxHandleOnComplete(mSwipeRefresh, null));
    }

    protected void setFabVisibility() {
        // The add button is hidden only for an archived collection; with no collection yet it
        // stays visible.
        if (mCollection == null || !mCollection.isArchive()) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public void editName() {
        updateColTitleDialog(mCollection);
    }

    @Override
    protected void collectionUpdated(Collection collection) {
        mAdapter.updateCollection(collection);
    }

    @Override
    protected void updateLocalColName(Collection collection, String colName) {
        mAdapter.updateCollectionName(colName);
    }

    @Override
    public void fileClicked(com.daldetec.v2.models.File file) {
        // Nothing opens before the first file fetch, or for a file missing from mFiles.
        if (file == null || mFiles == null || mFiles.size() <= 0) {
            return;
        }

        // indexOf compares with equals, so the clicked file must match an entry in mFiles; the
        // index becomes the slider's start position, so clicking the third file starts it at index
        // 2.
        int index = mFiles.indexOf(file);
        if (index == -1) {
            return;
        }

        // The slider gets a single-entry list holding only the current collection, plus whether
        // that collection is archived.
        List<Collection> collections = new ArrayList<>();
        collections.add(mCollection);
        MediaSliderActivity.startForResult(this, mFiles, index, collections, mUserProjects, mCollection.isArchive());
    }

    // region Sorting

    @Override
    public void groupDay() {
        // Each group method keeps the current order mode, changes only the grouping and refetches.
        mSection = new FileSectionDay(mSection.getOrderMode(), mNoTakenAtSection);
        retrieveCollectionFiles();
    }

    @Override
    public void groupWeek() {
        mSection = new FileSectionWeek(mSection.getOrderMode(), mNoTakenAtSection, mWeekSection);
        retrieveCollectionFiles();
    }

    @Override
    public void groupMonth() {
        mSection = new FileSectionMonth(mSection.getOrderMode(), mNoTakenAtSection);
        retrieveCollectionFiles();
    }

    /**
     * True maps to order mode 202 and false to 201; the section is changed in place and the files
     * are fetched again.
     */
    @Override
    public void sortingChanged(boolean isOlderFirst) {
        if (isOlderFirst) {
            mSection.setOrderMode(202);
        } else {
            mSection.setOrderMode(201);
        }
        retrieveCollectionFiles();
    }

    // endregion

    // region Move, Archive and other selection-related operations

    @Override
    public void startActionMode() {
        // Inflates the selection menu once in onCreateActionMode and routes its three items to the
        // new-collection, move and archive actions.
        mActionModeCallBack = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mActivity.getMenuInflater().inflate(R.menu.menu_collection_media_selection, menu);

                // DON'T show archive option if the collection is already archived
                if (mCollection != null && mCollection.isArchive()) {
                    MenuItem archive = menu.findItem(R.id.archive);
                    if (archive != null) {
                        archive.setVisible(false);
                    }
                }

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.newCollection:
                        newCollectionSelection();
                        break;
                    case R.id.move:
                        moveSelection();
                        break;
                    case R.id.archive:
                        archiveSelection();
                        break;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                finishActionMode();
            }
        };
        // The host is cast to CollectionsActivity, so this fragment must be hosted there; all
        // three add buttons stay hidden until finishActionMode.
        mActionMode = mActivity.startSupportActionMode(mActionModeCallBack);
        ((CollectionsActivity)mActivity).setSelectionMode(true);
        fab.setVisibility(View.GONE);
        fabCamera.setVisibility(View.GONE);
        fabGallery.setVisibility(View.GONE);
    }

    @Override
    public void finishActionMode() {
        // Reached from onDestroyActionMode and directly after a move or archive; it clears the
        // adapter's selection and restores the add button from the archive state.
        if (mActionMode != null) {
            mActionMode.finish();
        }
        mAdapter.clearSelection();

        setFabVisibility();
        ((CollectionsActivity)mActivity).setSelectionMode(false);
    }

    @Override
    public void updateTitle(String title) {
        // Titles apply only while an action mode is active; otherwise the call is ignored.
        if (mActionMode != null) {
            mActionMode.setTitle(title);
        }
    }

    /**
     * Method called used to create a new collection
     */
    public void newCollectionSelection() {
        DialogHelper.showEditDialog(getContext(),
                R.string.new_collection,
                null,
                new DialogHelper.Dialog2ButtonsResultCallback() {
                    @Override
                    public void onPositiveButton(String text) {
                        // A null or empty name shows a validation message and creates nothing; the
                        // Snackbar needs the host activity, so a Toast is used without one.
                        if (text != null && text.length() > 0) {
                            createNewCollection(text);
                        } else {
                            if (mActivity != null) {
                                mActivity.snackMessage(R.string.validation_collection_title, Snackbar.LENGTH_SHORT);
                            } else {
                                Toast.makeText(getContext(), R.string.validation_collection_title, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onNegativeButton() {
                    }
                });
    }

    protected void createNewCollection(final String name) {
        // Creates the collection, then moves the current selection into it by its new id; the
        // move's callback reloads and ends selection mode.
        mSwipeRefresh.setRefreshing(true);
        mProvider.create(getProjectId(), name)
                .compose(this.<Collection>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Collection>() {
                    @Override
                    public void call(Collection collection) {
                        moveSelectionTo(collection.getId());
                    }
                }, mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_creating_collection), mActivity.rxLogOnComplete("Created new collection"));
    }

    protected void moveSelectionTo(final String collectionId) {
        mProvider.move(getProjectId(), collectionId, mAdapter.getSelectedFilesMap())
                .compose(this.<Collection>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Collection>() {
                    @Override
                    public void call(Collection collection) {
                        // For a regular collection the view follows the moved files by switching
                        // mCollection to the target id before reloading; an archived collection
                        // keeps its id, so the archive view is reloaded instead.
                        if (!mCollection.isArchive()) {
                            mCollection.setId(collectionId);
                        }
                        updateCollection();
                        finishActionMode();
                    }
                }, mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_creating_collection), mActivity.rxHandleOnComplete(mSwipeRefresh, null));
    }

    /**
     * Method used to move selected image instances from the current collection into another collection
     */
    public void moveSelection() {
        if (mCollection == null) {
            return;
        }

        // Nothing is opened when the adapter gives no selection map.
        Map<String, List<String>> selectedFiles = mAdapter.getSelectedFilesMap();
        if (selectedFiles == null) {
            return;
        }

        // Started for a result, which arrives in onActivityResult.
        CollectionMoveActivity.startForResult(this, getProjectId(), selectedFiles);
    }

    public void archiveSelection() {
        // Archiving happens only after the user confirms; cancelling leaves the selection as it
        // is.
        DialogHelper.show2Buttons(getContext(), R.string.archive, R.string.confirm_col_archive_media, R.string.ok, R.string.cancel, new DialogHelper.Dialog2ButtonsCallback() {
            @Override
            public void onPositiveButton() {
                archiveFiles();
            }

            @Override
            public void onNegativeButton() {

            }
        });
    }

    protected void archiveFiles() {
        mSwipeRefresh.setRefreshing(true);
        // Archives the selected files under the current project; on success it reloads the
        // collection and leaves selection mode.
        mProvider.archive(getProjectId(), mAdapter.getSelectedFilesMap())
                .compose(this.<Collection>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Collection>() {
                    @Override
                    public void call(Collection collection) {
                        updateCollection();
                        finishActionMode();
                    }
                }, mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_archiving_media), mActivity.rxHandleOnComplete(mSwipeRefresh, null));
    }

    // endregion


    // region Clicks

    @OnClick(R.id.fab)
    public void fabClick() {
        // Adding is allowed only while AndroidUtils.canAttachMoreFiles reports space; otherwise a
        // not-enough-space message is shown and the mini buttons stay hidden.
        if (AndroidUtils.canAttachMoreFiles(getContext(), 0, null)) {
            toggleFabMiniState();
        } else {
            if (mActivity != null) {
                mActivity.snackMessage(R.string.not_enough_space, Snackbar.LENGTH_SHORT);
            } else {
                Toast.makeText(getContext(), R.string.not_enough_space, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.fabGallery)
    public void pickFromGallery() {
        // Opening the gallery also collapses the mini buttons; the pick returns in
        // onActivityResult.
        MediaUtils.Image.openGallery(this, true);
        toggleFabMiniState();
    }

    @OnClick(R.id.fabCamera)
    public void takePicture() {
        try {
            // mCamera is set before the camera opens because the result handler reads the photo
            // from it; the camera receives a FileProvider content Uri for that file.
            mCamera = FileUtils.generateCameraFile();
            MediaUtils.Image.openCamera(this, FileProvider.getUriForFile(getContext(), "com.daldetec.provider", mCamera));
            toggleFabMiniState();
        } catch (ExternalStorageException e) {
            Toast.makeText(getContext(), "Error 1", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(getContext(), "Error 2", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void toggleFabMiniState() {
        if (mShowingFabMinis) {
            fabCamera.setVisibility(View.GONE);
            fabGallery.setVisibility(View.GONE);
        } else {
            fabCamera.setVisibility(View.VISIBLE);
            fabGallery.setVisibility(View.VISIBLE);
        }
        mShowingFabMinis = !mShowingFabMinis;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                // The photo is already in mCamera, whose path also provides EXIF data.
                case Constants.Intents.INTENT_IMAGE_CAMERA:
                    if (mCamera != null) {
                        // Camera photos get sequence id 1, and because the local file is passed,
                        // EXIF data is read from it.
                        uri = FileProvider.getUriForFile(getContext(), "com.daldetec.provider", mCamera);
                        handleFile(uri, mCamera, 1);
                    }
                    break;
                // A single pick arrives in getData(). A multi-pick arrives in ClipData, and each
                // item's position in it becomes its sequence id.
                case Constants.Intents.INTENT_IMAGE_GALLERY:
                    if (data == null) {
                        break;
                    }

                    if (data.getData() != null) {
                        // A single gallery pick also gets sequence id 1 but has no local file, so
                        // no EXIF is read.
                        handleFile(data.getData(), null, 1);
                    } else {
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            // With five items and space running short after the second, items 0
                            // and 1 are handled, the message appears once at item 2, and items 3
                            // and 4 are skipped silently if space stays short.
                            boolean alreadyAlerted = false;
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                // Handle the image only while there is space left, otherwise warn once
                                if (AndroidUtils.canAttachMoreFiles(getContext(), 0, null)) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    uri = item.getUri();
                                    handleFile(uri, null, i);
                                } else if (!alreadyAlerted) {
                                    if (mActivity != null) {
                                        mActivity.snackMessage(R.string.not_enough_space, Snackbar.LENGTH_SHORT);
                                    } else {
                                        Toast.makeText(getContext(), R.string.not_enough_space, Toast.LENGTH_SHORT).show();
                                    }
                                    alreadyAlerted = true;
                                }
                            }
                        }
                    }
                    break;
                case 346:
                case 347:
                    // Both request codes are handled alike: a returned collection id becomes the
                    // current one unless the collection is archived, then the view reloads and
                    // selection mode ends.
                    if (data != null) {
                        String collectionId = data.getStringExtra("extra_collection_id");
                        if (collectionId != null && mCollection != null && !mCollection.isArchive()) {
                            mCollection.setId(collectionId);
                        }
                    }
                    updateCollection();
                    finishActionMode();
                    break;
            }
        }
    }

    /**
     * Registers one new media item: it builds upload info from the Uri, adds EXIF from file when
     * given, caches a File record through the provider, refreshes the list, then starts the upload
     * copy with the same client id and filename.
     */
    private void handleFile(Uri originalUri, @Nullable File file, int sequenceId) {
        ConstructUploadFile fileInfo = new ConstructUploadFile(getContext(), originalUri, null);
        if (file != null) {
            ExifUtils.fillExifInfo(fileInfo, file);
        }
        // The filename is a per-MIME-type format pattern filled with sequenceId in the default
        // locale; the original Uri string and MIME type are stored with it.
        com.daldetec.v2.models.File cached = new com.daldetec.v2.models.File(String.format(Locale.getDefault(), FileUtils.generateConstructFilename(fileInfo.getMimeType()), sequenceId),
                originalUri.toString(), fileInfo.getMimeType(), null);
        cached.associateParent(mCollection);
        cached.setCreatedAt(Calendar.getInstance().getTime());
        cached.setTakenAt(fileInfo.getTakenAt());
        // The cached id is prefixed with the collection id and a dash, so collection abc and file
        // id xyz give abc-xyz; this id is then reused as the upload's client id.
        cached.set_id(mCollection.getId() + "-" + cached.get_id());
        mProvider.cacheFile(cached);
        retrieveCollectionFiles();
        fileInfo.setClientId(cached.get_id());
        fileInfo.setFilename(cached.getFilename());
        UploadService.startCopy(getContext(), getProjectId(), mCollection.getId(), fileInfo);

        // Each handled file sends one ALBUM_UPLOAD event with company, trial and user attributes;
        // the branch changes only where the trial value comes from.
        if(MainActivity.trial.isEmpty()){
            Analytics.sendEvent("ALBUM_UPLOAD",
                    AnalyticsAttributes.builder()
                            .add("company", MainActivity.queryName)
                            .add("trial", SharedPrefsHelper.getString(getContext(), ""))
                            .add("user", MainActivity.userEmail));
        }else{
            Analytics.sendEvent("ALBUM_UPLOAD",
                    AnalyticsAttributes.builder()
                            .add("company", MainActivity.queryName)
                            .add("trial", MainActivity.trial)
                            .add("user", MainActivity.userEmail));
        }
    }

    // endregion

    protected String getProjectId() {
        // Callers must have a collection loaded, since this reads from mCollection.
        return mCollection.getProjectId();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only ids are saved; onViewCreated uses both to fetch the collection again, and onCreate
        // reads the camera path back.
        if (mCollection != null) {
            outState.putString(BUNDLE_COLLECTION_ID, mCollection.getId());
            outState.putString(BUNDLE_PROJECT_ID, mCollection.getProjectId());
        }
        if (mCamera != null) {
            outState.putString(BUNDLE_CAMERA, mCamera.getAbsolutePath());
        }
    }

}
