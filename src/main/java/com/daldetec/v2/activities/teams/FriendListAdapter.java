/*
 * Backs a checkable, searchable list of project users for ActivityTeams. getView binds each user
 * to a recycled row and ties its checkbox to the static selections in ActivityTeams. With
 * user_type 1 it edits newList and removedColab as collaborators, and with user_type 2 it edits
 * listOwners and removedOwner as owners. The search filter narrows the rows by name on a worker
 * thread and publishes the result into filteredList, which every count and item lookup reads; it
 * swaps the list background to a no-results image when nothing matches.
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

public class FriendListAdapter extends BaseAdapter implements Filterable {  //Adapter da lista de todos os participantes
    private List<UserProject> worldpopulationlist = null;
    private ArrayList<UserProject> friendList;
    LayoutInflater inflater;
    Context mContext;
    private FriendFilter friendFilter;
    private ArrayList<UserProject> filteredList;
    private ArrayList<UserProject> arraylist;
    private ActivityTeams activity;

    /**
     * The three list fields start as one list object, so until a filter publishes, the rows show
     * every user in friendList. The getFilter call only creates the filter ahead of use.
     */
    public FriendListAdapter(ActivityTeams activity, ArrayList<UserProject> friendList) { //Construtor
        this.activity = activity;
        this.friendList = friendList;
        this.filteredList = friendList;
        this.arraylist = friendList;
        getFilter();
    }

    /**
     * Follows filteredList, not friendList, so the count shrinks after a search.
     */
    @Override
    public int getCount() {
        return filteredList.size();
    }

    @Override
    public Object getItem(int i) {
        return filteredList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so an id points to a different user once the filter changes.
        return i;
    }

    /**
     * Created once on first use and then reused, so every search goes through the same filter.
     */
    public Filter getFilter() {
        if (friendFilter == null) {
            friendFilter = new FriendFilter();
        }
        return friendFilter;
    }

    static class ViewHolder {  //Views do adapter
        TextView rank;
        TextView company;
        CircleImageView picture;
        CheckBox check;
        TextView description;
    }

    public View getView(int position, View view, ViewGroup parent) {
        final UserProject user = (UserProject) getItem(position);
        final ViewHolder holder;
        // A row is inflated only when there is no view to recycle; otherwise the holder stored in
        // its tag is reused and the lookups are skipped.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adapter_teams, parent, false);
            holder = new ViewHolder();
            holder.rank = (TextView) view.findViewById(R.id.name);
            // company and description look up the same view id, and the company text is written
            // through description below.
            holder.company = (TextView) view.findViewById(R.id.description);
            holder.picture = (CircleImageView) view.findViewById(R.id.profile_image);
            holder.check = (CheckBox) view.findViewById(R.id.check);
            holder.description = (TextView) view.findViewById(R.id.description);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.rank.setText(user.getName());
        holder.description.setText(user.getCompany());
        if (user.getImageURL() != null) {
            Picasso.with(activity).load(user.getImageURL()).into(holder.picture);
        } else {
            // Cancelling first stops a still-pending load for the row's previous user from
            // overwriting the placeholder image.
            Picasso.with(activity).cancelRequest(holder.picture);
            holder.picture.setImageResource(R.drawable.unknown_user);
        }

        // Clearing the old listener stops the setChecked below from firing the listener of the
        // user this recycled row showed before, which would add or remove that user.
        holder.check.setOnCheckedChangeListener(null);
        // The box shows membership in the list for the current mode: newList for type 1,
        // listOwners for type 2. Only these two types change the check state.
        if (ActivityTeams.user_type == 1) {
            holder.check.setChecked(ActivityTeams.newList.contains(user));
        } else if (ActivityTeams.user_type == 2) {
            holder.check.setChecked(ActivityTeams.listOwners.contains(user));
        }

        // The listener is set after setChecked above, so binding a row does not fire it.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checking adds the user once, tagged as collaborator or owner according to the
                // mode; a user already in either list is left alone.
                if (isChecked) {
                    if (!ActivityTeams.newList.contains(user) && !ActivityTeams.listOwners.contains(user)) { //Adiciona o colab ou owner marcado a newList ou a listOwners. Cuidado para não duplicar

                        if (ActivityTeams.user_type == 1) {

                            UserProject.addUserUniqueTag(ActivityTeams.newList, user, UserTag.COLLABORATOR);
                        } else if (ActivityTeams.user_type == 2) {
                            UserProject.addUserUniqueTag(ActivityTeams.listOwners, user, UserTag.OWNER);
                        }
                    }
                } else { // Se for um checkbox de removedor, o user é excluído da listaOwner ou listColab e entra em uma lista de remoção.

                    // Unchecking takes the user out of the active list and records them in the
                    // matching removal list.
                    if (ActivityTeams.user_type == 1) {
                        ActivityTeams.newList.remove(user);
                        UserProject.addUserUniqueTag(ActivityTeams.removedColab, user, UserTag.COLLABORATOR);
                    } else if (ActivityTeams.user_type == 2) {
                        ActivityTeams.listOwners.remove(user);
                        UserProject.addUserUniqueTag(ActivityTeams.removedOwner, user, UserTag.OWNER);
                    }
                }
                // Called on every check change.
                activity.finalize_search(user);
            }
        });
        return view;
    }

    private class FriendFilter extends Filter {  //Utilizado para fazer o filtro do campo de busca

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Case-insensitive substring match on the name: the query "an" keeps "Ana" and
            // "Daniel". A null or empty query returns friendList itself.
            if (constraint != null && constraint.length() > 0) {   //Se houver algo no campo de busca
                ArrayList<UserProject> filterList = new ArrayList<UserProject>();  //Cria um array local com os usuários
                for (UserProject user : friendList) {   //Pega um por um
                    if (user.getName().toLowerCase().contains(constraint.toString().toLowerCase())) { //Verifica se algum nome está no campo de busca
                        filterList.add(user);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;//Adiciona o retorno
            } else {  //Caso o campo seja vazio tudo deve aparecer
                results.count = friendList.size();
                results.values = friendList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, so replacing filteredList here and then calling
            // notifyDataSetChanged keeps the count and items in step.
            filteredList = (ArrayList<UserProject>) results.values;
            // An empty result shows a no-results image chosen by language: en, es, or else pt. Any
            // match restores a white background on ActivityTeams.listview.
            if (filteredList.size() == 0) {
                //Changing list background to show no result
                if (Locale.getDefault().getLanguage().equals("en")) {
                    ActivityTeams.listview.setBackgroundResource(R.drawable.nothing_found_en);
                } else if (Locale.getDefault().getLanguage().equals("es")) {
                    ActivityTeams.listview.setBackgroundResource(R.drawable.nothing_found_es);
                } else {
                    ActivityTeams.listview.setBackgroundResource(R.drawable.nothing_found_pt);
                }
            } else {
                ActivityTeams.listview.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            notifyDataSetChanged();
        }
    }
}
