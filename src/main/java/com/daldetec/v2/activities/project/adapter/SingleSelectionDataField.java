/*
 * Renders team headers and user rows from consolidatedList, and lets the user pick one user with
 * radio buttons while header checkboxes stay hidden. The pick is kept in the user field and in
 * mCheckedPositon. Each pick is sent to GroupListner.singeSelect, and the whole list is rebound so
 * the other radios update. Each user row shows a load gauge, and picking a user whose load is
 * "high" first opens a confirmation dialog. The dialog appears only while the preference read into
 * again on each user-row bind is null.
 */
package com.daldetec.v2.activities.project.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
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
 * This adapter is being used to show the datafield which enables user to select
 * one User
 * @param Context mContext - Context
 * @param List<ListItem> consolidatedList - consolidated list of teams and users
 * @param ArrayList<UserProject> listUsers - User list of the app
 * @param ArrayList<Team> listTeams - Team list of the company
 * @param UserProject user - User selected
 * @param GroupListner groupListner - Interface listener
 * */
public class SingleSelectionDataField extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Ordered rows. The getType of each entry decides between the header layout and the user
     * layout.
     */
    List<ListItem> consolidatedList = new ArrayList<>();
    private Context mContext;
    private GroupListner groupListner;
    private ArrayList<Team> listTeams;
    /**
     * Searched by object identity when a pick is made.
     */
    private ArrayList<UserProject> listUsers;
    /**
     * The currently picked user, compared by user id on bind. It starts as the caller's value and
     * is replaced when a pick is committed.
     */
    private UserProject user;

    /**
     * Position of the row picked in this adapter, -1 until a pick. A row shows as checked if it is
     * at this position or holds the same user id as user.
     */
    int mCheckedPositon = -1;
    /**
     * Value stored under the preference key "true". Null means the high-load warning dialog is
     * still shown.
     */
    private String again;

    public SingleSelectionDataField(Context mContext,
                                    List<ListItem> consolidatedList, ArrayList<UserProject> listUsers,
                                    ArrayList<Team> listTeams, UserProject user, GroupListner groupListner) {
        this.consolidatedList = consolidatedList;
        this.mContext = mContext;
        this.listUsers = listUsers;
        this.listTeams = listTeams;
        this.user = user;
        this.groupListner = groupListner;

    }

    /**
     * Chooses adapter_team_header or adapter_team_assignee by view type. The user layout carries
     * the radio1 button and the term load image.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // 0 is a team header, 1 is a user item
        switch (viewType) {
            case 0: {
                View v1 = inflater
                        .inflate(R.layout.adapter_team_header, parent, false);
                holder = new DateViewHolder(v1);
            }
            break;
            case 1: {
                View v2 = inflater.inflate(R.layout.adapter_team_assignee,
                        parent, false);
                holder = new GeneralViewHolder(v2);
            }
            break;

        }
        return holder;

    }

    /**
     * Binds a row by its type. Each user row gets a fresh radio listener capturing its position
     * and item, and that listener drives the selection and the dialog flow.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = holder.getItemViewType();
        switch (type) {
            /*
             * This section hides the team's checkbox.
             */
            case 0:
                final TeamItem team = (TeamItem) consolidatedList.get(position);
                DateViewHolder dateViewHolder = (DateViewHolder) holder;

                // Headers are only labels here, so their checkbox is hidden. INVISIBLE still keeps
                // its space in the layout.
                dateViewHolder.check_group.setVisibility(View.INVISIBLE);

                // This section shows the name of the team
                if (((TeamItem) consolidatedList.get(position)).getTeam() == null) {
                    // A null team id is the no-team group. Otherwise the title comes from the Team
                    // whose get_id matches, and the last match wins.
                    dateViewHolder.txtTitle.setText(mContext.getString(R.string.team_no_team));
                } else {
                    if (listTeams != null) {
                        for (int i = 0; i < listTeams.size(); i++) {

                            if (team.getTeam().equals(listTeams.get(i).get_id())) {
                                dateViewHolder.txtTitle.setText(listTeams.get(i).getName());

                            }
                        }
                    }

                }

                break;
            /*
             * Populate user's item
             */
            case 1:
                // Re-read on every user-row bind, so a value written from the dialog's checkbox
                // takes effect the next time rows are bound, for example after the
                // notifyDataSetChanged that follows a pick.
                again = SharedPrefsHelper.getString(mContext, "true");


                final GeneralItem pojoOfJsonArrayGeneral = (GeneralItem) consolidatedList.get(position);

                GeneralViewHolder generalViewHolder = (GeneralViewHolder) holder;

                // This section checks limitation of text lenghts
                if (pojoOfJsonArrayGeneral.getPojoOfJsonArray().getName().length() > 25) {
                    generalViewHolder.name.setText(pojoOfJsonArrayGeneral.getPojoOfJsonArray().getName().substring(0, 24) + "...");
                } else {
                    generalViewHolder.name.setText(pojoOfJsonArrayGeneral.getPojoOfJsonArray().getName());
                }

                generalViewHolder.description.setText(pojoOfJsonArrayGeneral.getPojoOfJsonArray().getCompany());

                SharedPrefsHelper.getCachedCompany(mContext);
                // This section shows pending images
                if (pojoOfJsonArrayGeneral.getPojoOfJsonArray().getName().indexOf("@") == -1) {
                    Picasso.with(mContext).load(pojoOfJsonArrayGeneral.getPojoOfJsonArray().getImageURL())
                            .into(generalViewHolder.profile_image);
                } else {
                    generalViewHolder.profile_image.setImageResource(R.drawable.round_pending);
                    generalViewHolder.description.setText(mContext.getResources().getString(R.string.pending_user));
                }


                /*
                 * Checks users workload
                 */
                if (pojoOfJsonArrayGeneral.getPojoOfJsonArray().getLoad().equals("low")) {
                    generalViewHolder.term.setImageResource(R.drawable.termo_1_grey);

                } else if (pojoOfJsonArrayGeneral.getPojoOfJsonArray().getLoad().equals("medium")) {
                    generalViewHolder.term.setImageResource(R.drawable.termo_2_grey);
                } else if (pojoOfJsonArrayGeneral.getPojoOfJsonArray().getLoad().equals("high")) {
                    generalViewHolder.term.setImageResource(R.drawable.termo_3_grey);

                }

                /*
                 * This section enables radio buttons for selecting user,
                 * using a dialog if their load is high
                 */

                generalViewHolder.RadioButton
                        .setOnCheckedChangeListener(null);

                // The listener was detached just above, so this restore cannot start a selection.
                // State is restored only when a current user with an id is known, and the row is
                // checked if it is the picked position or holds that user's id.
                if (user != null && user.getUserId() != null) {
                    generalViewHolder.RadioButton
                            .setChecked(position == mCheckedPositon ? true : user.getUserId()
                                    .equals(pojoOfJsonArrayGeneral.getPojoOfJsonArray()
                                            .getUserId()) ? true : false);
                }

                generalViewHolder.RadioButton
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                System.out.println(again + "\n" + pojoOfJsonArrayGeneral.getPojoOfJsonArray().getLoad() + "\n" + pojoOfJsonArrayGeneral.getPojoOfJsonArray().getName());
                                // A high-load user triggers the warning only while again is null.
                                // Once the never-show checkbox has stored a value, the pick goes
                                // straight through the else branch.
                                if (pojoOfJsonArrayGeneral.getPojoOfJsonArray().getLoad().equals("high") && again == null) {

                                    final Dialog dialog = new Dialog(mContext);
                                    dialog.setContentView(R.layout.custom_alert_dialog);
                                    final CompoundButton radio = compoundButton;
                                    final CompoundButton.OnCheckedChangeListener radioListener = this;
                                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface d) {
                                            // Cancelling undoes the tick with the listener
                                            // detached, so the uncheck neither reopens the dialog
                                            // nor reports a pick. User and mCheckedPositon stay
                                            // unchanged.
                                            radio.setOnCheckedChangeListener(null);
                                            radio.setChecked(false);
                                            radio.setOnCheckedChangeListener(radioListener);
                                        }
                                    });
                                    CheckBox always_see = (CheckBox) dialog.findViewById(R.id.cb_show_password);
                                    always_see.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton value, boolean b) {
                                            System.out.println("Never show this again indeed");
                                            // Any toggle of this checkbox, on or off, stores
                                            // "false" under the key "true". From the next bind on,
                                            // again is non-null.
                                            SharedPrefsHelper.putString(mContext, "true", "false");
                                        }
                                    });


                                    Button btn = (Button) dialog.findViewById(R.id.button1);
                                    btn.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Confirming commits the pick the same way as the
                                            // direct branch, then closes the dialog before
                                            // redrawing.
                                            mCheckedPositon = position;
                                            for (int i = 0; i < listUsers.size(); i++) {
                                                // User is replaced only if the row's UserProject is
                                                // the very same object held in listUsers, because ==
                                                // compares references. Otherwise the previous user
                                                // is kept and reported.
                                                if (listUsers.get(i) == pojoOfJsonArrayGeneral.getPojoOfJsonArray()) {
                                                    System.out.println(listUsers.get(i).getName());
                                                    user = pojoOfJsonArrayGeneral.getPojoOfJsonArray();
                                                }
                                            }
                                            dialog.dismiss();
                                            notifyDataSetChanged();
                                            groupListner.singeSelect(user); // Sends data to interface

                                        }
                                    });

                                    dialog.show();

                                } else {
                                    mCheckedPositon = position;
                                    for (int i = 0; i < listUsers.size(); i++) {
                                        if (listUsers.get(i) == pojoOfJsonArrayGeneral.getPojoOfJsonArray()) {
                                            System.out.println(listUsers.get(i).getName());
                                            user = pojoOfJsonArrayGeneral.getPojoOfJsonArray();
                                        }
                                    }

                                    // Rebinding every row unchecks the previously picked radio
                                    // when user was replaced, since its position no longer equals
                                    // mCheckedPositon and its id no longer matches.
                                    notifyDataSetChanged();
                                    // singeSelect receives the user field, not the row's item, so
                                    // it gets whatever the identity search above left there.
                                    groupListner.singeSelect(user); // Sends data to interface
                                }

                            }
                        });

                break;
            default:
                break;
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Type comes from the list item. It must be 0 or 1 for onCreateViewHolder to build a
        // holder.
        return consolidatedList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (consolidatedList != null ? consolidatedList.size() : 0);
    }

    /**
     * User-row holder: RadioButton is the radio1 view and term is the load gauge.
     */
    class GeneralViewHolder extends RecyclerView.ViewHolder {

        public TextView name, description;
        public CircleImageView profile_image;
        public RadioButton RadioButton;
        public ImageView term;

        public GeneralViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
            this.description = itemView.findViewById(R.id.description);
            this.profile_image = itemView.findViewById(R.id.profile_image);
            this.term = itemView.findViewById(R.id.term);
            this.RadioButton = itemView.findViewById(R.id.radio1);
        }
    }

    /**
     * Header holder; its check view exists only to be hidden in this adapter.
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
