package com.daldetec.v2.activities.entities.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.daldetec.R;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.activities.entities.tasks.ui.mytasks.MyTasksFragment;

/**
 * The signed-in user's tasks across all projects, shown by MyTasksFragment.
 */
public class MyTasksActivity extends BaseActivity {

    public MyTasksActivity() {
        super(R.layout.activity_my_tasks);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyTasksActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MyTasksFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void extractIntentData(Intent intent) {
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.sp_my_tasks);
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
}
