package com.daldetec.v2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.BaseActivity;

/**
 * Shown when the server reports the user as blocked; the only way on is to log out.
 */
public class BlockedActivity extends BaseActivity {

    /**
     * Replaces the whole task, so Back cannot return to the screens the user was blocked from.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BlockedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public BlockedActivity() {
        super(R.layout.activity_message, true, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = findViewById(R.id.title);
        TextView message = findViewById(R.id.message);
        Button action = findViewById(R.id.action);
        TextView secondary = findViewById(R.id.secondary);
        title.setText(R.string.shell_blocked_title);
        message.setText(R.string.shell_blocked_message);
        action.setText(R.string.logout);
        secondary.setVisibility(View.GONE);
        action.setOnClickListener(v -> logout());
    }

    private void logout() {
        // The server refuses this user, so only the local session is ended.
        ((App) getApplication()).logout(this, false);
    }

    @Override
    protected void extractIntentData(Intent intent) {
    }

    @Override
    protected void initToolbar() {
    }
}
