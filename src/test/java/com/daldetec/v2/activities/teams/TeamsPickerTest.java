/*
 * Robolectric tests of the chat participants picker. newChat opens a new chat form for a fresh
 * company project, and tapping its members layout opens the picker. The picker's pager shows
 * members under team headings on page 0 and a single list on page 1, which is blocked for unpaid
 * companies. The tests tick rows, search, save the chat and read it back from server(). They also
 * cover leaving the picker early and a deleted project. team, page and check are static helpers:
 * team stores a team on the server, page finds a pager page by its tag, and check ticks a named
 * row; team is also used by the assignee tests.
 */
package com.daldetec.v2.activities.teams;

import static com.daldetec.v2.activities.Ui.withText;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.entities.chats.ChatEditionActivity;
import com.daldetec.v2.activities.project.ProjectHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;

/** The participants picker of a chat: members grouped by team (internal) and in one list (external, paid plans only). */
public class TeamsPickerTest extends ProjectHost {

    @Test
    public void aChatsParticipantIsPickedFromTheTeamsAndTheTrialBlocksTheExternalList() {
        Account a = registerWithCompany("Rosa");
        Account b = colleague(a, "Bea");
        colleague(a, "Caio");
        team(a, "Masons", b.id);
        ChatEditionActivity chat = newChat(a, "Yard West");
        tap(chat, R.id.membersLayout);
        ActivityTeamsParticipants picker = follow(ActivityTeamsParticipants.class);

        RecyclerView internal = page(picker, 0).getView().findViewById(R.id.recycler_view);
        waitUntil("the members by team", () -> texts(internal, R.id.title).contains("Masons") && texts(internal, R.id.name).contains("Bea Tester"));
        // The no-team heading comes before Masons.
        assertEquals(List.of(picker.getString(R.string.team_no_team), "Masons"), texts(internal, R.id.title));
        // Caio and Rosa belong to no team, so they come before Bea, who is listed under Masons.
        assertEquals(List.of("Caio Tester", "Rosa Tester", "Bea Tester"), texts(internal, R.id.name));
        check(internal, "Bea Tester");
        // a search for a member already picked stays open; a user's tick there closes it
        ListView found = picker.findViewById(R.id.teams_search_list);
        // Searching for Bea, who is already ticked, leaves the search text in place, so a second
        // search can be typed right after.
        type(picker, R.id.teams_search, "Bea");
        waitUntil("Bea found", () -> withText(found, "Bea Tester") != null);
        type(picker, R.id.teams_search, "Caio");
        waitUntil("Caio found", () -> withText(found, "Caio Tester") != null);
        ((View) withText(found, "Caio Tester").getParent().getParent()).findViewById(R.id.check).performClick();
        // A tick made from the search results empties the search field.
        assertEquals("", ((TextView) picker.findViewById(R.id.teams_search)).getText().toString());
        View external = page(picker, 1).getView();
        assertEquals(View.VISIBLE, external.findViewById(R.id.layoutTrialBlock).getVisibility());   // an unpaid company

        picker.onBackPressed();
        returnResult(chat, picker);
        tap(chat, R.id.save);
        waitUntil("the chat to be saved", chat::isFinishing);
        // The chat is found by the title that newChat typed into the form.
        JsonObject saved = server().all("chats").stream().filter(c -> "Crane schedule".equals(c.get("title").getAsString())).findFirst().get();
        assertTrue(saved.get("access").toString().contains(b.id));
    }

    @Test
    public void aPaidCompanySeesTheExternalList() {
        Account a = registerWithCompany("Tito");
        // The plan is set paid before newChat, whose quiet step reads the company's plan.
        server().setPaid(a.companyId, true);
        colleague(a, "Bea");
        ChatEditionActivity chat = newChat(a, "Yard East");
        tap(chat, R.id.membersLayout);
        ActivityTeamsParticipants picker = follow(ActivityTeamsParticipants.class);
        View external = page(picker, 1).getView();
        RecyclerView list = external.findViewById(R.id.recycler_view);
        // The whole list is compared, so the order Bea then Tito is part of the check.
        waitUntil("the project's members", () -> texts(list, R.id.name).equals(List.of("Bea Tester", "Tito Tester")));
        // assertNotEquals accepts both GONE and INVISIBLE.
        assertNotEquals(View.VISIBLE, external.findViewById(R.id.layoutTrialBlock).getVisibility());
    }

    @Test
    public void leavingThePickerBeforeItsListsArriveKeepsTheAppRunning() {
        Account a = registerWithCompany("Nina");
        team(a, "Masons", a.id);
        ChatEditionActivity chat = newChat(a, "Yard North");
        synchronized (server()) {   // the stand-in answers nothing yet: the user leaves the picker first
            tap(chat, R.id.membersLayout);
            TeamsAssigneeTest.openAndLeave(ActivityTeamsParticipants.class);
        }
        quiet();   // the replies reach the picker that was left
        assertFalse(chat.isFinishing());
    }

    @Test
    public void aProjectDeletedMeanwhileListsNoMembersInPlaceOfThePlaceholders() {
        Account a = registerWithCompany("Olga");
        server().setPaid(a.companyId, true);
        ChatEditionActivity chat = newChat(a, "Yard South");
        // The project id is read back from the form's own intent extra.
        call("DELETE", "/v3/projects/" + chat.getIntent().getStringExtra("extra_project_id"), a.token, null);   // on another device
        tap(chat, R.id.membersLayout);
        ActivityTeamsParticipants picker = follow(ActivityTeamsParticipants.class);
        RecyclerView internal = page(picker, 0).getView().findViewById(R.id.recycler_view), external = page(picker, 1).getView().findViewById(R.id.recycler_view);
        quiet();
        assertEquals(0, internal.getAdapter().getItemCount());
        // Both pages end up empty rather than keeping placeholder rows.
        assertEquals(0, external.getAdapter().getItemCount());
    }

    /** A new chat's form, opened once the main screen has read the company's plan; the colleagues are the project's members. */
    static ChatEditionActivity newChat(Account a, String project) {
        String id = projectOfCompany(a, project);
        MainActivity main = openProjects(a, 1);
        quiet();   // the company's plan is read
        main.startActivity(new Intent(main, ChatEditionActivity.class).putExtra("extra_project_id", id).putExtra("extra_project_name", project));
        ChatEditionActivity chat = follow(ChatEditionActivity.class);
        // "Crane schedule" is the title that the first test looks up among the saved chats.
        type(chat, R.id.name, "Crane schedule");
        return chat;
    }

    /**
     * Each id passed in becomes an entry of the team's users array; passing no ids gives an empty
     * array.
     */
    static void team(Account a, String name, String... members) {
        JsonObject t = new JsonObject();
        t.addProperty("companyId", a.companyId);
        t.addProperty("name", name);
        // Gson turns the String array into JSON text, which is parsed back into a JsonElement that
        // can be added to the object.
        t.add("users", JsonParser.parseString(new com.google.gson.Gson().toJson(members)));
        // The team goes straight into the server's teams data, without an API call.
        server().insert("teams", t);
    }

    static Fragment page(ActivityTeamsParticipants picker, int position) {
        idle();
        // This may return null if the pager has not created the page at that position yet.
        return picker.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.teams_pager + ":" + position);
    }

    static void check(RecyclerView list, String name) {
        // i is used only in the failure message; it is -1 when no row carries the name.
        int i = texts(list, R.id.name).indexOf(name);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
            android.widget.TextView t = h.itemView.findViewById(R.id.name);
            // Only the first matching row is ticked before returning.
            if (t != null && name.equals(t.getText().toString())) { h.itemView.findViewById(R.id.check).performClick(); return; }
        }
        fail(name + " is not listed (" + i + ")");
    }
}
