package com.daldetec.v2.activities.teams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daldetec.R;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.Team.Team;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.viewmodel.models.UserVM;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Participants picker of tasks and chats: the project members grouped by team (InternalFragmentP)
 * and as one list (ExternalFragmentP), plus a name search. The picked users live in the static
 * newList; leaving returns them as "extra_note_collaborators" (request code 314).
 */
public class ActivityTeamsParticipants extends BaseActivity {

    public static String projectId;
    public static String token;
    public static int user_type;
    public static ArrayList<UserProject> listUsers = new ArrayList<>();
    public static ArrayList<Team> listTeams = new ArrayList<>();
    public static ArrayList<UserProject> newList = new ArrayList<>();
    public static ArrayList<UserProject> listOwners = new ArrayList<>();
    public static ArrayList<UserProject> removedColab = new ArrayList<>();
    /**
     * Search results list; UserListAdapterParticipants paints its empty state on it.
     */
    public static ListView listview;

    private EditText mSearch;
    private ViewPager mPager;
    private UserListAdapterParticipants mSearchAdapter;

    public ActivityTeamsParticipants() {
        super(R.layout.activity_teams);
    }

    /**
     * newList is kept as the caller left it, so it can hold the current participants.
     */
    public static void startForResult(Activity activity, String projectId) {
        user_type = 1;
        Intent intent = new Intent(activity, ActivityTeamsParticipants.class);
        intent.putExtra("projectId", projectId);
        activity.startActivityForResult(intent, 314);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = SharedPrefsHelper.getString(getApplicationContext(), "CONSTRUCT_API_TOKEN_v3");
        removedColab.clear();

        mPager = (ViewPager) findViewById(R.id.teams_pager);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new InternalFragmentP() : new ExternalFragmentP();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.sp_teams_internal : R.string.sp_teams_external);
            }
        });
        ((TabLayout) findViewById(R.id.teams_tabs)).setupWithViewPager(mPager);

        listview = (ListView) findViewById(R.id.teams_search_list);
        mSearch = (EditText) findViewById(R.id.teams_search);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    /**
     * Searches the users loaded by the fragments; an empty text goes back to the pages.
     */
    private void search(String text) {
        if (text.isEmpty() || listUsers == null || listUsers.isEmpty()) {
            listview.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);
            return;
        }
        if (mSearchAdapter == null) {
            mSearchAdapter = new UserListAdapterParticipants(this, listUsers);
            listview.setAdapter(mSearchAdapter);
        }
        mSearchAdapter.getFilter().filter(text);
        listview.setVisibility(View.VISIBLE);
        mPager.setVisibility(View.INVISIBLE);
    }

    /**
     * Called by the search list once a user was checked or unchecked there: the search closes and
     * the pages show the new choice.
     */
    public void finalize_search(UserProject user) {
        mSearch.setText("");
        if (InternalFragmentP.adapter != null) InternalFragmentP.adapter.notifyDataSetChanged();
        if (ExternalFragmentP.teamAdapter != null) ExternalFragmentP.teamAdapter.notifyDataSetChanged();
    }

    @Override
    protected void extractIntentData(Intent intent) {
        if (intent != null && intent.hasExtra("projectId")) {
            projectId = intent.getStringExtra("projectId");
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.la_add_participants);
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

    /**
     * Leaving confirms the choice. Users picked before the lists loaded are completed from them.
     */
    @Override
    public void onBackPressed() {
        ArrayList<UserVM> users = new ArrayList<>(newList.size());
        for (UserProject picked : newList) {
            int index = listUsers != null ? listUsers.indexOf(picked) : -1;
            UserProject user = index != -1 ? listUsers.get(index) : picked;
            users.add(new UserVM(user.getUserId(), user.nameOrEmail(), user.getEmail(), user.getImageURL(), user.extractProfession(this)));
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra("extra_note_collaborators", users);
        setResult(RESULT_OK, result);
        super.onBackPressed();
    }
}
