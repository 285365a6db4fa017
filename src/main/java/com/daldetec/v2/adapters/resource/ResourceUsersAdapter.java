/*
 * Shows a project's users as selectable rows, with selection kept by position in a
 * SparseBooleanArray and drawn with a gray or white background. The starting selection is the
 * resource's users, mapped to their positions in the project list. setSelected and toggleItem
 * change one position and refresh that row, and setSelected also tells the listener whether every
 * item is now selected. selectAll changes the array without notifying the recycler, so whoever
 * calls it must refresh the views.
 */
package com.daldetec.v2.adapters.resource;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.adapters.viewholders.UserDataHolder;
import com.daldetec.v2.viewmodel.models.ProjectResourceUsersVM;
import com.daldetec.v2.viewmodel.models.UserVM;

import java.util.ArrayList;

public class ResourceUsersAdapter extends RecyclerView.Adapter<UserDataHolder> {

    private final int selectedColor;
    private final int unSelectedColor;
    private ArrayList<UserVM> mItems;
    /**
     * Holds only selected positions. Deselected ones are deleted instead of stored as false, so
     * size() is the count of selected items that setSelected compares with the item count.
     */
    private SparseBooleanArray mSelected;
    private final ResourceUsersListener mListener;

    public ResourceUsersAdapter(Context context, ProjectResourceUsersVM users, ResourceUsersListener listener) {
        selectedColor = ContextCompat.getColor(context, R.color.gray_bg_note_filter);
        unSelectedColor = ContextCompat.getColor(context, R.color.white);

        mItems = users.getProject();
        mListener = listener;

        ArrayList<UserVM> selectedUsers = users.getResource();
        mSelected = new SparseBooleanArray();
        if (selectedUsers != null) {
            for (UserVM selectedUser : selectedUsers) {
                // Each resource user is located in the project list with indexOf, which compares
                // using equals.
                mSelected.put(mItems.indexOf(selectedUser), true);
            }
        }

    }

    @Override
    public UserDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_data, parent, false);
        return new UserDataHolder(view, selectedColor, unSelectedColor);
    }

    @Override
    public void onBindViewHolder(@NonNull UserDataHolder holder, int position) {
        // SparseBooleanArray.get returns false for any position not stored, so unselected rows
        // need no entry.
        holder.onBind(mItems.get(position), mSelected.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public UserVM getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Updates the selection of the item at position (ignored for -1) and
     * tells the listener whether all items are selected.
     */
    public void setSelected(boolean selected, int position) {
        if (position != -1) {
            if (selected)
                mSelected.put(position, true);
            else
                mSelected.delete(position);
            notifyItemChanged(position);
        }
        if (mListener != null) {
            // Example: with 5 items and 5 stored positions the listener gets onAllSelected, and
            // after one delete leaves 4 it gets onAllNotSelected. Passing -1 changes nothing but
            // still reports.
            if (mSelected.size() == mItems.size()) {
                mListener.onAllSelected();
            } else {
                mListener.onAllNotSelected();
            }
        }
    }

    public void selectAll(boolean checked) {
        if (checked) {
            for (int i = 0; i < mItems.size(); i++)
                mSelected.put(i, true);
        } else {
            // Deselecting clears every entry rather than storing false, which keeps size() equal
            // to the selected count.
            mSelected.clear();
        }
    }

    /**
     * toggles selection of item and notifies recycler
     *
     * @return true if item selected or false otherwise
     */
    public boolean toggleItem(int position) {
        // A missing key reads as false, so the first toggle of an unselected row selects it and
        // returns true.
        boolean toSelect = !mSelected.get(position);
        if (toSelect)
            mSelected.put(position, true);
        else
            mSelected.delete(position);
        notifyItemChanged(position);
        return toSelect;
    }

    public interface ResourceUsersListener {
        void onAllSelected();

        void onAllNotSelected();
    }

}
