/*
 * Shows a searchable list of project users, each with a checkbox that adds the user to, or removes
 * them from, the activity's collaborator selection. Rows are bound from filteredList, which starts
 * as the full list and is replaced whenever the name filter publishes results. Checking a box
 * writes the user into the activity's newList with the COLLABORATOR tag. Unchecking moves the user
 * into removedColab. Either change then calls finalize_search. When a filter result is empty, the
 * activity's list view shows a "nothing found" background chosen by the device language.
 */
package com.daldetec.v2.activities.teams;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.daldetec.R;
import com.daldetec.core.enums.UserTag;
import com.daldetec.v2.models.user.UserProject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserListAdapterParticipants extends BaseAdapter implements Filterable {

    Context mContext;
    LayoutInflater inflater;
    private ArrayList<UserProject> filteredList;
    private ArrayList<UserProject> arraylist;
    private FriendFilter friendFilter;
    private ArrayList<UserProject> friendList;
    private List<UserProject> worldpopulationlist = null;
    private ActivityTeamsParticipants activity;



    /**
     * All three list fields start as the same list reference, so getCount reports every user
     * before any filtering. The filter always reads friendList, so each new query searches the
     * full set rather than the previous result.
     */
    public UserListAdapterParticipants(ActivityTeamsParticipants activity, ArrayList<UserProject> list) {
        this.activity = activity;
        friendList = list;
        filteredList = list;
        arraylist = list;
        // Called only so the filter instance exists from the start; the returned value is not
        // needed here.
        getFilter();
    }

    public int getCount() {
        return filteredList.size();
    }

    public Object getItem(int position) {
        return filteredList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Read from filteredList, so a position always refers to the current filtered view, not
        // the full list.
        final UserProject user = (UserProject) getItem(position);

        // A recycled row reuses the holder stored in its tag, so the view lookups happen only once
        // per inflated row.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_teams, parent,false);
            holder = new ViewHolder();
            holder.rank = convertView.findViewById(R.id.name);
            holder.company = convertView.findViewById(R.id.description);
            holder.picture = convertView.findViewById(R.id.profile_image);
            holder.check = convertView.findViewById(R.id.check);
            holder.description = convertView.findViewById(R.id.description);
            convertView.setTag(holder);
        }  else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.rank.setText(user.getName());
        holder.description.setText(user.getCompany());
        if(user.getImageURL() != null) {
            Picasso.with(activity).load(user.getImageURL()).into(holder.picture);
        } else {
            Picasso.with(activity).cancelRequest(holder.picture);
            holder.picture.setImageResource(R.drawable.unknown_user);
        }

        // The listener is replaced before setChecked below, and setChecked fires it, so the
        // callback must belong to this row's user. The early return then ignores that restore: for
        // a user already in newList, setChecked(true) gives b == true == contains, so nothing is
        // recorded.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Restoring state on bind already matches newList; nothing to record then.
                if(b == activity.newList.contains(user)){
                    return;
                }
                if(b){
                    if(!activity.newList.contains(user)){
                        UserProject.addUserUniqueTag(activity.newList,user, UserTag.COLLABORATOR);
                    }
                }else{
                    // Unchecking moves the user out of the selection and into removedColab, tagged
                    // COLLABORATOR, so the activity can tell removals apart from users that were
                    // never selected.
                    activity.newList.remove(user);
                    UserProject.addUserUniqueTag(activity.removedColab, user, UserTag.COLLABORATOR);
                }
                // Runs after both an add and a removal, but never after the early return above.
                activity.finalize_search(user);
            }
        });

        if(activity.newList.contains(user)){
            holder.check.setChecked(true);
        } else {
            holder.check.setChecked(false);
        }

        return convertView;
    }

    public Filter getFilter() {
        if (friendFilter == null) {
            friendFilter = new FriendFilter();
        }

        return friendFilter;
    }

    private class FriendFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // NOTE: this function is *always* called from a background thread,
            // and not the UI thread.
            FilterResults result = new FilterResults();
            // A null or empty query publishes friendList itself, not a copy, which restores the
            // full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<UserProject> filterList = new ArrayList<UserProject>();
                for (int i = 0; i < friendList.size(); i++) {
                    // The match is a case-insensitive substring of the name: the query "an" keeps
                    // "Ana" and "Daniel" but not "Bob".
                    if  ( (friendList.get(i).getName().toLowerCase()).contains(constraint.toString().toLowerCase()))  {

                        UserProject newfriend = friendList.get(i);
                        filterList.add(newfriend);
                    }
                }
                result.count = filterList.size();
                result.values = filterList;
            } else {
                result.count = friendList.size();
                result.values = friendList;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // publishResults runs on the UI thread. It swaps the list that getCount, getItem and
            // getView read, before notifyDataSetChanged redraws.
            filteredList = (ArrayList<UserProject>) results.values;

            // An empty result picks the English, Spanish or otherwise Portuguese image from the
            // locale language. For example, "fr" falls through to the pt drawable. A non-empty
            // result resets the background to white.
            if((filteredList.size() == 0) && Locale.getDefault().getLanguage().equals("en")){
                activity.listview.setBackgroundResource(R.drawable.nothing_found_en);
            } else if((filteredList.size() == 0) && Locale.getDefault().getLanguage().equals("es")){
                activity.listview.setBackgroundResource(R.drawable.nothing_found_es);
            } else if (filteredList.size() == 0){
                activity.listview.setBackgroundResource(R.drawable.nothing_found_pt);
            } else {
                activity.listview.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            notifyDataSetChanged();
        }
    }

    /**
     * rank holds the name view. company and description both look up R.id.description, and getView
     * writes only through description.
     */
    static class ViewHolder {
        TextView rank;
        TextView company;
        TextView description;
        CheckBox check;
        CircleImageView picture;
    }


}
