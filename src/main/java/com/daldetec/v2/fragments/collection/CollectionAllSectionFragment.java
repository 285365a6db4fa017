/*
 * Fragment that shows a project's media files in a three-column grid and lets the user act on a
 * selection. After the view is created it builds the adapter and pull-to-refresh, then loads
 * through mProvider.allMedia. The load fills the adapter and saves the file and collection lists
 * that fileClicked passes to the slider. Move and archive send the adapter's selected-files map to
 * the provider. On success, and after a successful return with request code 346 or 347, it reloads
 * and ends action mode.
 */
package com.daldetec.v2.fragments.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.collection.CollectionMoveActivity;
import com.daldetec.v2.activities.media.MediaSliderActivity;
import com.daldetec.v2.adapters.collection.CollectionFileAdapter;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.models.File;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.CollectionProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The image/video/file list fragment. shows media items
 */
public class CollectionAllSectionFragment extends CollectionViewFragment
        implements CollectionFileAdapter.AdapterListener {

    /**
     * Argument keys, so the ids survive recreation of the fragment by the system.
     */
    private static final String ARG_PROJECT_ID = "project_id_param";
    private static final String ARG_ARCHIVE_ID = "archive_id_param";

    /**
     * Read from the arguments in every onCreate.
     */
    protected String mProjectId;
    protected String    mArchiveId;
    /**
     * Files from the last load, used to find the index of a tapped file; null until a load
     * succeeds.
     */
    protected List<File> mFiles;
    /**
     * Kept only in the field, never in the arguments, so it is null after recreation until
     * onCreate asks the host.
     */
    private   List<UserProject> mUserProjects;
    /**
     * Collections from the last load, handed to the slider with the files.
     */
    protected List<Collection>  mCollections;

    @BindView(R.id.recyclerView)
    RecyclerView                mRecyclerView;

    /**
     * The ids go in the arguments. The users list is the host's; a fragment recreated by the
     * system takes it from the host again.
     */
    public static CollectionAllSectionFragment newInstance(String projectId, String archiveId,
                                                           List<UserProject> userProjects) {
        CollectionAllSectionFragment fragment = new CollectionAllSectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PROJECT_ID, projectId);
        args.putString(ARG_ARCHIVE_ID, archiveId);
        fragment.setArguments(args);
        fragment.mUserProjects = userProjects;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((App) getActivity().getApplication()).getComponent().inject(this);
        // getArguments() is expected to be non-null, which newInstance ensures.
        mProjectId = getArguments().getString(ARG_PROJECT_ID);
        mArchiveId = getArguments().getString(ARG_ARCHIVE_ID);
        // Filled only when still null and the host implements CollectionChooserListener; otherwise
        // the slider receives null.
        if (mUserProjects == null && getActivity() instanceof CollectionChooserFragment.CollectionChooserListener) {
            mUserProjects = ((CollectionChooserFragment.CollectionChooserListener) getActivity()).getUserProjects();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_collection_view, container, false);
        // Binding must happen before onViewCreated, which uses mRecyclerView and mSwipeRefresh.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The floating button is hidden here and again in finishActionMode, so leaving selection
        // mode doesn't show it.
        fab.setVisibility(View.GONE);
        // The adapter must exist before the load, because its result is written into mAdapter.
        initAdapter();
        retrieveCollectionFiles();
    }

    private void initAdapter() {
        // Three columns; the span lookup below decides how many of them each item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        // items of view type 2 take one grid cell, all others span the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // The lookup reads mAdapter at layout time, after it is assigned below; for example,
            // five grid items in a row fill one row of three and one of two.
            @Override public int getSpanSize(int i) {
                boolean isGridItem = mAdapter.getItemViewType(i) == 2;
                return isGridItem ? 1 : 3;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty and gets its items from the first load; ss_margin is passed in
        // pixels.
        mAdapter = new CollectionFileAdapter(this, null, new ArrayList<>(),
                                             getResources().getDimensionPixelOffset(
                                                     R.dimen.ss_margin));

        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefresh.setColorSchemeResources(R.color.yellow, android.R.color.darker_gray,
                                              R.color.yellow_edit_note,
                                              android.R.color.background_dark);
        // Pulling to refresh runs the same full load as the first one.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                retrieveCollectionFiles();
            }
        });
    }

    @Override
    public void fileClicked(File selectedFile) {
        // Ignores taps before any load, or when the last load returned no files.
        if (selectedFile == null || mFiles == null || mFiles.size() <= 0) {
            return;
        }
        // indexOf compares with equals; a file not in the last loaded list gives -1 and opens
        // nothing.
        int itemPosition = mFiles.indexOf(selectedFile);
        if (itemPosition == -1) {
            return;
        }

        // The slider opens at the tapped file's position in mFiles, with the collections and users
        // lists from this fragment.
        MediaSliderActivity.startForResult(this, mFiles, itemPosition, mCollections, mUserProjects,
                                           false);
    }

    @Override
    protected void collectionUpdated(Collection result) {
        // The adapter's collection is replaced with the one the server returned.
        mAdapter.updateCollection(result);
    }

    @Override
    protected void updateLocalColName(Collection collection, String name) {
        // Only the name shown by the adapter changes; the collection argument isn't used here.
        mAdapter.updateCollectionName(name);
    }

    @Override
    protected void retrieveCollectionFiles() {
        // The spinner starts before the request, and the rx handlers get mSwipeRefresh to end it.
        mSwipeRefresh.setRefreshing(true);
        mProvider.allMedia(mProjectId, mArchiveId, mSection)
                .compose(this.<CollectionProvider.AllMediaResult>bindUntilEvent(
                        FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CollectionProvider.AllMediaResult>() {
                               @Override
                               public void call(CollectionProvider.AllMediaResult result) {
                                   // Adapter items, files and collections are set together, so
                                   // fileClicked indexes the same load the grid shows.
                                   mAdapter.setItems(result.items);
                                   mFiles = result.files;
                                   mCollections = result.collections;
                               }
                           }, mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_retrieving_project_files),
                           mActivity.rxHandleOnComplete(mSwipeRefresh, null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first for every result; this class reloads only on RESULT_OK with request
        // code 346 or 347.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 346
                || requestCode == 347) {
                retrieveCollectionFiles();
                // After a reload the selection is no longer valid, so action mode ends.
                finishActionMode();
            }
        }
    }

    @Override
    public void moveSelection() {
        // A null or empty selection starts nothing; otherwise the move screen receives the project
        // id and the map.
        Map<String, List<String>> selectedFiles = mAdapter.getSelectedFilesMap();
        if (null != selectedFiles && selectedFiles.size() > 0) {
            CollectionMoveActivity.startForResult(this, getProjectId(), selectedFiles);
        }
    }

    @Override
    protected void moveSelectionTo(String collectionId) {
        // No emptiness check here; the selected map goes as it is to the given collection.
        Map<String, List<String>> selectedFiles = mAdapter.getSelectedFilesMap();
        mProvider.move(getProjectId(), collectionId, selectedFiles)
                .compose(this.<Collection>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Collection>() {
                               @Override
                               public void call(Collection result) {
                                   // On success the grid reloads and action mode ends, the same as
                                   // after archiving.
                                   retrieveCollectionFiles();
                                   finishActionMode();
                               }
                           }, mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_creating_collection),
                           mActivity.rxHandleOnComplete(mSwipeRefresh, null));
    }

    @Override
    protected String getProjectId() {
        return mProjectId;
    }

    @Override
    protected void archiveFiles() {
        // Unlike a move, archiving shows the spinner before sending the request.
        mSwipeRefresh.setRefreshing(true);
        Map<String, List<String>> selectedFiles = mAdapter.getSelectedFilesMap();
        mProvider.archive(getProjectId(), selectedFiles)
                .compose(this.<Collection>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Collection>() {
                               @Override
                               public void call(Collection result) {
                                   retrieveCollectionFiles();
                                   finishActionMode();
                               }
                           }, mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_archiving_media),
                           mActivity.rxHandleOnComplete(mSwipeRefresh, null));
    }

    /**
     * Empty, so this view offers no name editing from the selection.
     */
    @Override public void editName() {

    }

    @Override public void finishActionMode() {
        // Super ends the selection mode first, then the floating button is hidden again.
        super.finishActionMode();
        fab.setVisibility(View.GONE);
    }

    /**
     * Empty; this view does not change a collection here.
     */
    @Override protected void updateCollection() {
    }
}
