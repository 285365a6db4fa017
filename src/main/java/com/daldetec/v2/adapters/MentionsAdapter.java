/*
 * Feeds an auto-complete field with project users for "@" mentions. The adapter starts with no
 * items and keeps the full list in mUsers. Each run of the filter copies into the shown items the
 * users whose name contains the typed text, ignoring case. getView then draws each shown user with
 * name or e-mail, e-mail and picture. When a suggestion is picked, convertResultToString supplies
 * the text that goes into the field.
 */
package com.daldetec.v2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.daldetec.R;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.models.user.UserProject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestions for "@" mentions in the feed comment box: the project users whose name contains the
 * text typed after the "@"; picking one writes the user's name.
 */
public class MentionsAdapter extends ArrayAdapter<UserProject> {

    private final List<UserProject> mUsers;
    private Filter mFilter;

    public MentionsAdapter(Context context, ArrayList<UserProject> users) {
        // The adapter's own item list starts empty, so nothing is suggested until the filter has
        // run once; mUsers stays the source for every filtering.
        super(context, R.layout.adapter_user_data, new ArrayList<UserProject>());
        // A null list becomes an empty one so the filter loop never meets null.
        mUsers = users != null ? users : new ArrayList<UserProject>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_user_data, parent, false);
        }
        UserProject user = getItem(position);
        if (user != null) {
            ((TextView) convertView.findViewById(R.id.name)).setText(user.nameOrEmail());
            ((TextView) convertView.findViewById(R.id.description)).setText(user.getEmail());
            ImageLoader.load(user.getImageURL(), (SimpleDraweeView) convertView.findViewById(R.id.image), R.drawable.unknown_user);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<UserProject> found = new ArrayList<>();
                    // Lower-casing both sides in the default locale makes the match
                    // case-insensitive. A null constraint becomes the empty string, which every
                    // name contains, so all named users come back.
                    String query = constraint != null ? constraint.toString().toLowerCase(Locale.getDefault()) : "";
                    for (UserProject user : mUsers) {
                        // Users without a name are never suggested, even for an empty query.
                        if (user.getName() != null && user.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                            found.add(user);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The shown items are replaced wholesale, not merged. For example, typing "an"
                    // after "a" leaves only the users matched by "an".
                    clear();
                    if (results.values != null) addAll((List<UserProject>) results.values);
                    notifyDataSetChanged();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // Picking a suggestion writes the bare name rather than nameOrEmail; the
                    // filter only lets named users in.
                    return resultValue instanceof UserProject ? ((UserProject) resultValue).getName() : "";
                }
            };
        }
        return mFilter;
    }
}
