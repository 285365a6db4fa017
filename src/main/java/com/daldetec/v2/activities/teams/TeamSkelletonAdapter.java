/*
 * Binds each entry of the ghosts list to the same row layout the team lists use. It paints the
 * name and company text and a rounded picture in skeleton styling and hides the checkbox. It holds
 * no selection state and touches none of the pickers' static lists.
 */
package com.daldetec.v2.activities.teams;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.models.user.UserProject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Loading rows shown while the team lists are fetched: the placeholder users' block-character
 * names in the skeleton colour, with no picture and no checkbox.
 */
public class TeamSkelletonAdapter extends RecyclerView.Adapter<TeamSkelletonAdapter.SkeletonHolder> {

    private final Context mContext;
    private final ArrayList<UserProject> mGhosts;

    public TeamSkelletonAdapter(Context context, ArrayList<UserProject> ghosts) {
        mContext = context;
        mGhosts = ghosts;
    }

    @Override
    public SkeletonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkeletonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_teams, parent, false));
    }

    @Override
    public void onBindViewHolder(SkeletonHolder holder, int position) {
        // Resolved on every bind; the same colour goes to both text views.
        int color = ContextCompat.getColor(mContext, R.color.bg_skeleton);
        // position is always below mGhosts.size(), because RecyclerView binds only indexes under
        // getItemCount.
        UserProject ghost = mGhosts.get(position);
        holder.name.setText(ghost.getName());
        holder.name.setTextColor(color);
        holder.description.setText(ghost.getCompany());
        holder.description.setTextColor(color);
        holder.image.setImageResource(R.drawable.rounded_skeleton);
        // INVISIBLE rather than GONE keeps the checkbox's space, so the row lays out as a real one
        // would.
        holder.check.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so onBindViewHolder never reads it.
        return mGhosts != null ? mGhosts.size() : 0;
    }

    static class SkeletonHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;
        final CircleImageView image;
        final CheckBox check;

        SkeletonHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            image = view.findViewById(R.id.profile_image);
            check = view.findViewById(R.id.check);
        }
    }
}
