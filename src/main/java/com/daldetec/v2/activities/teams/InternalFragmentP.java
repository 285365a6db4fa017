/*
 * Participants version of the same grouped listing, backed by the static fields of
 * ActivityTeamsParticipants and shown through GroupAdapterP. It shows placeholder rows, then
 * fetches the users, fixes their names and sorts them, marks the team-less ones with "-1", and
 * only then fetches the teams. After that it rebuilds consolidatedList as headers each followed by
 * their users. The adapter later reads and edits ActivityTeamsParticipants.newList, listUsers and
 * listTeams, so those must be set before the rows are bound.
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

public class InternalFragmentP extends Fragment {

    /**
     * The static adapter is swapped out on every initAdapter call.
     */
    public static GroupAdapterP adapter;
    private RecyclerView recyclerView;
    List<ListItem> consolidatedList = new ArrayList<>();

    TeamSkelletonAdapter skelletonAdapter;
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
        // The request is sent before the placeholder adapter is set, but its reply is handled on
        // the main thread after onCreateView returns, so the placeholder rows show first.
        SendNetworkRequest(0);

        ghostList.clear();
        // Five filler rows get ids "0" to "4".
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
     * A TreeMap keeps the team keys sorted, so headers appear in string order of team id, with
     * "-1" ahead of ids starting with a digit or letter.
     */
    private TreeMap<String, List<UserProject>> groupDataIntoHashMap(List<UserProject> listOfPojosOfJsonArray) {
        TreeMap <String, List<UserProject>> groupedHashMap = new TreeMap <> ();
        for (UserProject uItem : listOfPojosOfJsonArray) {
            String hashMapKey = uItem.getTeamId();
            // Null or empty team ids are skipped, so such users get no row. The user request turns
            // those ids into "-1" before this runs.
            if(hashMapKey != null && !hashMapKey.isEmpty() ){
                if (groupedHashMap.containsKey(hashMapKey)) {
                    // The key is already in the map; add the pojo object
                    // against the existing key.
                    groupedHashMap.get(hashMapKey).add(uItem);
                } else {
                    // The key is not there in the map; create a new key-value pair
                    List<UserProject> list = new ArrayList<>();
                    list.add(uItem);
                    groupedHashMap.put(hashMapKey, list);
                }
            }
        }
        return groupedHashMap;
    }

    public void initAdapter(){
        // Each header is followed by its users; the rows of an earlier load are dropped first.
        consolidatedList.clear();
        // Grouping reads ActivityTeamsParticipants.listUsers, which the user request sets or
        // resets to an empty list.
        TreeMap<String, List<UserProject>> mapList = groupDataIntoHashMap(ActivityTeamsParticipants.listUsers);
        for (String team : mapList.keySet()) {
            TeamItem dateItem = new TeamItem();
            dateItem.setTeam(team);
            consolidatedList.add(dateItem);
            for (UserProject user : mapList.get(team)) {
                GeneralItem generalItem = new GeneralItem();
                generalItem.setPojoOfJsonArray(user);
                consolidatedList.add(generalItem);
            }
        }
        // GroupAdapterP receives this same list object, so the rows it shows are the ones built
        // just above.
        adapter = new GroupAdapterP(getActivity(), consolidatedList );
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * opc selects the step: 0 fetches users and then triggers 1, and 1 fetches teams and builds
     * the rows.
     */
    public void SendNetworkRequest(int opc){
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request request = original.newBuilder()
                        .header("Authorization", "Bearer " + ActivityTeamsParticipants.token)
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
            // The users are fetched for ActivityTeamsParticipants.projectId, which must be set
            // before the fragment creates its view.
            Call<ArrayList<UserProject>> call = apiService.getProjectUsers(ActivityTeamsParticipants.projectId);
            call.enqueue(new retrofit2.Callback<ArrayList<UserProject>>() {
                @Override
                public void onResponse(Call<ArrayList<UserProject>> call, retrofit2.Response<ArrayList<UserProject>> response) {
                    // A reply that comes after the user left has no screen to fill.
                    if (!isAdded()) return;
                    System.out.println("InternalP: " + response.code());
                    // A null or empty user list ends the chain, and the list is shown empty in
                    // place of the placeholder rows.
                    if(response.body() != null && !response.body().isEmpty()){
                        ActivityTeamsParticipants.listUsers = response.body();
                        // A missing name takes the email value. GroupAdapterP shows a name
                        // containing "@" as a pending user.
                        for(int i = 0; i < ActivityTeamsParticipants.listUsers.size(); i++){
                            if(ActivityTeamsParticipants.listUsers.get(i).getName() == null){
                                ActivityTeamsParticipants.listUsers.get(i).setName(ActivityTeamsParticipants.listUsers.get(i).getEmail());
                            }
                        }
                        // Names are compared case-sensitively, so "Bea" comes before "adam".
                        Collections.sort(ActivityTeamsParticipants.listUsers, new Comparator<UserProject>() {
                            @Override
                            public int compare(UserProject lhs, UserProject rhs) {
                                return lhs.getName().compareTo(rhs.getName());
                            }
                        });

                        for(int i =0; i < ActivityTeamsParticipants.listUsers.size(); i++){
                            if(ActivityTeamsParticipants.listUsers.get(i).getTeamId() == null || ActivityTeamsParticipants.listUsers.get(i).getTeamId().isEmpty()){
                                ActivityTeamsParticipants.listUsers.get(i).setTeamId("-1");
                            }
                        }

                        SendNetworkRequest(1);
                    }else{
                        ActivityTeamsParticipants.listUsers = new ArrayList<>();
                        initAdapter();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<UserProject>> call, Throwable t) {
                    // A failed user load is only logged, so the placeholder rows remain and the
                    // teams are never requested.
                    Log.e("Intern fragment", t.toString());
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
                    System.out.println("ExternalP: " + response.code());
                    // The "-1" entry lets GroupAdapterP title the header of team-less users with
                    // the no-team string. With no teams returned, the rows are built anyway.
                    if(response.body() != null && !response.body().isEmpty()){
                        ActivityTeamsParticipants.listTeams = response.body();
                        Team team = new Team();
                        team.set_id("-1");
                        team.setName(getResources().getString(R.string.team_no_team));
                        ActivityTeamsParticipants.listTeams.add(team);
                        initAdapter();
                    }else{
                        initAdapter();
                    }
                }
                @Override
                public void onFailure(Call<ArrayList<Team>> call, Throwable t) {
                    // A failed team load is only logged and initAdapter is not called, so the
                    // placeholders stay even though listUsers is already filled.
                    Log.e("Intern fragment", t.toString());
                }
            });
        }
    }

}
