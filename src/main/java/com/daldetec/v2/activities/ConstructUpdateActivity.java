package com.daldetec.v2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldetec.R;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.utils.AndroidUtils;

/**
 * Asks the user to update the app from the store. A forced update replaces the task and offers no
 * way on; otherwise "not now" closes the screen.
 */
public class ConstructUpdateActivity extends BaseActivity {

    private static final String EXTRA_FORCE = "extra_force_ConstructUpdateActivity";

    private boolean force;

    public static void start(Context context, boolean force) {
        Intent intent = new Intent(context, ConstructUpdateActivity.class);
        intent.putExtra(EXTRA_FORCE, force);
        if (force) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    public ConstructUpdateActivity() {
        super(R.layout.activity_message, true, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = findViewById(R.id.title);
        TextView message = findViewById(R.id.message);
        Button action = findViewById(R.id.action);
        TextView secondary = findViewById(R.id.secondary);
        title.setText(force ? R.string.shell_update_required : R.string.shell_update_available);
        message.setText(R.string.update_message_api_block);
        action.setText(R.string.shell_update);
        secondary.setText(R.string.not_now);
        secondary.setVisibility(force ? View.GONE : View.VISIBLE);
        action.setOnClickListener(v -> AndroidUtils.openPlayStore(this));
        secondary.setOnClickListener(v -> finish());
    }

    @Override
    protected void extractIntentData(Intent intent) {
        force = intent.getBooleanExtra(EXTRA_FORCE, false);
    }

    @Override
    protected void initToolbar() {
    }
}
