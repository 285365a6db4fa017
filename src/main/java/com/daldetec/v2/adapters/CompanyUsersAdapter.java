/*
 * Lists company users with checkboxes for choosing project members. Each row shows a name, a
 * picture or pending badge, and a profession or company line. Tapping a box appends or removes a
 * SendUserProject tagged "collaborator" in the static list CompanyCreationProjectActivity.users.
 * It also records the choice in the item's included string, which later binds read to restore the
 * box on recycled rows.
 */
package com.daldetec.v2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.company.CompanyCreationProjectActivity;
import com.daldetec.v2.activities.entities.SendUserProject;
import com.daldetec.v2.activities.entities.UserGeneral;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CompanyUsersAdapter extends RecyclerView.Adapter<CompanyUsersAdapter.MyViewHolder> {

    private Context mContext;
    private List<UserGeneral> UserList;
    private UserGeneral user;
    private List<String> tags;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description;
        public CircleImageView profile_image;
        public CheckBox check;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            profile_image = view.findViewById(R.id.profile_image);
            check = view.findViewById(R.id.check);
        }
    }

    public CompanyUsersAdapter(Context mContext, List<UserGeneral> UserList) {
        this.mContext = mContext;
        this.UserList = UserList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_teams, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        user = UserList.get(position);

        // included is compared as the string "true"; any other value leaves the box unchecked.
        if(UserList.get(position).getIncluded().equals("true")){
            holder.check.setChecked(true);
        } else {
            holder.check.setChecked(false);
        }

        holder.name.setText(UserList.get(position).getName());

        // A user with any phantom value shows the pending text and round_pending image instead of
        // a photo and job line.
        if(UserList.get(position).getPhantom() != null){
            holder.description.setText(mContext.getResources().getString(R.string.pending_user));
            holder.profile_image.setImageResource(R.drawable.round_pending);
        } else {
            if(UserList.get(position).getImageURL() != null && !UserList.get(position).getImageURL().isEmpty()){
                Picasso.with(mContext).load(UserList.get(position).getImageURL()).into(holder.profile_image);
            } else {
                // Cancelling stops an earlier Picasso load into this recycled view from replacing
                // the placeholder later.
                Picasso.with(mContext).cancelRequest(holder.profile_image);
                holder.profile_image.setImageResource(R.drawable.unknown_user);
            }
            // Profession is preferred; company is shown only when profession is null.
            if(UserList.get(position).getProfession() == null){
                holder.description.setText(UserList.get(position).getCompany());
            } else {
                holder.description.setText(UserList.get(position).getProfession());
            }
        }


        // A click listener, unlike a checked-change listener, does not fire from setChecked during
        // binding, so only a user's tap changes the selection. The read of isChecked gives the
        // state after the tap.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((CheckBox) view).isChecked()) {

                    // Each added entry gets its own tag list holding "collaborator".
                    tags = new ArrayList<>();
                    tags.add("collaborator");

                    SendUserProject user = new SendUserProject(UserList.get(position).get_id(), tags);
                    CompanyCreationProjectActivity.users.add(user);
                    UserList.get(position).setIncluded("true");

                } else {
                    // Unchecking removes entries from the shared list whose user ID matches this
                    // row's _id.
                    for(int i=0 ; i<CompanyCreationProjectActivity.users.size() ; i++) {
                        if(CompanyCreationProjectActivity.users.get(i).getUserId().equals(UserList.get(position).get_id())){
                            CompanyCreationProjectActivity.users.remove(i);
                        }
                    }

                    UserList.get(position).setIncluded("false");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return UserList.size();
    }
}
