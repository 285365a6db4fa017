/*
 * Lists invitations in a RecyclerView, one row per invitation. Each row shows the invitee's name,
 * or their user ID when no name is set, cut to fit. The row also gets a status badge: a refused
 * label for denied invitations, and for pending ones a count of days since the invitation was last
 * updated.
 */
package com.daldetec.v2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.entities.SendEmailsList;
import com.daldetec.v2.activities.entities.invitations.Invitation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddParticipantsAdapter extends RecyclerView.Adapter<AddParticipantsAdapter.MyViewHolder> {

    private Context mContext;
    private List<Invitation> cartList;
    private MyCallBack mAdapterCallback;
    private Invitation user;

    /**
     * Converts the millisecond gap to whole days, truncated, so 36 hours gives 1 and 23 hours
     * gives 0. The result is negative when d2 is earlier than d1.
     */
    public static long getDifferenceDays(Date d1, Date d2) {
        long diff = d2.getTime() - d1.getTime();
        return  TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    public interface MyCallBack {

        void listenerMethod(SendEmailsList u);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description;
        public CircleImageView profile_image;
        public CheckBox check;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            description = (TextView) view.findViewById(R.id.description);
            profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            check = (CheckBox) view.findViewById(R.id.check);
        }
    }


    public AddParticipantsAdapter(Context mContext, List<Invitation> cartList, MyCallBack callback) {
        this.mContext = mContext;
        this.cartList = cartList;
        this.mAdapterCallback = callback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_teams, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // This field is overwritten on every bind, so it only ever holds the item bound most
        // recently.
        user = cartList.get(position);

        if(user.getUserName() != null){
            // Names over 25 characters keep their first 24 plus "...". A 30-character name
            // therefore shows as 27 characters, while a name of exactly 25 is shown whole.
            if(user.getUserName().length() > 25){
                holder.name.setText(user.getUserName().substring(0,24)+"...");
            } else {
                holder.name.setText(user.getUserName());
            }
        } else {
            // The ID fallback uses the same cut, so a long ID is shortened the same way as a long
            // name.
            if(user.getUserID().length() > 25){
                holder.name.setText(user.getUserID().substring(0,24)+"...");
            } else {
                holder.name.setText(user.getUserID());
            }
        }

        // Only "denied" and "pending" set the image and description; any other status clears them
        // so a recycled row shows nothing from its last binding.
        if(user.getStatus().equals("denied")){
            holder.profile_image.setBackground(mContext.getResources().getDrawable(R.drawable.round_denied));
            holder.description.setText(mContext.getResources().getString(R.string.invitation_refused));
        } else if(user.getStatus().equals("pending")){
            holder.profile_image.setBackground(mContext.getResources().getDrawable(R.drawable.round_pending));

            // "Today" means less than 24 hours since getUpdatedAt, not the same calendar day. An
            // invitation updated 30 hours ago shows the sent text, then " 1 ", then the days-ago
            // text.
            Date myDate = new Date();
            if(getDifferenceDays(user.getUpdatedAt(), myDate) == 0){
                holder.description.setText(mContext.getResources().getString(R.string.sent_today));
            } else {
                holder.description.setText(mContext.getResources().getString(R.string.sent)+ " " + Long.toString(getDifferenceDays(user.getUpdatedAt(), myDate)) + " " + mContext.getResources().getString(R.string.days_ago));
            }
        } else {
            holder.profile_image.setBackground(null);
            holder.description.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }
}
