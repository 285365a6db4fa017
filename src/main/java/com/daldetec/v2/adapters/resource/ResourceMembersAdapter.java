/*
 * Displays a list of users as plain rows through UserDataHolder, with -1 for both colors. The
 * adapter keeps the caller's list itself rather than a copy, so the caller changes that list and
 * then calls updateMembers to redraw. A null list is replaced by an empty one, so getItemCount
 * returns 0 instead of failing.
 */
package com.daldetec.v2.adapters.resource;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.adapters.viewholders.UserDataHolder;
import com.daldetec.v2.viewmodel.models.UserVM;

import java.util.ArrayList;
import java.util.List;

public class ResourceMembersAdapter extends RecyclerView.Adapter<UserDataHolder> {

    private List<UserVM> mMembers;

    public ResourceMembersAdapter(List<UserVM> members) {
        if (members != null) {
            mMembers = members;
        } else {
            mMembers = new ArrayList<>();
        }
    }

    @Override
    public UserDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_data, parent, false);
        return new UserDataHolder(view, -1, -1);
    }

    @Override
    public void onBindViewHolder(@NonNull UserDataHolder holder, int position) {
        holder.onBind(mMembers.get(position));
    }

    @Override
    public int getItemCount() {
        return mMembers.size();
    }

    /**
     * Redraws every row. It is needed after the shared list changes outside the adapter, because
     * the adapter keeps no copy to compare against.
     */
    public void updateMembers() {
        notifyDataSetChanged();
    }

}
