/*
 * Exercises password recovery end to end. The user goes from the welcome screen to the log-in form
 * and on to the recovery screen. The test reads the temporary password the server recorded in its
 * mail table, logs in with it, and completes the password change the server then demands. A second
 * test checks that a malformed address is rejected on the device without any request. Screen
 * changes are followed with follow, and results are handed back with returnResult in the order the
 * app starts them.
 */
package com.daldetec.v2.activities.auth;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.WelcomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A forgotten password: recovered from the log-in form, used once, then changed as the server asks. */
public class PasswordRecoverTest extends AppHost {

    @Test
    public void theMailedPasswordLogsInAndTheServerAsksForANewOne() {
        Account a = registerWithCompany("Olga");
        startApp();
        WelcomeActivity welcome = follow(WelcomeActivity.class);
        tap(welcome, R.id.login);
        LoginActivity login = follow(LoginActivity.class);
        tap(login, R.id.forgot_password);
        PasswordRecoverActivity recover = follow(PasswordRecoverActivity.class);
        type(recover, R.id.email, a.email);
        tap(recover, R.id.forgotButton);
        waitUntil("the recovery to finish", recover::isFinishing);
        // The recovery screen's result goes back to the log-in form, which puts the e-mail in its
        // own field, as the next assertion checks.
        returnResult(login, recover);
        assertEquals(a.email, ((EditText) login.findViewById(R.id.email)).getText().toString());
        // If several forgot mails match, the last one in table order wins. If none matches, temp
        // stays null.
        String temp = null;
        for (JsonObject m : server().all("mails"))
            if ("forgot".equals(m.get("kind").getAsString()) && a.id.equals(m.get("userId").getAsString())) temp = m.get("password").getAsString();

        type(login, R.id.password, temp);
        tap(login, R.id.loginbtn);
        waitUntil("the log-in to finish", login::isFinishing);
        returnResult(welcome, login);
        PasswordChangeActivity change = follow(PasswordChangeActivity.class);
        type(change, R.id.password, "brand-new1");
        type(change, R.id.passwordConfirm, "brand-new1");
        tap(change, R.id.save);
        waitUntil("the new password to be saved", change::isFinishing);
        returnResult(welcome, change);
        follow(MainActivity.class);
        // The server's passwordChange flag must be cleared once the new password is saved. Logging
        // in directly with Basic credentials built from the e-mail and "brand-new1" then shows the
        // new password is the one the server holds.
        assertFalse(server().find("users", a.id).get("passwordChange").getAsBoolean());
        call("POST", "/v1/auth/login", "Basic " + java.util.Base64.getEncoder().encodeToString((a.email + ":brand-new1").getBytes()), null);
    }

    @Test
    public void aMalformedEmailIsMarkedAndNothingIsSent() {
        PasswordRecoverActivity recover = launch(new Intent(RuntimeEnvironment.getApplication(), PasswordRecoverActivity.class));
        // This address has no dot after the @, which is the case the test treats as malformed.
        type(recover, R.id.email, "olga@site");
        // The request count is read after typing and before forgot, so any request forgot sent
        // would raise it.
        int requests = server().log.size();
        recover.forgot();
        assertEquals(View.VISIBLE, recover.findViewById(R.id.fill_email).getVisibility());
        assertEquals(requests, server().log.size());
        assertFalse(recover.isFinishing());
    }
}
