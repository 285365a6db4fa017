/*
 * Tests an admin's people screens. users logs the admin in, waits until the main screen has set
 * the static adminPermission to "true", and then opens the users screen from the drawer. The tests
 * cover the seat count of a paid company, inviting by e-mail, and rejecting a malformed address.
 * They also resend one sent invitation and delete another with a left swipe. rows reads text from
 * the laid-out list children, and invitations filters the server's invitations by company.
 */
package com.daldetec.v2.activities.company;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.InternalUsersActivity;
import com.daldetec.v2.activities.InvitationManagementActivity;
import com.daldetec.v2.activities.InvitePeopleActivity;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.UsersActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** An admin's company people: users and seats, inviting by e-mail, and the invitations sent (resend, delete). */
public class CompanyUsersTest extends CompanyHost {

    /** The users screen, opened from the drawer once the main screen knows the company. */
    static UsersActivity users(Account admin) {
        MainActivity.adminPermission = "";   // as in a fresh process: the static outlives the tests before
        logIn(admin.email, PASSWORD);
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Because the field was just reset, this wait passes only once this main screen has set it
        // to "true".
        waitUntil("the company's plan", () -> "true".equals(MainActivity.adminPermission));
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        waitUntil("the drawer", () -> main.findViewById(R.id.users).isShown());
        tap(main, R.id.users);
        return follow(UsersActivity.class);
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /** The texts of a list's rows' views of this id. */
    static List<String> rows(RecyclerView list, int id) {
        java.util.ArrayList<String> texts = new java.util.ArrayList<>();
        // Only laid-out children are read, so off-screen rows are missed and the order is screen
        // order.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i), id));
        return texts;
    }

    static List<JsonObject> invitations(String companyId) {
        return server().all("invitations").stream().filter(i -> companyId.equals(i.get("companyId").getAsString())).collect(Collectors.toList());
    }

    @Test
    public void aPaidCompanyShowsItsUsersAndSeats() {
        String domain = domain();
        Account admin = account("Quim", domain, true), member = account("Pia", domain, false);
        // The count shows users in use over the seat total. The admin and the accepted member make
        // the 2.
        server().setPaid(admin.companyId, true);
        // The member asks to join and the admin accepts, both on the server, so the company has
        // two users before the screen opens.
        call("POST", "/v1/companies/" + admin.companyId + "/requests", member.token, null);
        call("PUT", "/v1/companies/" + admin.companyId + "/requests/" + member.id + "/accept", admin.token, null);
        UsersActivity users = users(admin);
        waitUntil("the seats in use", () -> "(2/10)".equals(text(users.getWindow().getDecorView(), R.id.usersCount)));
        tap(users, R.id.layout_internal_users);
        InternalUsersActivity internal = follow(InternalUsersActivity.class);
        RecyclerView list = internal.findViewById(R.id.recyclerView);
        waitUntil("both users listed", () -> rows(list, R.id.name).containsAll(List.of("Quim Tester", "Pia Tester")));
    }

    @Test
    public void inviteSomeoneByEmail() {
        Account admin = account("Rui", domain(), true);
        String guest = "sol@" + domain();
        UsersActivity users = users(admin);
        tap(users, R.id.invite_people);
        InvitePeopleActivity invite = follow(InvitePeopleActivity.class);
        // Typing starts only after listUsers, the company's users, has been loaded into the
        // screen.
        waitUntil("the company's users", () -> invite.listUsers != null);
        type(invite, R.id.emails, guest);
        tap(invite, R.id.addbtn);
        tap(invite, R.id.done);
        waitUntil("the confirmation", () -> invite.getString(R.string.invitation_sent).equals(snackbarText(invite)));
        // The invitation must exist on the server for this company, still pending.
        assertTrue(invitations(admin.companyId).stream().anyMatch(i -> guest.equals(i.get("email").getAsString()) && "pending".equals(i.get("status").getAsString())));
    }

    @Test
    public void aMalformedEmailIsMarkedAndNotAdded() {
        Account admin = account("Tati", domain(), true);
        UsersActivity users = users(admin);
        tap(users, R.id.invite_people);
        InvitePeopleActivity invite = follow(InvitePeopleActivity.class);
        type(invite, R.id.emails, "sol@site");
        tap(invite, R.id.addbtn);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.fill_email).getVisibility());
        assertEquals(invite.getString(R.string.validation_user_email), text(invite.getWindow().getDecorView(), R.id.fill_email));
        // The static invitedEmails list stays empty, so the address was not added.
        assertTrue(InvitePeopleActivity.invitedEmails.isEmpty());
    }

    /** Swipes the row to the left as a finger does, and lets the swipe animation run. */
    static void swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // x starts 5 px inside the row's right edge, and y is the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 5f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 16 ms apart, each go a tenth of the width further left. For a 1000 px row the
        // moves run 895, 795, and so on to -5, and the up event at t+176 ends the gesture a full
        // width to the left.
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 10f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x - row.getWidth(), y, 0));
        // One second of virtual time on the main looper lets the swipe animation and its callbacks
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void resendOneSentInvitationAndDeleteTheOther() {
        Account admin = account("Ugo", domain(), true);
        String kept = "ana@" + domain(), dropped = "bea@" + domain();
        call("POST", "/v1/companies/" + admin.companyId + "/invites", admin.token, JsonParser.parseString("{\"emails\":[\"" + kept + "\",\"" + dropped + "\"]}"));
        UsersActivity users = users(admin);
        tap(users, R.id.layout_invitations);
        InvitationManagementActivity sent;
        RecyclerView list;
        synchronized (server()) {   // the stand-in answers nothing yet: a placeholder row is swiped
            sent = follow(InvitationManagementActivity.class);
            list = sent.findViewById(R.id.recycler_view);
            swipeLeft(list, list.getChildAt(0));
        }
        // Once the lock is released the server answers, and the real rows replace the placeholder.
        waitUntil("both invitations listed", () -> rows(list, R.id.name).containsAll(List.of(kept, dropped)));
        // The mails to the kept address are counted before resending, so the later check proves
        // exactly one more was sent.
        long mails = server().all("mails").stream().filter(m -> kept.equals(m.get("to").getAsString())).count();

        // The row is chosen by its position among the screen's children; its plane view starts the
        // resend.
        list.getChildAt(rows(list, R.id.name).indexOf(kept)).findViewById(R.id.plane).performClick();
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Clicking the dialog's button2 view confirms the resend.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        waitUntil("the invitation to be sent again", () -> sent.getString(R.string.invitation_sent).equals(snackbarText(sent)));
        assertEquals(mails + 1, server().all("mails").stream().filter(m -> kept.equals(m.get("to").getAsString())).count());

        // A left swipe on a real row deletes its invitation.
        swipeLeft(list, list.getChildAt(rows(list, R.id.name).indexOf(dropped)));
        waitUntil("the invitation to be deleted", () -> invitations(admin.companyId).stream().noneMatch(i -> dropped.equals(i.get("email").getAsString())));
        assertFalse(rows(list, R.id.name).contains(dropped));
        // Only the kept invitation remains for the company.
        assertEquals(1, invitations(admin.companyId).size());
    }
}
