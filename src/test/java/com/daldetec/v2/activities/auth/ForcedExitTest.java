/*
 * Tests that each refusal the server can be set to give ends up on its own screen: working hours
 * that have closed, a blocked user, an expired trial and a client below the minimum version.
 * Refusals come either at log-in, through refusedLogIn, or later in a session opened with logIn,
 * when MainActivity is relaunched. Tests that raise the minimum client version lower it to 1 again
 * in a finally block, so later requests are not sent to the update screen even when a step fails.
 */
package com.daldetec.v2.activities.auth;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.daldetec.AppHost;
import com.daldetec.BuildConfig;
import com.daldetec.R;
import com.daldetec.v2.activities.BlockedActivity;
import com.daldetec.v2.activities.ConstructUpdateActivity;
import com.daldetec.v2.activities.EndTrialActivity;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.RestrictedActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The forced exits: each refusal of the server, once a test sets it up, lands on its own screen. */
public class ForcedExitTest extends AppHost {

    /**
     * Reads the text of the TextView with this id; a view of another type throws
     * ClassCastException.
     */
    static String text(android.app.Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Logs in through the form, which the server refuses (or the calls after it). */
    static LoginActivity refusedLogIn(Account a) {
        // The method returns right after the tap without waiting, and callers then follow the
        // screen the refusal opens.
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.email, a.email);
        type(login, R.id.password, PASSWORD);
        tap(login, R.id.loginbtn);
        return login;
    }

    /** The company's working hours: two hours from `from` hours on (-1: open now, 1: closed now), as {begin, end}. */
    static Date[] workingHours(Account a, int from) {
        long now = System.currentTimeMillis();
        // Hours are ms: from = 1 gives a window from one to three hours ahead, so the company is
        // closed now; from = -1 gives one hour ago to one hour ahead, so it is open now.
        Date[] hours = {new Date(now + from * 3600000L), new Date(now + (from + 2) * 3600000L)};
        server().restrict(a.companyId, hours[0], hours[1]);
        return hours;
    }

    @Test
    public void aRestrictedUserIsShownTheWorkingHours() {
        Account a = registerWithCompany("Rita");
        workingHours(a, 1);
        LoginActivity login = refusedLogIn(a);
        RestrictedActivity restricted = follow(RestrictedActivity.class);
        assertTrue(login.isFinishing());
        assertFalse(restricted.isFinishing());
        assertEquals(restricted.getString(R.string.shell_restricted_title), text(restricted, R.id.title));
        // The message must show real times, so the "--:--" placeholder must not appear in it.
        assertFalse(text(restricted, R.id.message).contains("--:--"));
        // Waits for the server to record the log-in's device before changing the minimum version,
        // so the log-in's own calls finish under the old limit.
        waitUntil("the log-in's device row", () -> server().all("devices").stream().anyMatch(d -> a.id.equals(d.get("userId").getAsString())));
        server().setMinimumClientVersion(BuildConfig.VERSION_CODE + 1);
        try {
            tap(restricted, R.id.action);   // an outdated client goes on to the update
            follow(ConstructUpdateActivity.class);
        } finally {
            server().setMinimumClientVersion(1);
        }
        // The restricted screen is relaunched, since the update step left it behind.
        restricted = launch(new Intent(RuntimeEnvironment.getApplication(), RestrictedActivity.class));   // the screen again, updated or not
        workingHours(a, -1);
        // The window now began an hour ago, so retrying in the session the log-in opened reaches
        // MainActivity.
        tap(restricted, R.id.action);   // try again, in the session the log-in opened
        follow(MainActivity.class);
    }

    @Test
    public void aUserRestrictedDuringTheSessionIsShownTheWorkingHours() {
        Account a = registerWithCompany("Rui");
        logIn(a.email, PASSWORD);
        // The hours are set after the log-in, so the restriction is found while the session is in
        // use.
        Date[] hours = workingHours(a, 1);   // set while already closed
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RestrictedActivity restricted = follow(RestrictedActivity.class);
        assertTrue(main.isFinishing());
        java.text.DateFormat time = DateFormat.getTimeFormat(restricted);
        // The expected message uses the device's time format on the same Dates that workingHours
        // set, so the check follows the 12- or 24-hour setting.
        assertEquals(restricted.getString(R.string.shell_restricted_message, time.format(hours[0]), time.format(hours[1])),
                text(restricted, R.id.message));
    }

    @Test
    public void aUserBlockedDuringTheSessionIsShownOut() {
        Account a = registerWithCompany("Sara");
        logIn(a.email, PASSWORD);
        // The block comes after the log-in, so the relaunched MainActivity is what finds it.
        server().block(a.id);
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        BlockedActivity blocked = follow(BlockedActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(blocked.getString(R.string.shell_blocked_title), text(blocked, R.id.title));
    }

    @Test
    public void anExpiredTrialEndsTheSessionOnThePlanScreen() {
        Account a = registerWithCompany("Tiago");
        server().expireTrial(a.companyId);
        refusedLogIn(a);   // a log-in after the trial ended
        // Even a log-in after the trial ended opens a session, and the plan screen stays open in
        // it.
        assertFalse(follow(EndTrialActivity.class).isFinishing());   // stands in the session the log-in opened
        // The session's token is read before the log-out, so its removal from the server can be
        // checked afterwards.
        String token = SharedPrefsHelper.getString(RuntimeEnvironment.getApplication(), "CONSTRUCT_API_TOKEN_v3");
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        EndTrialActivity end = follow(EndTrialActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(end.getString(R.string.trial_end_title), text(end, R.id.message_title));
        tap(end, R.id.logout);
        // Confirms the log-out with the dialog's positive button.
        LogoutTest.answer(DialogInterface.BUTTON_POSITIVE);
        // The log-out counts as done once the server's token map no longer holds the session's
        // token.
        waitUntil("the device to sign out on the server", () -> !server().tokens.containsKey(token));
    }

    @Test
    public void anOutdatedClientIsStoppedAtTheLauncher() {
        // A minimum one above the app's version code makes this build outdated at the launcher.
        server().setMinimumClientVersion(BuildConfig.VERSION_CODE + 1);
        try {
            startApp();
            ConstructUpdateActivity update = follow(ConstructUpdateActivity.class);
            assertEquals(update.getString(R.string.shell_update_required), text(update, R.id.title));
        } finally {
            server().setMinimumClientVersion(1);
        }
    }
}
