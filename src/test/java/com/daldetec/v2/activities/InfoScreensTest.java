/*
 * Tests that the changelog, FAQ and terms screens open from the places in the app that link to
 * them. Each test drives real activities: it logs in or starts the app, taps the link, takes the
 * activity the app started next of the expected class with started(), and checks what that screen
 * shows.
 */
package com.daldetec.v2.activities;

import static com.daldetec.v2.activities.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.activities.auth.LoginActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/** The changelog, help (FAQ) and terms screens, each opened where the app opens it. */
public class InfoScreensTest extends AppHost {

    @Test
    public void theChangelogOpensFromTheDrawersNews() {
        Account a = registerWithCompany("Paula");
        MainActivity.start(logIn(a.email, PASSWORD));
        MainActivity main = started(MainActivity.class);
        // The drawer's toggle has no id of its own, so it is found in the toolbar by its content
        // description; performClick must report that a listener handled the tap.
        assertTrue(find(main.findViewById(R.id.toolbar), v -> main.getString(R.string.shell_open_drawer).equals(v.getContentDescription())).performClick());
        // waitPassing runs the main looper's clock and draws frames, so the drawer's opening
        // animation can finish before the news item is tapped.
        waitPassing(main, "the drawer open", () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        tap(main, R.id.news);
        ChangelogActivity changelog = started(ChangelogActivity.class);
        assertNotNull(withText(changelog.getWindow().getDecorView(), changelog.getString(R.string.shell_changelog_text)));
    }

    @Test
    public void theHelpPageOpensFromInvitingPeople() {
        Account a = registerWithCompany("Rita");
        InvitePeopleActivity.start(logIn(a.email, PASSWORD));
        InvitePeopleActivity invite = started(InvitePeopleActivity.class);
        tap(invite, R.id.learnWEB);
        FaqActivity faq = started(FaqActivity.class);
        // The FAQ screen is checked by the last URL its WebView was asked to load, as
        // Robolectric's shadow records it, since no page is actually fetched.
        assertEquals("http://help.siteworks.example/hc/convide-usuarios", shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theTermsOpenFromTheSignUpForm() {
        startApp();
        WelcomeActivity welcome = started(WelcomeActivity.class);
        tap(welcome, R.id.login);
        // The welcome screen starts the log-in for a result, so the intent is taken from that
        // activity's record of for-result starts, matched by component class name, and then
        // launched.
        LoginActivity login = launch(startedForResult(welcome, LoginActivity.class.getName()));
        // The sign-up tab has no id, so it is found as the TabView whose shown text is the sign-up
        // string.
        assertTrue(find(login.getWindow().getDecorView(), v -> v instanceof TabLayout.TabView && withText(v, login.getString(R.string.sign_up)) != null).performClick());
        // The terms text exists only after the sign-up tab's form has been built and shown, so the
        // tap waits for it.
        waitUntil("the sign-up form", () -> login.findViewById(R.id.acceptCheckText) != null && login.findViewById(R.id.acceptCheckText).isShown());
        tap(login, R.id.acceptCheckText);
        TermsConditionsActivity terms = started(TermsConditionsActivity.class);
        assertNotNull(withText(terms.getWindow().getDecorView(), terms.getString(R.string.shell_terms_text)));
    }
}
