package com.daldetec.v2.activities.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldetec.v2.App;

/**
 * The login entry from the welcome screen: the same tabbed screen as RegisterActivity, opened on its
 * login tab, whose successful login finishes with RESULT_OK for request 331.
 */
public class LoginActivity extends RegisterActivity {

    public static void startForResult(Activity activity) {
        // 331 is also the request code PasswordChangeActivity uses.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 331);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);
        // Called after super.onCreate, which must leave viewPager built. Tab 0 is login.
        viewPager.setCurrentItem(0);
    }

    /**
     * Unlike RegisterActivity, Back returns to the welcome screen.
     */
    @Override
    public void onBackPressed() {
        // RESULT_CANCELED tells the welcome screen that no login happened.
        setResult(RESULT_CANCELED);
        finish();
    }
}
