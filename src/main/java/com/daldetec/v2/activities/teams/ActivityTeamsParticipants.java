package com.daldetec.v2.activities.teams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daldetec.R;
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
public class ActivityTeamsParticipants extends ActivityTeams {

    /**
     * These hide the ActivityTeams fields of the same names. Code in ActivityTeams still reads its
     * own fields, which is why the search and result methods here are overridden to read these.
     */
    public static String projectId;
    public static int user_type;
    public static ArrayList<UserProject> listUsers = new ArrayList<>();
    public static ArrayList<Team> listTeams = new ArrayList<>();
    public static ArrayList<UserProject> newList = new ArrayList<>();
    public static ArrayList<UserProject> listOwners = new ArrayList<>();
    public static ArrayList<UserProject> removedColab = new ArrayList<>();
    /**
     * newList's size when the search was last typed; drawing the search list's rows leaves it as it is.
     */
    private int pickedWhenSearched;

    /**
     * newList is kept as the caller left it, so it can hold the current participants.
     */
    public static void startForResult(Activity activity, String projectId) {
        // Reset to 1 on every start.
        user_type = 1;
        Intent intent = new Intent(activity, ActivityTeamsParticipants.class);
        intent.putExtra("projectId", projectId);
        activity.startActivityForResult(intent, 314);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on every creation, recreation included; newList is not touched.
        removedColab.clear();
    }

    @Override
    protected void setUpPages() {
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
    }

    @Override
    protected ArrayList<UserProject> searchedUsers() {
        return listUsers;
    }

    @Override
    protected BaseAdapter newSearchAdapter() {
        return new UserListAdapterParticipants(this, listUsers);
    }

    @Override
    protected void search(String text) {
        // A snapshot taken before filtering. If newList held 3 when typed, 4 after a tick closes
        // the search, while 3 keeps it open.
        pickedWhenSearched = newList.size();
        super.search(text);
    }

    /**
     * Called by the search list once a user was checked or unchecked there (drawing rows does not
     * call it):
     * after a user's tick, which changes newList, the search closes and the pages show the new choice.
     */
    @Override
    public void finalize_search(UserProject user) {
        if (newList.size() == pickedWhenSearched) return;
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
        super.initToolbar();
        setTitle(R.string.la_add_participants);
    }

    /**
     * Leaving confirms the choice. Users picked before the lists loaded are completed from them.
     */
    @Override
    protected Intent result() {
        // Sized to newList and filled in its order; an empty newList gives an empty list.
        ArrayList<UserVM> users = new ArrayList<>(newList.size());
        for (UserProject picked : newList) {
            // Matched with UserProject.equals. The loaded entry wins so its fields are complete;
            // otherwise the picked one is sent as it is.
            int index = listUsers != null ? listUsers.indexOf(picked) : -1;
            UserProject user = index != -1 ? listUsers.get(index) : picked;
            users.add(new UserVM(user.getUserId(), user.nameOrEmail(), user.getEmail(), user.getImageURL(), user.extractProfession(this)));
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra("extra_note_collaborators", users);
        return result;
    }
}
