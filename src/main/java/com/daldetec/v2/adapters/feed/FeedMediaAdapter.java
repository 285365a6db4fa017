/*
 * Shows feed media as a list of thumbnails with multi-selection driven by taps and long presses.
 * Selection is kept as a SparseBooleanArray keyed by adapter position, and this state is shared by
 * the view holders, the action-mode callback and the list-editing methods. The first selected item
 * asks the listener to start an action mode with this adapter's callback, and clearing the last
 * selection asks it to finish. The listener is held weakly, so every call to it first checks that
 * it is still reachable.
 */
package com.daldetec.v2.adapters.feed;

import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.views.fresco.DraweeCheckable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeedMediaAdapter extends RecyclerView.Adapter<FeedMediaAdapter.FeedMediaHolder> {

    /**
     * Weak so the adapter does not keep the listener alive; each use must check get() for null and
     * skip the call if it is gone.
     */
    private final WeakReference<FeedMediaAdapterListener> mListener;
    /**
     * Passed as both the width and the height to every thumbnail load.
     */
    private final int mSize;

    /**
     * Never null after the constructor; add, remove and removeSelected change this same list
     * object, and getItems hands it out.
     */
    private ArrayList<Feed> mFeedList;
    /**
     * Built once in the constructor, and the same instance is passed to the listener each time
     * selection starts.
     */
    private final ActionMode.Callback mCallback;

    /**
     * The selected indexes. Must be kept in sync with the feed list, or stale indexes will point
     * past its end.
     */
    private SparseBooleanArray mSelected;
    /**
     * Stays null until the action menu is created; updateEditVisibility shows it only while at
     * most one item is selected.
     */
    protected MenuItem mActionModeEdit;

    public FeedMediaAdapter(@NonNull FeedMediaAdapterListener listener, ArrayList<Feed> feeds, int size) {
        mListener = new WeakReference<>(listener);
        mFeedList = feeds;
        if (mFeedList == null) {
            mFeedList = new ArrayList<>();
        }
        mSize = size;
        mSelected = new SparseBooleanArray();
        mCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false when the listener is gone makes the action mode abort instead of
                // showing an empty bar.
                if (mListener != null && mListener.get() != null) {
                    mListener.get()
                             .getMenuInflater()
                             .inflate(R.menu.menu_note_media_selection, menu);
                    mActionModeEdit = menu.findItem(R.id.edit);
                    return true;
                }
                return false;

            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the action mode that the menu was not changed and needs no redraw.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.selectAll) {
                    selectAll();
                } else if (id == R.id.delete) {
                    removeSelected();
                } else if (id == R.id.edit) {
                    markup();
                }
                // Reports every click as handled, including ids that match no branch.
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Leaving the action mode in any way drops the whole selection and rebinds every
                // row.
                clearSelection();
            }
        };
    }

    @NonNull
    @Override
    public FeedMediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.adapter_feed_media, parent, false);
        return new FeedMediaHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedMediaHolder holder, int position) {

        Feed feed = mFeedList.get(position);
        // Source precedence is uri, then path, then url; only the first non-null one is loaded.
        if (feed.getUri() != null) {
            Uri uri = feed.getUri();
            ImageLoader.newLoad(uri,
                                holder.mCheckable.getDraweeHolder(),
                                mSize,
                                mSize);
        } else if (feed.getPath() != null) {
            String url = feed.getPath();
            ImageLoader.newLoad(url,
                                holder.mCheckable.getDraweeHolder(),
                                mSize,
                                mSize);
        } else if (feed.getUrl() != null) {
            String url = feed.getUrl();
            ImageLoader.newLoad(url,
                                holder.mCheckable.getDraweeHolder(),
                                mSize,
                                mSize);
        }
        // A position missing from the array reads as false, so unselected rows need no entry.
        boolean selected = mSelected.get(position);
        holder.mCheckable.setChecked(selected);
        // While any item is selected every row becomes selectable, which is why toggleItem rebinds
        // everything when the count crosses zero.
        holder.mCheckable.setSelectable(isSelectionMode());
    }

    private boolean isSelectionMode() {
        return mSelected != null && mSelected.size() > 0;
    }

    @Override
    public int getItemCount() {
        return mFeedList.size();
    }

    /**
     * Example: with nothing selected, a long press on row 2 takes the count from 0 to 1, rebinds
     * all rows and starts the action mode. A later tap on row 4 takes it from 1 to 2 and rebinds
     * only row 4, and the edit item is hidden.
     */
    private void toggleItem(int adapterPosition) {
        int selectedCountBefore = mSelected.size();

        if (mSelected.get(adapterPosition)) {
            mSelected.delete(adapterPosition);
        } else {
            mSelected.put(adapterPosition, true);
        }
        int selectedCountAfter = mSelected.size();
        updateEditVisibility(selectedCountAfter);

        // Only the transitions into and out of selection mode need a full rebind, because the
        // selectable flag of every row changes.
        if (selectedCountBefore == 0 && selectedCountAfter > 0) {
            notifyDataSetChanged();
            if (mListener != null && mListener.get() != null) {
                mListener.get().setActionMode(mCallback);
            }
        } else if (selectedCountBefore > 0 && selectedCountAfter == 0) {
            notifyDataSetChanged();
            finishActionMode();
        } else {
            notifyItemChanged(adapterPosition);
        }
    }

    private void updateEditVisibility(int selectedCountAfter) {
        if (mActionModeEdit != null) {
            // Visible for zero or one selected item; editing acts on a single feed.
            mActionModeEdit.setVisible(selectedCountAfter <= 1);
        }
    }

    private void finishActionMode() {
        if (mListener != null && mListener.get() != null) {
            mListener.get().finishActionMode();
        }
    }

    private void selectAll() {
        // Keys become 0..size-1; for 5 items the array holds 0,1,2,3,4.
        mSelected.clear();
        for (int i = 0; i < mFeedList.size(); i++) {
            mSelected.put(i, true);
        }
        notifyDataSetChanged();
    }

    private void removeSelected() {
        if (mSelected.size() > 0) {
            List<Feed> feedsRemoved = new ArrayList<>();
            //  Gather the selected feeds, from the last position down so removal notices stay valid
            for (int i = mSelected.size() - 1; i >= 0; i--) {
                int indexPosition = mSelected.keyAt(i);
                feedsRemoved.add(mFeedList.get(indexPosition));
                notifyItemRemoved(indexPosition);
            }
            mSelected.clear();
            /* Remove all selected feeds from the list */
            mFeedList.removeAll(feedsRemoved);
            // Finishes the action mode through the listener and rebinds the remaining rows.
            clearSelection();
        }
    }

    /**
     * Reached both from onDestroyActionMode and directly, so both the selection and the action
     * mode are always reset together.
     */
    protected void clearSelection() {
        if (mListener != null && mListener.get() != null) {
            mListener.get().finishActionMode();
        }
        mSelected.clear();
        notifyDataSetChanged();
    }

    private void markup() {
        if (mListener != null && mListener.get() != null) {
            // keyAt(0) is the lowest selected position, which is the only one while the edit item
            // is visible.
            Feed feed = mFeedList.get(mSelected.keyAt(0));
            mListener.get().markup(feed);
        }

    }

    /**
     * Example: with selection {1,4,6}, removing the feed at 4 deletes key 4 and shifts 6 down,
     * giving {1,5}.
     */
    public void remove(Feed feed) {
        if (feed != null) {
            // indexOf matches by equals and takes the first match, so only one equal feed is
            // removed.
            int indexOf = mFeedList.indexOf(feed);
            if (indexOf != -1) {
                mFeedList.remove(indexOf);
                // The removed key is deleted and selected keys above indexOf move down one, so
                // they keep matching the items that moved down.
                mSelected.delete(indexOf);
                SparseBooleanArray shifted = new SparseBooleanArray();
                for (int i = 0; i < mSelected.size(); i++) {
                    int key = mSelected.keyAt(i);
                    shifted.put(key > indexOf ? key - 1 : key, true);
                }
                mSelected = shifted;
                int selected = mSelected.size();
                // If the removed feed was the last selected one, the action mode is closed;
                // otherwise the edit item is updated for the new count.
                if (selected == 0) {
                    finishActionMode();
                } else {
                    updateEditVisibility(selected);
                }
                notifyItemRemoved(indexOf);
            }
        }
    }

    /**
     * Overload that finds the row by equals and refreshes it; a feed not in the list is ignored.
     */
    public void notifyItemChanged(Feed feed) {
        if (feed != null) {
            int indexOf = mFeedList.indexOf(feed);
            if (indexOf != -1) {
                notifyItemChanged(indexOf);
            }
        }

    }

    public void add(Feed feed) {
        mFeedList.add(feed);
        // The new feed always goes at the end, so only that position is reported as inserted.
        notifyItemInserted(mFeedList.size() - 1);
    }

    public ArrayList<Feed> getItems() {
        return mFeedList;
    }

    /**
     * Binds one thumbnail row; the checkable image handles both tap and long press, and the edit
     * button handles taps only.
     */
    class FeedMediaHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        final DraweeCheckable mCheckable;
        final ImageButton mEdit;

        public FeedMediaHolder(View itemView) {
            super(itemView);
            mCheckable = itemView.findViewById(R.id.checkable);
            mCheckable.setOnClickListener(this);
            mCheckable.setOnLongClickListener(this);
            mEdit = itemView.findViewById(R.id.edit);
            mEdit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The edit button opens markup directly, whether or not selection mode is active.
            if (v.getId() == R.id.edit) {
                if (mListener == null || mListener.get() == null) {
                    return;
                }
                mListener.get().markup(mFeedList.get(getAdapterPosition()));
            } else {
                // In selection mode a tap toggles the row; otherwise it is passed on as a plain
                // click.
                if (isSelectionMode()) {
                    toggleItem(getAdapterPosition());
                } else {
                    if (mListener == null || mListener.get() == null) {
                        return;
                    }

                    mListener.get().click(mFeedList.get(getAdapterPosition()));
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press always toggles, so it is the way into selection mode from an empty
            // selection.
            toggleItem(getAdapterPosition());
            return true;
        }
    }

    public interface FeedMediaAdapterListener {
        void click(Feed feed);

        void edit(Feed feed);

        void markup(Feed feed);

        void setActionMode(ActionMode.Callback callback);

        void finishActionMode();

        /**
         * Supplies the inflater used in onCreateActionMode to build the selection menu.
         */
        MenuInflater getMenuInflater();
    }
}
