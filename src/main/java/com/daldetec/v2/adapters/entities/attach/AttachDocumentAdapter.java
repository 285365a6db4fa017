/*
 * Lists document attachments as rows with a file icon and a name. It reuses the media list, maps,
 * selection state and listener of AttachMediaAdapter and replaces only the row views and click
 * handling. Each position maps through mMedia to a Uri, whose name is looked up first in mFiles
 * and then in mUpload. In selectable mode, taps and long presses toggle the row's selection.
 * Otherwise a tap reports the file's parsed URL, name and position to the attach listener.
 */
package com.daldetec.v2.adapters.entities.attach;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.adapters.viewholders.DocumentHolder;
import com.daldetec.v2.adapters.viewholders.EmptyPlaceholderViewHolder;
import com.daldetec.v2.models.Attachment;

import java.util.List;

/**
 * Adapter to display all the documents associated to an entity.
 */
public class AttachDocumentAdapter extends AttachMediaAdapter implements DocumentHolder.DocumentListener {


    public AttachDocumentAdapter(final AttachMediaAdapter.AttachListener listener,
                                 final List<Attachment> files,
                                 final List<Attachment> onServer,
                                 boolean isSelectable,
                                 int limit) {

        super(listener, files, onServer, isSelectable, limit);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // view type 2 is the empty placeholder
        if(viewType != 2) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attach_document, parent, false);
            return new DocumentHolder(view, this);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_empty, parent, false);
            return new EmptyPlaceholderViewHolder(view, R.string.attachment, R.string.empty_documents,
                    R.drawable.ic_documents_placeholder);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof DocumentHolder) {
            final Uri toLoad = mMedia.get(position);
            final DocumentHolder dh = (DocumentHolder) holder;

            if(toLoad != null) {
                // A Uri found in neither map leaves the text as the recycled view last showed it;
                // only the checked state and the icon are reset on every bind.
                if (mFiles.containsKey(toLoad)) {
                    final Attachment file = mFiles.get(toLoad);
                    dh.mTextView.setText(file.getName());
                } else if (mUpload.containsKey(toLoad)) {
                    final Attachment file = mUpload.get(toLoad);
                    dh.mTextView.setText(file.getName());
                }
            }
            // set if is checked
            dh.mLayout.setChecked(mSelected.get(position));
            dh.mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_file,0,0,0);
        }
    }




    @Override
    public void add(@NonNull final Attachment file) {
        super.add(file);
        // update the last item if any.
        if(mMedia.size() > 1) {
            // After super.add, the row that was last before the addition now sits at size minus 2.
            // So with three entries after adding, position 1 is redrawn.
            notifyItemChanged(mMedia.size() - 2);
        }
    }

    @Override
    public void onClick(final DocumentHolder holder) {
        if(mSelectable) {
            toggle(holder);
        } else {
            if(mListener != null && mListener.get() != null) {
                final int currentPosition = holder.getAdapterPosition();
                final Uri uri = mMedia.get(currentPosition);
                // Only mFiles is consulted here, so a document known only through mUpload is not
                // reported. A null URL is passed on as a null Uri.
                final Attachment file = mFiles.get(uri);
                if(file != null) {
                    final Uri fileUri = file.getUrl() != null ? Uri.parse(file.getUrl()): null;
                    mListener.get().click(fileUri, file.getName(), currentPosition);
                }
            }
        }
    }

    @Override
    public void onLongClick(final DocumentHolder holder) {
        if(mSelectable) {
            toggle(holder);
        }
    }

    @Override
    protected void updateActionMode() {
        super.updateActionMode();
        // The inherited action mode is set up first, and then its edit action is hidden for the
        // document list.
        mActionModeEdit.setVisible(false);
    }
}
