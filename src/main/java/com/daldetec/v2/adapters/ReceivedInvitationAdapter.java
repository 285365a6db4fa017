/*
 * Shows received invitations in a RecyclerView, one row per Invitation, with a message built
 * around the company name and with accept and reject icons. The adapter keeps a reference to the
 * caller's list and reads from it on every bind. Taps go back through MyCallBack with a type code
 * and the row position. The owner can then call removeItem to drop the row and refresh the rows
 * after it.
 */
package com.daldetec.v2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.entities.invitations.Invitation;
import com.daldetec.v2.models.user.UserProject;

import java.util.ArrayList;

public class ReceivedInvitationAdapter extends RecyclerView.Adapter<ReceivedInvitationAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Invitation> invitations;

    private MyCallBack mAdapterCallback;
    /**
     * Overwritten with the bound row's invitation on every bind; the click listeners read
     * invitations.get(position) rather than this field.
     */
    private Invitation invitation;

    private UserProject user;

    public ReceivedInvitationAdapter(Context mContext, ArrayList<Invitation> invitations, MyCallBack callBack) {
        this.mContext = mContext;
        this.invitations = invitations;
        this.mAdapterCallback = callBack;
    }

    /**
     * Implemented by the list's owner: type is 1 for an accept tap and 2 for a reject tap, and pos
     * is the position captured when the row was bound.
     */
    public interface MyCallBack {
        void listenerMethod(Invitation invitation, int type, int pos);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView message;

        public CheckBox check;

        public ImageView reject, accept;

        public MyViewHolder(View view) {
            super(view);

            message = view.findViewById(R.id.message);
            reject = view.findViewById(R.id.reject);
            accept = view.findViewById(R.id.accept);
            check = view.findViewById(R.id.check);
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_received_invitations, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        invitation = invitations.get(position);

        // The row text is two string resources wrapped around the company name: first string, a
        // space, the name, ". ", then the second string.
        holder.message.setText(mContext.getResources().getString(R.string.pending_invitations_company_name) + " " + invitation.getCompanyName() + ". " + mContext.getResources().getString(R.string.pending_invitations_company_name2));
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapterCallback.listenerMethod(invitations.get(position), 1, position);
            }
        });
        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapterCallback.listenerMethod(invitations.get(position),2, position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return invitations.size();
    }

    /**
     * Removes from the shared list, then notifies the removal and a range change starting at
     * position, so the rows after it are rebound and their listeners capture their new, shifted
     * positions instead of the old ones.
     */
    public void removeItem(int position) {
        invitations.remove(position);
        // notify the item removed by position
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, invitations.size());
    }
}
