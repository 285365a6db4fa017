/*
 * Shows placeholder invite rows, one per element of the given list, each inflated from the
 * skeleton layout. Binding only reads the element and sets no view, so what appears comes entirely
 * from the layout.
 */
package com.daldetec.v2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.models.user.UserProject;

import java.util.List;

public class InvitesSkeletonAdapter extends RecyclerView.Adapter<InvitesSkeletonAdapter.MyViewHolder> {

    private Context mContext;
    private List<UserProject> UserList;
    private UserProject user;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description, profile_image;
        public ImageView check;

        public MyViewHolder(View view) {
            super(view);

        }
    }

    public InvitesSkeletonAdapter(Context mContext, List<UserProject> UserList) {
        this.mContext = mContext;
        this.UserList = UserList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same skeleton layout is inflated for every view type.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_invites_skeleton, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        user = UserList.get(position);
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, so the number of placeholders is set by how many
        // elements the caller passes in.
        return UserList.size();
    }
}
