/*
 * Shows the fixed terms text from resources in the generic text layout, under a toolbar whose back
 * arrow closes the screen. No intent data is read.
 */
package com.daldetec.v2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.daldetec.R;
import com.daldetec.v2.activities.base.BaseActivity;

/**
 * The terms of use, opened from the sign-up form.
 */
public class TermsConditionsActivity extends BaseActivity {

    public TermsConditionsActivity() {
        super(R.layout.activity_text, true, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.text)).setText(R.string.shell_terms_text);
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.shell_terms_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
        // finish returns to whichever screen opened this one, such as the sign-up form.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * The screen needs no extras.
     */
    @Override
    protected void extractIntentData(Intent intent) {
    }
}
