/*
 * Shows an entity's attachments as a grid of media tiles, with one placeholder row when there are
 * none. Each tile is keyed by a Uri that is held in an ordered list. The Uri also indexes one of
 * two maps: already attached files or attachments pending upload. The list drives positions and
 * the maps supply captions and decide how clicks and removals are reported. Long presses on a
 * selectable adapter start a contextual action mode through the listener. The selection map, keyed
 * by adapter position, then drives select-all, delete and markup. Every add, remove or replace is
 * reported back through the listener so it can track uploads and deletions.
 */
package com.daldetec.v2.adapters.entities.attach;

import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.adapters.viewholders.DocumentHolder;
import com.daldetec.v2.adapters.viewholders.EmptyPlaceholderViewHolder;
import com.daldetec.v2.adapters.viewholders.ResourceMediaViewHolder;
import com.daldetec.v2.models.Attachment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttachMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResourceMediaViewHolder.HolderListener {

    public static final int HOLDER_ITEM = 1;
    public static final int HOLDER_EMPTY = 2;

    /**
     * Display order of tiles; a position in this list is the adapter position.
     */
    List<Uri> mMedia;
    /**
     * Attachments added in this session that still need uploading, keyed by their local Uri.
     */
    HashMap<Uri, Attachment> mUpload;
    /**
     * Attachments that already belonged to the entity, keyed by the Uri resolved in init.
     */
    HashMap<Uri, Attachment> mFiles;
    /**
     * Existing attachments the user removed; pending uploads are never added here.
     */
    List<Attachment> mToRemove;

    /**
     * Width and height given to every media tile's layout params; the five-argument constructor
     * passes 0.
     */
    private final int mSize;
    private final int mPadding;

    /**
     * Positions currently selected; a non-empty map is what defines selection mode.
     */
    protected SparseBooleanArray mSelected;
    protected final WeakReference<AttachListener> mListener;
    protected final boolean mSelectable;

    private final ActionMode.Callback mActionModeCallback;
    protected MenuItem mActionModeSelectAll;
    protected MenuItem mActionModeEdit;

    /**
     * Convenience constructor that leaves the tile size at 0.
     */
    AttachMediaAdapter(AttachListener listener, List<Attachment> files, List<Attachment> uploads, boolean selectable, int padding) {
        this(listener, files, uploads, selectable, 0, padding);
    }

    public AttachMediaAdapter(AttachListener listener, List<Attachment> files, List<Attachment> uploads, boolean selectable, int size, int padding) {

        mSelectable = selectable;
        mSize = size;
        mPadding = padding;
        // Stored before init runs, because init already reports pending uploads to the listener.
        mListener = new WeakReference<>(listener);
        mSelected = new SparseBooleanArray();

        mActionModeCallback = new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Without a live listener there is no menu inflater, so the action mode is
                // refused.
                if (mListener != null && mListener.get() != null) {
                    mListener.get().getMenuInflater().inflate(R.menu.menu_note_media_selection, menu);
                    // These items are kept so updateActionMode can show or hide them as the
                    // selection count changes.
                    mActionModeSelectAll = menu.findItem(R.id.selectAll);
                    mActionModeEdit = menu.findItem(R.id.edit);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed here.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                int i = item.getItemId();

                if (i == R.id.selectAll) {
                    selectAll();
                } else if (i == R.id.delete) {
                    removeSelected();
                } else if (i == R.id.edit) {
                    markup();
                }

                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Ending the action mode by any route, such as the back button, drops the whole
                // selection.
                clearSelection();
            }
        };

        init(files, uploads);

    }

    private void init(List<Attachment> files, List<Attachment> uploads) {

        mToRemove = new ArrayList<>();
        mFiles = new HashMap<>();
        mUpload = new HashMap<>();

        // Existing files resolve their Uri by preference: remote URL, then stored Uri, then file
        // path; an attachment with none of these is skipped. A repeated Uri is listed twice but
        // keeps only the last attachment in the map.
        if (files != null && files.size() > 0) {

            if (mMedia == null) {
                mMedia = new ArrayList<>(files.size());
            }

            // Files already attached to entity
            for (Attachment attachment : files) {

                Uri uri = null;

                if (attachment.getUrl() != null) {
                    uri = Uri.parse(attachment.getUrl());
                } else if (attachment.getUri() != null) {
                    uri = attachment.getUri();
                } else if (attachment.getPath() != null) {
                    uri = Uri.parse(attachment.getPath());
                }

                if (uri != null) {
                    mMedia.add(uri);
                    mFiles.put(uri, attachment);
                }
            }
        }

        if (uploads != null && uploads.size() > 0) {

            if (mMedia == null) {
                mMedia = new ArrayList<>(uploads.size());
            }

            // Files pending upload
            for (Attachment attachment : uploads) {
                // Uploads are keyed directly by their local Uri, and each one is reported so the
                // listener tracks it as pending.
                mMedia.add(attachment.getUri());
                mUpload.put(attachment.getUri(), attachment);
                if (mListener != null && mListener.get() != null) {
                    mListener.get().attachmentToUpload(attachment);
                }
            }
        }

        // Guarantees a non-null list even when both inputs are null or empty.
        if (mMedia == null) {
            mMedia = new ArrayList<>();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType != HOLDER_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_note_media, parent, false);
            // Forces each tile to a square of mSize by mSize.
            view.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
            return new ResourceMediaViewHolder(view, this);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_empty, parent, false);
            return new EmptyPlaceholderViewHolder(view, R.string.attachment, R.string.empty_photos, R.drawable.ic_photos_placeholder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ResourceMediaViewHolder)
            ((ResourceMediaViewHolder) holder).bind(mMedia.get(position), isSelectionMode(), mSelected.get(position), mPadding);
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the placeholder holder can be shown.
        return mMedia != null && mMedia.size() > 0 ? mMedia.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (mMedia == null)
            return HOLDER_EMPTY;

        if (mMedia.size() == 0)
            return HOLDER_EMPTY;

        return HOLDER_ITEM;
    }

    public void add(Attachment attachment) {

        // A Uri already present is ignored, so the same media cannot be added twice.
        if (!mMedia.contains(attachment.getUri())) {
            boolean wasEmpty = mMedia.isEmpty();
            mMedia.add(attachment.getUri());
            // With an empty list, row 0 was the placeholder and becomes the first tile, so it is a
            // change rather than an insert. Example: list [] → count 1 (placeholder) → after add
            // still count 1, row 0 changed. With 3 items, the new tile is inserted at position 3.
            if (wasEmpty) {
                notifyItemChanged(0);
            } else {
                notifyItemInserted(mMedia.size() - 1);
            }
            mUpload.put(attachment.getUri(), attachment);

            if (mListener != null && mListener.get() != null) {
                mListener.get().attachmentToUpload(attachment);
            }

        }
    }

    /**
     * Returns null for a tile that came from the already attached files, since only the upload map
     * is consulted.
     */
    public Attachment get(int position) {
        Uri uri = mMedia.get(position);
        return mUpload.get(uri);
    }

    @Override
    public void click(ResourceMediaViewHolder holder, Uri uri, boolean isMarkup) {

        // In selection mode a tap only toggles the tile. Otherwise pending uploads may open
        // markup, while existing files always get a plain click.
        if (mSelectable && isSelectionMode()) {
            toggle(holder);
        } else {

            if (mListener == null || mListener.get() == null)
                return;

            if (mUpload.containsKey(uri)) {
                Attachment attachment = mUpload.get(uri);
                if (isMarkup) {
                    mListener.get().markup(uri,  attachment != null ? attachment.getCaption() : null, holder.getAdapterPosition());
                } else {
                    mListener.get().click(uri,  attachment != null ? attachment.getCaption() : null, holder.getAdapterPosition());
                }
            } else {
                Attachment attachment = mFiles.get(uri);
                mListener.get().click(uri,  attachment != null ? attachment.getCaption() : null, holder.getAdapterPosition());
            }
        }
    }

    @Override
    public void longClick(ResourceMediaViewHolder holder, Uri uri) {
        // On a selectable adapter a long press toggles selection and starts selection mode.
        // Otherwise it behaves like a plain click, but only for Uris found in either map.
        if (mSelectable) {
            toggle(holder);

        } else {

            if (mListener == null || mListener.get() == null)
                return;

            if (mUpload.containsKey(uri)) {
                Attachment attachment = mUpload.get(uri);
                mListener.get().click(uri,  attachment != null ? attachment.getCaption() : null, holder.getAdapterPosition());
            } else if (mFiles.containsKey(uri)) {
                Attachment attachment = mFiles.get(uri);
                mListener.get().click(uri,  attachment != null ? attachment.getCaption() : null, holder.getAdapterPosition());
            }
        }
    }

    protected void toggle(RecyclerView.ViewHolder holder) {
        final int position = holder.getAdapterPosition();
        final boolean state = mSelected.get(position);

        if (state) {
            mSelected.delete(position);
        } else {
            // The first selection asks the listener to start the action mode. The full refresh
            // makes every tile rebind with the selection-mode flag.
            if (!isSelectionMode()) {
                if (mListener != null && mListener.get() != null) {
                    mListener.get().setActionMode(mActionModeCallback);
                    notifyDataSetChanged();
                }
            }
            mSelected.put(position, true);
        }

        if (holder instanceof ResourceMediaViewHolder)
            ((ResourceMediaViewHolder) holder).mLayout.setChecked(state);
        else if (holder instanceof DocumentHolder)
            ((DocumentHolder) holder).mLayout.setChecked(state);

        // Refreshes menu visibility and title, or ends the action mode once the last tile is
        // deselected.
        updateActionMode();
        notifyItemChanged(position);
    }

    public boolean isSelectionMode() {
        return mSelected != null && mSelected.size() > 0;
    }

    protected void selectAll() {
        mSelected.clear();

        // Selects by position, covering every tile from 0 to size - 1.
        for (int i = 0; i < mMedia.size(); i++) {
            mSelected.put(i, true);
        }

        updateActionMode();
        notifyDataSetChanged();
    }

    void clearSelection() {
        if (mListener != null)
            mListener.get().finishActionMode();

        mSelected.clear();
        notifyDataSetChanged();
    }

    protected void updateActionMode() {
        if (mListener.get() != null) {
            // Relies on the menu items captured in onCreateActionMode. Edit is shown only for
            // exactly one selected tile, and Select all is hidden once every row is selected.
            final int count = mSelected.size();

            if (count == 0) {
                mListener.get().finishActionMode();
            } else {
                mActionModeEdit.setVisible(count == 1);
                mActionModeSelectAll.setVisible(count != getItemCount());
                mListener.get().updateSelectionTitle(count);
            }
        }
    }

    /**
     * Collects the selected Uris before removing anything, so positions still match the list while
     * reading. Existing files go to mToRemove; pending uploads are just dropped. The listener
     * hears about both, and the selection and action mode end afterwards.
     */
    protected void removeSelected() {
        final int count = mSelected.size();
        List<Uri> toDelete = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            int position = mSelected.keyAt(i);
            // Skips stale positions that no longer fall inside the list.
            if (position >= 0 && position < mMedia.size()) {
                toDelete.add(mMedia.get(position));
                notifyItemRemoved(position);
            }
        }

        mMedia.removeAll(toDelete);

        for (Uri uri : toDelete) {
            Attachment attachment = null;

            if (mFiles.containsKey(uri)) {
                attachment = mFiles.remove(uri);
                mToRemove.add(attachment);
            } else if (mUpload.containsKey(uri)) {
                attachment = mUpload.remove(uri);
            }

            if (attachment != null) {
                if (mListener != null && mListener.get() != null) {
                    mListener.get().attachmentToDelete(attachment);
                }
            }
        }

        notifyItemRangeChanged(0, mMedia.size());
        clearSelection();
        updateActionMode();

    }

    protected void markup() {
        // Markup applies only to a single selected tile. Its caption comes from the upload map, so
        // an existing file is passed a null caption.
        if (mListener == null || mMedia == null || mSelected.size() != 1)
            return;

        int positon = mSelected.keyAt(0);
        if (positon >= 0 && positon < mMedia.size()) {
            Uri uri = mMedia.get(positon);
            Attachment attachment = mUpload.get(uri);
            mListener.get().markup(uri, attachment != null ? attachment.getCaption() : null, positon);
        }
    }

    /**
     * Removes one tile by position and reports the attachment as deleted. Existing files are also
     * remembered in mToRemove. The adapter itself sends no change notification here.
     */
    public void remove(int position) {

        if (position < 0 || position >= mMedia.size())
            return;

        Attachment attachment = null;
        Uri uri = mMedia.remove(position);

        if (mUpload.containsKey(uri)) {
            attachment = mUpload.remove(uri);
        } else  if (mFiles.containsKey(uri)) {
            attachment = mFiles.remove(uri);
            mToRemove.add(attachment);
        }

        if (attachment != null) {
            if (mListener != null && mListener.get() != null) {
                mListener.get().attachmentToDelete(attachment);
            }
        }
    }

    /**
     * Swaps the tile at a position for a new attachment, keeping its place in the list. The new
     * one is registered as a pending upload. The previous attachment is looked up only among
     * uploads, so it is null when the replaced tile was an existing file.
     */
    public void update(int position, Attachment attachment) {

        if (position < 0 || position >= mMedia.size())
            return;

        Uri previousUri = mMedia.remove(position);
        mMedia.add(position, attachment.getUri());

        Attachment previousAttachment = mUpload.remove(previousUri);
        mUpload.put(attachment.getUri(), attachment);

        if (mListener != null && mListener.get() != null) {
            mListener.get().attachmentReplace(previousAttachment, attachment);
        }

        notifyItemChanged(position);
    }

    /**
     * Only pending uploads can take a new caption; the change is made on the stored object, and no
     * rebind is triggered.
     */
    public void update(int position, String caption) {
        if (position < 0 || position >= mMedia.size())
            return;

        Uri uri = mMedia.get(position);
        Attachment attachment = mUpload.get(uri);

        if (attachment != null)
            attachment.setCaption(caption);
    }

    /**
     * Callbacks through which the adapter drives the hosting screen's action mode and reports
     * clicks and upload or delete bookkeeping.
     */
    public interface AttachListener {

        void setActionMode(ActionMode.Callback mode);

        void finishActionMode();

        void click(Uri uri, String caption, int position);

        void markup(Uri uri, String caption, int position);

        void updateSelectionTitle(int count);

        MenuInflater getMenuInflater();

        void attachmentToUpload(Attachment attachment);

        void attachmentToDelete(Attachment attachment);

        void attachmentReplace(Attachment previousAttachment, Attachment attachment);
    }

}
