package com.daldetec.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.activities.entities.UserGeneral;
import com.daldetec.v2.adapters.CompanyUsersAdapter;

import java.util.ArrayList;

/**
 * Picks which company users join the first project of a new company. The checkboxes edit the
 * given users' included flags and CompanyCreationProjectActivity.users in place; leaving returns
 * RESULT_OK so the caller shows the new names.
 */
public class AddParticipantsActivity extends BaseActivity {

    /**
     * The caller's own list, so the picks are visible to it without copying.
     */
    private static ArrayList<UserGeneral> USERS;

    public AddParticipantsActivity() {
        super(R.layout.activity_add_participants);
    }

    public static void startForResult(Activity activity, ArrayList<UserGeneral> users) {
        USERS = users;
        activity.startActivityForResult(new Intent(activity, AddParticipantsActivity.class), 339);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CompanyUsersAdapter(this, USERS != null ? USERS : new ArrayList<UserGeneral>()));
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void extractIntentData(Intent intent) {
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

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) USERS = null;
    }
}
