/*
 * Binds one user row with a name, a description line and an avatar, and colours the row's content
 * background with one of two adapter-supplied colours to mark selection. There are two binding
 * paths, one from a UserProject and one from a UserVM; both treat a name containing "@" as a
 * pending user with no picture. The UserProject path also reads the static MainActivity.invites
 * list to tell a refused invitation from one still pending.
 */
package com.daldetec.v2.adapters.viewholders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.viewmodel.models.UserVM;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

public class UserDataHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView image;
    private final SimpleDraweeView addPlaceholder;
    private final TextView name;
    private final TextView description;
    private final View view;
    /**
     * Colour ints that updateClickedView applies as the content background, not resource ids.
     */
    private final int unSelected;
    private final int selected;

    /**
     * Delegates with isAddPlaceholder false, so the assigneeAdd view stays hidden.
     */
    public UserDataHolder(View convertView, int selected, int unSelected) {
        this(convertView, selected, unSelected, false);
    }

    public UserDataHolder(View convertView, int selected, int unSelected, boolean isAddPlaceholder) {
        super(convertView);
        image = (SimpleDraweeView) convertView.findViewById(R.id.image);
        addPlaceholder = (SimpleDraweeView) convertView.findViewById(R.id.addPlaceholder);
        name = (TextView) convertView.findViewById(R.id.name);
        description = (TextView) convertView.findViewById(R.id.description);
        view = convertView.findViewById(R.id.contentLayout);
        this.selected = selected;
        this.unSelected = unSelected;
        convertView.findViewById(R.id.assigneeAdd).setVisibility(isAddPlaceholder ? View.VISIBLE : View.GONE);
    }

    /*
    fixme: transition to use UserDataHolder.onBind(UserVM)
     */
    @Deprecated
    public void onBind(Context context, UserProject userProject, boolean isSelected) {
        name.setText(userProject.nameOrEmail());

        SharedPrefsHelper.getCachedCompany(context);


        // Shows the profession when present and falls back to the company name otherwise.
        if (userProject.getProfession() == null) {
            description.setText(userProject.getCompany());
        } else {
            description.setText(userProject.getProfession());
        }

        if (userProject.getName().indexOf("@") == -1){//if isnt pending user -> get user pic

            Picasso.with(context).load(
                userProject.getImageURL()).into(image);

        } else {
            boolean invitationRefused = false;
            // A pending user counts as refused when any invitation in the shared list has the same
            // user name; an empty or null list leaves the user pending.
            if (MainActivity.invites.getInvitations() != null && MainActivity.invites.getInvitations().size() > 0) {
                for (int i = 0; i < MainActivity.invites.getInvitations().size(); i++) {
                    if (MainActivity.invites.getInvitations().get(i).getUserName() != null &&
                            MainActivity.invites.getInvitations().get(i).getUserName().equals(userProject.getName())) {
                        invitationRefused = true;
                        break;
                    }
                }
            }

            if (invitationRefused){
                image.setImageResource(R.drawable.round_denied);
                // Only the refused branch sets a text colour; the pending branch keeps whatever
                // colour the view already has.
                description.setTextColor(Color.parseColor("#ff5a5a"));
                description.setText(context.getResources().getString(R.string.invitation_refused));
            } else {
                image.setImageResource(R.drawable.round_pending);
                description.setText(context.getResources().getString(R.string.pending_user));
            }
        }

        updateClickedView(isSelected);
    }

    /**
     * Called by both the UserProject path and the two-argument UserVM bind; the one-argument
     * UserVM bind leaves the background unchanged.
     */
    private void updateClickedView(boolean isClicked){
        if (isClicked) {
            view.setBackgroundColor(selected);
        } else {
            view.setBackgroundColor(unSelected);
        }
    }

    public void onBind(UserVM userVM) {
        // Resets visibility of the name, description and image and hides the add placeholder, so a
        // view previously used for another row state shows a normal user.
        name.setVisibility(View.VISIBLE);
        name.setText(userVM.getName());
        description.setVisibility(View.VISIBLE);
        // The description is parsed as HTML, so markup in it is rendered rather than shown as
        // text.
        description.setText(Html.fromHtml(userVM.getDescription()));
        image.setVisibility(View.VISIBLE);
        addPlaceholder.setVisibility(View.GONE);

        ImageLoader.load("_48", userVM.getURL(), R.drawable.unknown_user, image);

        if (userVM.getName().indexOf("@") == -1){//if isnt pending user -> get user pic

            ImageLoader.load("_48", userVM.getURL(), R.drawable.unknown_user, image);

        } else {
            image.setImageResource(R.drawable.round_pending);
            // The language comes from the system configuration rather than the app's own
            // resources, with Portuguese and Spanish texts and English for every other language.
            if (Resources.getSystem().getConfiguration().locale.getLanguage().equals("pt")) {
                description.setText("Usuário pendendte");
            } else if (Resources.getSystem().getConfiguration().locale.getLanguage().equals("es")){
                description.setText("Usuario pendiente");
            } else {
                description.setText("Pending user");
            }
        }
    }

    /**
     * Binds the same as the one-argument version, then applies the selection background.
     */
    public void onBind(UserVM userVM, boolean isClicked){
        onBind(userVM);
        updateClickedView(isClicked);
    }

}
