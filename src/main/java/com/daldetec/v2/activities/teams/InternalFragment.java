/*
 * Loads a project's users and teams for the assignee screen and shows the users grouped by team.
 * While the data loads, five placeholder rows are shown. The load is a chain of two steps. Request
 * 0 fetches the users, names unnamed ones after their email, sorts them, gives team-less users the
 * id "-1", stores them in ActivityTeamsAssignee.listUsers and then starts request 1. Request 1
 * fetches the teams, adds a "-1" no-team entry and calls initAdapter, which builds header and user
 * rows and installs a GroupAdapterAssignee. Every request carries ActivityTeamsAssignee.token as a
 * bearer token.
 */
package com.daldetec.v2.activities.teams;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.adapters.teams.TeamAdapter;
import com.daldetec.v2.models.Team.Team;
import com.daldetec.v2.models.user.UserProject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InternalFragment extends Fragment {

    /**
     * This field is static and is replaced by each initAdapter call, so any code reaching it sees
     * the adapter from the latest load.
     */
    public static GroupAdapterAssignee adapter;
    private RecyclerView recyclerView;
    private TeamAdapter teamAdapter;
    List<ListItem> consolidatedList = new ArrayList<>();

    TeamSkelletonAdapter skelletonAdapter;
    /**
     * Filler users for the placeholder list, rebuilt each time the view is created.
     */
    ArrayList<UserProject> ghostList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_interns, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Retrofit delivers enqueue callbacks on the main thread, so the reply is handled after
        // this method returns and its adapter replaces the placeholder one set below.
        SendNetworkRequest(0);

        ghostList.clear();
        for(int i = 0; i < 5; i++){
            UserProject user = new UserProject();
            user.setName("██████████████");
            user.setId(Integer.toString(i));
            user.setCompany("██████████████");
            ghostList.add(user);
        }
        skelletonAdapter = new TeamSkelletonAdapter(getActivity(), ghostList);
        recyclerView.setAdapter(skelletonAdapter);

        return view;
    }

    /**
     * opc 0 loads users and opc 1 loads teams; any other value sends nothing. Each call builds a
     * new OkHttp client and Retrofit instance.
     */
    public void SendNetworkRequest(final int opc){
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The token is read when each request is sent, so a token changed between calls is used by
        // the next request.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request request = original.newBuilder()
                        .header("Authorization", "Bearer " + ActivityTeamsAssignee.token)
                        .build();

                return chain.proceed(request);
            }
        });

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.teams-backend.example")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TeamService apiService =
                retrofit.create(TeamService.class);

        if(opc == 0){
            Call<ArrayList<UserProject>> call = apiService.getProjectUsers(ActivityTeamsAssignee.projectId);
            call.enqueue(new retrofit2.Callback<ArrayList<UserProject>>() {
                @Override
                public void onResponse(Call<ArrayList<UserProject>> call, retrofit2.Response<ArrayList<UserProject>> response) {
                    // A reply that comes after the user left has no screen to fill.
                    if (!isAdded()) return;
                    System.out.println("Internal task: " + response.code());
                    // A null or empty body ends the chain here: the teams are not requested and the
                    // list is shown empty in place of the placeholders.
                    if (response.body() != null && !response.body().isEmpty()) {
                        ActivityTeamsAssignee.listUsers = response.body();

                        // Unnamed users take their email as their name, so the name sort below has
                        // a value to compare.
                        for(int i = 0; i < ActivityTeamsAssignee.listUsers.size(); i++){
                            if(ActivityTeamsAssignee.listUsers.get(i).getName() == null){
                                ActivityTeamsAssignee.listUsers.get(i).setName(ActivityTeamsAssignee.listUsers.get(i).getEmail());
                            }
                        }
                        // String.compareTo is case-sensitive and compares code points, so "Zoe"
                        // sorts before "adam" because uppercase letters come first.
                        Collections.sort(ActivityTeamsAssignee.listUsers, new Comparator<UserProject>() {
                            @Override
                            public int compare(UserProject lhs, UserProject rhs) {
                                return lhs.getName().compareTo(rhs.getName());
                            }
                        });

                        // Users with a null or empty team id are grouped under "-1", the same id
                        // given to the no-team entry added with the teams.
                        for(int i =0; i < ActivityTeamsAssignee.listUsers.size(); i++){
                            if(ActivityTeamsAssignee.listUsers.get(i).getTeamId() == null || ActivityTeamsAssignee.listUsers.get(i).getTeamId().isEmpty()){
                                ActivityTeamsAssignee.listUsers.get(i).setTeamId("-1");
                            }
                        }

                        // The teams are requested only after listUsers is stored, because
                        // initAdapter groups that list.
                        SendNetworkRequest(1);
                    }else{
                        ActivityTeamsAssignee.listUsers = new ArrayList<>();
                        initAdapter();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<UserProject>> call, Throwable t) {
                    // On failure the error is only logged and the placeholder rows stay on screen.
                    Log.e("Extern fragment", t.toString());
                }
            });
        }else if(opc == 1){
            Call<ArrayList<Team>> call2 = apiService.getProjectTeams();
            call2.enqueue(new Callback<ArrayList<Team>>() {
                @Override
                public void onResponse(Call<ArrayList<Team>> call, retrofit2.Response<ArrayList<Team>> response) {
                    // getResources and the adapter need the fragment to be attached; a reply that
                    // arrives after the user left is dropped.
                    if (!isAdded()) return;
                    System.out.println(response.code());
                    // An empty or null team list still builds the rows, but listTeams is left as
                    // it was and no "-1" entry is added.
                    if(response.body() != null && !response.body().isEmpty()){
                        ActivityTeamsAssignee.listTeams = response.body();
                        Team team = new Team();
                        team.set_id("-1");
                        team.setName(getResources().getString(R.string.team_no_team));
                        ActivityTeamsAssignee.listTeams.add(team);
                        initAdapter();
                    }else{
                        initAdapter();
                    }
                }
                @Override
                public void onFailure(Call<ArrayList<Team>> call, Throwable t) {
                    Log.e("Intern fragment", t.toString());
                }
            });
        }
    }

    public void initAdapter(){
        // The rows of an earlier load are dropped, so a reload does not list every row again.
        consolidatedList.clear();
        // TreeMap orders team keys as strings. '-' comes before digits and letters, so keys "5f2",
        // "-1" and "a1" come out as "-1", "5f2", "a1".
        TreeMap<String, List<UserProject>> mapList = groupDataIntoHashMap(ActivityTeamsAssignee.listUsers);
        for (String team : mapList.keySet()) {
            TeamItem dateItem = new TeamItem();
            dateItem.setTeam(team);
            consolidatedList.add(dateItem);
            // Users keep their sorted name order within each team, because grouping walks
            // listUsers in order.
            for (UserProject user : mapList.get(team)) {
                GeneralItem generalItem = new GeneralItem();
                generalItem.setPojoOfJsonArray(user);
                consolidatedList.add(generalItem);
            }
        }
        // A new adapter is built on each load and replaces both the placeholder adapter and the
        // one from any earlier load.
        adapter = new GroupAdapterAssignee(getActivity(), consolidatedList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Users whose team id is null or empty are left out of the map. After request 0 every such id
     * has become "-1", and an empty user list gives an empty map and no rows.
     */
    private TreeMap<String, List<UserProject>> groupDataIntoHashMap(List<UserProject> listOfPojosOfJsonArray) {
        TreeMap <String, List<UserProject>> groupedHashMap = new TreeMap <> ();
        for (UserProject user : listOfPojosOfJsonArray) {
            String hashMapKey = user.getTeamId();
            if(hashMapKey != null && !hashMapKey.isEmpty() ){
                if (groupedHashMap.containsKey(hashMapKey)) {
                    // The key is already in the map; add the pojo object
                    // against the existing key.
                    groupedHashMap.get(hashMapKey).add(user);
                } else {
                    // The key is not there in the map; create a new key-value pair
                    List<UserProject> list = new ArrayList<>();
                    list.add(user);
                    groupedHashMap.put(hashMapKey, list);
                }
            }
        }
        return groupedHashMap;
    }

}
