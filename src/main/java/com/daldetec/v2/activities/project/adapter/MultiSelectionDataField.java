/*
 * Renders a mixed list of team headers and user rows from consolidatedList, and lets the user tick
 * many users at once. The caller's newList is the live selection, and removedColab collects users
 * that were unticked. Both are the caller's own list objects, stored by reference and edited in
 * place. A user row's checkbox adds or removes that one user. A header checkbox adds or removes
 * every user in listUsers whose team id matches the header, and a null id groups the users that
 * have no team. After each toggle the whole newList goes to GroupListner.multiSelect, and checkbox
 * states are recomputed from newList on every bind.
 */
package com.daldetec.v2.activities.project.adapter;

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
import com.daldetec.v2.activities.project.GroupListner;
import com.daldetec.v2.activities.teams.GeneralItem;
import com.daldetec.v2.activities.teams.ListItem;
import com.daldetec.v2.activities.teams.TeamItem;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.Team.Team;
import com.daldetec.v2.models.user.UserProject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/*
* This adapter is being used to show the datafield which enables user to select multiple Users
* @param Context mContext - Context
* @param List<ListItem> consolidatedList - consolidated list of teams and users
* @param List<UserProject> newList - List of selected users
* @param List<UserProject> removedColab - List of users that were unselected
* @param List<Team> listTeams - Team list of the company
* @param List<UserProject> listUsers - User list of the app
* @param GroupListner groupListner - Interface listener
* */

public class MultiSelectionDataField extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ordered rows to display. Each entry's getType picks the row kind, and its index is the
     * position used in binding and captured by the listeners. The constructor replaces the initial
     * empty list with its argument.
     */
    List<ListItem> consolidatedList = new ArrayList<>();
    /**
     * Current selection, shared by reference with the caller. The listeners add to it and remove
     * from it, and every row's checked state is derived from membership in it.
     */
    private final List<UserProject> newList;
    private Context mContext;
    private GroupListner groupListner;
    /**
     * Used only to turn a header's team id into a display name.
     */
    private List<Team> listTeams;
    /**
     * All users. Header toggles scan it to find a team's members, so a user absent from this list
     * is not affected by any header checkbox.
     */
    private List<UserProject> listUsers;
    /**
     * Users unticked in this adapter, also the caller's list. It is filled alongside removals from
     * newList.
     */
    private final List<UserProject> removedColab;

    public MultiSelectionDataField(Context mContext, List<ListItem> consolidatedList, List<UserProject> newList,
                                   List<UserProject> removedColab, List<Team> listTeams, List<UserProject> listUsers,
                                   GroupListner groupListner) {
        this.consolidatedList = consolidatedList;
        this.mContext = mContext;
        this.newList = newList;
        this.removedColab = removedColab;
        this.listTeams = listTeams;
        this.listUsers = listUsers;
        this.groupListner = groupListner;

    }

    /**
     * Inflates the header or user-row layout chosen by getItemViewType and wraps it in the
     * matching holder, so onBindViewHolder can cast by type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // 0 is a team header, 1 is a user item
        switch (viewType) {
            case 0: {
                View v1 = inflater.inflate(R.layout.adapter_team_header, parent, false);
                holder = new DateViewHolder(v1);
            }
            break;
            case 1: {
                View v2 = inflater.inflate(R.layout.adapter_teams, parent, false);
                holder = new GeneralViewHolder(v2);
            }
            break;

        }
        return holder;


    }

    /**
     * Fills a recycled holder for the row at position. The casts rely on the holder class chosen
     * by type, so a TeamItem must report type 0 and a GeneralItem type 1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = holder.getItemViewType();
        switch (type) {
            /*
            * Populate team header, with a checkbox selecting all users inside the team.
            * */
            case 0:
                final TeamItem team = (TeamItem) consolidatedList.get(position);
                DateViewHolder dateViewHolder = (DateViewHolder) holder;

                // This section shows the name of the team
                if (((TeamItem) consolidatedList.get(position)).getTeam() == null) {
                    // A header whose team id is null is the group of users without a team, and it
                    // shows the fixed no-team label.
                    dateViewHolder.txtTitle.setText(mContext.getString(R.string.team_no_team));
                } else if (listTeams != null) {
                    // Otherwise the title comes from the Team in listTeams whose get_id equals the
                    // header's id. If several match, the last one wins.
                    for (int i = 0; i < listTeams.size(); i++) {
                        if (team.getTeam().equals(listTeams.get(i).get_id())) {
                            dateViewHolder.txtTitle.setText(listTeams.get(i).getName());
                        }
                    }
                }

                // This section enables checkboxes for selection of entire team
                dateViewHolder.check_group.setOnCheckedChangeListener(null);
                // The listener was removed just before, so restoring the state here from
                // UserProject.allOfTeamIn over listUsers and newList does not run the add/remove
                // logic below. The new listener is attached only afterwards.
                dateViewHolder.check_group.setChecked(UserProject.allOfTeamIn(listUsers, team.getTeam(), newList));
                dateViewHolder.check_group
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton,
                                                         boolean b) {
                                /*
                                * If team item is selected
                                * */
                                if (b) {
                                    /*
                                    * Check if item is part of selected team a condition to select
                                    * all the users within team and to check if is already selected.*/
                                    System.out
                                            .println(((TeamItem) consolidatedList
                                                    .get(position)).getTeam());
                                    // A null team id selects the no-team header. Every user in
                                    // listUsers with a null team id is added to newList with the
                                    // COLLABORATOR tag, skipping users it already contains.
                                    if ((((TeamItem) consolidatedList.get(position))
                                            .getTeam()) == null) {
                                        for (int i = 0; i < listUsers.size(); i++) {

                                            if (listUsers.get(i).getTeamId() == null) {
                                                if (!newList
                                                        .contains(listUsers.get(i))) {
                                                    UserProject.addUserUniqueTag(
                                                            newList, listUsers.get(i), UserTag.COLLABORATOR);
                                                    // Rebinding all rows lets the user rows tick
                                                    // themselves from the updated newList. It runs once
                                                    // per added user, not once per toggle.
                                                    notifyDataSetChanged();
                                                }

                                            }
                                        }

                                    } else {
                                        // For a named team, only users whose non-null team id
                                        // equals the header's id are added. The null check comes
                                        // first because equals is called on the user's id.
                                        for (int i = 0; i < listUsers.size(); i++) {

                                            if ((listUsers.get(i).getTeamId() != null)) {
                                                if (listUsers.get(i).getTeamId()
                                                        .equals(((TeamItem) consolidatedList
                                                                .get(position))
                                                                .getTeam())) {
                                                    if (!newList
                                                            .contains(listUsers.get(i))) {
                                                        UserProject.addUserUniqueTag(
                                                                newList, listUsers.get(i), UserTag.COLLABORATOR);
                                                        notifyDataSetChanged();
                                                    }
                                                }
                                            }

                                        }


                                    }
                                }
                                /*
                                * If team item is unselected
                                * */
                                else {
                                    // Unticking mirrors the ticking branch for the same users, but
                                    // only users actually removed from newList are recorded in
                                    // removedColab.
                                    if ((((TeamItem) consolidatedList.get(position))
                                            .getTeam()) == null) {
                                        for (int i = 0; i < listUsers.size(); i++) {

                                            if (listUsers.get(i).getTeamId() == null) {

                                                    // Unchecking a team removes its members from newList
                                                    // and records them in removedColab, like
                                                    // unchecking a single user.
                                                    if (newList.remove(listUsers.get(i))) {
                                                        UserProject.addUserUniqueTag(
                                                                removedColab, listUsers.get(i), UserTag.COLLABORATOR);
                                                    }
                                                    // Runs for every matching user, including users that
                                                    // were not in newList, so the list is redrawn
                                                    // whenever the group has members in listUsers.
                                                    notifyDataSetChanged();

                                            }
                                        }

                                    } else {

                                        for (int i = 0; i < listUsers.size(); i++) {

                                            if ((listUsers.get(i).getTeamId() != null)) {
                                                if (listUsers.get(i).getTeamId()
                                                        .equals(((TeamItem) consolidatedList
                                                                .get(position))
                                                                .getTeam())) {

                                                        if (newList
                                                                .remove(listUsers.get(i))) {
                                                            UserProject.addUserUniqueTag(
                                                                    removedColab, listUsers.get(i), UserTag.COLLABORATOR);
                                                        }
                                                        notifyDataSetChanged();

                                                }
                                            }

                                        }
                                    }

                                }

                                // Reached on both ticking and unticking, so the listener receives
                                // the whole current selection after each header change, even when
                                // nothing was added or removed.
                                groupListner.multiSelect(newList); // Sends data to interface
                            }
                        });


                break;
            /*
            * Populate user's item
            * */
            case 1:
                GeneralItem pojoOfJsonArrayGeneral = (GeneralItem) consolidatedList
                        .get(position);

                GeneralViewHolder generalViewHolder = (GeneralViewHolder) holder;

                // This section checks limitation of text lenghts
                if (pojoOfJsonArrayGeneral.getPojoOfJsonArray().getName().length() > 25) {
                    generalViewHolder.name.setText(pojoOfJsonArrayGeneral
                            .getPojoOfJsonArray().getName().substring(0, 24) + "...");
                } else {
                    generalViewHolder.name.setText(pojoOfJsonArrayGeneral
                            .getPojoOfJsonArray().getName());
                }
                generalViewHolder.description.setText(pojoOfJsonArrayGeneral
                        .getPojoOfJsonArray().getCompany());

                SharedPrefsHelper.getCachedCompany(mContext);

                // This section shows pending images
                if (pojoOfJsonArrayGeneral.getPojoOfJsonArray().getName().indexOf("@") == -1) {

                    Picasso.with(mContext)
                            .load(pojoOfJsonArrayGeneral.getPojoOfJsonArray().getImageURL())
                            .into(generalViewHolder.profile_image);
                } else {
                    generalViewHolder.profile_image
                            .setImageResource(R.drawable.round_pending);
                    generalViewHolder.description.setText(mContext.getResources().getString(R.string.pending_user));
                }

                // The old listener is cleared and the checked state restored before the new
                // listener is set, so rebinding a recycled row reports nothing through multiSelect.
                generalViewHolder.check_item.setOnCheckedChangeListener(null);
                generalViewHolder.check_item.setChecked(newList.contains(((GeneralItem) consolidatedList
                        .get(position)).getPojoOfJsonArray()));
                generalViewHolder.check_item
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(
                                    CompoundButton compoundButton, boolean b) {
                                // Ticking adds the row's user with the COLLABORATOR tag unless
                                // newList already contains it. Unticking removes the user from
                                // newList and records it in removedColab.
                                if (b) {

                                    if (!(newList
                                            .contains(((GeneralItem) consolidatedList
                                                    .get(position))
                                                    .getPojoOfJsonArray()))) {
                                        UserProject.addUserUniqueTag(newList,
                                                ((GeneralItem) consolidatedList
                                                        .get(position))
                                                        .getPojoOfJsonArray(), UserTag.COLLABORATOR);

                                    }
                                } else {
                                    newList.remove((((GeneralItem) consolidatedList
                                            .get(position)).getPojoOfJsonArray()));
                                    UserProject.addUserUniqueTag(removedColab,
                                            ((GeneralItem) consolidatedList
                                                    .get(position))
                                                    .getPojoOfJsonArray(), UserTag.COLLABORATOR);
                                }
                                // Unlike the header listener, no notifyDataSetChanged follows. A
                                // header checkbox showing the whole team as selected is therefore
                                // only recomputed on its next bind.
                                groupListner.multiSelect(newList); // Sends data to interface
                            }

                        });

                // Sets the same value as the call above. CompoundButton only notifies on an actual
                // state change, so the listener just attached does not fire here.
                generalViewHolder.check_item.setChecked(newList.contains(((GeneralItem) consolidatedList
                        .get(position)).getPojoOfJsonArray()));
                break;
            default:
                break;
        }


    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the item itself, so the order of consolidatedList alone decides
        // where headers and users appear.
        return consolidatedList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty adapter instead of an exception.
        return (consolidatedList != null ? consolidatedList.size() : 0);
    }

    /**
     * Holder for a user row; check_item is the view with id check in adapter_teams.
     */
    class GeneralViewHolder extends RecyclerView.ViewHolder {

        public TextView name, description;
        public CircleImageView profile_image;
        public CheckBox check_item;

        public GeneralViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
            this.description = itemView.findViewById(R.id.description);
            this.profile_image = itemView.findViewById(R.id.profile_image);
            check_item = itemView.findViewById(R.id.check);
        }
    }

    /**
     * Holder for a team header row, holding its title and the whole-team checkbox.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtTitle, count;
        protected CheckBox check_group;

        public DateViewHolder(View itemView) {
            super(itemView);
            this.txtTitle = itemView.findViewById(R.id.title);
            this.count = itemView.findViewById(R.id.count);
            this.check_group = itemView.findViewById(R.id.check);
        }
    }
}
