/*
 * Lists users grouped under team headers and lets one user be picked as assignee with a radio
 * button on each row. mCheckedPositon holds the picked adapter position, and each bind checks only
 * that row, so notifyDataSetChanged after a pick clears the others. The picked user object is
 * written to the static ActivityTeamsAssignee.user. Headers show only the team name, with their
 * checkbox hidden. Picking a user with high load first shows a confirmation dialog, unless a
 * stored preference has turned it off.
 */
package com.daldetec.v2.activities.teams;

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
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapterAssignee extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    List<ListItem> consolidatedList = new ArrayList<>();
    /**
     * A value of -1 matches no position, so no row starts checked. This field is the only record
     * of which radio button is on.
     */
    int mCheckedPositon = -1;
    /**
     * Cached preference read under the key "true" on each row bind. Null means the high-load
     * warning is still on.
     */
    private String again;



    public GroupAdapterAssignee(Context context, List<ListItem> list) {
        this.consolidatedList  = list;
        this.mContext = context;
    }

    @Override
    public  int getItemViewType(int position) {
        // The stored type is the view type: 0 for a TeamItem header and 1 for a GeneralItem row.
        return consolidatedList .get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // 0: team header, 1: user row
        switch (i) {
            case 0:
                View v1 = layoutInflater.inflate(R.layout.adapter_team_header, viewGroup, false);
                holder = new DateViewHolder(v1);
                break;
            case 1:
                View v2 = layoutInflater.inflate(R.layout.adapter_team_assignee, viewGroup, false);
                holder = new GeneralViewHolder(v2);
                break;

        }
        // Any view type other than 0 or 1 returns a null holder.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int finalposition) {
        switch (viewHolder.getItemViewType()) {
            case 0:
                final TeamItem teamItem = (TeamItem) consolidatedList.get(finalposition);
                DateViewHolder dateViewHolder = (DateViewHolder) viewHolder;
                // INVISIBLE rather than GONE keeps the checkbox's space, so the shared header
                // layout keeps its shape while no team can be ticked.
                dateViewHolder.check_group.setVisibility(View.INVISIBLE);
                if (((TeamItem) consolidatedList.get(finalposition)).getTeam() == null){
                    dateViewHolder.txtTitle.setText(mContext.getString(R.string.team_no_team));
                }else{
                    if(ActivityTeamsAssignee.listTeams != null){
                        for (int i = 0; i < ActivityTeamsAssignee.listTeams.size(); i++) {
                            // The loop does not stop at a match, so the last matching _id gives
                            // the title. With no match, no title is set in this bind.
                            if (teamItem.getTeam().equals(ActivityTeamsAssignee.listTeams.get(i).get_id())) {
                                dateViewHolder.txtTitle.setText(ActivityTeamsAssignee.listTeams.get(i).getName());
                            }
                        }

                    }
                }
                break;
            case 1:
                // Read again on every row bind, so a choice made in the dialog applies once the
                // list rebinds.
                again = SharedPrefsHelper.getString(mContext,"true");
                final GeneralItem generalItem = (GeneralItem) consolidatedList.get(finalposition);
                final GeneralViewHolder generalViewHolder = (GeneralViewHolder) viewHolder;
                // As in GroupAdapter, a null name is passed to setText as it is and shows as pending.
                if(generalItem.getPojoOfJsonArray().getName() != null && generalItem.getPojoOfJsonArray().getName().length() > 25){
                    generalViewHolder.name.setText(generalItem.getPojoOfJsonArray().getName().substring(0, 24) + "...");
                }else{
                    generalViewHolder.name.setText(generalItem.getPojoOfJsonArray().getName());
                }
                generalViewHolder.description.setText(generalItem.getPojoOfJsonArray().getCompany());
                SharedPrefsHelper.getCachedCompany(mContext);

                // A name containing "@" is also treated as pending, and the pending label
                // overwrites the company text.
                if(generalItem.getPojoOfJsonArray().getName() != null && generalItem.getPojoOfJsonArray().getName().indexOf("@") == -1){
                    Picasso.with(mContext).load(generalItem.getPojoOfJsonArray().getImageURL()).into(generalViewHolder.profile_image);
                }else{
                    generalViewHolder.profile_image.setImageResource(R.drawable.round_pending);
                    generalViewHolder.description.setText(mContext.getResources().getString(R.string.pending_user));
                }

                // Load picks the thermometer icon for "low", "medium" and "high". Any other value
                // sets no icon, so a recycled row keeps its previous one.
                if(generalItem.getPojoOfJsonArray().getLoad().equals("low")){
                    generalViewHolder.term.setImageResource(R.drawable.termo_1_grey);
                } else if(generalItem.getPojoOfJsonArray().getLoad().equals("medium")){
                    generalViewHolder.term.setImageResource(R.drawable.termo_2_grey);
                }else if(generalItem.getPojoOfJsonArray().getLoad().equals("high")){
                    generalViewHolder.term.setImageResource(R.drawable.termo_3_grey);
                }
                generalViewHolder.RadioButton.setOnCheckedChangeListener(null);
                // The listener is cleared first so that setting the state here does not run the
                // pick logic.
                generalViewHolder.RadioButton.setChecked(finalposition == mCheckedPositon);
                generalViewHolder.RadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // isChecked is not read, so any change reported for this button runs the
                        // pick.
                        System.out.println(again +"\n"+generalItem.getPojoOfJsonArray().getLoad() +"\n"+ generalItem.getPojoOfJsonArray().getName());
                        // Picking a user with high load shows a confirmation dialog, unless the
                        // warning was turned off earlier. Closing the dialog refreshes the list,
                        // so the radio button shows the stored choice.
                        if(generalItem.getPojoOfJsonArray().getLoad().equals("high") && again == null){

                            final Dialog dialog=new Dialog(mContext);
                            dialog.setContentView(R.layout.custom_alert_dialog);
                            // The dialog checkbox stores "false" under the key "true" on any
                            // change, ticked or unticked. Any non-null value there turns the
                            // warning off for later binds.
                            CheckBox sure = dialog.findViewById(R.id.cb_show_password);
                            sure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    System.out.println("Never show this again indeed");
                                    SharedPrefsHelper.putString(mContext,"true","false");

                                }
                            });
                            final Button button = dialog.findViewById(R.id.button1);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming performs the same pick as the path without a
                                    // dialog.
                                    mCheckedPositon = finalposition;
                                    for (int i = 0; i < ActivityTeamsAssignee.listUsers.size(); i++) {
                                        // Matching uses reference equality, so user is set only
                                        // when the row holds the very instance stored in
                                        // listUsers. Otherwise mCheckedPositon still moves and
                                        // user keeps its previous value.
                                        if (ActivityTeamsAssignee.listUsers.get(i) == generalItem.getPojoOfJsonArray()) {
                                            System.out.println(ActivityTeamsAssignee.listUsers.get(i).getName());
                                            ActivityTeamsAssignee.user = generalItem.getPojoOfJsonArray();
                                        }
                                    }
                                    // Cancelling also dismisses the dialog, so the dismiss
                                    // listener runs and the list is refreshed a second time.
                                    dialog.cancel();

                                    notifyDataSetChanged();
                                }
                            });

                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    notifyDataSetChanged();
                                }
                            });
                            dialog.show();



                        }else{
                            // Low- and medium-load users, and high-load users once the warning is
                            // off, are picked at once.
                            mCheckedPositon = finalposition;
                            for (int i = 0; i < ActivityTeamsAssignee.listUsers.size(); i++) {
                                if (ActivityTeamsAssignee.listUsers.get(i) == generalItem.getPojoOfJsonArray()) {
                                    System.out.println(ActivityTeamsAssignee.listUsers.get(i).getName());
                                    ActivityTeamsAssignee.user = generalItem.getPojoOfJsonArray();
                                }
                            }

                            // Rebinding every row unchecks the previously picked radio button,
                            // since only mCheckedPositon binds as checked.
                            notifyDataSetChanged();

                        }



                    }
                });
                break;


        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero items, so RecyclerView asks for no positions to type or bind.
        return consolidatedList != null ? consolidatedList.size() : 0;
    }

    /**
     * Views of one assignee row from adapter_team_assignee. term shows the load icon and
     * RadioButton marks the pick.
     */
    class GeneralViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description;
        public RadioButton RadioButton;
        public CircleImageView profile_image;
        public ImageView term;



        public GeneralViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            profile_image = view.findViewById(R.id.profile_image);
            term = view.findViewById(R.id.term);
            RadioButton = view.findViewById(R.id.radio1);

        }
    }


    /**
     * Views of one header row. check_group is found but always hidden by onBindViewHolder.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {

        protected TextView txtTitle, count;
        protected CheckBox check_group;


        public DateViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.title);
            count = (TextView) itemView.findViewById(R.id.count);
            check_group = (CheckBox) itemView.findViewById(R.id.check);

        }
    }

}
