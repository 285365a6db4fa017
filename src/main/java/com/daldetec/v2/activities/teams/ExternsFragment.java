/*
 * Shows a list of users loaded from the server, or a trial block with an upgrade button when
 * MainActivity.trial is not exactly "false". When trial is off, onCreateView shows five
 * placeholder rows and calls SendNetworkRequest(0). Its callback names users who have no name
 * after their email, sorts them by name and fills missing team ids with "-1". It then stores the
 * result in ActivityTeams.listUsers and passes it to initAdapter, which swaps a TeamAdapter in for
 * the placeholders. The static view fields are overwritten each time a view is created, so they
 * point at the newest one.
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
import com.daldetec.v2.adapters.teams.TeamAdapter;
import com.daldetec.v2.helper.SharedPrefsHelper;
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

public class ExternsFragment extends Fragment {


    /**
     * Static: every onCreateView overwrites it, so all static access reaches only the newest
     * inflated view.
     */
    public static RelativeLayout TrialBlockLayout;
    public static RecyclerView recyclerView;
    public static TeamAdapter teamAdapter;
    private Button upgrade;

    /**
     * Holds the five placeholder rows until the reply arrives; ghostList survives view recreation,
     * so it is cleared before refilling.
     */
    TeamSkelletonAdapter skelletonAdapter;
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
        // Sends the user to the plans page in the browser through an ACTION_VIEW intent.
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



        System.out.println("Trial: " + SharedPrefsHelper.getString(getActivity(), ""));

        // A plain string comparison: only "false" loads users, and any other text shows the trial
        // block and hides the list.
        if (MainActivity.trial.equals("false")) {
            // Retrofit runs the callback on the main thread only after this method has returned,
            // so the skeleton adapter below is shown first and is then replaced.
            SendNetworkRequest(0);

            // Placeholder rows shown while the users are loading
            ghostList.clear();
            // Because of the clear above, the list holds five rows, with ids "0" to "4", each time
            // the view is created.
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
            System.out.println("Entrou");
            recyclerView.setVisibility(View.INVISIBLE);
            TrialBlockLayout.setVisibility(View.VISIBLE);
        }

        return root;
    }

    /**
     * Swaps in a TeamAdapter over the given list, replacing the placeholder or any earlier
     * adapter.
     */
    public void initAdapter(List<UserProject> listUser) {
        teamAdapter = new TeamAdapter(getActivity(), listUser);
        recyclerView.setAdapter(teamAdapter);
    }


    /**
     * Creates a new client and Retrofit instance on each call. Only type 0 enqueues a request; any
     * other type returns without contacting the server.
     */
    public void SendNetworkRequest(int type) {


        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // Built at request time, so the header uses the value of ActivityTeams.token when
                // the call actually runs.
                Request request = original.newBuilder()
                        .header("Authorization", "Bearer " + ActivityTeams.token)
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
            // The endpoint takes no arguments, and its reply is read as a list of users.
            Call<ArrayList<UserProject>> call = service.getProjectCategories();
            call.enqueue(new Callback<ArrayList<UserProject>>() {
                @Override
                public void onResponse(Call<ArrayList<UserProject>> call, retrofit2.Response<ArrayList<UserProject>> response) {

                    // A reply that comes after the user left has no screen to fill.
                    if (!isAdded()) return;
                    System.out.println("External: " + response.code());
                    // An empty or failed body shows the list empty in place of the skeleton.
                    if (response.body() != null && !response.body().isEmpty()) {

                        // The reply becomes the shared list. Users without a name then take their
                        // email, so the sort and the rows have text.
                        ActivityTeams.listUsers = response.body();


                        //Auto configura o nome do usuário para o e-mail em caso do campo nome não estar preenchido
                        for (int i = 0; i < ActivityTeams.listUsers.size(); i++) {
                            if (ActivityTeams.listUsers.get(i).getName() == null) {
                                ActivityTeams.listUsers.get(i).setName(ActivityTeams.listUsers.get(i).getEmail());
                            }
                        }
                        // Ordena por nome

                        Collections.sort(ActivityTeams.listUsers, new Comparator<UserProject>() {
                            @Override
                            public int compare(UserProject s1, UserProject s2) {

                                // Sorts by lowercased name. When either user or either name is
                                // null, it returns -1 instead of dereferencing, so a user missing
                                // both name and email does not throw during the sort.
                                if (s1 != null && s1.getName()!= null && s2 != null && s2.getName() != null) {
                                    return s1.getName().toLowerCase().compareTo(s2.getName().toLowerCase());
                                }

                                return -1;
                            }
                        });

                        // Any null team id becomes "-1" before the list reaches the adapter.
                        for (int i = 0; i < ActivityTeams.listUsers.size(); i++) {
                            if (ActivityTeams.listUsers.get(i).getTeamId() == null)
                                ActivityTeams.listUsers.get(i).setTeamId("-1");
                        }


                        if (ActivityTeams.listUsers != null && !ActivityTeams.listUsers.isEmpty()) {
                            initAdapter(ActivityTeams.listUsers);
                        }

                    } else {
                        // A null or empty reply resets the shared list, so no users from an
                        // earlier reply remain.
                        ActivityTeams.listUsers = new ArrayList<>();
                        initAdapter(ActivityTeams.listUsers);
                    }

                }

                @Override
                public void onFailure(Call<ArrayList<UserProject>> call, Throwable t) {
                    // Only logs; the placeholder rows stay visible and ActivityTeams.listUsers is
                    // left unchanged.
                    Log.e("Extern fragment", t.toString());
                }

            });
        }

    }
}
