package com.daldetec.v2.activities;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.activities.auth.LoginActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: launcher, onboarding, the log-in form, and the projects list of a user with a company. */
public class StartTest extends AppHost {

    @Test
    public void launcherLeadsThroughTheLogInFormToTheProjectsList() {
        Account a = registerWithCompany("Ana");
        Activity splash = startApp();
        assertTrue(splash instanceof SplashActivity);
        WelcomeActivity welcome = follow(WelcomeActivity.class);
        tap(welcome, R.id.login);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.email, a.email);
        type(login, R.id.password, PASSWORD);
        tap(login, R.id.loginbtn);
        waitUntil("the log-in to finish", login::isFinishing);
        returnResult(welcome, login);
        MainActivity main = follow(MainActivity.class);
        waitUntil("the projects list", () -> main.findViewById(R.id.recyclerView) != null
                && main.findViewById(R.id.recyclerView).isShown());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnTheLogInForm() {
        Account a = registerWithCompany("Bruno");
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.email, a.email);
        type(login, R.id.password, "wrong-password");
        tap(login, R.id.loginbtn);
        String message = login.getString(R.string.error_invalid_login);
        waitUntil("the error message", () -> message.equals(snackbarText(login)));
        assertFalse(login.isFinishing());
        assertNull(SharedPrefsHelper.getCachedUser(login));
    }

    @Test
    public void aMalformedEmailIsCheckedByTheFormBeforeAnyRequest() {
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.email, "not-an-email");
        type(login, R.id.password, PASSWORD);
        int requests = server().log.size();
        tap(login, R.id.loginbtn);
        waitUntil("the form's mark on the e-mail", () -> login.findViewById(R.id.fill_email).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, login.findViewById(R.id.fill_password).getVisibility());
        assertEquals(requests, server().log.size());
        assertFalse(login.isFinishing());
    }
}
