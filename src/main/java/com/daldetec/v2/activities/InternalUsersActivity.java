package com.daldetec.v2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.activities.teams.TeamService;
import com.daldetec.v2.adapters.UsersAdapter;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.user.UserProject;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the users of the company (members and pending invitees), reached from UsersActivity and
 * from the history.
 */
public class InternalUsersActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private View progressBar;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InternalUsersActivity.class));
    }

    public InternalUsersActivity() {
        super(R.layout.activity_internal_users);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SendNetworkRequest();
    }

    /**
     * Same ad hoc client as UsersActivity: the bearer token read now goes on the request.
     */
    private void SendNetworkRequest() {
        final String token = SharedPrefsHelper.getString(getApplicationContext(), "CONSTRUCT_API_TOKEN_v3");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token).build()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.sitecrew.example")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        retrofit.create(TeamService.class).getProjectCategories().enqueue(new Callback<ArrayList<UserProject>>() {
            @Override
            public void onResponse(Call<ArrayList<UserProject>> call, Response<ArrayList<UserProject>> response) {
                progressBar.setVisibility(View.GONE);
                ArrayList<UserProject> users = response.body() != null ? response.body() : new ArrayList<UserProject>();
                recyclerView.setAdapter(new UsersAdapter(InternalUsersActivity.this, users));
            }

            @Override
            public void onFailure(Call<ArrayList<UserProject>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, t.toString());
            }
        });
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.users);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void extractIntentData(Intent intent) {
    }
}
