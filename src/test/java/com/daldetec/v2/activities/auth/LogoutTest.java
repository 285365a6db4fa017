/*
 * Drives log-out through Robolectric from two places: the main screen's drawer and the company
 * chooser's menu. Each test registers and logs in an account, then reads the API token saved in
 * shared preferences. It then starts log-out, answers the confirmation dialog through answer, and
 * checks the outcome with assertLoggedOut. The token has to be read before log-out, because the
 * preference holding it is expected to be gone afterwards.
 */
package com.daldetec.v2.activities.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.WelcomeActivity;
import com.daldetec.v2.activities.company.CompanyChooserActivity;
import com.daldetec.v2.db.dao.ProjectDao;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Logging out, from the drawer and from the company screens: server session, preferences and database gone. */
public class LogoutTest extends AppHost {

    /** Answers the confirmation dialog now showing. */
    static void answer(int button) {
        // The dialog may appear only after queued work runs, so the test waits for it. Checking
        // both the type and isShowing skips an older dialog that was dismissed, or one that is not
        // an AlertDialog.
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /**
     * The token passed in must be the value read before log-out. This method asserts that the
     * preference holding it is absent, so the token could not be read here.
     */
    static void assertLoggedOut(Activity from, String token) {
        follow(WelcomeActivity.class);
        assertTrue(from.isFinishing());
        assertFalse(server().tokens.containsKey(token));
        assertFalse(SharedPrefsHelper.has(from, "CONSTRUCT_API_TOKEN_v3"));
        assertNull(SharedPrefsHelper.getCachedUser(from));
        assertTrue(ProjectDao.read().isEmpty());
    }

    @Test
    public void logOutFromTheDrawer() {
        Account a = registerWithCompany("Paulo");
        // The project is created directly on the server so the main screen has one to sync. The
        // empty project table checked after log-out then shows that log-out cleared synced data.
        call("POST", "/v3/projects", a.token, JsonParser.parseString("{\"project\":{\"name\":\"Tower\"}}"));
        logIn(a.email, PASSWORD);
        String token = SharedPrefsHelper.getString(RuntimeEnvironment.getApplication(), "CONSTRUCT_API_TOKEN_v3");
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Without this wait, the empty table checked later could be empty only because the sync
        // never ran.
        waitUntil("the project in the local database", () -> ProjectDao.read().size() == 1);
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        waitUntil("the drawer", () -> main.findViewById(R.id.logout).isShown());
        tap(main, R.id.logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertLoggedOut(main, token);
        // Drawer log-out is also expected to remove the server's device record stored under this
        // id.
        assertNull(server().find("devices", "robolectric0001"));
    }

    @Test
    public void logOutFromTheCompanyScreensAfterOneChangeOfMind() {
        Account a = register("Quim");
        logIn(a.email, PASSWORD);
        String token = SharedPrefsHelper.getString(RuntimeEnvironment.getApplication(), "CONSTRUCT_API_TOKEN_v3");
        CompanyChooserActivity chooser = launch(new Intent(RuntimeEnvironment.getApplication(), CompanyChooserActivity.class));
        shadowOf(chooser).clickMenuItem(R.id.action_logout);
        // Declining first must leave the chooser open and the server session alive. The second
        // attempt therefore starts from a state that is still logged in.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(chooser.isFinishing());
        assertTrue(server().tokens.containsKey(token));
        shadowOf(chooser).clickMenuItem(R.id.action_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertLoggedOut(chooser, token);
    }
}
