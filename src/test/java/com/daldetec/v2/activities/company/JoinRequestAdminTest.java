/*
 * Checks that a company admin can accept one join request and deny another from the main screen's
 * right-hand history drawer. Two users post requests to the admin's company before the admin logs
 * in. The row helper matches a history entry by its formatted text, and only while its accept
 * button is enabled, so an answered entry counts as gone. After each answer the test waits on the
 * server's user and request records.
 */
package com.daldetec.v2.activities.company;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;

import backend.standin.AccountRoutes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An admin answers join requests from the history drawer. */
public class JoinRequestAdminTest extends CompanyHost {

    /** The history row that tells of this person's request, or null. */
    static View row(MainActivity main, String who) {
        // Searches the list inside the right drawer, and only among its laid-out children.
        RecyclerView list = main.findViewById(R.id.rightDrawer).findViewById(R.id.recyclerView);
        // The expected text comes from the same string resource the app formats, so "Alba Tester"
        // fills its placeholder and the match can be exact.
        String text = main.getString(R.string.history_user_request_company, who);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView d = list.getChildAt(i).findViewById(R.id.description);
            if (d != null && text.equals(d.getText().toString()) && list.getChildAt(i).findViewById(R.id.accept).isEnabled()) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theAdminAcceptsOneRequestAndDeniesTheOther() {
        String domain = domain();
        Account admin = account("Zeca", domain, true), ana = account("Alba", domain, false), bia = account("Bia", domain, false);
        // Each user posts a join request to the company with their own token and no body.
        call("POST", "/v1/companies/" + admin.companyId + "/requests", ana.token, null);
        call("POST", "/v1/companies/" + admin.companyId + "/requests", bia.token, null);
        logIn(admin.email, PASSWORD);
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.END, false);
        waitUntil("both requests in the history", () -> row(main, "Alba Tester") != null && row(main, "Bia Tester") != null);
        // performClick returns true only when the view has a click listener, so this also checks
        // that the accept button is wired.
        assertTrue(row(main, "Alba Tester").findViewById(R.id.accept).performClick());
        waitUntil("Alba to join", () -> admin.companyId.equals(AccountRoutes.companyId(server().find("users", ana.id))));
        // Alba's entry stops matching while Bia's stays answerable, which shows the answer changed
        // one entry only.
        waitUntil("the history to show the answer", () -> row(main, "Alba Tester") == null && row(main, "Bia Tester") != null);
        assertTrue(row(main, "Bia Tester").findViewById(R.id.deny).performClick());
        waitUntil("Bia's request to be denied", () -> "denied".equals(request(bia.id, admin.companyId).get("status").getAsString()));
        // A denied request leaves Bia's user record with no company.
        assertNull(AccountRoutes.companyId(server().find("users", bia.id)));
        assertEquals("accepted", request(ana.id, admin.companyId).get("status").getAsString());
    }
}
