/*
 * Lists project users with their name, company and avatar, plus a checkbox that edits static lists
 * held in ActivityTeams. ActivityTeams.user_type chooses the mode: 1 works on newList and
 * removedColab with the collaborator tag, and 2 works on listOwners and removedOwner with the
 * owner tag. Checking a box adds the user only when they are in neither newList nor listOwners.
 * Unchecking moves a user found in the current list to the matching removed list. Each bind
 * restores the checkbox from those lists.
 */
package com.daldetec.v2.adapters.teams;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.enums.UserTag;
import com.daldetec.v2.activities.teams.ActivityTeams;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.user.UserProject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.MyViewHolder> {

    private List<UserProject> UserList;
    private Context mContext;
    /**
     * Reassigned on every bind and read only by that bind's display code; the checkbox listener
     * reads UserList by the captured position instead.
     */
    private UserProject user;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView description, name;
        public CircleImageView profile_image;
        public CheckBox check;


        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            description = (TextView) view.findViewById(R.id.description);
            profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            check = (CheckBox) view.findViewById(R.id.check);

        }
    }


    public TeamAdapter(Context mcontext, List<UserProject> UserList) {
        this.mContext = mcontext;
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

        // Names longer than 25 characters are cut to their first 24 plus "..."; for example, a
        // 30-character name shows 24 characters and the ellipsis.
        if (user.getName() != null && user.getName().length() > 25) {
            holder.name.setText(user.getName().substring(0, 24) + "...");
        } else {
            holder.name.setText(user.getName());
        }
        holder.description.setText(user.getCompany());
        SharedPrefsHelper.getCachedCompany(mContext);

        // A null name also fails this test and takes the pending branch.
        if (user.getName() != null && user.getName().indexOf("@") == -1) {
            Picasso.with(mContext)
                    .load(user.getImageURL())
                    .into(holder.profile_image);
        } else {
            // a name that is still an e-mail address marks a pending user
            holder.profile_image.setImageResource(R.drawable.round_pending);
            holder.description.setText(mContext.getResources().getString(R.string.pending_user));
        }

        // This row's listener is installed before the setChecked calls below, so any change event
        // those calls raise reaches the listener for this position. Because setChecked applies the
        // state the lists already hold, such an event adds or removes nothing.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isChecked) {
                    if (ActivityTeams.user_type == 1)//Collaborators
                    {
                        // A user already in either list is skipped, so checking never puts one
                        // user in both newList and listOwners.
                        if (!ActivityTeams.newList.contains(UserList.get(position))) {
                            if (!ActivityTeams.listOwners.contains(UserList.get(position))) {
                                UserProject.addUserUniqueTag(ActivityTeams.newList, UserList.get(position), UserTag.COLLABORATOR);
                            }
                        }
                    } else if (ActivityTeams.user_type == 2)//Owners
                    {
                        if (!ActivityTeams.listOwners.contains(UserList.get(position))) {
                            if (!ActivityTeams.newList.contains(UserList.get(position))) {
                                UserProject.addUserUniqueTag(ActivityTeams.listOwners, UserList.get(position), UserTag.OWNER);
                            }
                        }
                    }
                } else {
                    // Unchecking removes the user from the current list and records them in the
                    // matching removed list when they were in it.
                    if (ActivityTeams.user_type == 1)
                    {
                        if (ActivityTeams.newList.remove(UserList.get(position)))
                            UserProject.addUserUniqueTag(ActivityTeams.removedColab, UserList.get(position), UserTag.COLLABORATOR);
                    } else if (ActivityTeams.user_type == 2) {
                        if (ActivityTeams.listOwners.remove(UserList.get(position)))
                            UserProject.addUserUniqueTag(ActivityTeams.removedOwner, UserList.get(position), UserTag.OWNER);
                    }
                }
            }
        });


        // For any other user_type the checkbox keeps whatever state the recycled view had.
        if (ActivityTeams.user_type == 1) {//Collaborators
            holder.check.setChecked(ActivityTeams.newList.contains(UserList.get(position)));
        } else if (ActivityTeams.user_type == 2) {
            holder.check.setChecked(ActivityTeams.listOwners.contains(UserList.get(position)));
        }
    }


    @Override
    public int getItemCount() {
        return UserList.size();
    }
}
