/*
 * Drives the app under Robolectric through two ways a user answers company invitations, then
 * checks the outcome in the server's invitation and user records. The helpers post invites through
 * the company invites endpoint, read an invitation's status back by user and company, and wait for
 * the next AlertDialog prompt that names a company other than the one just answered. In the first
 * test the company chooser prompts once per pending invitation, and the test works out the order
 * from each prompt's title. In the second test the user walks from the main screen's drawer to the
 * received invitations list and answers row by row, each answer through a confirmation dialog.
 */
package com.daldetec.v2.activities.company;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.ReceivedInvitationsActivity;
import com.daldetec.v2.activities.UsersActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.standin.AccountRoutes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A user answers the invitations companies sent: in the company screens' prompt, and in the received invitations list. */
public class InvitationAnswerTest extends CompanyHost {

    /**
     * Posts a one-address "emails" list as the admin; the address is pasted into the JSON text as
     * is, so it must contain no double quote.
     */
    static void invite(Account admin, String email) {
        call("POST", "/v1/companies/" + admin.companyId + "/invites", admin.token, JsonParser.parseString("{\"emails\":[\"" + email + "\"]}"));
    }

    /**
     * Returns the status of the first stored invitation that matches both user and company, in the
     * store's order, or null when none matches.
     */
    static String status(String userId, String companyId) {
        for (JsonObject i : server().all("invitations"))
            if (userId.equals(i.get("userId").getAsString()) && companyId.equals(i.get("companyId").getAsString())) return i.get("status").getAsString();
        return null;
    }

    /** The company named by the invitation prompt now showing, other than the one just answered. */
    static String prompt(String answered) {
        // A one-element array lets the lambda hand back the title it read, since a lambda can only
        // capture effectively final locals.
        String[] title = new String[1];
        // The title is assigned inside the condition, so the value tested is the value returned. A
        // prompt ending in a space plus the answered name is the old dialog still showing, so the
        // wait goes on until it is replaced. Passing "-" accepts any title that does not end in "
        // -".
        waitUntil("an invitation prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && !(title[0] = ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString()).endsWith(" " + answered));
        return title[0];
    }

    /**
     * Clicks a button of the latest dialog by its DialogInterface constant, e.g. BUTTON_NEGATIVE
     * to decline.
     */
    static void answer(int button) { ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick(); }

    @Test
    public void declineOneInvitationAndAcceptTheNextInTheCompanyScreens() {
        Account b = account("Caio", domain(), true), c = account("Dora", domain(), true), me = account("Edu", domain(), false);
        logIn(me.email, PASSWORD);
        invite(b, me.email);
        invite(c, me.email);
        launch(new Intent(RuntimeEnvironment.getApplication(), CompanyChooserActivity.class));
        String bName = server().find("companies", b.companyId).get("name").getAsString();
        // The first prompt's title decides the roles: if it ends with b's company name, b is
        // declined and c accepted; otherwise it is the reverse.
        Account declined = prompt("-").endsWith(" " + bName) ? b : c, accepted = declined == b ? c : b;
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Waits for the prompt that no longer names the declined company before accepting it.
        prompt(server().find("companies", declined.companyId).get("name").getAsString());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Accepting leads to the main screen. By then the declined invitation must be "denied",
        // the other "accepted", and the user's record must name the accepted company.
        follow(MainActivity.class);
        assertEquals("denied", status(me.id, declined.companyId));
        assertEquals("accepted", status(me.id, accepted.companyId));
        assertEquals(accepted.companyId, AccountRoutes.companyId(server().find("users", me.id)));
    }

    /** The row of the list that offers this company's invitation. */
    static View row(ReceivedInvitationsActivity screen, String company) {
        // Only children the RecyclerView has laid out are checked, so a row scrolled out of view
        // reads as absent (null).
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView m = list.getChildAt(i).findViewById(R.id.message);
            // The name must sit between a space and ". " in the message, so "Acme" matches " Acme.
            // " but not " Acme Ltd. ".
            if (m != null && m.getText().toString().contains(" " + company + ". ")) return list.getChildAt(i);
        }
        return null;
    }

    static void confirm() {
        // Waits for any showing dialog, then clicks its button2 view, which confirms the pending
        // accept or reject.
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button2).performClick();
    }

    @Test
    public void rejectOneReceivedInvitationAndAcceptTheOther() {
        Account b = account("Fabio", domain(), true), c = account("Gil", domain(), true), me = account("Hugo", domain(), true);
        invite(b, me.email);
        invite(c, me.email);
        // Company names are read from the server first, so rows can be matched by the text the
        // list shows.
        String bName = server().find("companies", b.companyId).get("name").getAsString(), cName = server().find("companies", c.companyId).get("name").getAsString();
        logIn(me.email, PASSWORD);
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        waitUntil("the drawer", () -> main.findViewById(R.id.users).isShown());
        tap(main, R.id.users);
        UsersActivity users = follow(UsersActivity.class);
        tap(users, R.id.layout_received_invitations);
        ReceivedInvitationsActivity received = follow(ReceivedInvitationsActivity.class);
        // Both rows must be present before either is answered, so the list has finished loading.
        waitUntil("both invitations", () -> row(received, bName) != null && row(received, cName) != null);
        row(received, cName).findViewById(R.id.reject).performClick();
        confirm();
        // The rejected row leaving the list shows the app handled the confirmation before the
        // server status is checked.
        waitUntil("the rejected invitation to leave the list", () -> row(received, cName) == null);
        assertEquals("denied", status(me.id, c.companyId));
        row(received, bName).findViewById(R.id.accept).performClick();
        confirm();
        // Accepting moves to the main screen, after which the user's record must name b's company.
        follow(MainActivity.class);
        assertEquals(b.companyId, AccountRoutes.companyId(server().find("users", me.id)));
    }
}
