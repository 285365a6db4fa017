package com.daldetec.v2.utils;

import android.app.Activity;

import com.daldetec.core.models.user.User;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.auth.PasswordChangeActivity;
import com.daldetec.v2.activities.auth.ValidateEmailActivity;
import com.daldetec.v2.activities.company.DemoExitActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;

/**
 * Where to go once a login has stored the token and the user: the same order as
 * ValidateEmailActivity (email validation, password change, main screen or demo/exit).
 */
public class FlowUtils {

    /**
     * Without a token or cached user nothing happens and the activity stays. A password change
     * is started for result (331), so the activity stays to run this flow again afterwards.
     */
    public static void loginFlow(Activity activity) {
        User user = SharedPrefsHelper.getCachedUser(activity);
        if (user == null || !SharedPrefsHelper.has(activity, "CONSTRUCT_API_TOKEN_v3")) {
            return;
        }
        // Order matters: an unvalidated user never reaches the password change or main screen,
        // even if those flags are set.
        if (!user.isValidated()) {
            ValidateEmailActivity.start(activity, 1);
        } else if (user.isPasswordChange()) {
            PasswordChangeActivity.startForResult(activity);
            return;
        } else if (user.hasCompany()) {
            MainActivity.start(activity);
        } else {
            DemoExitActivity.start(activity);
        }
        // Every branch but the password change replaces this activity with the one it started.
        activity.finish();
    }
}
