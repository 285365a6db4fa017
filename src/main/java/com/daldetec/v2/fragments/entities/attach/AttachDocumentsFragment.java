/*
 * Shows an entity's documents in a vertical list, split into already uploaded ones and ones still
 * waiting to upload, and lets the user add new local files. Adapter callbacks for action mode,
 * selection count and upload, delete or replace are forwarded to the host activity when it is
 * still reachable. Tapping an item offers a download only for network URIs; local files get a
 * message that they must finish uploading first. addDocument works both before and after the view
 * exists.
 */
package com.daldetec.v2.fragments.entities.attach;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuInflater;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.adapters.entities.attach.AttachDocumentAdapter;
import com.daldetec.v2.adapters.entities.attach.AttachMediaAdapter;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.utils.DownloaderHelper;
import com.daldetec.v2.utils.MediaUtils;
import com.daldetec.v2.views.recyclerview.ItemDecoratorMarginTopBottom;
import com.daldetec.view.DialogHelper;
import com.facebook.common.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class AttachDocumentsFragment extends AbstractAttachFragment implements AttachMediaAdapter.AttachListener {

    private AttachDocumentAdapter mAdapter;

    private List<Attachment> mDocuments; //list of documents already uploaded

    /**
     * Can be null when newInstance got null. addDocument creates the list on first use.
     */
    @Nullable
    private List<Attachment> mToUpload; // documents still to upload


    /**
     * Public no-argument constructor, as the Fragment framework requires.
     */
    public AttachDocumentsFragment() {
    }

    /**
     * Stores the given list references directly, and toUpload may be null.
     */
    public static AttachDocumentsFragment newInstance(List<Attachment> document, List<Attachment> toUpload) {
        AttachDocumentsFragment documentsFragment = new AttachDocumentsFragment();
        documentsFragment.mDocuments = document;
        documentsFragment.mToUpload = toUpload;
        return documentsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initAdapter() {
        // Runs from onViewCreated, after binding, so mRecyclerView is set and mListener was
        // assigned in onAttach.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // The edit-mode flag is read from the host when the adapter is built, so a later mode
        // change is not seen by this adapter.
        mAdapter = new AttachDocumentAdapter(this, mDocuments, mToUpload,
                mListener.get().isEditMode(), getResources().getDimensionPixelOffset(R.dimen.ss_margin));
        mRecyclerView.setAdapter(mAdapter);

        // Adds only a bottom margin (top is 0) between rows.
        mRecyclerView.addItemDecoration(new ItemDecoratorMarginTopBottom(0,
                getResources().getDimensionPixelOffset(R.dimen.attach_recycler_view_margin_bottom)));
    }

    /**
     * The MIME type and filename are resolved from the content URI. The new attachment has no
     * caption and a false last flag.
     */
    public void addDocument(Context context, Uri uri) {
        String mimeType = MediaUtils.mimeType(context, uri);
        String filename = MediaUtils.filename(context, uri);
        Attachment attachment = new Attachment(uri, null, mimeType, filename, false);

        // The pending list is created lazily, so adding works even when newInstance received null.
        if (mToUpload == null) {
            mToUpload = new ArrayList<>();
        }
        mToUpload.add(attachment);

        // Before the view is created there is no adapter, so the attachment is only recorded in
        // mToUpload until initAdapter passes the list in.
        if (mAdapter != null) {
            mAdapter.add(attachment);
        }
    }




    @Override
    public MenuInflater getMenuInflater() {
        // Action-mode menus are inflated with the host activity's inflater.
        return mListener.get().getMenuInflater();
    }

    @Override
    public void setActionMode(ActionMode.Callback callback) {
        // Both the reference and its referent are checked, because the fragment may be detached or
        // the activity gone. Either way the call is dropped.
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
    public void click(final Uri uri, final String caption, final int position) {
        // Only http-style network URIs are already on the server and can be downloaded. A null or
        // local URI falls through to the toast.
        if (uri != null && UriUtil.isNetworkUri(uri)) {
            DialogHelper.show2Buttons(getContext(), getString(R.string.download),
                    getString(R.string.download_confirmation, caption),
                    getString(R.string.ok), getString(R.string.cancel), new DialogHelper.Dialog2ButtonsCallback() {
                        @Override
                        public void onPositiveButton() {
                            // The caption is passed as the download's name, together with the
                            // remote URI.
                            DownloaderHelper.download(getContext(), caption, uri);
                        }

                        @Override
                        public void onNegativeButton() {

                        }
                    });
        } else {
            Toast.makeText(getContext(), R.string.error_download_before_upload_finished, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Documents cannot be drawn on, so markup requests are ignored here.
     */
    @Override
    public void markup(Uri uri, String caption, int position) {
        //do nothing
    }

    /**
     * Upload, delete and replace events go to the host, which keeps the pending changes. They are
     * dropped if the host is gone.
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
