/*
 * Shows an entity's photos in a grid and a spinner of the project's collections, which are loaded
 * asynchronously from CollectionProvider. Tapping a photo opens the viewer for a network URI, or
 * the picture confirmation screen for a local one. Markup opens the drawing screen. Both screens
 * are started on the host activity, and their results come back through replace(Intent), which
 * applies them to the item recorded in mClickedPos. Adapter callbacks for action mode, selection
 * and upload, delete or replace are forwarded to the host when it is still reachable.
 */
package com.daldetec.v2.fragments.entities.attach;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.GridLayoutManager;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.DrawingActivity;
import com.daldetec.v2.activities.PictureConfirmationActivity;
import com.daldetec.v2.activities.entities.AttachmentMediaViewActivity;
import com.daldetec.v2.adapters.collection.CollectionSpinnerAdapter;
import com.daldetec.v2.adapters.entities.attach.AttachMediaAdapter;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.network.services.CollectionService;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.utils.MediaUtils;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.views.GridSpacingItemDecoration;
import com.facebook.common.util.UriUtil;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AttachPhotosFragment extends AbstractAttachFragment implements AttachMediaAdapter.AttachListener {

    private final static String TAG = AttachPhotosFragment.class.getSimpleName();

    private AttachMediaAdapter mAdapter;

    private String mProjectId;
    private String mCollectionId;

    private List<Attachment> mMedia; //list of media already uploaded

    @Nullable
    private List<Attachment> mToUpload; // media still to upload

    /**
     * Set by click and markup before another screen is launched, read by replace, and reset to -1
     * afterwards.
     */
    private int mClickedPos;//position of clicked item

    /**
     * Filled by dependency injection in onViewCreated, so it is null before that.
     */
    @Inject
    CollectionProvider mProvider;

    /**
     * The inbox (if any) comes first, then the project's collections. It is rebuilt on each
     * response.
     */
    protected List<Collection> mCollectionList;

    public static AttachPhotosFragment newInstance(String projectId, String collectionId,
                                                   List<Attachment> media, List<Attachment> toUpload) {
        AttachPhotosFragment photoFragment = new AttachPhotosFragment();
        photoFragment.mMedia = media;
        // A null toUpload is replaced by an empty list, so add can always record pending media.
        if (toUpload != null) {
            photoFragment.mToUpload = toUpload;
        } else {
            photoFragment.mToUpload = new ArrayList<>();
        }
        photoFragment.mProjectId = projectId;
        photoFragment.mCollectionId = collectionId;
        return photoFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The collection row is made visible only here, so this fragment shows the spinner.
        mCollectionLayout.setVisibility(View.VISIBLE);
        // inject dependencies
        ((App)getActivity().getApplication()).getComponent().inject(this);

        // The injection on the previous line must run first, or mProvider is null. The
        // subscription is tied to DESTROY so the callback cannot touch the spinner after the
        // fragment is destroyed. Retrieval runs on a new thread, and results are delivered on the
        // main thread because initSpinner updates views.
        mProvider.retrieve(mProjectId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CollectionService.RetrieveCollectionsBody>() {
                               @Override
                               public void call(CollectionService.RetrieveCollectionsBody response) {
                                   // The list is cleared before filling, so a repeated emission
                                   // replaces the entries instead of appending. For example, an
                                   // inbox plus two collections gives three entries, with the
                                   // inbox at index 0.
                                   if (mCollectionList == null) {
                                       mCollectionList = new ArrayList<>();
                                   }
                                   mCollectionList.clear();
                                   if (response.inbox != null) {
                                       mCollectionList.add(response.inbox);
                                   }
                                   if (response.collections != null) {
                                       mCollectionList.addAll(response.collections);
                                   }
                                   initSpinner();
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // A failed load is only logged, and the spinner is left without
                                   // an adapter.
                                   MyLog.e(TAG, "Error while retrieving collections", throwable);
                               }
                           }
                );
    }

    @Override
    void initAdapter() {
        Resources res = getResources();
        final int numColumns = res.getInteger(R.integer.gallery_num_columns);
        float itemMargin = res.getDimensionPixelOffset(R.dimen.grid_margin);
        // Integer division: a 1080 px screen with 3 columns gives 360 px per cell, and any
        // remainder is dropped.
        final int columnWidth = AndroidUtils.Device.getScreenWidth(getActivity()) / numColumns;

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), numColumns);
        // The lookup reads mAdapter only when the layout asks for spans, which happens after the
        // adapter is assigned below.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 1 is a single grid item, everything else spans the full row
                return mAdapter.getItemViewType(position) != 1 ? numColumns : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        // Relies on mListener being set in onAttach. The computed column width lets the adapter
        // size its cells.
        mAdapter = new AttachMediaAdapter(this, mMedia, mToUpload,
                mListener.get().isEditMode(), columnWidth, getResources().getDimensionPixelOffset(R.dimen.ss_margin));
        mRecyclerView.setAdapter(mAdapter);

        // The spacing is cast to int, so fractional pixel offsets are truncated.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(numColumns, (int) itemMargin, false));

    }

    /**
     * Once the view exists, the adapter handles the addition. Before that, the attachment is
     * queued in mToUpload, and items that are equal to one already queued are skipped, so the
     * adapter sees each one once when it is built.
     */
    public void add(Attachment attachment) {
        if (mAdapter != null) {
            mAdapter.add(attachment);
        } else {
            if (mToUpload != null && !mToUpload.contains(attachment)) {
                mToUpload.add(attachment);
            }
        }
    }

    // adapter (for spinner)

    private void initSpinner() {
        // The inbox label is passed separately so the adapter can show a display name for the
        // inbox entry.
        CollectionSpinnerAdapter adapter = new CollectionSpinnerAdapter(
                getContext(),
                android.R.layout.simple_spinner_item,
                mCollectionList,
                getString(R.string.collection_inbox)
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);

        if (mCollectionId != null) {
            // The position is found with equals against a Collection built from the preset id.
            // When it matches, the spinner is fixed to that collection and disabled. When it does
            // not match, the spinner stays enabled at its default selection.
            int position = mCollectionList.indexOf(new Collection(mCollectionId, null));
            if (position != -1) {
                mSpinner.setSelection(position);
                mSpinner.setEnabled(false);
            }
        }
    }



    @Override
    public MenuInflater getMenuInflater() {
        return mListener.get().getMenuInflater();
    }

    @Override
    public void setActionMode(ActionMode.Callback callback) {
        if (this.mListener != null && this.mListener.get() != null) {
            this.mListener.get().setActionMode(callback);
        }
    }

    @Override
    public void finishActionMode() {
        if (this.mListener != null && this.mListener.get() != null) {
            this.mListener.get().finishActionMode();
        }
    }

    @Override
    public void updateSelectionTitle(int count) {
        if (this.mListener != null && this.mListener.get() != null) {
            this.mListener.get().updateSelectionTitle(count);
        }
    }

    @Override
    public void markup(Uri uri, String caption, int position) {
        // The position is recorded before launching, so replace knows which item the drawing
        // result belongs to.
        mClickedPos = position;
        // Started on the host activity, so the result goes to the activity rather than to this
        // fragment.
        DrawingActivity.startForResult(mListener.get(), uri);
        // Ends the selection action mode that offered the markup action.
        finishActionMode();
    }

    @Override
    public void click(Uri uri, String caption, int position) {
        // Taps are ignored while detached.
        if (mListener != null) {
            // Network URIs are already uploaded and open in the media viewer at the tapped
            // position. Local ones open the confirmation screen, where the caption can be edited,
            // the image replaced or the image removed.
            if (UriUtil.isNetworkUri(uri)) {
                // go to view pager
                if (this.mListener != null && this.mListener.get() != null) {
                    AttachmentMediaViewActivity.start(getContext(), mListener.get().getResourceKind(),
                            mListener.get().getResourceId(), position);
                }
            } else {
                // go to camera preview
                mClickedPos = position;
                PictureConfirmationActivity.startForResult(mListener.get(), uri, caption);
            }
        }
    }

    /**
     * Applies a confirmation or drawing result to the item at mClickedPos. Removal wins over
     * everything else. Otherwise a returned URI replaces the whole attachment with a new one
     * carrying the caption and the marked-up flag. Without a URI, only the caption is updated. A
     * null intent changes nothing.
     */
    public void replace(Intent data) {
        if (data != null) {
            String caption = data.getStringExtra("extra_caption");
            boolean removeImage = data.getBooleanExtra("extra_remove_image", false);
            boolean markedUp = data.getBooleanExtra("extra_image_marked_up", false);
            Uri uri = data.getData();

            // After removal the whole list is refreshed, because positions after the removed item
            // shift.
            if (removeImage) {
                mAdapter.remove(mClickedPos);
                mAdapter.notifyDataSetChanged();
            } else if (uri != null) {
                // replace picture
                String mimeType = MediaUtils.mimeType(getContext(), uri);
                String filename = MediaUtils.filename(getContext(), uri);
                // The MIME type and filename are read again from the new URI, since a drawing or
                // retake yields a different file.
                Attachment attachment = new Attachment(uri, caption, mimeType, filename, markedUp);
                mAdapter.update(mClickedPos, attachment);
            } else {
                // replace caption of attach
                mAdapter.update(mClickedPos, caption);
            }
        }
        // Reset even when data is null, so a stale position is never reused by a later result.
        mClickedPos = -1;
    }

    /**
     * Upload, delete and replace events are passed to the host, which tracks the pending changes.
     * They are dropped if the host is gone.
     */
    @Override
    public void attachmentToUpload(Attachment attachment) {
        if (this.mListener != null && this.mListener.get() != null) {
            this.mListener.get().attachmentToUpload(attachment);
        }
    }

    @Override
    public void attachmentToDelete(Attachment attachment) {
        if (this.mListener != null && this.mListener.get() != null) {
            this.mListener.get().attachmentToDelete(attachment);
        }
    }

    @Override
    public void attachmentReplace(Attachment oldAttachment, Attachment newAttachment) {
        if (this.mListener != null && this.mListener.get() != null) {
            this.mListener.get().attachmentReplace(oldAttachment, newAttachment);
        }
    }
}
