/*
 * Shows sent invitations in a RecyclerView, with the invitee's name, a thumbnail and description
 * styled by status, and a resend button. Each holder also exposes background and foreground
 * layouts for the owner. Binding first picks the name to show and then styles the row by status;
 * pending rows show their age in whole days from getDifferenceDays. A resend tap opens a
 * confirmation dialog, and confirming passes a SendEmailsList to MyCallBack. removeItem and
 * restoreItem edit the caller's list in place and notify only the one position, so a removed row
 * can be put back at the same index.
 */
package com.daldetec.v2.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.entities.SendEmailsList;
import com.daldetec.v2.activities.entities.invitations.Invitation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SwipeListAdapter extends RecyclerView.Adapter<SwipeListAdapter.MyViewHolder> {

    private Context context;
    /**
     * The caller's list, changed in place by removeItem and restoreItem.
     */
    private List<Invitation> cartList;

    private MyCallBack mAdapterCallback;

    public SwipeListAdapter(Context context, List<Invitation> cartList, MyCallBack callBack) {

        this.context = context;
        this.cartList = cartList;
        this.mAdapterCallback = callBack;

    }

    /**
     * Called only when the user confirms the resend dialog, never on the first tap.
     */
    public interface MyCallBack {
        void listenerMethod(SendEmailsList send);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description;

        public RelativeLayout viewBackground, viewForeground;

        public ImageView thumbnail, addBtn;


        public MyViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            thumbnail = (CircleImageView) view.findViewById(R.id.thumbnail);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
            addBtn = view.findViewById(R.id.plane);

        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.swipe_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final Invitation item = cartList.get(position);

        // Names longer than 25 characters are cut to their first 24 characters plus "...". For
        // example, a 30-character name shows 24 characters and then the ellipsis, while a name of
        // exactly 25 is shown whole. When there is no user name, the user ID is shown under the
        // same rule.
        if(item.getUserName()!=null) {
            if(item.getUserName().length() > 25){
                holder.name.setText(item.getUserName().substring(0,24)+"...");
            }else{
                holder.name.setText(item.getUserName());
            }
        } else {
            if(item.getUserID().length() > 25){
                holder.name.setText(item.getUserID().substring(0,24)+"...");
            }else{
                holder.name.setText(item.getUserID());
            }
        }

        // getStatus must be non-null; the resend button is shown for every status but ghost, and
        // statuses other than denied, pending and ghost leave the other views as the recycled
        // holder had them.
        holder.addBtn.setVisibility(View.VISIBLE);
        if(item.getStatus().equals("denied")){
            holder.thumbnail.setBackground(context.getResources().getDrawable(R.drawable.round_denied) );
            holder.description.setTextColor(Color.parseColor("#ff5a5a"));

            holder.description.setText(context.getResources().getString(R.string.invitation_refused));
        }else if(item.getStatus().equals("pending")){
            holder.thumbnail.setBackground(context.getResources().getDrawable(R.drawable.round_pending) );
            // Age is the number of whole days between the last update and now, truncated, so
            // anything under 24 hours old reads as sent today.
            Date date = new Date();
            long days = getDifferenceDays(item.getUpdatedAt(),date);

            if(days == 0){
                holder.description.setText(context.getResources().getString(R.string.sent_today));
            }else{
                holder.description.setText(context.getResources().getString(R.string.sent)+" "+Long.toString(getDifferenceDays(item.getUpdatedAt(),date))+" "+context.getResources().getString(R.string.days_ago));
            }

        }else if(item.getStatus().equals("ghost")){
            // Ghost rows render a placeholder bar in a light grey and hide the resend button;
            // every other row shows the button again on a recycled holder.
            holder.description.setText("\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
            holder.description.setTextColor(Color.parseColor("#e5e2e5"));
            holder.thumbnail.setBackgroundColor(Color.parseColor("#e5e2e5"));
            holder.thumbnail.setBackground(context.getResources().getDrawable(R.drawable.circle_light));
            holder.addBtn.setVisibility(View.GONE);
            holder.name.setTextColor(Color.parseColor("#e5e2e5"));
        }
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The resend request carries a one-element list holding the invitee's user name.
                ArrayList<String> email = new ArrayList<String>();
                email.add(item.getUserName());
                SendEmailsList send = new SendEmailsList(email);

                System.out.println(item.getUserName());

                // A new dialog is built on each tap: button1 only closes it, and button2 fires the
                // callback and then closes it.
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.alert_dialog_change_log);
                TextView title = (TextView) dialog.findViewById(R.id.title);

                title.setText(context.getResources().getString(R.string.resend_invitation_title));
                title.setTextColor(Color.parseColor("#004455"));

                TextView textch = (TextView) dialog.findViewById(R.id.text);

                textch.setText(context.getResources().getString(R.string.resend_invitation_user));

                Button dialogButton = (Button) dialog.findViewById(R.id.button1);
                dialogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
                dialogButton2.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        mAdapterCallback.listenerMethod(send);
                        dialog.cancel();
                    }
                });

                dialog.show();

            }
        });

    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * The listeners here capture the Invitation rather than the position, so notifying only the
     * removed index keeps the clicks on the remaining rows correct.
     */
    public void removeItem(int position) {
        cartList.remove(position);
        // notify the item removed by position
        notifyItemRemoved(position);
    }

    /**
     * Puts a row back at index position, which must be from 0 to the current size or List.add
     * throws IndexOutOfBoundsException. It pairs with removeItem to return a removed row to its
     * old place.
     */
    public void restoreItem(Invitation item, int position) {
        cartList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }


    /**
     * Returns d2 minus d1 in whole days: the milliseconds are divided by 86,400,000 and truncated
     * toward zero. For example, 36 hours gives 1, and a d1 later than d2 gives zero or a negative
     * count.
     */
    public static long getDifferenceDays(Date d1, Date d2) {
        long diff = d2.getTime() - d1.getTime();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        return diffDays;
    }

}
