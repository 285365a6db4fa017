/*
 * Tests of the ways into the app: the launcher chain through splash, welcome and log-in, a
 * browsable link resolved by the manifest, the e-mail validation link, and the log-in form's
 * refusals. Users are created and read through the test host's server. Activity starts are
 * followed one by one with follow(). The validation test first clears any starts queued by the
 * log-in, so that what follows comes only from the link.
 */
package com.daldetec.v2.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.activities.auth.LoginActivity;
import com.daldetec.v2.activities.company.CompanyChooserActivity;
import com.daldetec.v2.activities.company.DemoExitActivity;
import com.daldetec.v2.activities.project.ProjectHost;
import com.daldetec.v2.helper.SharedPrefsHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launcher, onboarding, the log-in form, the projects list of a user with a company, the company chooser of a
 * user without one, the mailed link that validates an e-mail and a project's notes link.
 */
public class StartTest extends AppHost {

    /** From the launcher through onboarding and the log-in form; the welcome screen gets the log-in's result. */
    private static void logInFromTheLauncher(Account a) {
        // startApp answers the first activity the app opens, and it must be the splash; each
        // follow then takes the next activity started in the chain.
        Activity splash = startApp();
        assertTrue(splash instanceof SplashActivity);
        WelcomeActivity welcome = follow(WelcomeActivity.class);
        tap(welcome, R.id.login);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.email, a.email);
        type(login, R.id.password, PASSWORD);
        tap(login, R.id.loginbtn);
        // The form finishes itself once the log-in succeeds. Only then is its result handed to the
        // welcome screen, which started it for a result and decides the next screen.
        waitUntil("the log-in to finish", login::isFinishing);
        returnResult(welcome, login);
    }

    /** Opens a link as the browser hands it to the app: to the activity the manifest resolves it to. */
    private static void open(String link) {
        // The BROWSABLE category limits the match to activities whose intent filters accept links
        // from a browser.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // If the manifest resolves no activity, resolveActivity answers null and this line throws
        // a NullPointerException.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
        // Setting the resolved class makes the intent explicit, so launch builds exactly the
        // activity the manifest chose.
        launch(view.setClassName(target.packageName, target.name));
    }

    /** A user registered through the stand-in's register endpoint, the e-mail not yet validated. */
    private static Account newUser(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", PASSWORD);
        body.addProperty("name", "New Tester");
        Account a = new Account();
        a.email = email;
        // The server answers the created user, and only its _id is kept; the account has no token
        // or company, and its e-mail is not validated yet.
        a.id = call("POST", "/v1/users?lang=en", null, body).getAsJsonObject().get("_id").getAsString();
        return a;
    }

    @Test
    public void launcherLeadsThroughTheLogInFormToTheProjectsList() {
        Account a = registerWithCompany("Ana");
        // The project's id is needed later to build its notes link.
        String project = ProjectHost.project(a, "Tower").get("_id").getAsString();
        logInFromTheLauncher(a);
        MainActivity main = follow(MainActivity.class);
        waitUntil("the projects list", () -> main.findViewById(R.id.recyclerView) != null
                && main.findViewById(R.id.recyclerView).isShown());
        // The notes link of a known project opens MainActivity again, and the check is that its
        // bottom navigation selects the chats tab.
        open("https://app.backend.example/projects/" + project + "/notes");
        MainActivity chats = follow(MainActivity.class);
        waitUntil("the project's chats", () -> chats.findViewById(R.id.bottom_navigation) != null
                && ((BottomNavigationView) chats.findViewById(R.id.bottom_navigation)).getSelectedItemId() == R.id.action_chats);
    }

    @Test
    public void aUserWithoutACompanyIsLedToTheCompanyChooser() {
        // nanoTime makes the domain unique to each run, so no company can match it.
        Account a = newUser("fabio@home-" + System.nanoTime() + ".example");   // no company has its e-mail's domain
        // The e-mail is validated before logging in, so the missing company is what sends the user
        // to the chooser.
        validate(a);
        logInFromTheLauncher(a);
        DemoExitActivity exit = follow(DemoExitActivity.class);
        waitUntil("the ways to a company", () -> exit.findViewById(R.id.optionsLayout).isShown());
        tap(exit, R.id.action);
        CompanyChooserActivity chooser = follow(CompanyChooserActivity.class);
        waitUntil("the company search", () -> chooser.findViewById(R.id.search).isShown());
    }

    @Test
    public void theMailedLinkValidatesTheEmailOfTheSessionAndTheAppMovesOn() {
        Account a = newUser("gil-" + System.nanoTime() + "@site.example");
        logIn(a.email, PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(SharedPrefsHelper.getCachedUser(app).isValidated());
        // Starts queued by the log-in are dropped, so the follows below see only the starts the
        // link causes.
        shadowOf(app).clearNextStartedActivities();

        String link = null;
        // The link comes from the mails the server recorded for this user; the loop keeps the last
        // one. If none matches, link stays null and open fails.
        for (JsonObject m : server().all("mails")) if (a.id.equals(m.get("userId").getAsString())) link = m.get("link").getAsString();
        open(link);
        // The link restarts the app at the splash screen. The user has no company, so the splash
        // then leads to the chooser.
        follow(SplashActivity.class);
        follow(CompanyChooserActivity.class);
        // Both the server's record and the session's cached user must show the e-mail as
        // validated.
        assertTrue(server().find("users", a.id).get("validated").getAsBoolean());
        assertTrue(SharedPrefsHelper.getCachedUser(app).isValidated());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnTheLogInForm() {
        Account a = registerWithCompany("Bruno");
        // The form is launched on its own, without the launcher chain, since only its error
        // handling is under test.
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.email, a.email);
        type(login, R.id.password, "wrong-password");
        tap(login, R.id.loginbtn);
        String message = login.getString(R.string.error_invalid_login);
        // The wrong password is refused by the server, and the form reports it in a snackbar with
        // this exact text.
        waitUntil("the error message", () -> message.equals(snackbarText(login)));
        assertFalse(login.isFinishing());
        // No cached user means no session was stored.
        assertNull(SharedPrefsHelper.getCachedUser(login));
    }

    @Test
    public void aMalformedEmailIsCheckedByTheFormBeforeAnyRequest() {
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.email, "not-an-email");
        type(login, R.id.password, PASSWORD);
        // The request log's size is read just before the tap, so any request the tap caused would
        // make it grow.
        int requests = server().log.size();
        tap(login, R.id.loginbtn);
        waitUntil("the form's mark on the e-mail", () -> login.findViewById(R.id.fill_email).getVisibility() == View.VISIBLE);
        // The password is well formed, so its mark stays invisible while the e-mail's shows.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.fill_password).getVisibility());
        assertEquals(requests, server().log.size());
        assertFalse(login.isFinishing());
    }
}
