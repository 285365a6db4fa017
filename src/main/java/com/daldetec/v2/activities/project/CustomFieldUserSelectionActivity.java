/*
 * Shows the project's members grouped under team headers and lets the user pick one or several of
 * them for a user custom field. The caller first hands over the current choice through
 * preselectItems, and onCreate copies it. loadUsers fetches the members and, only after they
 * arrive, the teams; initAdapter then builds the single- or multi-selection list. The adapters
 * report picks through GroupListner or edit newList in place. onBackPressed writes the result into
 * CustomFieldVH only once loading has finished.
 */
package com.daldetec.v2.activities.project;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.activities.project.adapter.MultiSelectionDataField;
import com.daldetec.v2.activities.project.adapter.SingleSelectionDataField;
import com.daldetec.v2.activities.teams.GeneralItem;
import com.daldetec.v2.activities.teams.ListItem;
import com.daldetec.v2.activities.teams.TeamItem;
import com.daldetec.v2.activities.teams.TeamService;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.Team.Team;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.views.customfields.CustomFieldVH;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Picks the user(s) of a "user" custom field among the project members grouped by team. Leaving
 * writes the choice into the task's custom field values (CustomFieldVH) and returns RESULT_OK to
 * TaskViewActivity (request code 357). Extras: projectId, id (field id), title, multi, mandatory.
 */
public class CustomFieldUserSelectionActivity extends BaseActivity implements GroupListner {

    /**
     * Users already chosen, handed over before the screen starts.
     */
    private static ArrayList<UserProject> PRESELECTED = new ArrayList<>();

    /**
     * Working multi selection. It starts as the preselected users and MultiSelectionDataField
     * edits it in place; onBackPressed writes it out as it is, even when empty.
     */
    private final List<UserProject> newList = new ArrayList<>();
    private final List<UserProject> removedColab = new ArrayList<>();
    private ArrayList<UserProject> listUsers = new ArrayList<>();
    private ArrayList<Team> listTeams = new ArrayList<>();
    /**
     * Current single choice. It starts as the first preselected user and singeSelect replaces it.
     */
    private UserProject selected;

    private RecyclerView recyclerView;
    private String projectId;
    private String fieldId;
    private boolean multi;
    private boolean mandatory;
    /**
     * Set at the end of initAdapter. Until then, leaving the screen writes nothing and sets no
     * RESULT_OK.
     */
    private boolean loaded;

    public CustomFieldUserSelectionActivity() {
        super(R.layout.activity_custom_field_checklist);
    }

    /**
     * Keeps the given list itself, not a copy, in a static field that every instance shares, so it
     * must be called before the activity starts. A null list becomes an empty one.
     */
    public static void preselectItems(ArrayList<UserProject> users) {
        PRESELECTED = users != null ? users : new ArrayList<UserProject>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.usersRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        newList.addAll(PRESELECTED);
        // A single field shows only the first preselected user as chosen; any later entries are
        // ignored in single mode.
        selected = PRESELECTED.isEmpty() ? null : PRESELECTED.get(0);
        loadUsers();
    }

    @Override
    protected void extractIntentData(Intent intent) {
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            fieldId = intent.getStringExtra("id");
            // Both flags default to false when the extra is absent, so an unset multi gives the
            // single-selection list.
            multi = intent.getBooleanExtra("multi", false);
            mandatory = intent.getBooleanExtra("mandatory", false);
            setTitle(intent.getStringExtra("title"));
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private TeamService service() {
        // The token is read once here and captured by the interceptor, which adds it as a Bearer
        // Authorization header to every request of this client.
        final String token = SharedPrefsHelper.getString(getApplicationContext(), "CONSTRUCT_API_TOKEN_v3");
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer " + token).build());
            }
        });
        // Each call builds a new client and Retrofit instance; loadUsers calls this once and
        // reuses the service for both requests.
        return new Retrofit.Builder()
                .baseUrl("https://api.teams-backend.example")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TeamService.class);
    }

    /**
     * Project members first, then the company teams; users without a team go under "-1", the
     * "no team" entry added to the teams.
     */
    private void loadUsers() {
        final TeamService service = service();
        service.getProjectUsers(projectId).enqueue(new Callback<ArrayList<UserProject>>() {
            @Override
            public void onResponse(Call<ArrayList<UserProject>> call, Response<ArrayList<UserProject>> response) {
                // A finishing activity or an empty body stops here, and loaded stays false.
                if (isFinishing() || response.body() == null) return;
                listUsers = response.body();
                for (UserProject user : listUsers) {
                    // Users without a name show their email instead. Users without a team go under
                    // the "-1" key, which the no-team entry added below matches.
                    if (user.getName() == null) user.setName(user.getEmail());
                    if (user.getTeamId() == null || user.getTeamId().isEmpty()) user.setTeamId("-1");
                }
                Collections.sort(listUsers, new Comparator<UserProject>() {
                    @Override
                    public int compare(UserProject u1, UserProject u2) {
                        // String.valueOf keeps a null name from throwing; such a name then sorts
                        // as the text "null". Case is ignored, so "anna" comes before "Bob".
                        return String.valueOf(u1.getName()).compareToIgnoreCase(String.valueOf(u2.getName()));
                    }
                });
                // Teams are requested only after the users arrive, so initAdapter always sees the
                // sorted user list.
                service.getProjectTeams().enqueue(new Callback<ArrayList<Team>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Team>> call, Response<ArrayList<Team>> response) {
                        if (isFinishing()) return;
                        if (response.body() != null) listTeams = response.body();
                        // This extra entry gives the "-1" group a header name. It is appended to
                        // whatever list the server sent, or else to the current list.
                        Team noTeam = new Team();
                        noTeam.set_id("-1");
                        noTeam.setName(getString(R.string.team_no_team));
                        listTeams.add(noTeam);
                        initAdapter();
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Team>> call, Throwable t) {
                        Log.e(TAG, t.toString());
                        // The list is still built on failure so users can be picked, with the team
                        // list as it stands, which has no no-team entry.
                        initAdapter();
                    }
                });
            }

            @Override
            public void onFailure(Call<ArrayList<UserProject>> call, Throwable t) {
                Log.e(TAG, t.toString());
                // Only a toast is shown: there is no retry, and loaded stays false.
                if (!isFinishing()) {
                    Toast.makeText(CustomFieldUserSelectionActivity.this, R.string.error_no_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The preselected users are swapped for the loaded ones, which carry names and teams.
     */
    private void initAdapter() {
        // Relies on UserProject.equals to find each preselected user's loaded copy. Users who
        // aren't among the loaded members stay as they were handed over.
        for (int i = 0; i < newList.size(); i++) {
            int index = listUsers.indexOf(newList.get(i));
            if (index != -1) newList.set(i, listUsers.get(index));
        }
        if (selected != null && listUsers.indexOf(selected) != -1) selected = listUsers.get(listUsers.indexOf(selected));

        // A TreeMap orders the groups by team id as a string. Since '-' sorts below digits and
        // letters, "-1" comes before ids that start with a digit or letter. Within a group, users
        // keep the name order from the sort.
        TreeMap<String, List<UserProject>> groups = new TreeMap<>();
        for (UserProject user : listUsers) {
            List<UserProject> group = groups.get(user.getTeamId());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(user.getTeamId(), group);
            }
            group.add(user);
        }
        // The adapter gets a flat list in which each team header is followed by its users. For
        // example, keys "-1" and "a1" give header, users, header, users.
        List<ListItem> items = new ArrayList<>();
        for (String team : groups.keySet()) {
            TeamItem header = new TeamItem();
            header.setTeam(team);
            items.add(header);
            for (UserProject user : groups.get(team)) {
                GeneralItem item = new GeneralItem();
                item.setPojoOfJsonArray(user);
                items.add(item);
            }
        }
        // The multi adapter gets newList to edit in place. The single adapter gets the current
        // choice and reports changes through singeSelect.
        if (multi) {
            recyclerView.setAdapter(new MultiSelectionDataField(this, items, newList, removedColab, listTeams, listUsers, this));
        } else {
            recyclerView.setAdapter(new SingleSelectionDataField(this, items, listUsers, listTeams, selected, this));
        }
        loaded = true;
    }

    @Override
    public void multiSelect(List<UserProject> users) {
        // The adapter edits newList itself; nothing else to keep.
    }

    @Override
    public void singeSelect(UserProject user) {
        selected = user;
    }

    /**
     * Leaving confirms the choice, once the lists have loaded.
     */
    @Override
    public void onBackPressed() {
        // When fieldId is absent or loading hasn't finished, the screen just closes with no result
        // set. In single mode with nobody chosen, nothing is written, but RESULT_OK is still
        // returned.
        if (loaded && fieldId != null) {
            if (multi) {
                CustomFieldVH.updateMultiUserField(fieldId, newList, mandatory);
            } else if (selected != null) {
                CustomFieldVH.updateSingleUserField(fieldId, selected, mandatory);
            }
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
