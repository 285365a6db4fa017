/*
 * Shows the users of the current project in a list, or a trial block with an upgrade button when
 * MainActivity.trial is anything other than "false". When trial is off, onCreateView fills the
 * list with five placeholder rows through TeamSkelletonAdapter and calls SendNetworkRequest(0).
 * The Retrofit callback cleans and sorts the reply, stores it in
 * ActivityTeamsParticipants.listUsers and hands it to initAdapter, which replaces the
 * placeholders. The view and adapter fields are static, so every caller and callback reaches the
 * view that was created last.
 */
package com.daldetec.v2.activities.teams;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.models.user.UserProject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExternalFragmentP extends Fragment {


    /**
     * Static: each onCreateView overwrites it, so only the most recently inflated view can be
     * reached through it.
     */
    public static RelativeLayout TrialBlockLayout;
    public static RecyclerView recyclerView;
    /**
     * Set by initAdapter once real users arrive; it stays null while only the placeholder adapter
     * is shown.
     */
    public static TeamAdapterP teamAdapter;
    private Button upgrade;

    TeamSkelletonAdapter skelletonAdapter;
    /**
     * This instance field outlives the fragment's views, which is why it is cleared before it is
     * refilled.
     */
    ArrayList<UserProject> ghostList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_externs, container, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        TrialBlockLayout = (RelativeLayout) root.findViewById(R.id.layoutTrialBlock);

        upgrade = (Button) root.findViewById(R.id.upgrade_button);
        // Opens the plans page in the device browser through an ACTION_VIEW intent.
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Locale.getDefault().getLanguage().equals("pt")) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.teamsapp.example/pt/planos-precos/"));

                    startActivity(browserIntent);

                }else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.teamsapp.example/pt/planos-precos/"));

                    startActivity(browserIntent);

                }
                }


        });



        // Compared as a string, so only the exact value "false" loads users; any other value, such
        // as "true" or "False", shows the trial block instead.
        if (MainActivity.trial.equals("false")) {
            // The request is asynchronous and Retrofit delivers its callback on the main thread
            // after onCreateView returns, so the skeleton adapter set below is in place before the
            // reply replaces it.
            SendNetworkRequest(0);

            // Placeholder rows shown while the users are loading
            ghostList.clear();
            // Clearing first keeps the list at five rows when the fragment creates its view again,
            // instead of growing to ten.
            for (int i = 0; i <5 ; i++) {

                UserProject project = new UserProject();
                project.setName("\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
                project.setId(Integer.toString(i));
                project.setCompany("\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");

                ghostList.add(project);

            }



            skelletonAdapter = new TeamSkelletonAdapter(getActivity(), ghostList);
            recyclerView.setAdapter(skelletonAdapter);

        }else {
            // INVISIBLE rather than GONE keeps the list's space in the layout while the trial
            // block is shown.
            recyclerView.setVisibility(View.INVISIBLE);
            TrialBlockLayout.setVisibility(View.VISIBLE);
        }

        return root;
    }

    /**
     * Replaces whatever adapter the list holds, placeholder or earlier, with a TeamAdapterP over
     * the given list.
     */
    public void initAdapter(List<UserProject> listUser) {
        teamAdapter = new TeamAdapterP(getActivity(), listUser);
        recyclerView.setAdapter(teamAdapter);
    }


    /**
     * Builds a new OkHttp client and Retrofit instance on every call. Only type 0 sends a request;
     * any other value builds the client and returns without a call.
     */
    public void SendNetworkRequest(int type) {


        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // The header is built each time a request runs, so it carries whatever
                // ActivityTeamsParticipants.token holds at that moment rather than at client
                // creation.
                Request request = original.newBuilder()
                        .header("Authorization", "Bearer " + ActivityTeamsParticipants.token)
                        .build();

                return chain.proceed(request);
            }
        });
        OkHttpClient client = httpClient.build();
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.teamsapp.example")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        TeamService service = retrofit.create(TeamService.class);

        if (type == 0) {
            // Fetches the users of the project whose id is in ActivityTeamsParticipants.projectId
            // when this line runs.
            Call<ArrayList<UserProject>> call = service.getProjectUsers(ActivityTeamsParticipants.projectId);
            call.enqueue(new Callback<ArrayList<UserProject>>() {
                @Override
                public void onResponse(Call<ArrayList<UserProject>> call, retrofit2.Response<ArrayList<UserProject>> response) {

                    // A reply that comes after the user left has no screen to fill.
                    if (!isAdded()) return;
                    System.out.println("External: " + response.code());
                    // An empty or failed body shows the list empty in place of the skeleton.
                    if (response.body() != null && !response.body().isEmpty()) {

                        // The reply becomes the shared static list and is cleaned in place below.
                        ActivityTeamsParticipants.listUsers = response.body();


                        //Auto configura o nome do usuário para o e-mail em caso do campo nome não estar preenchido
                        if (ActivityTeamsParticipants.listUsers != null) {
                            // A user with no name takes their email as name, so the sort and the
                            // row text have something to use.
                            for (int i = 0; i < ActivityTeamsParticipants.listUsers.size(); i++) {
                                if (ActivityTeamsParticipants.listUsers.get(i).getName() == null) {
                                    ActivityTeamsParticipants.listUsers.get(i).setName(ActivityTeamsParticipants.listUsers.get(i).getEmail());
                                }
                            }
                            // Ordena por nome

                            Collections.sort(ActivityTeamsParticipants.listUsers, new Comparator<UserProject>() {
                                @Override
                                public int compare(UserProject s1, UserProject s2) {
                                    // Both names are lowercased, so "bob" and "Alice" sort as
                                    // "alice" before "bob".
                                    return s1.getName().toLowerCase().compareTo(s2.getName().toLowerCase());
                                }
                            });

                        }

                        // A missing team id is set to "-1", so no user leaves this callback with a
                        // null team id.
                        for (int i = 0; i < ActivityTeamsParticipants.listUsers.size(); i++) {
                            if (ActivityTeamsParticipants.listUsers.get(i).getTeamId() == null)
                                ActivityTeamsParticipants.listUsers.get(i).setTeamId("-1");
                        }


                        if (ActivityTeamsParticipants.listUsers != null && !ActivityTeamsParticipants.listUsers.isEmpty()) {
                            initAdapter(ActivityTeamsParticipants.listUsers);
                        }

                    } else {
                        // The shared list is reset, not left holding users from an earlier reply.
                        ActivityTeamsParticipants.listUsers = new ArrayList<>();
                        initAdapter(ActivityTeamsParticipants.listUsers);
                    }

                }

                @Override
                public void onFailure(Call<ArrayList<UserProject>> call, Throwable t) {
                    // Only logs: the placeholder rows stay on screen and listUsers keeps its
                    // previous value.
                    Log.e("Extern fragment", t.toString());
                }

            });
        }

    }
}
