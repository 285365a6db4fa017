/*
 * Lists a project's users grouped under team headers and lets them be picked with checkboxes. Each
 * item of consolidatedList reports its type through getType(): 0 is a TeamItem header and 1 is a
 * GeneralItem user row, and both onCreateViewHolder and onBindViewHolder branch on that value. The
 * selection is the static ActivityTeamsParticipants.newList, which is shared with the screen that
 * owns it. A user checkbox adds or removes one user, and unchecking also records that user in
 * removedColab. A header checkbox adds or removes every user of listUsers in that team and then
 * rebinds all rows, so the user boxes follow.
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
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.user.UserProject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the list it is given by reference, so rows change when the caller changes that
 * list and the adapter is notified.
 */
public class GroupAdapterP extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, and getItemCount also copes with
     * a null list.
     */
    List<ListItem> consolidatedList = new ArrayList<>();
    private Context mContext;


    public GroupAdapterP(Context context, List<ListItem> consolidatedList) {
        this.consolidatedList = consolidatedList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only view types 0 and 1 get a holder; they match the values returned by getItemViewType.
        switch (viewType) {
            // team header row
            case 0: {
                View itemView = inflater.inflate(R.layout.adapter_team_header, parent, false);
                holder = new DateViewHolder(itemView);
                break;
            }
            // user row
            case 1: {
                View itemView = inflater.inflate(R.layout.adapter_teams, parent, false);
                holder= new GeneralViewHolder(itemView);
                break;
            }

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The item type decides the cast, so a type 0 item must be a TeamItem and a type 1 item a
        // GeneralItem, or the casts below throw.
        switch (holder.getItemViewType()) {
            case 0:
                final TeamItem itemDate = (TeamItem)consolidatedList.get(position);
                DateViewHolder headerHolder = (DateViewHolder)holder;
                // A non-null team key is shown as the name of the listTeams entry whose _id equals
                // it. The loop does not stop at the first match, so the last match wins, and with
                // no match the title is not set here.
                if(itemDate.getTeam()==null){
                    headerHolder.txtTitle.setText(mContext.getString(R.string.team_no_team));
                }
                else{
                    if(ActivityTeamsParticipants.listTeams != null) {
                        for (int i = 0; i < ActivityTeamsParticipants.listTeams.size(); i++) {
                            if (itemDate.getTeam().equals(ActivityTeamsParticipants.listTeams.get(i).get_id())) {
                                headerHolder.txtTitle.setText(ActivityTeamsParticipants.listTeams.get(i).getName());
                            }
                        }
                    }
                }

                // The box is set from newList with no listener attached, so a recycled box shows
                // whether every user of this team is selected without firing the listener.
                headerHolder.check_group.setOnCheckedChangeListener(null);
                headerHolder.check_group.setChecked(UserProject.allOfTeamIn(
                        ActivityTeamsParticipants.listUsers, itemDate.getTeam(), ActivityTeamsParticipants.newList));
                headerHolder.check_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The listener reads the item at the position captured at bind time, so
                        // consolidatedList must not be reordered while the row is on screen. On
                        // check, only users not yet in newList are added; with header "t1" and
                        // users A(t1), B(t2) and C(t1), where C is already selected, only A is
                        // added.
                        if(isChecked){
                            System.out.println(((TeamItem) consolidatedList.get(position)).getTeam());
                            if(((TeamItem) consolidatedList.get(position)).getTeam() == null){
                                    for(int i = 0; i < ActivityTeamsParticipants.listUsers.size(); i++){
                                        if(ActivityTeamsParticipants.listUsers.get(i).getTeamId() == null && !ActivityTeamsParticipants.newList.contains(ActivityTeamsParticipants.listUsers.get(i))){

                                            UserProject.addUserUniqueTag(ActivityTeamsParticipants.newList, ActivityTeamsParticipants.listUsers.get(i), UserTag.COLLABORATOR);
                                            // Rebinding every row lets each user box and the other
                                            // headers show the new contents of newList.
                                            notifyDataSetChanged();
                                        }
                                }
                            }else{
                                    for(int i = 0; i < ActivityTeamsParticipants.listUsers.size(); i++){
                                        if(ActivityTeamsParticipants.listUsers.get(i).getTeamId() != null && ActivityTeamsParticipants.listUsers.get(i).getTeamId().equals(((TeamItem) consolidatedList.get(position)).getTeam()) && !ActivityTeamsParticipants.newList.contains(ActivityTeamsParticipants.listUsers.get(i))){
                                            UserProject.addUserUniqueTag(ActivityTeamsParticipants.newList, ActivityTeamsParticipants.listUsers.get(i), UserTag.COLLABORATOR);
                                            notifyDataSetChanged();
                                        }
                                }
                            }
                        }else{

                            // Unchecking a header removes every user of that team from newList but
                            // does not record them in removedColab, unlike unchecking a single
                            // user row.
                            if(((TeamItem) consolidatedList.get(position)).getTeam() == null){
                                for(int i = 0; i < ActivityTeamsParticipants.listUsers.size(); i++){
                                    if(ActivityTeamsParticipants.listUsers.get(i).getTeamId() == null){

                                        ActivityTeamsParticipants.newList.remove(ActivityTeamsParticipants.listUsers.get(i));
                                        notifyDataSetChanged();
                                    }
                                }
                            }else{
                                for(int i = 0; i < ActivityTeamsParticipants.listUsers.size(); i++){
                                    if(ActivityTeamsParticipants.listUsers.get(i).getTeamId() != null && ActivityTeamsParticipants.listUsers.get(i).getTeamId().equals(((TeamItem) consolidatedList.get(position)).getTeam())){

                                        ActivityTeamsParticipants.newList.remove(ActivityTeamsParticipants.listUsers.get(i));
                                        notifyDataSetChanged();


                                    }
                                }
                            }
                        }
                    }
                });

                break;

            case 1:
                final GeneralItem itemGeneral = (GeneralItem) consolidatedList.get(position);
                GeneralViewHolder generalViewHolder = (GeneralViewHolder)holder;

                // Names longer than 25 characters are cut to their first 24 and given "...". A
                // 30-character name therefore shows as 27 characters, while a 25-character name is
                // shown whole.
                if(itemGeneral.getPojoOfJsonArray().getName() != null && itemGeneral.getPojoOfJsonArray().getName().length()>25){
                    generalViewHolder.name.setText( itemGeneral.getPojoOfJsonArray().getName().substring(0,24)+"...");
                }else{
                    generalViewHolder.name.setText(itemGeneral.getPojoOfJsonArray().getName());
                }

                // The company text may be replaced below by the pending-user label.
                generalViewHolder.description.setText(itemGeneral.getPojoOfJsonArray().getCompany());

                SharedPrefsHelper.getCachedCompany(mContext);

                // A name containing "@", such as one filled in from the email by the fragment, or
                // a null name, gets the pending image and label in place of a loaded profile
                // picture.
                if(itemGeneral.getPojoOfJsonArray().getName() != null && itemGeneral.getPojoOfJsonArray().getName().indexOf("@") == -1){
                    Picasso.with(mContext)
                            .load(itemGeneral.getPojoOfJsonArray().getImageURL())
                            .into(generalViewHolder.profile_image);
                }else{
                    generalViewHolder.profile_image.setImageResource(R.drawable.round_pending);
                    generalViewHolder.description.setText(mContext.getResources().getString(R.string.pending_user));
                }

                // The box is set from newList with no listener attached, so the bind-time
                // setChecked does not run the listener; the later setChecked keeps the same state.
                generalViewHolder.check_item.setOnCheckedChangeListener(null);
                generalViewHolder.check_item.setChecked(ActivityTeamsParticipants.newList.contains(((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray()));
                generalViewHolder.check_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking adds the user with the COLLABORATOR tag only if newList does
                        // not hold them yet. Unchecking removes them from newList and adds them to
                        // removedColab, so the owning screen can see who was deselected.
                        if(isChecked){
                               if(!ActivityTeamsParticipants.newList.contains(((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray())){
                                   UserProject.addUserUniqueTag(ActivityTeamsParticipants.newList, ((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray(), UserTag.COLLABORATOR);
                               }
                        }else{
                                ActivityTeamsParticipants.newList.remove(((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray());
                                UserProject.addUserUniqueTag(ActivityTeamsParticipants.removedColab, ((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray(), UserTag.COLLABORATOR);

                        }
                    }
                });

                generalViewHolder.check_item.setChecked(ActivityTeamsParticipants.newList.contains(((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray()));
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is used as-is, so it must be 0 or 1 to match onCreateViewHolder.
        return consolidatedList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, not an exception.
        return consolidatedList != null ? consolidatedList.size() : 0;
    }


    /**
     * Holds the name, company, picture and checkbox views of one user row inflated from
     * adapter_teams.
     */
    class GeneralViewHolder extends RecyclerView.ViewHolder {

        public TextView name, description;
        public CircleImageView profile_image;
        public CheckBox check_item;


        public GeneralViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            description = (TextView) view.findViewById(R.id.description);
            profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            check_item = (CheckBox) view.findViewById(R.id.check);
        }

    }

    /**
     * Holds the title and group checkbox of a team header inflated from adapter_team_header; this
     * adapter never sets the count view.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtTitle, count;
        protected CheckBox check_group;
        public DateViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.title);
            count= (TextView) itemView.findViewById(R.id.count);
            check_group = (CheckBox) itemView.findViewById(R.id.check);
        }
    }


}
