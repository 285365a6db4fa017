/*
 * Shows a project's collections in a swipe-to-refresh list and lets the user create, reorder by
 * drag, rename, delete and open them. onCreateView binds the views, then onViewCreated builds the
 * adapter and loads the collections through the injected provider. Every provider call runs on a
 * new thread, delivers its result on the main thread and is dropped once the fragment reaches
 * DESTROY. Opening a collection pushes a detail fragment onto the child back stack, and the FAB
 * shows only while that stack is empty. The host context must implement CollectionChooserListener,
 * which supplies the user projects that the detail view receives.
 */
package com.daldetec.v2.fragments.collection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.adapters.collection.CollectionAdapter;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.network.services.CollectionService;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.views.recyclerview.ItemDecoratorMarginTopBottom;
import com.daldetec.v2.views.recyclerview.OnStartDragListener;
import com.daldetec.v2.views.recyclerview.VerticalItemTouchHelperCallback;
import com.daldetec.view.DialogHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements both row callbacks so the adapter, built with this as listener and drag starter,
 * reports clicks, moves and drag starts back here.
 */
public class CollectionChooserFragment extends AbstractCollectionFragment implements OnStartDragListener, CollectionAdapter.CollectionListener {

    /**
     * Used for retrieve, create and reorder; deletion goes through mProvider from the base class,
     * which the injector fills from the same Provider.
     */
    @Inject CollectionProvider provider;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.fab) FloatingActionButton mFab;

    /**
     * Created in initAdapter; every network callback writes into it, so it must exist before any
     * request is started.
     */
    protected CollectionAdapter mAdapter;

    private String mProjectId;
    private ItemTouchHelper mItemTouchHelper;
    private CollectionChooserListener mListener;

    /**
     * Set only by newInstance and passed straight to the CollectionAdapter constructor in
     * initAdapter.
     */
    private CollectionService.RetrieveCollectionsBody mCollections;
    /**
     * Gate for drag starts: true once the adapter is set up, false while a reorder request is in
     * flight, true again when that request succeeds or fails.
     */
    protected boolean canMove;

    /**
     * The project id travels in the arguments Bundle and is read back in onCreate, so it is
     * available before any request uses it.
     */
    public static CollectionChooserFragment newInstance(String projectId, CollectionService.RetrieveCollectionsBody collections) {
        CollectionChooserFragment fragment = new CollectionChooserFragment();
        Bundle b = new Bundle();
        b.putString("extra_project_id", projectId);
        fragment.setArguments(b);
        fragment.mCollections = collections;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).getComponent().inject(this);

        if (getArguments() != null) {
            mProjectId = getArguments().getString("extra_project_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_chooser, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the FAB when a child fragment already sits on the back stack, for example one
        // restored with the fragment, so it matches what onBackPressed expects.
        setFabVisibility(!hasChildFragment());
        initAdapter();
        // Must follow initAdapter because the success callback calls mAdapter.addAll and the
        // spinner is driven on mSwipeRefresh.
        retrieveCollections();
    }

    /* ---------------------------------------------------------------------------------------------
     * UI
     * ------------------------------------------------------------------------------------------ */

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CollectionAdapter(getString(R.string.pictures_d), getString(R.string.collection_date_range), this, this, mCollections);
        mRecyclerView.setAdapter(mAdapter);
        // The callback moves rows inside the adapter while dragging; drags begin only through
        // onStartDrag, which checks canMove.
        mItemTouchHelper = new ItemTouchHelper(new VerticalItemTouchHelperCallback(mAdapter));
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        canMove = true;

        int itemDecoration = getResources().getDimensionPixelOffset(R.dimen.project_bottom_layout_height);
        int itemDecorationTop = getResources().getDimensionPixelOffset(R.dimen.v2_project_fab_padding_bottom);
        mRecyclerView.addItemDecoration(new ItemDecoratorMarginTopBottom(itemDecoration, itemDecorationTop));

        // The spinner cycles through these four colors while refreshing.
        mSwipeRefresh.setColorSchemeResources(
                R.color.yellow,
                android.R.color.darker_gray,
                R.color.yellow_edit_note,
                android.R.color.background_dark
        );

        // enable swipe to refresh to load newData
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                retrieveCollections();
            }
        });
    }

    /* ---------------------------------------------------------------------------------------------
     * Load & Create
     * ------------------------------------------------------------------------------------------ */

    protected void retrieveCollections() {
        // Turns the spinner on before the request; the success callback turns it off, and the
        // activity's error and complete handlers also receive mSwipeRefresh.
        mSwipeRefresh.setRefreshing(true);
        provider.retrieve(mProjectId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CollectionService.RetrieveCollectionsBody>() {
                               @Override
                               public void call(CollectionService.RetrieveCollectionsBody body) {
                                   mSwipeRefresh.setRefreshing(false);
                                   // The reply carries the inbox and the regular collections
                                   // separately, and both go to the adapter in one call.
                                   mAdapter.addAll(body.inbox, body.collections);
                               }
                           },
                        mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_retrieving_collections),
                        mActivity.rxHandleOnComplete(mSwipeRefresh, null));
    }

    /* ---------------------------------------------------------------------------------------------
     * Lifecycle listeners
     * ------------------------------------------------------------------------------------------ */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time instead of later, because onClick calls mListener.getUserProjects
        // when opening a collection.
        if (context instanceof CollectionChooserListener) {
            mListener = (CollectionChooserListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement CollectionChooserListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the old host.
        mListener = null;
    }

    /* ---------------------------------------------------------------------------------------------
     * OnClicks
     * ------------------------------------------------------------------------------------------ */

    @OnClick(R.id.fab)
    public void fabClicked() {
        // Opens a text dialog titled for a new collection; only the positive button does anything.
        DialogHelper.showEditDialog(getContext(), R.string.new_collection, null, new DialogHelper.Dialog2ButtonsResultCallback() {
            @Override
            public void onPositiveButton(final String colName) {
                // Create new collection
                if (colName != null && colName.length() > 0) {
                    newCollection(colName);
                } else {
                    // Error invalid name
                    if (mActivity != null) {
                        mActivity.snackMessage(R.string.validation_collection_title, Snackbar.LENGTH_SHORT);
                    } else {
                        Toast.makeText(getContext(), R.string.validation_collection_title, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override public void onNegativeButton() {}
        });
    }

    /**
     * On success the new collection is opened at once through onClick, which shows its detail view
     * and hides the FAB.
     */
    protected void newCollection(String name) {
        provider.create(mProjectId, name)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Collection>() {
                               @Override
                               public void call(Collection collection) {
                                   CollectionChooserFragment.this.onClick(collection);
                               }
                           },
                        mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_creating_collection),
                        mActivity.rxLogOnComplete("Created new collection"));
    }

    /* ---------------------------------------------------------------------------------------------
     * RecyclerView listeners - Drag & Drop and OnClick
     * ------------------------------------------------------------------------------------------ */

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Ignores drag requests while a reorder is being saved, so two reorders never overlap.
        if (canMove) {
            mItemTouchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void collectionMoved(Collection mCollectionMove, Collection col2, Collection col3, Collection col4, Collection col5) {
        // Drags and pull-to-refresh are switched off until the server answers, so no reload or
        // second move can run during the reorder.
        canMove = false;
        mSwipeRefresh.setEnabled(false);
        mSwipeRefresh.setRefreshing(true);
        provider.reorder(mCollectionMove, col2, col3, col4, col5)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mSwipeRefresh.setEnabled(true);
                        canMove = true;
                    }
                })
                .subscribe(new Action1<Collection>() {
                               @Override
                               public void call(Collection collection) {
                                   // Success sets canMove back to true here; after an error,
                                   // the doOnError step above sets it.
                                   mSwipeRefresh.setRefreshing(false);
                                   mSwipeRefresh.setEnabled(true);
                                   canMove = true;
                               }
                           },
                        mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_while_reorder_collections),
                        mActivity.rxHandleOnComplete(mSwipeRefresh, null));
    }

    @Override
    public void onClick(Collection collection) {
        // A null collection, for example from a create call that returned nothing, shows a retry
        // message instead of opening a detail view.
        if (collection != null) {
            // Show collection detail
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Needs mListener, so this works only while the fragment is attached.
            transaction.replace(R.id.contentLayout, CollectionViewFragment.newInstance(collection, mListener.getUserProjects()));
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The back-stack entry is what hasChildFragment counts and onBackPressed pops; one
            // open collection gives a count of 1.
            transaction.addToBackStack(null);
            // commitAllowingStateLoss does not throw if state is already saved, which can happen
            // when the create callback arrives late.
            transaction.commitAllowingStateLoss();
            setFabVisibility(false);

        } else {
            // Send error
            if (mActivity != null) {
                mActivity.snackMessage(R.string.error_try_again, Snackbar.LENGTH_SHORT);
            } else {
                Toast.makeText(getContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // Asks for confirmation first; the target row is read from the adapter only when
                // OK is pressed.
                DialogHelper.show2Buttons(getContext(),
                        R.string.collection_delete,
                        R.string.confirm_delete_collection,
                        R.string.ok,
                        R.string.cancel,
                        new DialogHelper.Dialog2ButtonsCallback() {
                            @Override public void onPositiveButton() {
                                deleteCollection(mAdapter.getOptionsClicked());
                            }

                            @Override public void onNegativeButton() {}
                        });
                break;

            case R.id.edit:
                // Only the edit case reports the item as handled by returning true.
                updateColTitleDialog(mAdapter.getOptionsClicked());
                return true;
        }
        return false;
    }

    /**
     * Shows the spinner, asks the base-class provider to delete, and updates the list only on
     * success.
     */
    protected void deleteCollection(final Collection toDelete) {
        mSwipeRefresh.setRefreshing(true);
        mProvider.delete(toDelete)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean isDeleted) {
                                   // A false reply leaves the row in place; only a confirmed
                                   // deletion removes it locally.
                                   if (isDeleted) {
                                       mAdapter.remove(toDelete);
                                   }
                               }
                           },
                        mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_while_delete_collection),
                        mActivity.rxHandleOnComplete(mSwipeRefresh, null));
    }

    /**
     * Hook from the base class that pushes a changed collection into the list.
     */
    @Override
    protected void collectionUpdated(Collection collection) {
        mAdapter.updateCollection(collection);
    }

    /**
     * Hook from the base class that applies a new title to the matching row without reloading.
     */
    @Override
    protected void updateLocalColName(Collection collection, String name) {
        mAdapter.updateCollectionName(collection, name);
    }

    /* ---------------------------------------------------------------------------------------------
     * Child fragments navigation
     * ------------------------------------------------------------------------------------------ */

    public boolean onBackPressed() {
        // Check if has child fragment before pop it
        if (hasChildFragment()) {
            // popBackStack is asynchronous, so the FAB is shown right away rather than after the
            // pop completes.
            getChildFragmentManager().popBackStack();
            setFabVisibility(true);
            return true;

        } else {
            // Returning false tells the caller the press was not consumed, so its default back
            // handling can run.
            return false;
        }
    }

    private boolean hasChildFragment() {
        return getChildFragmentManager().getBackStackEntryCount() != 0;
    }

    private void setFabVisibility(boolean visible) {
        // GONE removes the button from layout instead of only hiding it.
        mFab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /* ---------------------------------------------------------------------------------------------
     * Interface to parent activity
     * ------------------------------------------------------------------------------------------ */

    public interface CollectionChooserListener {
        /**
         * Supplies the project list handed to CollectionViewFragment when a collection is opened.
         */
        List<UserProject> getUserProjects();
    }
}
