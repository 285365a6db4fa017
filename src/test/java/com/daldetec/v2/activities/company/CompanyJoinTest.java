/*
 * Tests joining the company that matches one's e-mail domain. The joiner is signed up while the
 * server's demo setting is on, so the joiner starts in the demo company. From the demo banner the
 * joiner reaches the exit screen, which offers the matching company. Sending the request leads to
 * a pending screen. One test has the admin accept on the server and delivers the push the app
 * waits for. The other cancels while pending. askToJoin gathers the log-in, offer and tap steps
 * for the second test.
 */
package com.daldetec.v2.activities.company;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Joining the company of one's e-mail domain (leaving the demo company): the request, the wait for the admin, and the change of mind. */
public class CompanyJoinTest extends CompanyHost {

    /** Logs the joiner in and asks to join the company the server matches; returns the screen the request was sent from. */
    static DemoExitActivity askToJoin(Account joiner, String companyName) {
        logIn(joiner.email, PASSWORD);
        DemoExitActivity exit = launch(new Intent(RuntimeEnvironment.getApplication(), DemoExitActivity.class));
        String offer = exit.getString(R.string.shell_demo_exit_match, companyName);
        // The expected text is built from the same resource and company name, so it matches only
        // after the server's match has reached the screen.
        waitUntil("the matching company", () -> offer.equals(((TextView) exit.findViewById(R.id.description)).getText().toString()));
        tap(exit, R.id.action);
        return exit;
    }

    @Test
    public void leaveTheDemoByJoiningTheMatchingCompanyAndWaitForTheAdmin() {
        String domain = domain(), name = domain.substring(0, domain.indexOf('.')) + " Builders";
        Account admin = account("Ulisses", domain, true), joiner;
        server().demoCompany();   // people who sign up now start in the demo company
        try {
            joiner = account("Vera", domain, false);
        } finally {
            // The setting is removed in finally, so later sign-ups, including those of later
            // tests, do not start in the demo company even if creating the joiner fails.
            server().table("settings").remove("demo");
        }
        logIn(joiner.email, PASSWORD);
        MainActivity demo = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitUntil("the demo banner", () -> demo.findViewById(R.id.demoLayout).isShown());
        tap(demo, R.id.demoContinueButton);
        DemoExitActivity exit = follow(DemoExitActivity.class);
        String offer = exit.getString(R.string.shell_demo_exit_match, name);
        waitUntil("the matching company", () -> offer.equals(((TextView) exit.findViewById(R.id.description)).getText().toString()));
        tap(exit, R.id.action);
        CompanyRequestPendingActivity pending = follow(CompanyRequestPendingActivity.class);
        assertEquals(pending.getString(R.string.company_pending_explanation, name),
                ((TextView) pending.findViewById(R.id.description)).getText().toString());
        // While the app waits, the server holds the request as pending.
        assertEquals("pending", request(joiner.id, admin.companyId).get("status").getAsString());

        // The admin accepts directly on the server. The push that follows is what tells the app,
        // which then closes the pending screen.
        call("PUT", "/v1/companies/" + admin.companyId + "/requests/" + joiner.id + "/accept", admin.token, null);
        push("companyAcceptUser");
        waitUntil("the wait to end", pending::isFinishing);
        returnResult(exit, pending);
        MainActivity main = follow(MainActivity.class);
        // The list may not exist until the main screen has loaded the company, hence the null
        // check.
        waitUntil("the company's main screen", () -> main.findViewById(R.id.recyclerView) != null && main.findViewById(R.id.recyclerView).isShown());
        assertFalse(main.findViewById(R.id.demoLayout).isShown());
        // The cached user now carries the admin's company id, so the app refreshed the user after
        // acceptance.
        assertEquals(admin.companyId, SharedPrefsHelper.getCachedUser(main).getProfile().getCompanyId());
    }

    @Test
    public void cancelTheRequestWhileWaiting() {
        String domain = domain();
        Account admin = account("Xavier", domain, true), joiner = account("Yara", domain, false);
        // The company name is built the same way account builds it: the domain's first label plus
        // " Builders".
        DemoExitActivity exit = askToJoin(joiner, domain.substring(0, domain.indexOf('.')) + " Builders");
        CompanyRequestPendingActivity pending = follow(CompanyRequestPendingActivity.class);
        tap(pending, R.id.cancelButton);
        waitUntil("the request to be cancelled", pending::isFinishing);
        assertNull(request(joiner.id, admin.companyId));
        // Cancelling also empties the cached user's pending list, not only the server's request.
        assertTrue(SharedPrefsHelper.getCachedUser(exit).getPending().isEmpty());
        returnResult(exit, pending);
        // Back on the exit screen, which stays open for another choice.
        assertFalse(exit.isFinishing());
    }
}
