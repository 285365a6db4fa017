/*
 * Collects email addresses to invite into the new company. onViewCreated copies the invites handed
 * in into invitedEmails and lists them in a RecyclerView. A text watcher shows a validation
 * message while the typed text is not a valid email, and the add button appends a valid address
 * that is not yet listed. done passes the list to the hosting activity through setInvites, asking
 * for confirmation first when nothing would be invited. The token listener callbacks only call an
 * empty method.
 */
package com.daldetec.v2.fragments.company;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.FaqActivity;
import com.daldetec.v2.adapters.company.InviteAdapter;
import com.daldetec.v2.utils.ValidationUtils;
import com.daldetec.view.DialogHelper;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompanyCreationInviteFragment extends CompanyCreationBaseFragment implements TokenCompleteTextView.TokenListener<String>{

    /**
     * Static and rebuilt on every view creation from the invites the activity handed in, so
     * addresses it kept from an earlier pass are shown again; all instances share one list.
     */
    public static ArrayList<String> invitedEmails;

    @BindView(R.id.emails)
    EditText Emails;

    @BindView(R.id.done)
    Button doneButton;

    @BindView(R.id.fill_email)
    TextView wrongEmail;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.addbtn)
    ImageView addBtn;

    /**
     * Set only by newInstance; null is treated as an empty list.
     */
    private List<String> invites;
    private InviteAdapter adapter;


    public CompanyCreationInviteFragment() {
        super(R.layout.fragment_create_company_invite);
    }

    public static CompanyCreationInviteFragment newInstance(List<String> invites) {
        CompanyCreationInviteFragment fragment = new CompanyCreationInviteFragment();
        fragment.invites = invites;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);



        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // A copy, so adding addresses here leaves the caller's list unchanged.
        invitedEmails = invites != null ? new ArrayList<>(invites) : new ArrayList<String>();
        // The list view is shown only when there is something to show; otherwise it keeps the
        // visibility the layout gives it.
        if (invitedEmails.size() > 0) {
            adapter = new InviteAdapter(getActivity(), invitedEmails);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
        }


        Emails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-validates the whole text on every change, so the message tracks the field as
                // the user types.
                if(!ValidationUtils.isValidEmail(Emails.getText().toString())){
                    wrongEmail.setVisibility(View.VISIBLE);
                    wrongEmail.setText(getResources().getString(R.string.validation_user_email));
                }else{
                    wrongEmail.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });




        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!ValidationUtils.isValidEmail(Emails.getText().toString())){
                    wrongEmail.setVisibility(View.VISIBLE);
                    wrongEmail.setText(getResources().getString(R.string.validation_user_email));
                }else{
                    wrongEmail.setVisibility(View.INVISIBLE);
                    if (!invitedEmails.contains(Emails.getText().toString())){
                        invitedEmails.add(Emails.getText().toString());
                        wrongEmail.setVisibility(View.INVISIBLE);
                        // A new adapter is built on each add instead of notifying the existing
                        // one; this also covers the first add when no adapter exists yet.
                        adapter = new InviteAdapter(getActivity(), invitedEmails);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        Emails.setText(null);
                    }else{
                        wrongEmail.setVisibility(View.VISIBLE);
                        wrongEmail.setText(getResources().getString(R.string.email_on_list));
                    }
                }

            }
        });

    }

    @OnClick(R.id.done)
    public void done() {
        if (listener != null && listener.get() != null) {

            if (invitedEmails.size() == 0 && !ValidationUtils.isValidEmail(Emails.getText().toString())) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.alert_dialog_no_invite);


                Button dialogButton = (Button) dialog.findViewById(R.id.button1);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first button only closes the dialog, leaving the user on this step.
                        dialog.cancel();
                    }
                });
                dialogButton = (Button) dialog.findViewById(R.id.button2);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second button accepts continuing with no invites and passes the
                        // empty list on.
                        dialog.cancel();
                        listener.get().setInvites(invitedEmails);
                    }
                });
                dialog.show();
            } else {
                // A valid address still in the field is included, so the user need not press add
                // before finishing.
                if(ValidationUtils.isValidEmail(Emails.getText().toString())){
                    invitedEmails.add(Emails.getText().toString());
                }

                listener.get().setInvites(invitedEmails);
            }
        }
    }



    private void changeButtonText() {
    }

    @Override
    public void onTokenAdded(String token) {
        changeButtonText();
    }

    @Override
    public void onTokenRemoved(String token) {
        changeButtonText();
    }




    @OnClick(R.id.learnWEB)
    public void openFAQ() {
        if (Locale.getDefault().getLanguage().equals("pt")) {
            FaqActivity.start(getActivity(), "http://help.app-support.example/hc/convide-usuarios");
        } else {
            FaqActivity.start(getActivity(), "http://help.app-support.example/hc/convide-usuarios");
        }
    }

    @OnClick(R.id.logout)
    public void logout() {
        DialogHelper.showConfirmLogout(getActivity(), new DialogHelper.Dialog2ButtonsCallback() {
            @Override
            public void onPositiveButton() {
                ((App) getActivity().getApplication()).logout(getActivity(), false);
            }

            @Override
            public void onNegativeButton() {
            }
        });
    }

    @Override
    protected void saveBundleInfo(Bundle bundle) {
    }
}
