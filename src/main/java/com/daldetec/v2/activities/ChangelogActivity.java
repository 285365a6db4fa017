package com.daldetec.v2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.daldetec.R;
import com.daldetec.v2.activities.base.BaseActivity;

/**
 * What is new in this version, opened from the drawer's news item.
 */
public class ChangelogActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangelogActivity.class));
    }

    public ChangelogActivity() {
        super(R.layout.activity_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.text)).setText(R.string.shell_changelog_text);
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.shell_changelog_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void extractIntentData(Intent intent) {
    }
}
