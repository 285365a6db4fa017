/*
 * Shows a filterable list of users in a RecyclerView, each row bound through a UserDataHolder
 * created with -1 colors and the extra true flag. The constructor copies the given users into a
 * backup, but the displayed list is the caller's own list object, so filter clears and refills
 * that shared list from the backup. get returns null instead of throwing for a position outside
 * the current, possibly filtered, list.
 */
package com.daldetec.v2.adapters.resource;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.legacy.adapters.ISearchable;
import com.daldetec.v2.adapters.viewholders.UserDataHolder;
import com.daldetec.v2.viewmodel.models.UserVM;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResourceAssigneeAdapter extends RecyclerView.Adapter<UserDataHolder> implements ISearchable {

    private final List<UserVM> mProjectUsers;
    /**
     * Copy of all users taken at construction. Every filter rebuilds from it, so later changes to
     * the caller's list never reach it.
     */
    private final List<UserVM> mBackup = new ArrayList<>();

    public ResourceAssigneeAdapter(List<UserVM> projectUsers) {
        mBackup.addAll(projectUsers);
        mProjectUsers = projectUsers;
    }

    @Override
    public UserDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_data, parent, false);
        return new UserDataHolder(view, -1, -1, true);
    }

    @Override
    public void onBindViewHolder(@NonNull UserDataHolder holder, int position) {
        holder.onBind(mProjectUsers.get(position));
    }

    @Override
    public int getItemCount() {
        return mProjectUsers.size();
    }

    public UserVM get(int resourceAssignee) {
        if (resourceAssignee >= 0 && resourceAssignee < mProjectUsers.size())
            return mProjectUsers.get(resourceAssignee);
        else
            return null;
    }

    @Override
    public void filter(String query) {
        query = query.toLowerCase(Locale.getDefault());
        // an empty query restores the full list, short queries are ignored
        if (query.length() > 2 || query.length() == 0) {
        mProjectUsers.clear();
        if (query.length() == 0) {
            mProjectUsers.addAll(mBackup);
        } else {
            Locale loc = Locale.getDefault();
            for (UserVM user : mBackup) {
                if (user.getName() != null && user.getName().toLowerCase(loc).contains(query)
                        || user.getEmail().toLowerCase(loc).contains(query)) {
                    mProjectUsers.add(user);
                }
            }

        }
        // The whole list is redrawn because a filter can add or drop any number of rows.
        notifyDataSetChanged();
      }
    }



}
