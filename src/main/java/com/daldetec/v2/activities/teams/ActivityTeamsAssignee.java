/*
 * Shows one pager page holding InternalFragment, with the tabs and search hidden, and keeps its
 * state in public static fields: projectId copied from the intent, the API token read from shared
 * preferences, the user and team lists, and the picked user. Static fields outlive the activity,
 * so onCreate clears the pick on a fresh start. Leaving turns the picked UserProject into a UserVM
 * for the caller.
 */
package com.daldetec.v2.activities.teams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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

import java.util.ArrayList;

/**
 * Assignee picker with the project members grouped by team and their workload (InternalFragment).
 * The picked user is the static user; leaving returns it as "extra_assignee" (request code 349),
 * like ResourceAssigneeActivity.
 */
public class ActivityTeamsAssignee extends BaseActivity {

    public static String projectId;
    public static String token;
    public static ArrayList<UserProject> listUsers = new ArrayList<>();
    public static ArrayList<Team> listTeams = new ArrayList<>();
    public static UserProject user;

    public ActivityTeamsAssignee() {
        super(R.layout.activity_teams);
    }

    public static void startForResult(Activity activity, String projectId) {
        Intent intent = new Intent(activity, ActivityTeamsAssignee.class);
        intent.putExtra("projectId", projectId);
        activity.startActivityForResult(intent, 349);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = SharedPrefsHelper.getString(getApplicationContext(), "CONSTRUCT_API_TOKEN_v3");
        // Cleared only on a fresh start: after a recreate with saved state the earlier pick stays,
        // while a new visit does not inherit the previous one.
        if (savedInstanceState == null) {
            user = null;
        }
        findViewById(R.id.teams_tabs).setVisibility(View.GONE);
        findViewById(R.id.teams_search).setVisibility(View.GONE);
        ((ViewPager) findViewById(R.id.teams_pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new InternalFragment();
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }

    @Override
    protected void extractIntentData(Intent intent) {
        // Without the extra, the static projectId keeps whatever value an earlier visit left.
        if (intent != null && intent.hasExtra("projectId")) {
            projectId = intent.getStringExtra("projectId");
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.note_choose_assignee);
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
     * Leaving with a picked user confirms it; without one the caller keeps its assignee.
     */
    @Override
    public void onBackPressed() {
        if (user != null) {
            Intent result = new Intent();
            // The UserVM carries the id, the name or e-mail, the e-mail, the picture URL and the
            // profession that extractProfession reads with this activity as context.
            result.putExtra("extra_assignee", new UserVM(user.getUserId(), user.nameOrEmail(), user.getEmail(), user.getImageURL(), user.extractProfession(this)));
            setResult(RESULT_OK, result);
        }
        // Runs after setResult so the result is in place when the activity finishes.
        super.onBackPressed();
    }
}
