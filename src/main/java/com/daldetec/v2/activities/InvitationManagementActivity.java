/*
 * Shows the company's sent invitations in a swipeable list and keeps that list current. Loading
 * starts with five placeholder rows. One request then fetches the invitations, and one lookup per
 * invitation fills in that user's email. When the last lookup ends, the list is sorted by name,
 * accepted invitations are dropped, and a new adapter replaces the placeholders. All callbacks
 * share the fields invites (the current load) and quantity (lookups still pending); swiping a row
 * left deletes that invitation on the server, and the adapter's callback sends invitations to a
 * list of emails.
 */
package com.daldetec.v2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.activities.entities.SendEmailsList;
import com.daldetec.v2.activities.entities.invitations.CompanyInvites;
import com.daldetec.v2.activities.entities.invitations.Invitation;
import com.daldetec.v2.adapters.SwipeListAdapter;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.network.services.CompanyService;
import com.daldetec.v2.network.services.UserService;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the row-swipe listener, the adapter's callback and the pull-to-refresh listener, so all
 * three work on this activity's shared state.
 */
public class InvitationManagementActivity extends BaseActivity
        implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener, SwipeListAdapter.MyCallBack, SwipeRefreshLayout.OnRefreshListener {

    public ArrayList<UserProject> listUsers;
    private ArrayList<String> EmailsList = new ArrayList<>();
    private SwipeListAdapter mAdapter;
    /**
     * Five placeholder rows built in onCreate and shown until the first load finishes; they are
     * never part of invites.
     */
    private List<Invitation> ghostList = new ArrayList<>();
    /**
     * Result of the latest invitations load. Lookup callbacks compare against it by reference to
     * tell whether they belong to the current load, and while it is still null swipes are refused.
     */
    private CompanyInvites invites;
    /**
     * Bearer token read once in onCreate and added to every request by the interceptor.
     */
    private String token;
    private String currentEmail;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout emptyState;
    private TextView emptyMessage;
    /**
     * Number of email lookups still outstanding for the current load. It is set to the invitation
     * count, decreased once per lookup result or failure, and is zero once the list is built; any
     * other value makes swipes bounce back.
     */
    private int quantity;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public InvitationManagementActivity() {
        super(R.layout.activity_invitation);
    }

    public static void start(Context context) {
        Intent intent = initIntent(context);
        context.startActivity(intent);
    }

    protected static Intent initIntent(Context context) {
        return new Intent(context, InvitationManagementActivity.class);
    }

    @Override
    protected void extractIntentData(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        token = SharedPrefsHelper.getString(getApplicationContext(), "CONSTRUCT_API_TOKEN_v3");

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.task_completed_blue,
                R.color.petrol);

        // Starts the first load before the views below are looked up. Retrofit delivers these
        // callbacks on the main thread, so they cannot touch the views until onCreate has
        // returned.
        SendNetworkRequest(1, "", new SendEmailsList(new ArrayList<String>()), "", 0);

        recyclerView = findViewById(R.id.recycler_view);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        emptyMessage = findViewById(R.id.message_title);
        emptyState = findViewById(R.id.empty_state);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // adding item touch helper
        // only ItemTouchHelper.LEFT added to detect Right to Left swipe
        // if you want both Right -> Left and Left -> Right
        // add pass ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT as param
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Swipe on row to delete
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        // placeholder rows shown while the invitations load
        for (int i = 0; i < 5; i++) {
            Invitation invitation = new Invitation();
            invitation.setUserName("██████████████");
            // Ids 0 to 4 and the status ghost mark these rows as placeholders.
            invitation.set_id(Integer.toString(i));
            invitation.setStatus("ghost");
            ghostList.add(invitation);
        }
        // This adapter only shows the placeholders; generatePrettyList(2) later replaces it with
        // one over the real invitations.
        mAdapter = new SwipeListAdapter(this, ghostList, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Keeps the spinner on; it is turned off only at the end of generatePrettyList(2).
        mSwipeRefreshLayout.setRefreshing(true);
        // The response replaces invites, so lookups still running from an older load drop their
        // results at their reference check.
        SendNetworkRequest(1, "", new SendEmailsList(new ArrayList<String>()), "", 0);
    }

    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.sent_invitations);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 1 - Invitations list request
     * 2 - Users Request
     * 3 - Invite multiple emails
     * 4 - Delete invitation
     */
    public void SendNetworkRequest(final int requestType, String user_id, SendEmailsList emailsList, final String inviteID, final int position) {

        //Get Response
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Each call builds a fresh client whose interceptor copies the request and adds the Bearer
        // header, reading the token field at send time.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                //Add Header
                Request request = original.newBuilder()
                        .header("Authorization", "Bearer " + token).build();
                return chain.proceed(request);
            }
        });

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.service.example")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create()).build();

        if (requestType == 1) {
            CompanyService webService = retrofit.create(CompanyService.class);
            // Loads the invitations of the company held in MainActivity.companyID.
            Call<CompanyInvites> call = webService.getCompanyInvitations(MainActivity.companyID);
            call.enqueue(new Callback<CompanyInvites>() {
                @Override
                public void onResponse(Call<CompanyInvites> call, retrofit2.Response<CompanyInvites> response) {

                    System.out.println("Pegar convites da empresa: " + response.code());

                    if (response.body() != null) {
                        invites = response.body();

                        if (invites.getInvitations() != null) {
                            // quantity becomes the number of lookups about to start; for example,
                            // 3 invitations give quantity 3 and three type-2 requests.
                            quantity = invites.getInvitations().size();
                            if (quantity == 0) {
                                // A null body, a null list or an empty list all show the empty
                                // state instead of the list.
                                emptyState.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                            } else {
                                generatePrettyList(1);
                            }
                        } else {
                            emptyState.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        emptyState.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<CompanyInvites> call, Throwable t) {
                    // A failed load is only logged, so whatever rows are on screen stay there.
                    Log.e("Internal Users Activity", t.toString());
                }
            });

        } else if (requestType == 2) {
            UserService webService = retrofit.create(UserService.class);
            // Snapshot of the load this lookup belongs to. If a refresh replaces invites, the
            // check below discards the result, so a stale position never writes into the new list.
            final CompanyInvites requestInvites = invites;
            Call<User> call = webService.getUsers(user_id);
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, retrofit2.Response<User> response) {
                    System.out.println("Pegar emails: " + response.code());

                    if (requestInvites != invites) {
                        return;
                    }

                    if (response.code() == 200) {
                        // position is the index passed by generatePrettyList(1). The list is not
                        // sorted until all lookups end, so the index still points at the same
                        // invitation; the user's email replaces its name.
                        invites.getInvitations().get(position).setUserName(response.body().getEmail());
                    }

                    // Counted on every response, successful or not, and in onFailure too, so the
                    // count reaches zero once per load: with 3 lookups, whichever result comes
                    // third triggers step 2.
                    quantity--;

                    if (quantity == 0) {
                        generatePrettyList(2);
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    if (requestInvites != invites) {
                        return;
                    }
                    quantity--;

                    if (quantity == 0) {
                        generatePrettyList(2);
                    }
                }
            });

        } else if (requestType == 3) {
            CompanyService webService = retrofit.create(CompanyService.class);
            // Sends the email list from the adapter callback as invitations. The outcome is
            // reported only by a snackbar: code 200 means sent, and any other code shows an error.
            Call<SendEmailsList> call = webService.inviteMembers(MainActivity.companyID, emailsList);
            call.enqueue(new Callback<SendEmailsList>() {
                @Override
                public void onResponse(Call<SendEmailsList> call, retrofit2.Response<SendEmailsList> response) {
                    System.out.println("Reenviar convite: " + response.code());

                    if (response.code() == 200) {
                        Snackbar.make(coordinatorLayout, getResources().getString(R.string.invitation_sent), Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(coordinatorLayout, getResources().getString(R.string.error_try_again), Snackbar.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<SendEmailsList> call, Throwable t) {
                    // A network failure is only logged, with no snackbar.
                    Log.e("Invite People Activity", t.toString());
                }
            });

        } else if (requestType == 4) {
            CompanyService webService = retrofit.create(CompanyService.class);
            // Deletes by the invitation id taken in onSwiped, after the row has already been
            // removed from the adapter there.
            Call<CompanyInvites> call = webService.deleteInvitation(MainActivity.companyID, inviteID);
            call.enqueue(new Callback<CompanyInvites>() {
                @Override
                public void onResponse(Call<CompanyInvites> call, retrofit2.Response<CompanyInvites> response) {
                    System.out.println("Deletado: " + response.code());

                    // Chooses between the list and the empty state from the size of the invites
                    // list when the answer arrives, whatever the response code.
                    if (invites.getInvitations().size() == 0) {
                        recyclerView.setVisibility(View.INVISIBLE);
                        emptyState.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyState.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<CompanyInvites> call, Throwable t) {
                    Log.e("Internal Users Activity", t.toString());
                }
            });
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof SwipeListAdapter.MyViewHolder) {
            // Swipes are refused while no load has answered, which covers the placeholder rows, or
            // while lookups are pending; notifying the item change redraws the swiped row in
            // place.
            if (invites == null || quantity != 0) {
                mAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                return;
            }

            // get the removed item name to display it in snack bar
            String name = invites.getInvitations().get(viewHolder.getAdapterPosition()).getUserName();

            Invitation deletedItem = invites.getInvitations().get(viewHolder.getAdapterPosition());
            int deletedIndex = viewHolder.getAdapterPosition();

            SendNetworkRequest(4, "", new SendEmailsList(new ArrayList<String>()), invites.getInvitations().get(viewHolder.getAdapterPosition()).get_id(), 0);
            // remove the item from recycler view
            mAdapter.removeItem(viewHolder.getAdapterPosition());

            Snackbar.make(coordinatorLayout, name + " " + getResources().getString(R.string.invitation_deleted), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Step 1 starts one email lookup per invitation, passing its index as position. Step 2 runs
     * once the last lookup has ended and builds the final list.
     */
    public void generatePrettyList(int passo) {
        if (passo == 1) {
            for (int i = 0; i < invites.getInvitations().size(); i++) {
                SendNetworkRequest(2, invites.getInvitations().get(i).getUserID(), new SendEmailsList(new ArrayList<String>()), "", i);
            }
        } else if (passo == 2) {
            //Put in order alphabetically
            if (invites.getInvitations().size() > 0) {
                // Sorts on the name field, which by now holds the looked-up email wherever the
                // lookup returned 200; String.compareTo puts uppercase before lowercase.
                Collections.sort(invites.getInvitations(), new Comparator<Invitation>() {
                    @Override
                    public int compare(Invitation o1, Invitation o2) {
                        return o1.getUserName().compareTo(o2.getUserName());
                    }
                });
            }

            // Accepted invitations are gathered first and removed afterwards, so nothing is
            // removed while the list is walked by index. For example, sorted [a accepted, b
            // pending] leaves [b].
            List<Invitation> accepteds = new ArrayList<>();
            for (int i = 0; i < invites.getInvitations().size(); i++) {
                System.out.println("Name: " + invites.getInvitations().get(i).getUserName() + "\n" +
                        "Status: " + invites.getInvitations().get(i).getStatus());

                if (invites.getInvitations().get(i).getStatus().equals("accepted")) {
                    accepteds.add(invites.getInvitations().get(i));
                }
            }
            invites.getInvitations().removeAll(accepteds);

            // The new adapter is built over the same list object that invites holds.
            mAdapter = new SwipeListAdapter(this, invites.getInvitations(), this);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setVisibility(View.VISIBLE);

            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void listenerMethod(SendEmailsList emailsList) {
        // Type 3 uses only the adapter's email list; the user id, invite id and position arguments
        // are ignored for it.
        SendNetworkRequest(3, "", emailsList, "", 0);
    }
}
