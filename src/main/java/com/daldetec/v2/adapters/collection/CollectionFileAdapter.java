/*
 * Lays out a collection's files as a header row, then file and section-divider rows, then a bottom
 * spacer. It also manages multi-selection and the header's grouping and options popups. Adapter
 * position 0 is the header, positions 1 to n map to mItems[pos-1], and n+1 is the spacer.
 * Selection is kept in a sparse map keyed by adapter position: any entry puts the adapter in
 * action mode, and toggling a divider cascades to its files. Grouping, sorting and renaming are
 * reported to AdapterListener, and this adapter only redraws the header for them.
 */
package com.daldetec.v2.adapters.collection;

import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.adapters.collection.holders.HeaderHolder;
import com.daldetec.v2.adapters.collection.holders.ImageHolder;
import com.daldetec.v2.adapters.collection.holders.SubHeaderHolder;
import com.daldetec.v2.adapters.collection.section.Section;
import com.daldetec.v2.adapters.viewholders.EmptyViewHolder;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.models.File;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnCreateContextMenuListener, PopupMenu.OnMenuItemClickListener,
        HeaderHolder.HeaderHolderListener, ImageHolder.CollectionFileHolderClicked,
        SubHeaderHolder.SubHeaderHolderClicked {

    public final static int HOLDER_HEADER = 1;
    public final static int HOLDER_ITEM = 2;
    public final static int HOLDER_DIVIDER = 3;
    public final static int HOLDER_BOTTOM = 4;

    /**
     * Section modes shown in the header. Week is the default.
     */
    public final static int GROUP_DAY = 100;
    public final static int GROUP_WEEK = 101;
    public final static int GROUP_MONTH = 102;

    private final static String TAG = CollectionFileAdapter.class.getSimpleName();

    protected final AdapterListener mListener;
    private List<CollectionFileAdapterItem> mItems;

    protected Collection mCollection;
    /**
     * The most recently created header holder. Context menus anchor to its group-mode and options
     * views.
     */
    private HeaderHolder mHeader;
    private boolean mSortTakenAt;
    protected int mSectionMode;
    /**
     * Set by the header's button callbacks just before the context menu opens, and used to pick
     * the grouping menu or the options menu.
     */
    protected boolean mMenuClickedGroup;
    /**
     * Passed to every image row at bind time.
     */
    private final int mPadding;


    public interface AdapterListener {
        void editName();

        void groupDay();

        void groupWeek();

        void groupMonth();

        void sortingChanged(boolean takenAt);

        void fileClicked(File file);

        void startActionMode();

        void updateTitle(String s);

        void finishActionMode();
    }

    /**
     * Marked adapter positions, covering both file rows and divider rows.
     */
    private SparseBooleanArray mSelected = new SparseBooleanArray();


    public CollectionFileAdapter(AdapterListener listener, Collection collection, List<CollectionFileAdapterItem> items, int padding) {
        this.mListener = listener;
        this.mCollection = collection;
        this.mMenuClickedGroup = true;
        this.mSectionMode = GROUP_WEEK;
        this.mItems = items;
        this.mPadding = padding;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HOLDER_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collection_name, parent, false);
            // Only the header view registers for context menus, so mHeader exists whenever
            // onCreateContextMenu runs.
            view.setOnCreateContextMenuListener(this);
            mHeader = new HeaderHolder(view, this);
            return mHeader;
        } else if (viewType == HOLDER_DIVIDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sub_header, parent, false);
            return new SubHeaderHolder(view, this);
        } else if (viewType == HOLDER_BOTTOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collection_bottom, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image, parent, false);
        return new ImageHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).onBind(mCollection, mSectionMode, mSortTakenAt);
        } else if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).onBind(mItems.get(position - 1).file, isActionMode(), mSelected.get(position), mPadding);
        } else if (holder instanceof SubHeaderHolder) {
            ((SubHeaderHolder) holder).onBind(mItems.get(position - 1).section, isActionMode(), mSelected.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // With no items there is only the header, with no spacer. Otherwise n items give n+2 rows.
        return mItems != null && mItems.size() > 0 ? mItems.size() + 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HOLDER_HEADER;
        }
        // Any position past the last item is the bottom spacer.
        if (position > mItems.size()) {
            return HOLDER_BOTTOM;
        }
        CollectionFileAdapterItem item = mItems.get(position - 1);

        // An item without a file is a section divider.
        if (item.file != null) {
            return HOLDER_ITEM;
        }

        return HOLDER_DIVIDER;
    }

    public void updateCollection(Collection collection) {
        this.mCollection = collection;
        notifyItemChanged(0);
    }

    /**
     * Which menu opens depends on the last header button pressed, as reported through
     * clickedMenuGroup or clickedMenuOptions.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {
        PopupMenu popupMenu = null;
        if (mMenuClickedGroup) {
            popupMenu = new PopupMenu(v.getContext(), mHeader.mGroupMode);
            popupMenu.inflate(R.menu.menu_collection_grouping);
        } else {
            popupMenu = new PopupMenu(v.getContext(), mHeader.mOptions);
            popupMenu.inflate(R.menu.menu_collection_options);
        }
        popupMenu.setOnMenuItemClickListener(this);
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

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.week:
                // The header is rebound so it shows the new mode. The listener is told about the
                // change, and these rows are left untouched here.
                mSectionMode = GROUP_WEEK;
                notifyItemChanged(0);
                if (mListener != null) {
                    mListener.groupWeek();
                }
                return true;
            case R.id.day:
                mSectionMode = GROUP_DAY;
                notifyItemChanged(0);
                if (mListener != null) {
                    mListener.groupDay();
                }
                return true;
            case R.id.month:
                mSectionMode = GROUP_MONTH;
                notifyItemChanged(0);
                if (mListener != null) {
                    mListener.groupMonth();
                }
                return true;
            case R.id.edit:
                if (mListener != null) {
                    mListener.editName();
                }
                return true;
        }

        return false;
    }

    public void updateCollectionName(String collectionName) {
        mCollection.setName(collectionName);
        notifyItemChanged(0);
    }

    @Override
    public void orderingChecked(HeaderHolder holder, boolean isChecked) {
        if (isChecked) {
            holder.mOrdering.setText(R.string.ordering_taken_at);
        } else {
            holder.mOrdering.setText(R.string.ordering_create_at);
        }
        mSortTakenAt = isChecked;
        if (mListener != null) {
            mListener.sortingChanged(isChecked);
        }
    }

    @Override
    public void clickedMenuGroup() {
        mMenuClickedGroup = true;
    }

    @Override
    public void clickedMenuOptions() {
        mMenuClickedGroup = false;
    }

    /**
     * Selection keys are adapter positions and are not remapped here.
     */
    public void setItems(List<CollectionFileAdapterItem> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }


    /**
     * While a selection exists, a tap toggles the file. Otherwise it opens the file through the
     * listener.
     */
    @Override
    public void onClick(ImageHolder holder, File file) {
        if (isActionMode()) {
            toggleItem(holder);
        } else {
            if (mListener != null) {
                mListener.fileClicked(file);
            }
        }
    }

    /**
     * Returns null when nothing is selected. Divider positions are skipped because they hold no
     * file. File ids are grouped by collection id with the "collectionId-" prefix removed, so an
     * id "c1-f9" in collection "c1" is stored as "f9" under "c1".
     */
    public Map<String, List<String>> getSelectedFilesMap() {
        if (mSelected != null && mSelected.size() > 0) {
            int size = mSelected.size();
            Map<String, List<String>> map = new HashMap<>();
            for (int i = 0; i < size; i++) {
                int key = mSelected.keyAt(i);
                if (mSelected.get(key)) {
                    if (key >= 1 && key - 1 < mItems.size()) {
                        File file = mItems.get(key - 1).file;
                        if (file != null) {
                            String collectionId = file.getCollectionId();
                            String fileId = file.get_id().replace(collectionId + "-", "");

                            if (map.containsKey(collectionId)) {
                                map.get(collectionId).add(fileId);
                            } else {
                                List<String> list = new ArrayList<>(1);
                                list.add(fileId);
                                map.put(collectionId, list);
                            }
                        }
                    }
                }
            }
            return map;
        }
        return null;
    }

    /**
     * Only positions 1 to n can toggle. The first selection starts action mode and redraws
     * everything so each row shows its selection state. Toggling a divider marks or unmarks the
     * following section.getCount() rows, up to n. Toggling a file updates the section's selected
     * count: the divider, found at pos minus sectionOffset, is marked when the last file is added
     * and unmarked when any file is removed. For example, a divider at 1 with three files at 2 to
     * 4 (offsets 1 to 3) gets marked when the third file is selected.
     */
    @Override
    public void toggleItem(RecyclerView.ViewHolder holder) {
        int pos = holder.getAdapterPosition();

        if (pos > 0 && pos <= mItems.size()) {
            boolean added = false;
            if (!isActionMode()) {
                mListener.startActionMode();
                notifyDataSetChanged();
            }
            if (mSelected.get(pos)) {
                mSelected.delete(pos);
            } else {
                mSelected.append(pos, true);
                added = true;
            }
            notifyItemChanged(pos);

            CollectionFileAdapterItem item = mItems.get(pos - 1);
            Section section = item.section;

            if (section != null) {
                if (holder instanceof SubHeaderHolder) {
                    for (int i = pos + 1; i <= mItems.size() && i <= pos + section.getCount(); i++) {
                        if (added) {
                            mSelected.append(i, true);
                        } else {
                            mSelected.delete(i);
                        }
                        notifyItemChanged(i);
                    }
                } else {
                    int selectedItems = section.getSelected();
                    if (added) {
                        section.setSelected(selectedItems + 1);
                    } else {
                        section.setSelected(selectedItems - 1);
                    }

                    int headerPos = pos - item.sectionOffset;

                    if (section.getCount() == section.getSelected()) {
                        if (added) {
                            mSelected.append(headerPos, true);
                            notifyItemChanged(headerPos);
                        }
                    } else {
                        if (!added) {
                            mSelected.delete(headerPos);
                            notifyItemChanged(headerPos);
                        }
                    }
                }
            }

            // The count covers every marked position, including dividers. It reaching zero ends
            // action mode, and otherwise it becomes the title.
            int count = mSelected.size();

            if (count == 0) {
                mListener.finishActionMode();
            } else {
                mListener.updateTitle(Integer.toString(count));
            }
        }
    }

    @Override
    public boolean isActionMode() {
        return mSelected.size() > 0;
    }

    /**
     * Each marked row is set to false and redrawn before the map is emptied, so isActionMode
     * becomes false afterwards.
     */
    public void clearSelection() {
        int count = mSelected.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                int key = mSelected.keyAt(i);
                if (mSelected.get(key)) {
                    mSelected.put(key, false);
                    notifyItemChanged(key);
                }
            }
            mSelected.clear();
        }
    }
}
