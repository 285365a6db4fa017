package com.daldetec.v2.activities.teams;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filterable;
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

import java.util.ArrayList;

/**
 * Project members picker over the company users (ExternsFragment) with a name search. user_type 1
 * picks collaborators into newList, 2 owners into listOwners; unchecked users go to removedColab
 * or removedOwner. The choice stays in these static lists for the caller. The participants picker
 * is this screen with its own pages, lists and result.
 */
public class ActivityTeams extends BaseActivity {

    /**
     * These statics outlive the activity and nothing here clears them, so opening the screen again
     * starts from the previous choice.
     */
    public static String token;
    /**
     * 2 gives the owners title; any other value gives the collaborators one.
     */
    public static int user_type = 1;
    public static ArrayList<UserProject> listUsers = new ArrayList<>();
    public static ArrayList<Team> listTeams = new ArrayList<>();
    public static ArrayList<UserProject> newList = new ArrayList<>();
    public static ArrayList<UserProject> listOwners = new ArrayList<>();
    public static ArrayList<UserProject> removedColab = new ArrayList<>();
    public static ArrayList<UserProject> removedOwner = new ArrayList<>();
    /**
     * Search results list; FriendListAdapter paints its empty state on it.
     */
    public static ListView listview;

    protected EditText mSearch;
    protected ViewPager mPager;
    private BaseAdapter mSearchAdapter;

    public ActivityTeams() {
        super(R.layout.activity_teams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = SharedPrefsHelper.getString(getApplicationContext(), "CONSTRUCT_API_TOKEN_v3");
        mPager = (ViewPager) findViewById(R.id.teams_pager);
        // Runs after mPager is set, which the subclass version also needs, and before listview and
        // mSearch exist.
        setUpPages();
        // Static and reassigned on each creation, so it points at the latest instance's list.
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
                // Runs on every edit, including the setText("") in finalize_search, which lands in
                // the empty-text branch and brings the pages back.
                search(s.toString());
            }
        });
    }

    /**
     * One page, the company's users.
     */
    protected void setUpPages() {
        findViewById(R.id.teams_tabs).setVisibility(View.GONE);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new ExternsFragment();
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }

    /**
     * The users that the pages loaded, searched by name.
     */
    protected ArrayList<UserProject> searchedUsers() {
        return listUsers;
    }

    protected BaseAdapter newSearchAdapter() {
        return new FriendListAdapter(this, listUsers);
    }

    /**
     * Searches the users loaded by the pages; an empty text goes back to the pages.
     */
    protected void search(String text) {
        if (text.isEmpty() || searchedUsers() == null || searchedUsers().isEmpty()) {
            listview.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);
            return;
        }
        // Built at the first non-empty search with the list reference of that moment; later
        // searches only refilter it.
        if (mSearchAdapter == null) {
            mSearchAdapter = newSearchAdapter();
            listview.setAdapter(mSearchAdapter);
        }
        ((Filterable) mSearchAdapter).getFilter().filter(text);
        listview.setVisibility(View.VISIBLE);
        // Unlike GONE, INVISIBLE keeps the pager's place in the layout.
        mPager.setVisibility(View.INVISIBLE);
    }

    /**
     * Called by the search list after a user was checked or unchecked there.
     */
    public void finalize_search(UserProject user) {
        mSearch.setText("");
        if (ExternsFragment.teamAdapter != null) ExternsFragment.teamAdapter.notifyDataSetChanged();
    }

    @Override
    protected void extractIntentData(Intent intent) {
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(user_type == 2 ? R.string.admin_title : R.string.collaborators);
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

    @Override
    public void onBackPressed() {
        // Always RESULT_OK, whether or not anything changed; result() may be null.
        setResult(RESULT_OK, result());
        super.onBackPressed();
    }

    /**
     * What leaving returns besides RESULT_OK: nothing, the choice stays in the static lists.
     */
    protected Intent result() {
        return null;
    }
}
