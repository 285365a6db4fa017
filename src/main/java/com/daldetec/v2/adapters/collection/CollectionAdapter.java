/*
 * Shows a list of collections with the inbox at index 0. The adapter runs in one of two modes,
 * chosen by whether a drag listener is passed in. Without one, rows are read-only and a null entry
 * becomes a "new collection" tile. With one, normal rows get a drag handle and an options button.
 * A drag starts when the handle is touched, then onItemMove reorders the list step by step, and
 * onDragFinished reports the moved collection with its old and new neighbours. The options button
 * records which collection was tapped and opens a popup whose clicks go to the same listener,
 * which can read that collection through getOptionsClicked.
 */
package com.daldetec.v2.adapters.collection;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.network.services.CollectionService;
import com.daldetec.v2.views.recyclerview.ItemTouchHelperAdapter;
import com.daldetec.v2.views.recyclerview.OnStartDragListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionAdapter
        extends RecyclerView.Adapter<CollectionAdapter.CollectionHolder>
        implements ItemTouchHelperAdapter {
    public static final int HOLDER_HEADER = 1;
    public static final int HOLDER_ITEM = 2;
    protected static final String TAG = CollectionAdapter.class.getSimpleName();

    /**
     * One callback for both row taps and popup menu items, so the popup can be wired straight to
     * it.
     */
    public interface CollectionListener extends PopupMenu.OnMenuItemClickListener {
        void onClick(Collection collection);
    }

    /**
     * Binds one row and owns its click, drag and popup wiring. It reads the enclosing adapter's
     * listener, format strings and drag bookkeeping fields.
     */
    class CollectionHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        private final View mLayout;
        private final TextView mName;
        private final TextView mDate;
        private final TextView mCountTextView;
        private final ImageButton mDrag;
        private final ImageButton mOptions;
        private final View mLeftSeparator;
        private final View mRightSeparator;
        /**
         * Captured before any binding so normal rows can restore the layout's colours after a
         * recycled view was tinted as inbox or new-collection.
         */
        private final ColorStateList mDefaultNameColors;

        public CollectionHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.layout);
            mName = itemView.findViewById(R.id.name);
            mDate = itemView.findViewById(R.id.date);
            mCountTextView = itemView.findViewById(R.id.count);
            mDrag = itemView.findViewById(R.id.drag);
            mOptions = itemView.findViewById(R.id.options);
            mLeftSeparator = itemView.findViewById(R.id.leftSeparator);
            mRightSeparator = itemView.findViewById(R.id.rightSeparator);
            mDefaultNameColors = mName.getTextColors();
            itemView.setOnCreateContextMenuListener(this);
        }

        /**
         * Every field is set again on each bind because views are recycled. A null collection is
         * drawn as the new-collection tile when there is no drag listener, and with the inbox look
         * when there is one.
         */
        public void onBind(final Collection collection) {

            if (collection != null) {

                if (collection.isInbox()) {
                    setItemNoDragNoOptions(R.color.collection_inbox, R.string.collection_inbox, Color.parseColor("#4a4a4a"));
                } else {
                    setItem(collection);
                }
                fillItemData(collection);
            } else {
                if (mOnStartDragListener == null) {
                    // The colour -1 is opaque white as an ARGB int. The count and date are cleared
                    // here because fillItemData is skipped for null.
                    setItemNoDragNoOptions(R.color.splash_dark, R.string.new_collection, -1);
                    mCountTextView.setText("");
                    mDate.setText("");
                } else {
                    setItemNoDragNoOptions(R.color.collection_inbox, R.string.collection_inbox, Color.parseColor("#4a4a4a"));
                }
            }

            mDrag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        if (mOnStartDragListener != null) {
                            // Both markers are reset on each new touch, so onItemMove can record
                            // the first origin of this drag only.
                            mPosMovedTo = -1;
                            mPosMovedFrom = -1;
                            mOnStartDragListener.onStartDrag(CollectionHolder.this);
                        }
                    }
                    // Returning false leaves the event unconsumed, so the rest of the touch
                    // handling still runs.
                    return false;
                }
            });

            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(collection);
                    }
                }
            });

            mOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the menu opens so the menu-item handler can later ask which
                    // collection the options belonged to.
                    mOptionsClicked = collection;
                    v.showContextMenu();
                }
            });
        }

        /**
         * Shows the count only when it is positive. The date range appears only when both ends
         * exist, as two dd/MM/yy dates placed into mDateString.
         */
        private void fillItemData(final Collection collection) {

            int count = collection.getCount();
            if (count > 0) {
                mCountTextView.setText(String.format(mCount, count));
            } else {
                mCountTextView.setText("");
            }
            if (collection.getFrom() != null && collection.getTo() != null) {
                mDate.setText(String.format(mDateString,
                        DateUtils.formatDate(collection.getFrom(), "dd/MM/yy"),
                        DateUtils.formatDate(collection.getTo(), "dd/MM/yy")));
            } else {
                mDate.setText("");
            }
        }

        private void setItem(final Collection collection) {
            mLayout.setBackgroundResource(R.color.collection_normal);
            // Read-only mode (no drag listener) hides drag and options; in drag mode the drag
            // handle and options are set visible, and the right separator keeps whatever state the
            // recycled view had.
            if (mOnStartDragListener == null) {
                mDrag.setVisibility(View.GONE);
                mOptions.setVisibility(View.GONE);
                mLeftSeparator.setVisibility(View.VISIBLE);
                mRightSeparator.setVisibility(View.VISIBLE);
            } else {
                mDrag.setVisibility(View.VISIBLE);
                mOptions.setVisibility(View.VISIBLE);
                mLeftSeparator.setVisibility(View.VISIBLE);
            }
            mName.setText(collection.getName());
            mName.setTextColor(mDefaultNameColors);
        }

        /**
         * Used for the inbox and for null rows. It hides drag and options and draws a fixed name
         * from a string resource on the given background.
         */
        private void setItemNoDragNoOptions(int imgBackground, int name, int color) {

            mLayout.setBackgroundResource(imgBackground);
            mDrag.setVisibility(View.GONE);
            mOptions.setVisibility(View.GONE);
            mLeftSeparator.setVisibility(View.VISIBLE);
            mRightSeparator.setVisibility(View.VISIBLE);
            mName.setText(name);
            mName.setTextColor(color);

        }

        @Override
        public void onCreateContextMenu(ContextMenu menu,
                                        final View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            // The popup is anchored to the options button rather than the long-pressed view.
            PopupMenu popupMenu = new PopupMenu(v.getContext(), mOptions);
            if (mListener != null) {
                popupMenu.setOnMenuItemClickListener(mListener);
            }
            popupMenu.inflate(R.menu.menu_collections_options);
            // Force the popup to show menu item icons through its internal helper
            try {
                Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                mPopup.setAccessible(true);
                Object menuHelper = mPopup.get(popupMenu);
                Class<?>[] argTypes = new Class[]{boolean.class};
                menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes).invoke(menuHelper, true);
            } catch (Exception e) {
                Log.w(TAG, "error forcing menu icons to show", e);
            }
            popupMenu.show();
        }
    }

    /**
     * Null selects read-only mode, both in binding and in drag reporting.
     */
    protected final OnStartDragListener mOnStartDragListener;
    private List<Collection> mCollections;
    /**
     * Format string taking one int, the collection's item count.
     */
    protected final String mCount;
    /**
     * Format string taking two strings, the from and to dates.
     */
    protected final String mDateString;
    protected final CollectionListener mListener;
    /**
     * The collection whose options button was last tapped. It stays set after the menu closes.
     */
    protected Collection mOptionsClicked;
    /**
     * Latest drop position of the current drag, or -1 if nothing has moved.
     */
    protected int mPosMovedTo = -1;
    /**
     * Position where the current drag began, or -1. It is kept from the first onItemMove call of
     * the drag.
     */
    protected int mPosMovedFrom = -1;


    /**
     * When body is null the list starts empty. Otherwise the inbox and collections are loaded
     * through addAll.
     */
    public CollectionAdapter(String count, String dateString, OnStartDragListener startDragListener, CollectionListener listener, CollectionService.RetrieveCollectionsBody body) {
        this.mOnStartDragListener = startDragListener;
        mCollections = new ArrayList<>();
        mCount = count;
        mDateString = dateString;
        mListener = listener;
        if (body != null) {
            addAll(body.inbox, body.collections);
        }
    }

    @Override
    public CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row. The header and item view types are not used when creating
        // holders.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collection, parent, false);
        return new CollectionHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectionHolder holder, int position) {
        holder.onBind(mCollections.get(position));
    }

    @Override
    public int getItemCount() {
        return mCollections.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 ? HOLDER_HEADER : HOLDER_ITEM);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressEnabled() {
        return false;
    }

    @Override
    public boolean canDismiss(int position) {
        return false;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * The caller's list becomes the backing list itself, and the inbox is inserted into it at
     * index 0, so later edits reach that same list object.
     */
    public void addAll(Collection inbox, final List<Collection> collections) {
        this.mCollections = collections;
        mCollections.add(0, inbox);
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Shifts the item one step at a time so the others slide over. For example, moving from 2
        // to 5 swaps (2,3), (3,4) and (4,5): the item ends at 5 and the old items 3 to 5 end at 2
        // to 4.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mCollections, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mCollections, i, i - 1);
            }
        }

        mPosMovedTo = toPosition;
        if (mPosMovedFrom == -1) {
            mPosMovedFrom = fromPosition;
        }

        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Runs once the drag ends, and only if something moved in drag mode. Destination neighbours
     * are read around mPosMovedTo, and previousTo is null at position 1 so the inbox is never
     * reported as a neighbour. The origin's old neighbours are found from where the shift left
     * them. When moving down, later items moved up by one, so the old next item now sits at
     * mPosMovedFrom and the old previous at mPosMovedFrom-1. When moving up, earlier items moved
     * down by one, so the old previous now sits at mPosMovedFrom and the old next at
     * mPosMovedFrom+1.
     */
    @Override
    public void onDragFinished() {
        if (mPosMovedTo != -1 && mPosMovedFrom != -1 && mOnStartDragListener != null) {
            Collection collectionMoved = mCollections.get(mPosMovedTo);
            Collection previousTo = (mPosMovedTo > 1 ? mCollections.get(mPosMovedTo - 1) : null);
            Collection nextTo = (mPosMovedTo + 1 < mCollections.size() ? mCollections.get(mPosMovedTo + 1) : null);

            Collection previousFrom = null;
            Collection nextFrom = null;

            if (mPosMovedTo > mPosMovedFrom) {
                previousFrom = (mPosMovedFrom > 1 ? mCollections.get(mPosMovedFrom - 1) : null);
                nextFrom = (mPosMovedFrom < mCollections.size() ? mCollections.get(mPosMovedFrom) : null);
            } else {
                previousFrom = (mPosMovedFrom > 1 ? mCollections.get(mPosMovedFrom) : null);
                nextFrom = (mPosMovedFrom + 1 < mCollections.size() ? mCollections.get(mPosMovedFrom + 1) : null);
            }

            mOnStartDragListener.collectionMoved(collectionMoved, previousTo, nextTo, previousFrom, nextFrom);
        }
    }

    /**
     * Finds the row with indexOf, so the match follows the model's equals. It swaps in the new
     * instance at the same position and redraws only that row.
     */
    public void updateCollection(Collection collection) {
        int pos = mCollections.indexOf(collection);
        if (pos != -1) {
            mCollections.remove(pos);
            mCollections.add(pos, collection);
            notifyItemChanged(pos);
        }
    }

    /**
     * Renames the instance already held in the list, not the argument, then redraws that row.
     */
    public void updateCollectionName(Collection collection, String newName) {
        int pos = mCollections.indexOf(collection);
        if (pos != -1) {
            Collection coll = mCollections.get(pos);
            if (coll != null) {
                coll.setName(newName);
                notifyItemChanged(pos);
            }
        }
    }

    public void remove(Collection collection) {
        int pos = mCollections.indexOf(collection);
        if (pos != -1) {
            mCollections.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    /**
     * Returns the collection from the last options tap, or null if none has happened yet.
     */
    public Collection getOptionsClicked() {
        return mOptionsClicked;
    }
}
