/*
 * Shows a list of email strings in a RecyclerView, with one row per entry holding a text view and
 * a delete icon. The adapter keeps the list it is given rather than a copy, so deleting a row also
 * removes the string from the caller's list. Binding shortens long addresses for display. Each
 * delete click removes the entry at the row's current position and tells the RecyclerView about
 * the removal.
 */
package com.daldetec.v2.adapters.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;

import java.util.List;

/**
 * InviteAdapter extends RecyclerView to display company or user invites.
 */

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.MyViewHolder>{

    /**
     * List of emails.
     */
    private List<String> Emails;
    private Context mContext;
    private String email;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameCategory;
        public ImageView delete;

        public MyViewHolder(View view) {
            super(view);
            nameCategory = (TextView) view.findViewById(R.id.email);
            delete = (ImageView) view.findViewById(R.id.delete);
        }
    }
    /**
     * The list reference is stored as it is and must not be null, since getItemCount and binding
     * call it directly.
     */
    public InviteAdapter(Context mContext,List<String> list) {
        this.mContext = mContext;
        this.Emails = list;
    }

    @Override
    public InviteAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_invites, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(InviteAdapter.MyViewHolder holder, final int position) {
        email = Emails.get(position);

        // Addresses longer than 30 characters are cut to their first 29 and given an ellipsis. For
        // example, a 35 character address is shown as 29 characters plus "...", 32 in all, while
        // one of exactly 30 is shown whole.
        if (email.length() > 30){
            String shortEmail = email.substring(0,29) + "...";
            holder.nameCategory.setText(shortEmail);
        }
        else {
            holder.nameCategory.setText(email);
        }
        /**
         * When user removes a single email.
         */
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time; the range notify below
                // rebinds later rows after a removal.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Emails.remove(currentPosition);
                notifyItemRemoved(currentPosition);
                notifyItemRangeChanged(currentPosition, Emails.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return Emails.size();
    }





}
