/*
 * Lists the invitations the current user has received to join companies and lets the user accept
 * or reject each one through the backend API. onCreate shows five skeleton rows and starts a
 * fetch. makePrettyInvites joins the fetched invitations with the returned user list and hands
 * them to ReceivedInvitationAdapter, which calls back into listenerMethod. listenerMethod asks for
 * confirmation in a dialog, shows the shared progress dialog and sends an accept or reject request
 * through SendNetworkRequest; that request's response cancels the progress dialog.
 * Swipe-to-refresh repeats the fetch.
 */
package com.daldetec.v2.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.activities.entities.invitations.Invitation;
import com.daldetec.v2.adapters.InvitesSkeletonAdapter;
import com.daldetec.v2.adapters.ReceivedInvitationAdapter;
import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.models.invitation.UserDataInvitation;
import com.daldetec.v2.models.invitation.UserInvitations;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.network.services.CompanyService;
import com.daldetec.v2.network.services.UserService;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReceivedInvitationsActivity extends UltraBaseActivity implements ReceivedInvitationAdapter.MyCallBack, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Five skeleton rows built in onCreate for the skeleton adapter, which initAdapter later
     * replaces.
     */
    ArrayList<UserProject> ghostList = new ArrayList<>();
    private RecyclerView recyclerView;
    public ReceivedInvitationAdapter adapter;
    InvitesSkeletonAdapter skelletonAdapter;
    private Toolbar toolbar;
    /**
     * Result of the latest fetch; makePrettyInvites and the reject handler both read its
     * invitation list.
     */
    private UserInvitations userInvites = new UserInvitations();
    /**
     * Read once in onCreate; the interceptor attaches it to every request as a bearer token.
     */
    private String token;
    private RelativeLayout emptyState;
    /**
     * Created anew each time the user confirms an accept or reject; the response to that request
     * cancels it.
     */
    private ProgressDialog progress;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public ReceivedInvitationsActivity() {
        super(R.layout.activity_received_invitations);
    }

    /**
     * Starts activity
     *
     * @param context caller activity context
     */
    public static void start(Context context) {
        context.startActivity(initIntent(context));
    }

    /**
     * Builds the intent that opens this activity
     *
     * @param context caller to extract context from
     * @return intent for this activity
     */
    protected static Intent initIntent(Context context) {
        return new Intent(context, ReceivedInvitationsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        emptyState = findViewById(R.id.layoutInvitationsEmpty);

        mSwipeRefreshLayout = findViewById(R.id.container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.task_completed_blue, R.color.petrol);

        // Read before the first SendNetworkRequest so the interceptor has a token to attach.
        token = SharedPrefsHelper.getString(getApplicationContext(), "CONSTRUCT_API_TOKEN_v3");
        // Retrofit delivers callbacks on the main thread, so this fetch's result cannot be applied
        // before onCreate finishes setting the skeleton adapter below; the real adapter then
        // replaces it.
        SendNetworkRequest(2, "", 1);

        //Ghost Logic
        for (int i = 0; i < 5; i++) {
            UserProject userProject = new UserProject();
            userProject.setName("\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
            userProject.setId(Integer.toString(i));
            userProject.setCompany("\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
            ghostList.add(userProject);
        }

        skelletonAdapter = new InvitesSkeletonAdapter(this, ghostList);
        recyclerView.setAdapter(skelletonAdapter);
    }

    @Override public void onRefresh() {
        // Shows the spinner and refetches; both callbacks of the fetch turn the spinner off again.
        mSwipeRefreshLayout.setRefreshing(true);

        SendNetworkRequest(2, "", 1);

    }//onRefresh()

    /**
     * Chooses the request by type: 2 fetches the invitations, 1 accepts and 3 rejects the
     * invitation for companyID, and 0 only prints that company's details. companyID is unused for
     * type 2, and position is used only by type 3. Each call builds a fresh OkHttp client and
     * Retrofit instance.
     */
    public void SendNetworkRequest(int type, String companyID, int position)
    {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Copies each outgoing request and sets its Authorization header to "Bearer " plus the
        // current token field.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder()
                        .header("Authorization", "Bearer " + token);

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.backend.example")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        if(type == 2)
        {
            UserService service = retrofit.create(UserService.class);
            // The fetch is keyed on the static MainActivity.userID.
            Call<UserInvitations> call = service.getUserInvitations(MainActivity.userID);

            call.enqueue(new Callback<UserInvitations>() {

                @Override
                public void onResponse(Call<UserInvitations> call, Response<UserInvitations> response) {

                    // The refresh spinner stops on every response, whatever its status.
                    mSwipeRefreshLayout.setRefreshing(false);
                    int statusCode = response.code();

                    System.out.println("Pegar user invites: " + statusCode);
                    System.out.println(MainActivity.userID);

                    // Only status 200 is handled; any other code leaves the list and empty state
                    // as they were.
                    if(statusCode == 200)
                    {
                        userInvites = response.body();

                        // A null invitation list and an empty one both show the empty-state layout
                        // instead of the list.
                        if (userInvites.getInvitations() != null) {
                            if (userInvites.getInvitations().size() == 0) {
                                emptyState.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                System.out.println(userInvites.getInvitations().size());
                                emptyState.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                makePrettyInvites(userInvites);
                            }
                        } else {
                            emptyState.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }
                }

                @Override
                public void onFailure(Call<UserInvitations> call, Throwable t) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }//GET
        else if(type== 1) //ACCCCEPTING INVITE
        {
            CompanyService service = retrofit.create(CompanyService.class);
            Call<Company> call = service.acceptInvitation(companyID);

            call.enqueue(new Callback<Company>() {
                @Override
                public void onResponse(Call<Company> call, Response<Company> response) {

                    int statusCode = response.code();
                    System.out.println("Accept Invitation: " + statusCode);

                    // The progress dialog is cancelled as soon as any response arrives, before the
                    // body is checked.
                    progress.cancel();

                    // With a body present, the returned company is cached, the local DBFlow
                    // database is reset and MainActivity is started; this activity is not finished
                    // here.
                    if (response.body() != null) {

                        SharedPrefsHelper.cacheCompany(ReceivedInvitationsActivity.this, response.body());
                        System.out.println("Company ID: " + response.body().getId());

                        FlowManager.getDatabase(ConstructDB.class).reset(ReceivedInvitationsActivity.this);

                        MainActivity.start(ReceivedInvitationsActivity.this);

                    }
                }

                @Override
                public void onFailure(Call<Company> call, Throwable t) {
                    //Log error here since request failed
                    Log.e("Internal Users Activity", t.toString());

                }
            });
        }
        else if (type == 0)
        {
            CompanyService service = retrofit.create(CompanyService.class);
            // The company details are only printed to standard output; nothing in the UI uses
            // them.
            Call<Company> call = service.getCompanyDetails(companyID);

            call.enqueue(new Callback<Company>() {

                @Override
                public void onResponse(Call<Company> call, Response<Company> response) {

                    int statusCode = response.code();
                    System.out.println("Company details: " + statusCode);

                    if (response.body() != null) {
                        System.out.println(response.body().getId());
                        System.out.println(response.body().getName());
                        System.out.println(response.body().getDescription());
                        System.out.println(response.body().getLogo());
                    }
                }

                @Override
                public void onFailure(Call<Company> call, Throwable t) {
                    //Log error here since request failed
                    Log.e("Internal Users Activity", t.toString());

                }
            });
        }
        else if (type == 3) {

            CompanyService service = retrofit.create(CompanyService.class);
            Call<Company> call = service.rejectInvitation(companyID);

            call.enqueue(new Callback<Company>() {
                @Override
                public void onResponse(Call<Company> call, Response<Company> response) {

                    int statusCode = response.code();
                    System.out.println("Reject Invitation: " + statusCode);

                    progress.cancel();

                    // Any 2xx response removes the row at the position the adapter reported when
                    // the user chose reject.
                    if (response.isSuccessful()) {
                        adapter.removeItem(position);

                        // Checks userInvites' invitation list, which makePrettyInvites handed to
                        // the adapter; when it is empty, the list is hidden with INVISIBLE and the
                        // empty state is shown.
                        if (userInvites.getInvitations().size() == 0) {
                            recyclerView.setVisibility(View.INVISIBLE);
                            emptyState.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Company> call, Throwable t) {
                    //Log error here since request failed
                    Log.e("Internal Users Activity", t.toString());

                }
            });
        }
    }

    /**
     * Replaces the skeleton adapter; this activity serves as both the context and the callback
     * that receives accept and reject taps.
     */
    public void initAdapter(ArrayList<Invitation> invites)
    {
        adapter = new ReceivedInvitationAdapter(this, invites, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Nothing is read from the intent; initIntent adds no extras.
     */
    @Override
    protected void extractIntentData(Intent intent) {

    }

    /**
     * Inits and setup toolbar
     */
    @Override
    protected void initToolbar()
    {
        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle(R.string.received_invitations);
            setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Finishes directly instead of calling super.
     */
    @Override public void onBackPressed() {
        finish();
    }

    /**
     * Fills each invitation's sender name and company name by comparing its invitedBY against
     * every user's userId. With 3 invitations and 4 users that is 12 comparisons, and if two users
     * matched, the later one's names would stand. An invitation with no matching user keeps
     * whatever names it already had.
     */
    private void makePrettyInvites(UserInvitations userInvitations)
    {
        for(int i = 0; i < userInvitations.getInvitations().size(); i++)
        {
            for(int j = 0; j < userInvitations.getUsers().size(); j++)
            {
                if(userInvitations.getUsers().get(j).getUserId().equals(userInvitations.getInvitations().get(i).getInvitedBY()))
                {
                    userInvitations.getInvitations().get(i).setSentByName(userInvitations.getUsers().get(j).getName());
                    userInvitations.getInvitations().get(i).setCompanyName(userInvitations.getUsers().get(j).getCompany());
                }
            }
        }

        // This logging and the adapter below read the userInvites field, which onResponse set to
        // the same object passed in as userInvitations.
        for(int i = 0; i < userInvites.getInvitations().size(); i++)
        {
            System.out.println("Company ID: " + userInvites.getInvitations().get(i).getCompanyID());
            System.out.println("Company name: " + userInvites.getInvitations().get(i).getCompanyName());
            System.out.println("Invited by: " + userInvites.getInvitations().get(i).getSentByName());
            System.out.println("Invitation ID:" + userInvites.getInvitations().get(i).get_id());
        }

        initAdapter(userInvites.getInvitations());
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override protected void userUpdated(User user) {
    }

    @Override
    public void listenerMethod(final Invitation invite, int action, int position)
    {
        if(action == 1) //ACCEPT
        {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.alert_dialog_change_log);

            Button loginButton = dialog.findViewById(R.id.button1);
            TextView title = dialog.findViewById(R.id.title);
            title.setText(getResources().getString(R.string.attention));

            TextView text = dialog.findViewById(R.id.text);
            text.setText(getResources().getString(R.string.accept_invite_message));

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            Button logoutButton = dialog.findViewById(R.id.button2);
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The progress dialog is shown before the request so the response handler has
                    // a dialog to cancel.
                    progress = new ProgressDialog(ReceivedInvitationsActivity.this);
                    progress.setTitle(getResources().getString(R.string.please_wait));
                    progress.setCancelable(true);
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.show();

                    // position is passed along, but only the reject branch (type 3) uses it.
                    SendNetworkRequest(1, invite.getCompanyID(), position);

                    dialog.cancel();
                }
            });

            dialog.show();

            // This is logged as soon as the dialog opens, before the user has confirmed.
            System.out.println("Accepted: " + invite.getCompanyID());
        }//Accept
        else if (action == 2)  //Reject
        {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.alert_dialog_change_log);

            Button loginButton = dialog.findViewById(R.id.button1);

            TextView title = dialog.findViewById(R.id.title);
            title.setText(getResources().getString(R.string.attention));

            TextView text = dialog.findViewById(R.id.text);
            text.setText(getResources().getString(R.string.reject_invite_text));

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            Button logoutButton = dialog.findViewById(R.id.button2);
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    progress = new ProgressDialog(ReceivedInvitationsActivity.this);
                    progress.setTitle(getResources().getString(R.string.please_wait));
                    progress.setCancelable(true);
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.show();

                    // position identifies the adapter row that a successful reject response
                    // removes.
                    SendNetworkRequest(3, invite.getCompanyID(), position);
                    dialog.cancel();
                }
            });

            dialog.show();
            System.out.println("Rejected: " + invite.getCompanyID());

        }//Reject
    }//listenerMethod()

}//ReceivedInvitationsActivity
