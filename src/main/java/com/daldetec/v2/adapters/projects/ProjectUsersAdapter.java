/*
 * Shows project members in a RecyclerView. mUsers holds all of them, and mShown holds the subset
 * currently listed, which starts as everyone and is rebuilt by filter. Each bind wraps a member in
 * a UserVM with id, display name, e-mail, picture and profession for UserDataHolder.
 */
package com.daldetec.v2.adapters.projects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.adapters.viewholders.UserDataHolder;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.viewmodel.models.UserVM;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Read-only list of project members, narrowed by filter() to names or e-mails containing the
 * query (case-insensitive).
 */
public class ProjectUsersAdapter extends RecyclerView.Adapter<UserDataHolder> {

    private final Context mContext;
    private final List<UserProject> mUsers;
    private final List<UserProject> mShown = new ArrayList<>();

    public ProjectUsersAdapter(Context context, List<UserProject> users) {
        mContext = context;
        // mUsers is held as given, while mShown is a separate list, so filtering never removes
        // members from the caller's list.
        mUsers = users != null ? users : new ArrayList<UserProject>();
        mShown.addAll(mUsers);
    }

    public void filter(String query) {
        // Null means no filter: the empty query lets every member through.
        String q = query != null ? query.toLowerCase(Locale.getDefault()) : "";
        mShown.clear();
        for (UserProject user : mUsers) {
            String name = user.nameOrEmail();
            // Matches the display name or the e-mail, so for example "ANA" keeps a member named
            // "Mariana".
            if (q.isEmpty() || (name != null && name.toLowerCase(Locale.getDefault()).contains(q))
                    || (user.getEmail() != null && user.getEmail().toLowerCase(Locale.getDefault()).contains(q))) {
                mShown.add(user);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public UserDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both colours handed to the holder are white.
        int white = ContextCompat.getColor(mContext, R.color.white);
        return new UserDataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_data, parent, false), white, white);
    }

    @Override
    public void onBindViewHolder(UserDataHolder holder, int position) {
        UserProject user = mShown.get(position);
        holder.onBind(new UserVM(user.getUserId(), user.nameOrEmail(), user.getEmail(), user.getImageURL(), user.extractProfession(mContext)));
    }

    @Override
    public int getItemCount() {
        return mShown.size();
    }
}
