/*
 * Covers sign-up from the welcome screen, the server-side results of the form, and e-mail
 * validation through the link the server mails. signUpForm switches to the sign-up tab and returns
 * the RegisterFragment's view. fill sets its fields directly. next polls the application for the
 * next started activity. The main test checks the user record the server stored, then opens the
 * validation link as an external intent. A second test checks that a malformed e-mail is marked
 * and no request leaves the device.
 */
package com.daldetec.v2.activities.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.activities.SplashActivity;
import com.daldetec.v2.activities.TermsConditionsActivity;
import com.daldetec.v2.activities.WelcomeActivity;
import com.daldetec.v2.activities.company.DemoExitActivity;
import com.daldetec.v2.fragments.authentication.RegisterFragment;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Sign-up from the welcome screen, the e-mail validation through the mailed link, and the form's own checks. */
public class RegisterTest extends AppHost {

    /** The sign-up tab of the register screen, opened as a user opens it. */
    static View signUpForm(RegisterActivity register) {
        ((TabLayout) register.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        // RegisterActivity.viewPager is static, so this reads the pager of the register screen
        // created last. Index 1 is the sign-up page.
        waitUntil("the sign-up tab", () -> RegisterActivity.viewPager.getCurrentItem() == 1);
        // The form is found among the attached fragments by type rather than by pager position.
        for (androidx.fragment.app.Fragment f : register.getSupportFragmentManager().getFragments())
            if (f instanceof RegisterFragment) return f.getView();
        throw new AssertionError("no sign-up form");
    }

    /** The next activity the app starts, not launched. */
    static Intent next() {
        // A one-element array lets the lambda keep the intent it polled, because locals captured
        // by a lambda must be effectively final. getNextStartedActivity removes the intent it
        // returns, so each call consumes one.
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static void fill(View form, int id, String text) { ((TextView) form.findViewById(id)).setText(text); }

    @Test
    public void signUpFromTheWelcomeScreenThenTheMailedLinkValidatesTheEmail() {
        String email = "nina" + System.nanoTime() % 1000000 + "@site.example";
        server();
        startApp();
        WelcomeActivity welcome = follow(WelcomeActivity.class);
        tap(welcome, R.id.register);
        RegisterActivity register = follow(RegisterActivity.class);
        View form = signUpForm(register);
        // Tapping the terms text opens the terms screen; the check box itself is ticked further
        // down.
        form.findViewById(R.id.acceptCheckText).performClick();
        TermsConditionsActivity terms = follow(TermsConditionsActivity.class);
        assertEquals(terms.getString(R.string.shell_terms_text), ((TextView) terms.findViewById(R.id.text)).getText().toString());
        fill(form, R.id.name, "Nina Costa");
        fill(form, R.id.email, email);
        fill(form, R.id.phone, "2015550123");
        fill(form, R.id.password, PASSWORD);
        form.findViewById(R.id.acceptCheck).performClick();
        // performClick returns true only when a click listener was set, so this also checks that
        // the button is wired.
        assertTrue(form.findViewById(R.id.signUpButton).performClick());
        waitUntil("the sign-up and log-in to finish", register::isFinishing);
        JsonObject user = null;
        // If no user matches the address, user stays null and the next line fails with a
        // NullPointerException.
        for (JsonObject u : server().all("users")) if (email.equals(u.get("email").getAsString())) user = u;
        JsonObject profile = user.getAsJsonObject("profile");
        // The full name is split at the space: "Nina Costa" becomes first "Nina" and last "Costa".
        assertEquals("Nina", profile.getAsJsonObject("name").get("first").getAsString());
        assertEquals("Costa", profile.getAsJsonObject("name").get("last").getAsString());
        // The stored number is the typed ten digits with a +1 prefix: "2015550123" becomes
        // "+12015550123".
        assertEquals("+12015550123", profile.get("phoneNumber").getAsString());

        returnResult(welcome, register);
        ValidateEmailActivity validate = follow(ValidateEmailActivity.class);
        String token = null;
        for (JsonObject m : server().all("mails"))
            if ("validation".equals(m.get("kind").getAsString()) && email.equals(m.get("to").getAsString())) token = m.get("token").getAsString();
        // The link carries the validation token the server mailed. Pinning it to the app's package
        // means resolution can only pick the app's own activity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.backend.example/validate/" + token))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // launch needs an explicit component, so the activity that resolves the view intent is
        // looked up and set on the intent.
        launch(link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName()));
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());   // the link opens the app
        follow(DemoExitActivity.class);                                                      // the waiting screen moves on
        assertTrue(server().find("users", user.get("_id").getAsString()).get("validated").getAsBoolean());
        // Reading the cached user through the validate screen's context shows the app also
        // recorded the validation locally, not only on the server.
        assertTrue(SharedPrefsHelper.getCachedUser(validate).isValidated());
    }

    @Test
    public void aMalformedEmailIsMarkedAndNoAccountIsMade() {
        RegisterActivity register = launch(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        View form = signUpForm(register);
        fill(form, R.id.name, "Nina Costa");
        fill(form, R.id.email, "nina.site.example");
        fill(form, R.id.phone, "2015550123");
        fill(form, R.id.password, PASSWORD);
        form.findViewById(R.id.acceptCheck).performClick();
        // The mark appears when the check box is clicked, before sign-up is pressed.
        assertEquals(View.VISIBLE, form.findViewById(R.id.fill_email).getVisibility());
        // The request count is read before pressing sign-up. An unchanged count afterwards means
        // the form stopped the request on the device.
        int requests = server().log.size();
        form.findViewById(R.id.signUpButton).performClick();
        // The condition is always true, so this call matters only for the queued main-thread work
        // it lets run before the check below.
        waitUntil("the main looper to settle", () -> true);
        assertEquals(requests, server().log.size());
        assertFalse(register.isFinishing());
    }
}
