/*
 * Tests log in against the AppHost's server, then reach UserProvider and CompanyProvider through a
 * LoginActivity subclass the app's Dagger component injects. run subscribes a call on the io
 * scheduler and waits for its end; failure asserts a single error and returns it. One test checks
 * the token, user and company kept at log-in, and that a rebuilt component and the splash use
 * them. The others check the exception type each server refusal surfaces as.
 */
package com.daldetec.v2.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.daldetec.AppHost;
import com.daldetec.BuildConfig;
import com.daldetec.R;
import com.daldetec.legacy.exceptions.AuthException;
import com.daldetec.legacy.exceptions.BadRequestException;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.auth.LoginActivity;
import com.daldetec.v2.exceptions.ForbiddenRequestException;
import com.daldetec.v2.exceptions.OutDatedClientException;
import com.daldetec.v2.exceptions.RestrictedUserException;
import com.daldetec.v2.exceptions.SubscriptionLimitError;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.network.services.UserService;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.UserProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;

/**
 * The session the log-in keeps and the interceptor's reading of the server's refusals, through the providers
 * (and so the Retrofit services and interceptor) the app's Dagger component gives its log-in screen.
 */
public class NetworkRequestInterceptorTest extends AppHost {

    /** Only a target for the component's injection: the providers LoginActivity is given. */
    static class LoginProviders extends LoginActivity {
        LoginProviders() {
            // Fills the inherited provider fields from the current component, so each new instance
            // uses whatever component App holds at that moment.
            App.getInstance().getComponent().inject(this);
        }

        UserProvider users() { return mUserProvider; }

        CompanyProvider companies() { return companyProvider; }
    }

    private static TestSubscriber<Object> run(Observable<?> call) {
        TestSubscriber<Object> s = new TestSubscriber<>();
        call.subscribeOn(Schedulers.io()).subscribe(s);
        // Waits at most 20 seconds; on a timeout the subscriber comes back with no terminal event
        // and the callers' assertions fail.
        s.awaitTerminalEvent(20, TimeUnit.SECONDS);
        return s;
    }

    private static Throwable failure(Observable<?> call) {
        TestSubscriber<Object> s = run(call);
        // Exactly one error event is required; a call that completes or times out fails here.
        assertEquals("the call fails", 1, s.getOnErrorEvents().size());
        return s.getOnErrorEvents().get(0);
    }

    @Test
    public void theSessionKeptAtLogInIsWhatTheNextStartRoutesOnAndSends() {
        Account a = registerWithCompany("Sofia");
        logIn(a.email, PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        // The token kept in preferences is one the server maps to this account's id.
        assertEquals(a.id, server().tokens.get(SharedPrefsHelper.getString(app, "CONSTRUCT_API_TOKEN_v3")));
        assertEquals(a.email, SharedPrefsHelper.getCachedUser(app).getEmail());
        assertEquals(a.companyId, SharedPrefsHelper.getCachedCompany(app).getId());

        // The call below then shows the kept token alone is enough to sign requests.
        App.getInstance().onCreate();   // the next start: a new interceptor and component, built from what was kept
        TestSubscriber<Object> me = run(new LoginProviders().users().retrieveUserCompany(app));
        me.assertNoErrors();
        assertEquals(a.id, ((UserService.ResponseUserCompany) me.getOnNextEvents().get(0)).user.getId());

        // Drains activities already started, so the next one read is where the splash routes.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        startApp();
        Intent[] next = new Intent[1];
        waitUntil("the splash to route", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aRestrictionBecomesTheAppsExceptionWithItsHours() {
        Account restricted = registerWithCompany("Rita");
        logIn(restricted.email, PASSWORD);
        // The window opens one hour from now and closes an hour later, so the current time falls
        // outside it.
        Date begin = new Date(System.currentTimeMillis() + 3600000L), end = new Date(begin.getTime() + 3600000L);   // closed now
        server().restrict(restricted.companyId, begin, end);
        RestrictedUserException outside = (RestrictedUserException) failure(new LoginProviders().users().retrieveUserCompany(RuntimeEnvironment.getApplication()));
        // The begin and end parsed from the refusal equal the dates given to the server.
        assertEquals(begin, outside.getRestrictionTime().begin);
        assertEquals(end, outside.getRestrictionTime().end);
    }

    @Test
    public void refusalsOfSignedInCallsBecomeTheAppsExceptions() {
        Account admin = registerWithCompany("Olga"), joiner = register("Jon");
        logIn(admin.email, PASSWORD);   // the app keeps the session and registers this device
        Application app = RuntimeEnvironment.getApplication();
        LoginProviders providers = new LoginProviders();

        // A three-letter password is refused as a bad request carrying the invalid-password
        // message resource.
        BadRequestException bad = (BadRequestException) failure(providers.users().updatePassword(app, admin.id, "abc"));
        assertArrayEquals(new int[]{R.string.error_invalid_password}, bad.getErrorMessageResources());

        // Jon asks to join the admin's company, giving the admin a request to accept.
        call("POST", "/v1/companies/" + admin.companyId + "/requests", joiner.token, null);
        server().setPaid(admin.companyId, true);
        server().find("companies", admin.companyId).addProperty("seats", 1);   // the admin holds the only seat
        assertTrue(failure(providers.companies().adminAccept(app, admin.companyId, joiner.id)) instanceof SubscriptionLimitError);
        Account other = registerWithCompany("Pia");   // a company the admin is no member of
        assertTrue(failure(providers.companies().adminAccept(app, other.companyId, joiner.id)) instanceof ForbiddenRequestException);

        server().setMinimumClientVersion(BuildConfig.VERSION_CODE + 1);
        try {
            assertTrue(failure(providers.users().retrieveUserCompany(app)) instanceof OutDatedClientException);
        } finally {
            // Restored even on failure, so the calls after it are not refused as outdated.
            server().setMinimumClientVersion(1);
        }

        // Removing every token mapped to the admin leaves the kept token unknown to the server.
        server().tokens.values().removeIf(admin.id::equals);   // the server ended the session
        assertTrue(failure(providers.users().retrieveUserCompany(app)) instanceof AuthException);
    }
}
