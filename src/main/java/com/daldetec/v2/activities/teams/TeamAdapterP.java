/*
 * Binds each UserProject of the given list to a row with a name, a company or pending label, a
 * picture and a checkbox. The checkbox reads and writes the static lists of
 * ActivityTeamsParticipants. Its state comes from newList on every bind; a tick adds the user to
 * newList, while an untick removes them from it and adds them to removedColab. The adapter keeps
 * the caller's list reference rather than a copy, so the caller must notify it after changing that
 * list.
 */
package com.daldetec.v2.activities.teams;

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
import com.daldetec.v2.models.user.UserProject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Flat participant list of the participants picker (TeamAdapter's counterpart): checking a user
 * puts them in ActivityTeamsParticipants.newList as a collaborator, unchecking moves them to
 * removedColab.
 */
public class TeamAdapterP extends RecyclerView.Adapter<TeamAdapterP.MyViewHolder> {

    private final List<UserProject> UserList;
    private final Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView description, name;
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

    public TeamAdapterP(Context mcontext, List<UserProject> UserList) {
        this.mContext = mcontext;
        this.UserList = UserList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_teams, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final UserProject user = UserList.get(position);

        // Same 25/24 cut as the other team lists.
        if (user.getName() != null && user.getName().length() > 25) {
            // Example: a 30-character name shows its first 24 characters plus "...", 27 in all,
            // while a 25-character name is shown whole.
            holder.name.setText(user.getName().substring(0, 24) + "...");
        } else {
            holder.name.setText(user.getName());
        }
        holder.description.setText(user.getCompany());

        // A null name also takes the pending branch.
        if (user.getName() != null && user.getName().indexOf("@") == -1) {
            Picasso.with(mContext).load(user.getImageURL()).into(holder.profile_image);
        } else {
            // a name that is still an e-mail address marks a pending user
            holder.profile_image.setImageResource(R.drawable.round_pending);
            // This overwrites the company set above for such users.
            holder.description.setText(mContext.getResources().getString(R.string.pending_user));
        }

        // Detached while the state is restored, so binding never edits the shared lists.
        holder.check.setOnCheckedChangeListener(null);
        // contains and remove rely on UserProject equality, so a different instance equal to the
        // user still counts as picked.
        holder.check.setChecked(ActivityTeamsParticipants.newList.contains(user));
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The check keeps a repeated tick from adding the same user again.
                    if (!ActivityTeamsParticipants.newList.contains(user)) {
                        UserProject.addUserUniqueTag(ActivityTeamsParticipants.newList, user, UserTag.COLLABORATOR);
                    }
                } else {
                    // remove drops only the first equal entry in newList.
                    ActivityTeamsParticipants.newList.remove(user);
                    UserProject.addUserUniqueTag(ActivityTeamsParticipants.removedColab, user, UserTag.COLLABORATOR);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return UserList != null ? UserList.size() : 0;
    }
}
