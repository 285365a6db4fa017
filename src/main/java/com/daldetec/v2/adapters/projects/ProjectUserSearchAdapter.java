/*
 * Suggests users for a token field by querying the server through UserProvider.search on the
 * filter's worker thread, then keeping the hits not in mNotShow. mResults is the shown list;
 * publishResults swaps it whole on the UI thread, and getCount, getItem and getView read it.
 * convertResultToString turns a picked user into nameOrEmail as the token text.
 */
package com.daldetec.v2.adapters.projects;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.daldetec.R;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.UserProvider;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for the project members token field: company users found by the server for the
 * typed text, leaving out the users in notShow (those holding the other role).
 */
public class ProjectUserSearchAdapter extends BaseAdapter implements Filterable {

    private final Activity mActivity;
    private final UserProvider mProvider;
    private final List<UserProject> mNotShow;
    /**
     * Starts empty, so nothing is suggested until a search returns. It is only ever replaced,
     * never edited in place.
     */
    private List<UserProject> mResults = new ArrayList<>();
    private Filter mFilter;

    public ProjectUserSearchAdapter(Activity activity, UserProvider provider, ArrayList<UserProject> notShow) {
        mActivity = activity;
        mProvider = provider;
        // Held as given, so users the caller adds to notShow later are also left out of later
        // searches.
        mNotShow = notShow != null ? notShow : new ArrayList<UserProject>();
    }

    @Override
    public int getCount() {
        return mResults.size();
    }

    @Override
    public UserProject getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable from one search to the next.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_user_data, parent, false);
        }
        UserProject user = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(user.nameOrEmail());
        ((TextView) convertView.findViewById(R.id.description)).setText(user.getEmail());
        ImageLoader.load(user.getImageURL(), (SimpleDraweeView) convertView.findViewById(R.id.image), R.drawable.unknown_user);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on the filter's worker thread, so the blocking search is allowed here.
                    List<UserProject> found = new ArrayList<>();
                    // A null or empty query skips the server and yields no suggestions, which
                    // clears the shown list.
                    if (constraint != null && constraint.length() > 0) {
                        List<UserProject> users = mProvider.search(constraint.toString(), true);
                        if (users != null) {
                            for (UserProject user : users) {
                                // contains compares with UserProject.equals; each user it finds in
                                // mNotShow is dropped here.
                                if (!mNotShow.contains(user)) found.add(user);
                            }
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
                    // Only the reference is swapped, so the list that getView reads changes here
                    // alone, on the UI thread.
                    mResults = results.values != null ? (List<UserProject>) results.values : new ArrayList<UserProject>();
                    notifyDataSetChanged();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // The token text uses nameOrEmail, so a user without a name still gets
                    // readable text, unlike the mentions filter, which writes the bare name.
                    return resultValue instanceof UserProject ? ((UserProject) resultValue).nameOrEmail() : "";
                }
            };
        }
        return mFilter;
    }
}
