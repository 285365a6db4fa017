/*
 * Shows users grouped under team headers and lets the user tick whole teams or single users into
 * selection lists kept as static fields on ActivityTeams. ActivityTeams.user_type picks the target
 * list: 1 fills newList with COLLABORATOR tags, and 2 fills listOwners with OWNER tags. Each
 * item's getType picks the layout and holder, and every bind rebuilds checkbox state from those
 * shared lists, so the lists hold the selection and the views only mirror it. A header tick adds
 * or removes every member of that team and calls notifyDataSetChanged so the user rows rebind. A
 * row tick changes only its own user, and a row untick also records the user in removedColab or
 * removedOwner.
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

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Context mContext;
    /**
     * Holds headers and user rows in display order. The constructor replaces this empty default
     * with the caller's list by reference, so changes the caller makes to that list show up here
     * after a notify.
     */
    List<ListItem> consolidatedList = new ArrayList<>();


    public GroupAdapter(Context context, List<ListItem> list) {
        this.consolidatedList  = list;
        this.mContext = context;
    }

    @Override
    public  int getItemViewType(int position) {
        // The type stored on each item is used directly as the view type, so it must be 0 for a
        // TeamItem or 1 for a GeneralItem, or the casts in onBindViewHolder fail.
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
                View v2 = layoutInflater.inflate(R.layout.adapter_teams, viewGroup, false);
                holder = new GeneralViewHolder(v2);
                break;

        }
        // Any view type other than 0 or 1 returns a null holder.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        switch (viewHolder.getItemViewType()) {
            case 0:
                final TeamItem teamItem = (TeamItem) consolidatedList.get(position);
                DateViewHolder dateViewHolder = (DateViewHolder) viewHolder;
                // A header whose team is null groups the users with no team and gets the fixed
                // no-team title.
                if (((TeamItem) consolidatedList.get(position)).getTeam() == null){
                    dateViewHolder.txtTitle.setText(mContext.getString(R.string.team_no_team));
                }else{
                    // The title is found by matching the team id against each team's _id. The loop
                    // does not stop at a match, so the last match wins. With no match, or with
                    // listTeams null, this bind sets no title.
                    if(ActivityTeams.listTeams != null){
                        for (int i = 0; i < ActivityTeams.listTeams.size(); i++) {
                            if (teamItem.getTeam().equals(ActivityTeams.listTeams.get(i).get_id())) {
                                dateViewHolder.txtTitle.setText(ActivityTeams.listTeams.get(i).getName());
                            }
                        }

                    }
                }
                // The listener is cleared while the header checkbox is set from the selection, so
                // it does not fire for this bind.
                dateViewHolder.check_group.setOnCheckedChangeListener(null);
                // isTeamChecked decides the header state from the current list contents, so a
                // header reflects row ticks made since its last bind.
                dateViewHolder.check_group.setChecked(isTeamChecked(teamItem.getTeam()));
                dateViewHolder.check_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // A header tick selects every user of this header's team. A null team
                        // matches users whose getTeamId is null, and any other team matches users
                        // whose team id equals it.
                        if(isChecked){
                            System.out.println(((TeamItem) consolidatedList.get(position)).getTeam());
                            if(((TeamItem) consolidatedList.get(position)).getTeam() == null){
                                if(((TeamItem) consolidatedList.get(position)).getTeam() == null){
                                    // For collaborators, a user already in newList or listOwners
                                    // is skipped, so a header tick never adds an owner as a
                                    // collaborator. notifyDataSetChanged runs after each add so
                                    // the user rows rebind with the new state.
                                    if(ActivityTeams.user_type == 1){
                                        for (int i = 0; i < ActivityTeams.listUsers.size(); i++) {
                                            if (ActivityTeams.listUsers.get(i).getTeamId() == null){
                                                if (!ActivityTeams.newList.contains(ActivityTeams.listUsers.get(i)) && !ActivityTeams.listOwners.contains(ActivityTeams.listUsers.get(i))){
                                                    UserProject.addUserUniqueTag(ActivityTeams.newList,ActivityTeams.listUsers.get(i), UserTag.COLLABORATOR);
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }else if(ActivityTeams.user_type == 2){
                                        for (int i = 0; i < ActivityTeams.listUsers.size(); i++) {
                                            if (ActivityTeams.listUsers.get(i).getTeamId() == null){
                                                // For owners, only listOwners is checked, so a user
                                                // already in newList can also be added to listOwners
                                                // here.
                                                if (!ActivityTeams.listOwners.contains(ActivityTeams.listUsers.get(i))){
                                                    UserProject.addUserUniqueTag(ActivityTeams.listOwners,ActivityTeams.listUsers.get(i), UserTag.OWNER);
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }

                                }
                            }else{
                                if(ActivityTeams.user_type == 1){
                                    for (int i = 0; i < ActivityTeams.listUsers.size(); i++) {
                                        if (ActivityTeams.listUsers.get(i).getTeamId() != null){
                                            // getTeamId is tested for null first because equals is
                                            // called on it.
                                            if (ActivityTeams.listUsers.get(i).getTeamId().equals(((TeamItem) consolidatedList.get(position)).getTeam())){
                                                if (!ActivityTeams.newList.contains(ActivityTeams.listUsers.get(i)) && !ActivityTeams.listOwners.contains(ActivityTeams.listUsers.get(i))){
                                                    UserProject.addUserUniqueTag(ActivityTeams.newList,ActivityTeams.listUsers.get(i),UserTag.COLLABORATOR);
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        }

                                    }
                                }else if(ActivityTeams.user_type == 2){
                                    for (int i = 0; i < ActivityTeams.listUsers.size(); i++) {
                                        if (ActivityTeams.listUsers.get(i).getTeamId() != null){
                                            if (ActivityTeams.listUsers.get(i).getTeamId().equals(((TeamItem) consolidatedList.get(position)).getTeam())){
                                                if (!ActivityTeams.listOwners.contains(ActivityTeams.listUsers.get(i))){
                                                    UserProject.addUserUniqueTag(ActivityTeams.listOwners,ActivityTeams.listUsers.get(i),UserTag.OWNER);
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        }

                                    }
                                }

                            }



                        }else{
                            // A header untick removes the team's users only from the list for the
                            // current user_type. Unlike a row untick, it does not record them in
                            // removedColab or removedOwner.
                            if(((TeamItem) consolidatedList.get(position)).getTeam() == null){
                                if(ActivityTeams.user_type == 1){
                                    for (int i = 0; i < ActivityTeams.listUsers.size(); i++) {
                                        if (ActivityTeams.listUsers.get(i).getTeamId() == null){
                                            ActivityTeams.newList.remove(ActivityTeams.listUsers.get(i));
                                            notifyDataSetChanged();
                                        }
                                    }
                                }else if(ActivityTeams.user_type == 2){
                                    for (int i = 0; i < ActivityTeams.listUsers.size(); i++) {
                                        if (ActivityTeams.listUsers.get(i).getTeamId() == null){
                                            ActivityTeams.listOwners.remove(ActivityTeams.listUsers.get(i));
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            }else{
                                if(ActivityTeams.user_type == 1){
                                    for (int i = 0; i < ActivityTeams.listUsers.size(); i++) {
                                        if (ActivityTeams.listUsers.get(i).getTeamId() != null){
                                            if (ActivityTeams.listUsers.get(i).getTeamId().equals(((TeamItem) consolidatedList.get(position)).getTeam())){
                                                ActivityTeams.newList.remove(ActivityTeams.listUsers.get(i));
                                                notifyDataSetChanged();
                                            }
                                        }

                                    }
                                }else if(ActivityTeams.user_type == 2){
                                    for (int i = 0; i < ActivityTeams.listUsers.size(); i++) {
                                        if (ActivityTeams.listUsers.get(i).getTeamId() != null){
                                            if (ActivityTeams.listUsers.get(i).getTeamId().equals(((TeamItem) consolidatedList.get(position)).getTeam())){
                                                ActivityTeams.listOwners.remove(ActivityTeams.listUsers.get(i));
                                                notifyDataSetChanged();
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                });
                break;
            case 1:
                final GeneralItem generalItem = (GeneralItem) consolidatedList.get(position);
                final GeneralViewHolder generalViewHolder = (GeneralViewHolder) viewHolder;
                // Names over 25 characters are cut. A 30-character name shows its first 24
                // characters plus "...", 27 characters in all, while a 25-character name is shown
                // whole.
                if(generalItem.getPojoOfJsonArray().getName() != null && generalItem.getPojoOfJsonArray().getName().length() > 25){
                    generalViewHolder.name.setText(generalItem.getPojoOfJsonArray().getName().substring(0, 24) + "...");
                }else{
                    generalViewHolder.name.setText(generalItem.getPojoOfJsonArray().getName());
                }
                generalViewHolder.description.setText(generalItem.getPojoOfJsonArray().getCompany());
                SharedPrefsHelper.getCachedCompany(mContext);
                // A non-null name without "@" loads getImageURL through Picasso. A null name, or
                // one containing "@", gets the pending icon instead, and the pending label
                // overwrites the company text set just above.
                if(generalItem.getPojoOfJsonArray().getName() != null && generalItem.getPojoOfJsonArray().getName().indexOf("@") == -1){
                    Picasso.with(mContext).load(generalItem.getPojoOfJsonArray().getImageURL()).into(generalViewHolder.profile_image);
                }else{
                    generalViewHolder.profile_image.setImageResource(R.drawable.round_pending);
                    generalViewHolder.description.setText(mContext.getResources().getString(R.string.pending_user));
                }
                // The listener is cleared while the check state is rebuilt from the static lists
                // on every bind, so binding does not call it and recycled views stay correct.
                // Ticking a row that is already selected is blocked by contains.
                generalViewHolder.check_item.setOnCheckedChangeListener(null);
                if(ActivityTeams.user_type == 1){
                    // Membership is tested with List.contains, so it relies on UserProject's
                    // equals. When user_type is neither 1 nor 2, setChecked is not called and the
                    // recycled view keeps its old check state.
                    generalViewHolder.check_item.setChecked((ActivityTeams.newList.contains(((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray())));
                }else if(ActivityTeams.user_type == 2){
                    generalViewHolder.check_item.setChecked((ActivityTeams.listOwners.contains(((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray())));
                }
                generalViewHolder.check_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        // A tick adds the user only if it is in neither list, so a row tick cannot
                        // make a user both collaborator and owner. If either test fails, the box
                        // stays ticked with no list change.
                        if(isChecked){
                            if(ActivityTeams.user_type == 1 && !ActivityTeams.newList.contains(((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray()) && !ActivityTeams.listOwners.contains(((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray())){
                                UserProject.addUserUniqueTag(ActivityTeams.newList,((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray(), UserTag.COLLABORATOR);

                            }else if(ActivityTeams.user_type == 2 && !ActivityTeams.listOwners.contains(((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray()) && !ActivityTeams.newList.contains(((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray())){
                                UserProject.addUserUniqueTag(ActivityTeams.listOwners,((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray(), UserTag.OWNER);

                            }

                        }else{
                            // An untick removes the user from the active list, then passes it to
                            // removedColab or removedOwner with the matching tag whether or not
                            // remove found it. Row changes call no notify, so the header checkbox
                            // catches up only on its next bind.
                            if(ActivityTeams.user_type == 1){
                                ActivityTeams.newList.remove(((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray());
                                UserProject.addUserUniqueTag(ActivityTeams.removedColab,((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray(), UserTag.COLLABORATOR);

                            }else if(ActivityTeams.user_type == 2){
                                ActivityTeams.listOwners.remove(((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray());
                                UserProject.addUserUniqueTag(ActivityTeams.removedOwner,((GeneralItem) consolidatedList.get(position)).getPojoOfJsonArray(), UserTag.OWNER);


                            }
                        }
                    }
                });
                break;


        }
    }


    /**
     * Counts the users in listUsers that fall on the same side of the team/no-team split as
     * teamItem, then counts the same in listUserTeam, and returns true when the two counts are
     * equal. Only whether a team id is null is compared, not which team it is. Example: with
     * teamItem "t1", and listUsers holding 3 users in some team and 2 with none, countListUsers is
     * 3. The result is then true only if listUserTeam also holds exactly 3 users with a team.
     */
    public boolean IsEveryone(String teamItem, ArrayList<UserProject> listUserTeam){
        int countListUsers = 0;
        for (int i = 0; i <  ActivityTeams.listUsers.size(); i++) {
            if (ActivityTeams.listUsers.get(i).getTeamId() == null && teamItem == null ||ActivityTeams.listUsers.get(i).getTeamId() != null && teamItem != null ) {
                    countListUsers++;
            }
        }
        int countUsers = 0;
        for (int i = 0; i < listUserTeam.size(); i++) {
            if (listUserTeam.get(i).getTeamId() == null && teamItem == null || listUserTeam.get(i).getTeamId() != null && teamItem != null ) {
                countUsers++;

            }
        }
        System.out.println("General: "+countListUsers + "\n" + "List: " +countUsers);
        if(countListUsers == countUsers){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Returns true only if at least one member of the team is selected and no member blocks it.
     * Example with user_type 1: members A in newList, B in listOwners and C in neither give A →
     * any = true, B → skipped, C → return false. Without C the result is true. A team with no
     * members, or whose members are all owners, gives false.
     */
    private boolean isTeamChecked(Object team) {
        boolean any = false;
        for (int i = 0; i < ActivityTeams.listUsers.size(); i++) {
            // Skips users outside the team, matching a null team to users with a null team id in
            // the same way as the header listener.
            if (team == null ? ActivityTeams.listUsers.get(i).getTeamId() != null : !team.equals(ActivityTeams.listUsers.get(i).getTeamId())) {
                continue;
            }
            boolean inNew = ActivityTeams.newList.contains(ActivityTeams.listUsers.get(i));
            boolean inOwners = ActivityTeams.listOwners.contains(ActivityTeams.listUsers.get(i));
            // The member counts as selected if it is in newList for user_type 1 or in listOwners
            // for user_type 2. Any other user_type makes this false, so the first member returns
            // false.
            if (ActivityTeams.user_type == 1 ? inNew : ActivityTeams.user_type == 2 && inOwners) {
                any = true;
            } else if (ActivityTeams.user_type != 1 || !inOwners) {
                return false;
            }
        }
        return any;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so RecyclerView asks for no positions to type or bind.
        return consolidatedList != null ? consolidatedList.size() : 0;
    }

    /**
     * Views of one user row from adapter_teams. check_item's state is rebuilt from the static
     * lists on every bind.
     */
    class GeneralViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description;
        public CheckBox check_item;
        public CircleImageView profile_image;



        public GeneralViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            profile_image = view.findViewById(R.id.profile_image);
            check_item = view.findViewById(R.id.check);

        }
    }


    /**
     * Views of one header row from adapter_team_header. check_group selects or clears the whole
     * team.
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
