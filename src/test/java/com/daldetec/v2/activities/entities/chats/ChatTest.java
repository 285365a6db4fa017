/*
 * Covers a project's chats end to end: creating one with a participant, bookmarking, closing and
 * reopening it from its own screen, editing it from the feed, deleting it, listing bookmarks
 * across projects, and keeping save disabled for an empty title. Each test puts accounts, projects
 * and chats on the server through its endpoints, drives the app with Robolectric, and checks the
 * results in the server's chat records. Some helpers are reused elsewhere: openChats opens the
 * chats tab of the "Harbour wall" project, feed opens a chat's feed from that list, and view
 * launches the chat's screen directly with intent extras.
 */
package com.daldetec.v2.activities.entities.chats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.entities.EntityHost;
import com.daldetec.v2.activities.feed.FeedChatActivity;
import com.daldetec.v2.activities.teams.ActivityTeamsParticipants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A project's chats: create, view, close and reopen, edit with its participants, delete, bookmark. */
public class ChatTest extends EntityHost {

    /** A project of a's company with b as a member. */
    static String teamProject(Account a, Account b) {
        // Builds the body the projects endpoint takes: a project named "Harbour wall", which
        // openChats looks for, with b among its users under a "collaborator" tag so b can be
        // picked as a participant.
        JsonObject p = new JsonObject(), body = new JsonObject(), member = new JsonObject();
        p.addProperty("name", "Harbour wall");
        member.addProperty("userId", b.id);
        member.add("tags", com.google.gson.JsonParser.parseString("[\"collaborator\"]"));
        JsonArray users = new JsonArray();
        users.add(member);
        p.add("users", users);
        body.add("project", p);
        return call("POST", "/v3/projects", a.token, body).getAsJsonObject().get("_id").getAsString();
    }

    static JsonObject chat(String projectId, String title) {
        // Returns the first chat of the project with exactly this title, or null. Waits poll on
        // that null until the app has saved.
        for (JsonObject c : server().all("chats"))
            if (projectId.equals(c.get("projectId").getAsString()) && title.equals(c.get("title").getAsString())) return c;
        return null;
    }

    static boolean inChat(JsonObject chat, String userId) {
        // A user counts as in the chat when any entry of its "access" array carries that userId.
        for (JsonElement e : chat.getAsJsonArray("access")) if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) return true;
        return false;
    }

    /** Opens the project's chats tab. */
    public static MainActivity openChats(Account a) {
        // A project named "Harbour wall" must already exist for the account.
        MainActivity main = openProject(a, "Harbour wall");
        // The chats tab and the task list's add button being shown means the entities screen is
        // ready to switch tabs.
        waitUntil("the task list", () -> main.findViewById(R.id.action_chats) != null && main.findViewById(R.id.fab).isShown());
        main.findViewById(R.id.action_chats).performClick();
        // The recyclerView id alone also matches the task list, so the wait goes on until the
        // inner container holds a ChatsFragment.
        waitUntil("the chats list", () -> main.findViewById(R.id.recyclerView) != null
                && ((com.daldetec.v2.fragments.entities.EntitiesFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer))
                .getChildFragmentManager().findFragmentById(R.id.container) instanceof com.daldetec.v2.fragments.entities.ChatsFragment);
        return main;
    }

    /** Picks the user of that name in the participants picker and leaves it. */
    static void pick(ActivityTeamsParticipants picker, String name) {
        // A one-element array carries the found row out of the lambda, so it is found once and
        // reused.
        View[] row = new View[1];
        waitUntil("the project's people", () -> (row[0] = rowWith(picker.findViewById(R.id.recycler_view), name)) != null);
        row[0].findViewById(R.id.check).performClick();
        // Leaving by back press ends the picker; the caller then passes its result to the form
        // with returnResult.
        picker.onBackPressed();
    }

    @Test
    public void aChatIsCreatedWithAParticipant() {
        Account a = registerWithCompany("Caio"), b = register("Bia");
        // The project holds b as a member, so b can be offered in the picker.
        String p = teamProject(a, b);
        MainActivity main = openChats(a);
        tap(main, R.id.fab);
        ChatEditionActivity edit = follow(ChatEditionActivity.class);
        waitUntil("the form", () -> edit.findViewById(R.id.name).isShown());
        edit.findViewById(R.id.membersLayout).performClick();
        ActivityTeamsParticipants picker = follow(ActivityTeamsParticipants.class);
        pick(picker, "Bia Tester");
        returnResult(edit, picker);
        waitUntil("the participant on the form", () -> ((android.widget.TextView) edit.findViewById(R.id.members)).getText().toString().contains("Bia"));
        type(edit, R.id.name, "Concrete supplier");
        type(edit, R.id.description, "Deliveries for the footing");
        waitUntil("save enabled", () -> edit.findViewById(R.id.save).isEnabled());
        tap(edit, R.id.save);
        // Waits for both the stored chat and the form finishing, so the form's result is ready to
        // hand back.
        waitUntil("the chat on the server", () -> chat(p, "Concrete supplier") != null && edit.isFinishing());
        JsonObject c = chat(p, "Concrete supplier");
        assertEquals("Deliveries for the footing", c.get("description").getAsString());
        // The chosen participant and the creator must both be in the chat's access list.
        assertTrue(inChat(c, b.id) && inChat(c, a.id));
        // The form's result goes to the main screen, after which the new chat's row must appear in
        // the list.
        returnResult(main, edit);
        waitUntil("the chat in the list", () -> rowWith(main.findViewById(R.id.recyclerView), "Concrete supplier") != null);
    }

    /** Opens the chat's own screen (as the history drawer does). */
    static ChatViewActivity view(String projectId, String chatId, String title) {
        // Launches the chat screen directly with the project id, a fixed project name and the chat
        // id as extras.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatViewActivity.class);
        i.putExtra("extra_project_id", projectId);
        i.putExtra("extra_project_name", "Harbour wall");
        i.putExtra("extra_chat_id", chatId);
        ChatViewActivity view = launch(i);
        // Waits until the name view shows the title, which means the chat has loaded.
        waitUntil("the chat", () -> !texts(view.findViewById(R.id.name), title).isEmpty());
        return view;
    }

    @Test
    public void aChatIsBookmarkedClosedAndReopenedFromItsScreen() {
        Account a = registerWithCompany("Rosa");
        String p = project(a, "Harbour wall");
        String id = resource(a, p, "chats", titled("Concrete supplier")).get("_id").getAsString();
        // Logs in and loads the main screen first, so the chat screen launched next has a session.
        projects(a, "Harbour wall");
        ChatViewActivity view = view(p, id, "Concrete supplier");
        waitUntil("the bookmark option", () -> ((androidx.appcompat.widget.Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(R.id.bookmark).isVisible());
        shadowOf(view).clickMenuItem(R.id.bookmark);
        // Checking that the id appears in the JSON text of "bookmarkedBy" is enough to confirm the
        // bookmark.
        waitUntil("the bookmark on the server", () -> server().find("chats", id).getAsJsonArray("bookmarkedBy").toString().contains(a.id));

        tap(view, R.id.action);
        // Closing sets "completed" on the server and also finishes this screen.
        waitUntil("the chat closed", () -> server().find("chats", id).get("completed").getAsBoolean() && view.isFinishing());
        ChatViewActivity again = view(p, id, "Concrete supplier");
        // A fresh screen must read the closed state, so its action button offers to open the chat.
        assertEquals(again.getString(R.string.open_chat), ((Button) again.findViewById(R.id.action)).getText().toString());
        tap(again, R.id.action);
        // Reopening shows on the same screen: the server flag is cleared and the button switches
        // to the close text.
        waitUntil("the chat open again", () -> !server().find("chats", id).get("completed").getAsBoolean()
                && again.getString(R.string.close_chat).equals(((Button) again.findViewById(R.id.action)).getText().toString()));
    }

    /** Opens the chat's feed from the chats list, as a tap on the chat does. */
    public static FeedChatActivity feed(MainActivity main, String title) {
        // Waits for the row, then clicks the whole row, as a user's tap on the chat does.
        waitUntil("the chat row", () -> rowWith(main.findViewById(R.id.recyclerView), title) != null);
        rowWith(main.findViewById(R.id.recyclerView), title).performClick();
        return follow(FeedChatActivity.class);
    }

    @Test
    public void aChatIsEditedFromItsFeedWithAnotherParticipant() {
        Account a = registerWithCompany("Gil"), b = register("Bia");
        // b is a project member but not yet in the chat, which the edit below adds.
        String p = teamProject(a, b);
        String id = resource(a, p, "chats", titled("Concrete supplier")).get("_id").getAsString();
        FeedChatActivity feed = feed(openChats(a), "Concrete supplier");
        waitUntil("the edit option", () -> ((androidx.appcompat.widget.Toolbar) feed.findViewById(R.id.toolbar)).getMenu().findItem(R.id.edit).isVisible());
        shadowOf(feed).clickMenuItem(R.id.edit);
        ChatEditionActivity edit = follow(ChatEditionActivity.class);
        waitUntil("the chat in the form", () -> "Concrete supplier".equals(((EditText) edit.findViewById(R.id.name)).getText().toString()));
        edit.findViewById(R.id.membersLayout).performClick();
        ActivityTeamsParticipants picker = follow(ActivityTeamsParticipants.class);
        pick(picker, "Bia Tester");
        returnResult(edit, picker);
        waitUntil("the participant on the form", () -> ((android.widget.TextView) edit.findViewById(R.id.members)).getText().toString().contains("Bia"));
        type(edit, R.id.name, "Concrete and steel suppliers");
        waitUntil("save enabled", () -> edit.findViewById(R.id.save).isEnabled());
        tap(edit, R.id.save);
        waitUntil("the change on the server", () -> "Concrete and steel suppliers".equals(server().find("chats", id).get("title").getAsString()) && edit.isFinishing());
        // Once the rename is saved, b must also be in the chat's access list.
        assertTrue(inChat(server().find("chats", id), b.id));
    }

    @Test
    public void aChatIsDeletedFromItsForm() {
        Account a = registerWithCompany("Ivo");
        String p = project(a, "Harbour wall");
        String id = resource(a, p, "chats", titled("Concrete supplier")).get("_id").getAsString();
        FeedChatActivity feed = feed(openChats(a), "Concrete supplier");
        waitUntil("the edit option", () -> ((androidx.appcompat.widget.Toolbar) feed.findViewById(R.id.toolbar)).getMenu().findItem(R.id.edit).isVisible());
        shadowOf(feed).clickMenuItem(R.id.edit);
        ChatEditionActivity edit = follow(ChatEditionActivity.class);
        waitUntil("the delete button", () -> edit.findViewById(R.id.delete).isShown());
        tap(edit, R.id.delete);
        // Deletion sets a "deleted" flag on the record, so find still returns the chat.
        waitUntil("the chat deleted on the server", () -> server().find("chats", id).get("deleted").getAsBoolean() && edit.isFinishing());
    }

    @Test
    public void theBookmarksListShowsBookmarkedChatsOfEveryProject() {
        Account a = registerWithCompany("Ada");
        String p = project(a, "Harbour wall"), q = project(a, "Bridge deck");
        String kept = resource(a, p, "chats", titled("Concrete supplier")).get("_id").getAsString();
        String other = resource(a, q, "chats", titled("Crane hire")).get("_id").getAsString();
        resource(a, p, "chats", titled("Site security"));
        // Two chats in two projects are bookmarked through the API; "Site security" stays
        // unbookmarked as the case that must not show.
        call("PUT", "/v3/projects/" + p + "/chats/" + kept + "/bookmark", a.token, null);
        call("PUT", "/v3/projects/" + q + "/chats/" + other + "/bookmark", a.token, null);
        MainActivity main = projects(a, "Harbour wall");
        // One bookmarks list must show rows from both projects.
        main.findViewById(R.id.bookmarks).performClick();
        waitUntil("the bookmarked chats", () -> rowWith(main.findViewById(R.id.recyclerView), "Concrete supplier") != null
                && rowWith(main.findViewById(R.id.recyclerView), "Crane hire") != null);
        // This is checked only after both bookmarked rows appear, so the absence is not just a
        // list that has not loaded yet.
        assertNull(rowWith(main.findViewById(R.id.recyclerView), "Site security"));
    }

    @Test
    public void anEmptyChatTitleKeepsSaveDisabled() {
        Account a = registerWithCompany("Tom");
        project(a, "Harbour wall");
        MainActivity main = openChats(a);
        tap(main, R.id.fab);
        ChatEditionActivity edit = follow(ChatEditionActivity.class);
        // Typing a title enables save, and clearing the field must disable it again.
        type(edit, R.id.name, "Concrete supplier");
        waitUntil("save enabled", () -> edit.findViewById(R.id.save).isEnabled());
        type(edit, R.id.name, "");
        waitUntil("save disabled", () -> !edit.findViewById(R.id.save).isEnabled());
        // Save was never pressed, so no chat with an empty title may exist on the server.
        assertTrue(server().all("chats").stream().noneMatch(c -> c.get("title").getAsString().isEmpty()));
    }
}
