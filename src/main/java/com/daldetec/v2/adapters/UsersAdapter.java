/*
 * Lists project users in a RecyclerView, showing each name, a profession or company line, and a
 * profile picture. A row whose name is missing or contains "@" is treated as pending: it gets a
 * fixed pending drawable and pending text instead of a loaded image. Each row's checkbox is hidden
 * on every bind.
 */
package com.daldetec.v2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.user.UserProject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.MyViewHolder> {

    private Context mContext;
    private List<UserProject> UserList;

    /**
     * Reassigned to the row being shown on each bind, so it carries nothing from one bind to the
     * next.
     */
    private UserProject user;

    public UsersAdapter(Context mContext, List<UserProject> UserList) {
        this.mContext = mContext;
        this.UserList = UserList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description;

        public CircleImageView profile_image;

        public CheckBox check;

        public MyViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            profile_image = view.findViewById(R.id.profile_image);
            check = view.findViewById(R.id.check);
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_teams, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        user = UserList.get(position);

        SharedPrefsHelper.getCachedCompany(mContext);

        holder.name.setText(user.getName());
        // Profession is shown when present; only a null profession falls back to the company.
        if(user.getProfession() == null){
            holder.description.setText(user.getCompany());
        }else{
            holder.description.setText(user.getProfession());
        }
        holder.check.setVisibility(View.GONE);
        // A name without "@" loads the image URL through Picasso. Any other row, including one
        // with a null name, gets the pending drawable and the pending text, which replaces the
        // description set above.
        if(user.getName() != null && user.getName().indexOf("@") == -1){
            Picasso.with(mContext).load(user.getImageURL()).into(holder.profile_image);
        }else{
            holder.profile_image.setImageResource(R.drawable.round_pending);
            holder.description.setText(mContext.getResources().getString(R.string.pending_user));
        }
    }

    @Override
    public int getItemCount() {
        return UserList.size();
    }
}
