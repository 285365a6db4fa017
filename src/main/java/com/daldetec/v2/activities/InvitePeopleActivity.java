/*
 * Lets a user build a list of email addresses and send them as invitations to their company
 * through an authenticated HTTP API. onCreate reads a stored bearer token and calls
 * SendNetworkRequest(1), which loads the company's users and takes companyID from the first one.
 * The add button and the done handler check each typed address and append it to the static
 * invitedEmails list. When MainActivity.trial is the string "false", each added address is counted
 * against MainActivity.Seats by incrementing UsersActivity.qtyUsers. SendNetworkRequest(0) then
 * posts the list with companyID, and a 200 reply clears the list and refreshes the adapter that
 * shows it.
 */
package com.daldetec.v2.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.activities.entities.SendEmailsList;
import com.daldetec.v2.activities.entities.UserGeneral;
import com.daldetec.v2.activities.teams.TeamService;
import com.daldetec.v2.adapters.company.InviteAdapter;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.network.services.CompanyService;
import com.daldetec.v2.utils.ValidationUtils;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InvitePeopleActivity extends BaseActivity {

    public static String userID;

    /**
     * Company users from the code 1 request; assigned only when the reply body is non-null and
     * non-empty.
     */
    public ArrayList<UserGeneral> listUsers;

    /**
     * Set only by the code 1 response, from the first returned user, and passed as the first
     * argument to inviteMembers in the code 0 request.
     */
    private String companyID;

    /**
     * Rebuilt on every addition around the same invitedEmails instance, so clearing that list and
     * calling notifyDataSetChanged after a successful send empties the visible list.
     */
    private InviteAdapter adapter;

    private SendEmailsList emails;

    /**
     * Static, so it is shared through the class rather than the instance. The add button rejects
     * duplicates with a contains check, while the done handler appends the typed text without that
     * check.
     */
    public static ArrayList<String> invitedEmails;

    /**
     * Read in onCreate and read again by the interceptor each time a request is built, so it must
     * be set before SendNetworkRequest runs.
     */
    private String token;

    private Toolbar toolbar;

    public static void start(Context context) {
        context.startActivity(initIntent(context));
    }

    /**
     * The intent carries no extras, matching the empty extractIntentData below.
     */
    protected static Intent initIntent(Context context) {
        return new Intent(context, InvitePeopleActivity.class);

    }

    /**
     * These fields are filled in by InvitePeopleActivity_ViewBinding, which also sends clicks on
     * this button to inviteMembers.
     */
    @BindView(R.id.done)
    Button doneButton;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emails)
    EditText Emails;

    @BindView(R.id.fill_email)
    TextView wrongEmail;

    @BindView(R.id.addbtn)
    ImageView addBtn;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.seats_limit)
    TextView seatLimitText;

    /**
     * onCreate uses the bound views right after super.onCreate, so the base class must have them
     * bound by then.
     */
    public InvitePeopleActivity() {
        super(R.layout.invite_people_activity);
    }

    /**
     * Nothing to read, since initIntent puts no data on the intent.
     */
    @Override
    protected void extractIntentData(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout manager is set before any adapter exists; adapters are attached only when the
        // first address is added.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A fresh list for each new activity. Because the field is static, this also drops
        // addresses left behind by an earlier instance.
        invitedEmails = new ArrayList<>();

        // The blocking dialog appears only for non-trial accounts whose remaining seats are
        // exactly zero. For example, Seats 5 and qtyUsers 5 gives 0 and shows the dialog, while
        // Seats 5 and qtyUsers 3 gives 2 and skips it.
        if (MainActivity.trial.equals("false")) {
            if ((MainActivity.Seats - UsersActivity.qtyUsers) == 0) {
                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.alert_dialog_no_invite);
                TextView title = dialog.findViewById(R.id.title);
                TextView text = dialog.findViewById(R.id.text);
                title.setText(getResources().getString(R.string.seats_limit));
                text.setText(getResources().getString(R.string.seats_limit_text));
                Button back = dialog.findViewById(R.id.button1);
                back.setText(getResources().getString(R.string.back));
                // The back button reopens MainActivity and closes this screen, so the only way out
                // of the dialog leaves the invite flow.
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.start(InvitePeopleActivity.this);
                        finish();
                    }
                });
                // Hidden so that back is the only choice the dialog offers.
                Button someones = dialog.findViewById(R.id.button2);
                someones.setVisibility(View.GONE);
                dialog.show();
            }
        }

        token = SharedPrefsHelper.getString(this.getApplicationContext(), "CONSTRUCT_API_TOKEN_v3");

        invitedEmails = new ArrayList<>();

        // Code 1 fetches the company users; only that response sets companyID for the later invite
        // request.
        SendNetworkRequest(1);

        // Revalidates the whole field on every keystroke. INVISIBLE keeps the message's layout
        // space, so the form does not jump as the text toggles between valid and invalid.
        Emails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ValidationUtils.isValidEmail(Emails.getText().toString())) {
                    wrongEmail.setVisibility(View.VISIBLE);
                    wrongEmail.setText(getResources().getString(R.string.validation_user_email));
                } else {
                    wrongEmail.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // For non-trial accounts the seat check comes first. For example, Seats 5 and qtyUsers 4
        // leaves 1: a valid new address is added and qtyUsers becomes 5, and the next tap shows
        // the seat-limit text instead. A valid address already in the list shows the email_on_list
        // message and is not added.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.trial.equals("false")) {
                    if ((MainActivity.Seats - UsersActivity.qtyUsers) > 0) {
                        if (!ValidationUtils.isValidEmail(Emails.getText().toString())) {
                            wrongEmail.setVisibility(View.VISIBLE);
                            wrongEmail.setText(getResources().getString(R.string.validation_user_email));
                        } else {
                            wrongEmail.setVisibility(View.INVISIBLE);
                            if (!invitedEmails.contains(Emails.getText().toString())) {
                                invitedEmails.add(Emails.getText().toString());
                                wrongEmail.setVisibility(View.INVISIBLE);
                                // A new adapter wraps the same list each time, so the RecyclerView
                                // shows the whole list, including the new entry.
                                adapter = new InviteAdapter(getApplicationContext(), invitedEmails);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Clearing the field fires the watcher, which shows the validation
                                // message for the now-empty text.
                                Emails.setText(null);
                                if (MainActivity.trial.equals("false")) {
                                    UsersActivity.qtyUsers++;
                                }
                            } else {
                                wrongEmail.setVisibility(View.VISIBLE);
                                wrongEmail.setText(getResources().getString(R.string.email_on_list));
                            }
                        }
                    } else {
                        seatLimitText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // In trial mode the same validation and duplicate check apply, with no seat
                    // limit.
                    if (!ValidationUtils.isValidEmail(Emails.getText().toString())) {
                        wrongEmail.setVisibility(View.VISIBLE);
                        wrongEmail.setText(getResources().getString(R.string.validation_user_email));
                    } else {
                        wrongEmail.setVisibility(View.INVISIBLE);
                        if (!invitedEmails.contains(Emails.getText().toString())) {
                            invitedEmails.add(Emails.getText().toString());
                            wrongEmail.setVisibility(View.INVISIBLE);
                            adapter = new InviteAdapter(getApplicationContext(), invitedEmails);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            Emails.setText(null);
                            if (MainActivity.trial.equals("false")) {
                                UsersActivity.qtyUsers++;
                            }
                        } else {
                            wrongEmail.setVisibility(View.VISIBLE);
                            wrongEmail.setText(getResources().getString(R.string.email_on_list));
                        }
                    }
                }
            }
        });
    }

    //Network request for digest data from server
    public void SendNetworkRequest(int cod) {

        //Retrofit Builder
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Adds an Authorization header with the current token to every request made by this
        // client, rebuilding the request because OkHttp requests are immutable.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder().header("Authorization", "Bearer " + token);
                request = builder.build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.build();

        // A new OkHttp client and Retrofit instance are built on every call, with Gson converting
        // request and response bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.siteworks.example").client(client).addConverterFactory(GsonConverterFactory.create())
                .build();
        //Cod for invite people
        if (cod == 0) {
            // Code 0 wraps the current invitedEmails in a SendEmailsList. Retrofit on Android
            // delivers the callbacks on the main thread, which lets them touch views directly.
            retrofit.create(CompanyService.class).inviteMembers(companyID, new SendEmailsList(invitedEmails)).enqueue(new Callback<SendEmailsList>() {
                @Override
                public void onResponse(Call<SendEmailsList> call, retrofit2.Response<SendEmailsList> response) {
                    System.out.println("Invite people: " + response.code());
                    System.out.println(invitedEmails.size());
                    for (int i = 0; i < invitedEmails.size(); i++) {
                        System.out.println(invitedEmails.get(i));
                    }
                    // Only status 200 counts as success; any other code, such as 201 or 400, shows
                    // the retry message and leaves the list as it is.
                    if (response.code() == 200) {
                        Analytics.sendEvent("INVITE_SENT", AnalyticsAttributes.builder()
                                .add("company", MainActivity.queryName)
                                .add("trial", MainActivity.trial)
                                .add("user", MainActivity.userEmail)
                        );
                        // The singular or plural message is chosen from the list size, so this
                        // must run before the list is cleared. One address gives invitation_sent
                        // and three give invitations_sent.
                        if (invitedEmails.size() == 1)
                            Snackbar.make(coordinatorLayout, getResources().getString(R.string.invitation_sent), Snackbar.LENGTH_LONG).show();
                        else
                            Snackbar.make(coordinatorLayout, getResources().getString(R.string.invitations_sent), Snackbar.LENGTH_LONG).show();
                        // The adapter shares this list, so clearing it and then notifying the
                        // adapter empties the on-screen list.
                        invitedEmails.clear();
                        adapter.notifyDataSetChanged();
                    } else
                        Snackbar.make(coordinatorLayout, getResources().getString(R.string.error_try_again), Snackbar.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(Call<SendEmailsList> call, Throwable t) {
                    // A transport failure is only logged; the list and qtyUsers stay as they were.
                    Log.e("Invite People Activity", t.toString());
                }
            });
        }
        //Cod for digest data
        else if (cod == 1) {
            // Code 1 takes no arguments; the bearer header added by the interceptor is the only
            // caller-specific input.
            retrofit.create(TeamService.class).getCompanyUsers().enqueue(new Callback<ArrayList<UserGeneral>>() {
                @Override
                public void onResponse(Call<ArrayList<UserGeneral>> call, retrofit2.Response<ArrayList<UserGeneral>> response) {
                    System.out.println("Invite People Activity: " + response.code());
                    // A null body, as on a non-2xx reply, or an empty list leaves listUsers and
                    // companyID unchanged.
                    if (response.body() != null) {
                        if (!response.body().isEmpty()) {
                            listUsers = response.body();
                            companyID = listUsers.get(0).getCompanyID();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<UserGeneral>> call, Throwable t) {
                    Log.e("Internal Users Activity", t.toString());
                }
            });

        }
    }

    //Set Toolbar
    @Override
    protected void initToolbar() {
        // If the layout has no toolbar view, no title or back arrow is set up.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.invite_to_your_company);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes the arrow through onBackPressed, which simply finishes this screen.
                    InvitePeopleActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so it only closes this screen, unlike the dialog's back
        // button, which also starts MainActivity.
        finish();
    }

    @OnClick(R.id.done)
    public void inviteMembers() {
        // With a non-empty list, a still-typed valid address is added first (for non-trial
        // accounts, only if a seat remains) and the list is then sent either way. For example, two
        // queued addresses plus a valid typed one with Seats 5 and qtyUsers 3 makes qtyUsers 4 and
        // sends three. Empty or invalid typed text is ignored without a message.
        if (invitedEmails.size() > 0) {
            if (MainActivity.trial.equals("false")) {
                if (ValidationUtils.isValidEmail(Emails.getText().toString())) {
                    if ((MainActivity.Seats - UsersActivity.qtyUsers) > 0) {
                        UsersActivity.qtyUsers++;
                        invitedEmails.add(Emails.getText().toString());
                        Emails.setText(null);
                    } else {
                        // The seat-limit text is shown, but the request below still sends the
                        // addresses already queued.
                        seatLimitText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (ValidationUtils.isValidEmail(Emails.getText().toString())) {
                    invitedEmails.add(Emails.getText().toString());
                    Emails.setText(null);
                }
            }
            SendNetworkRequest(0);
        } else {
            // With an empty list, a non-trial account needs a free seat and a valid typed address,
            // or it gets the seat-limit text or a toast and nothing is sent. In trial mode the
            // typed text is added and sent as it is.
            if (MainActivity.trial.equals("false")) {
                if ((MainActivity.Seats - UsersActivity.qtyUsers) > 0) {
                    if (ValidationUtils.isValidEmail(Emails.getText().toString())) {
                        UsersActivity.qtyUsers++;
                        invitedEmails.add(Emails.getText().toString());
                        Emails.setText(null);
                        wrongEmail.setVisibility(View.INVISIBLE);
                        // An adapter is created here because this path can run before the add
                        // button ever made one, and the success callback calls
                        // notifyDataSetChanged on it.
                        adapter = new InviteAdapter(getApplicationContext(), invitedEmails);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        SendNetworkRequest(0);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.please_insert_emails), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    seatLimitText.setVisibility(View.VISIBLE);
                }
            } else {
                invitedEmails.add(Emails.getText().toString());
                Emails.setText(null);
                wrongEmail.setVisibility(View.INVISIBLE);
                adapter = new InviteAdapter(getApplicationContext(), invitedEmails);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                SendNetworkRequest(0);
            }
        }
    }

    @OnClick(R.id.learnWEB)
    public void openFAQ() {
        // Chooses by the default locale's language code; both branches pass the same address to
        // FaqActivity.
        if (Locale.getDefault().getLanguage().equals("pt")) {
            FaqActivity.start(this, "http://help.siteworks.example/hc/convide-usuarios");
        } else {
            FaqActivity.start(this, "http://help.siteworks.example/hc/convide-usuarios");
        }
    }
}
