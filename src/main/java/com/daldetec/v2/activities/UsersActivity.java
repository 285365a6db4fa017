/*
 * Shows the users hub screen, where four rows or buttons open the internal users, sent
 * invitations, received invitations and invite people screens, and a label shows the number of
 * users against the seat count. On creation the screen shows or hides the invitation controls
 * according to MainActivity.adminPermission. It then reads the stored API token and calls
 * SendNetworkRequest(0). That method builds a Retrofit client whose interceptor adds the token as
 * a bearer header, and fetches the user list through TeamService. On a non-empty response it
 * stores the list in listUsers and its size in the static qtyUsers, then writes the seat label.
 */
package com.daldetec.v2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.activities.teams.TeamService;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.user.UserProject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UsersActivity extends BaseActivity {

    private Toolbar toolbar;
    private RelativeLayout SentInvitationsLayout;
    private TextView Seats;
    private Button InviteBtn;
    private String token;

    /**
     * Starts at -100 and is overwritten with the list size only after a non-empty response.
     * Because it is static, it keeps the last count across instances of this screen.
     */
    public static int qtyUsers = -100;
    /**
     * Stays null until a response with at least one user arrives; an empty or missing body leaves
     * it unchanged.
     */
    public ArrayList<UserProject> listUsers;

    public static void start(@NonNull Context context) {
        context.startActivity(initIntent(context));
    }

    @Override
    protected void extractIntentData(@Nullable Intent intentData) {

    }

    protected static Intent initIntent(@NonNull Context context) {
        Intent intent = new Intent(context, UsersActivity.class);
        return intent;
    }
    public UsersActivity() {
        super(R.layout.activity_users);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SentInvitationsLayout = (RelativeLayout) findViewById(R.id.layout_invitations);
        InviteBtn = (Button) findViewById(R.id.invite_people);

        // Only the exact strings "false" and "true" change visibility; any other value leaves both
        // views as the layout declares them.
        if(MainActivity.adminPermission.equals("false")){
            SentInvitationsLayout.setVisibility(View.GONE);
            InviteBtn.setVisibility(View.GONE);
        }
        else if(MainActivity.adminPermission.equals("true")){
            SentInvitationsLayout.setVisibility(View.VISIBLE);
            InviteBtn.setVisibility(View.VISIBLE);
        }

        Seats = (TextView) findViewById(R.id.usersCount);

        // token must be set before SendNetworkRequest runs, because the interceptor reads this
        // field at the moment each request is sent.
        token = SharedPrefsHelper.getString(getApplicationContext(), "CONSTRUCT_API_TOKEN_v3");
        SendNetworkRequest(0);
    }

    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.users);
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

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.layout_internal_users)
    public void InternalUsers(){
        InternalUsersActivity.start(this);
    }

    @OnClick(R.id.layout_invitations)
    public void Invitations(){
        InvitationManagementActivity.start(this);
    }

    @OnClick(R.id.layout_received_invitations)
    public void Received(){
        ReceivedInvitationsActivity.start(this);
    }

    @OnClick(R.id.invite_people)
    public void InvitePeople(){
        InvitePeopleActivity.start(this);
    }

    /**
     * Builds a new OkHttpClient and Retrofit instance on every call. Only request_code 0 issues a
     * request; any other code builds the client and returns without using it.
     */
    public void SendNetworkRequest(final int request_code) {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                // header() replaces any Authorization value already on the request rather than
                // adding a second one.
                Request originalRequest = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = originalRequest.newBuilder()
                        .header("Authorization", "Bearer " + token);

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.sitecrew.example")
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TeamService myService = retrofit.create(TeamService.class);

        switch (request_code) {

            case 0:
                Call<ArrayList<UserProject>> call = myService.getProjectCategories();

                // enqueue runs the call in the background, and on Android Retrofit delivers the
                // callback on the main thread, so the Seats view can be updated directly here.
                call.enqueue(new Callback<ArrayList<UserProject>>() {
                    @Override
                    public void onResponse(Call<ArrayList<UserProject>> call, retrofit2.Response<ArrayList<UserProject>> response) {
                        int code = response.code();
                        System.out.println("Internal Users: " + code);
                        if (!(response.body() == null || response.body().isEmpty())) {
                            listUsers = response.body();
                            qtyUsers = listUsers.size();
                            // Example: with 4 users and MainActivity.Seats at 10 the label reads
                            // "(4/10)". The label is written when trial is null or "false". It
                            // stays unchanged while Seats is -100 or trial holds any other string.
                            if(!(MainActivity.Seats == -100)) {
                                if (!(MainActivity.trial == null)) {
                                    if (MainActivity.trial.equals("false")) {
                                        Seats.setText("("+Integer.toString(listUsers.size()) +"/"+Integer.toString(MainActivity.Seats)+")");
                                    }
                                } else {
                                    Seats.setText("("+Integer.toString(listUsers.size()) +"/"+Integer.toString(MainActivity.Seats)+")");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<UserProject>> call, Throwable t) {
                        // Failures are only logged; the label, listUsers and qtyUsers keep their
                        // previous values.
                        Log.e("Internal Users Activity", t.toString());
                    }
                });

                break;
        }

    }

}
