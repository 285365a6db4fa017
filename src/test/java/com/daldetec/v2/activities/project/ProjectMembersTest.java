/*
 * Robolectric tests of a project's membership, built on the ProjectHost helpers that register
 * accounts, add colleagues, create projects and open the projects list. The project's view is
 * reached from a row's options menu. Its admins and collaborators pages are then checked,
 * including after the screen is recreated. Membership is edited through ProjectEditionActivity and
 * ProjectUsersEditionActivity, with results handed back by returnResult in the reverse order of
 * opening, and the users array stored on the server is checked last. Helpers read the names on the
 * pager page in front and a user's tags from the stored JSON.
 */
package com.daldetec.v2.activities.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The project's members: admins and collaborators seen from the project's view, and edited with their roles. */
public class ProjectMembersTest extends ProjectHost {

    @Test
    public void theProjectViewShowsItsAdminsAndCollaborators() {
        Account a = registerWithCompany("Ana");
        colleague(a, "Bea");
        projectOfCompany(a, "Dock Three");
        rowOf(openProjects(a, 1), "Dock Three").findViewById(R.id.options).performClick();
        tapPopupItem(R.string.menu_info);
        // A one-element array carries the started intent out of the lambda. The view is then built
        // from it directly, rather than followed, so it can be set up and recreated at once.
        Intent[] next = new Intent[1];
        waitUntil("the project's view", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ProjectViewActivity view = Robolectric.buildActivity(ProjectViewActivity.class, next[0]).setup().recreate().get();   // turned
        assertFalse("the turned view stays open", view.isFinishing());

        tap(view, R.id.owners);
        ProjectUsersViewActivity admins = follow(ProjectUsersViewActivity.class);
        // Ana, who made the project, must be the only admin, and her colleague Bea the only
        // collaborator.
        waitUntil("the admins' page", () -> page(admins).equals(List.of("Ana Tester")));
        tap(view, R.id.collaborators);
        ProjectUsersViewActivity collaborators = follow(ProjectUsersViewActivity.class);
        waitUntil("the collaborators' page", () -> page(collaborators).equals(List.of("Bea Tester")));
    }

    @Test
    public void theMembersStayListedWhenTheirScreenTurns() {
        Account a = registerWithCompany("Gil");
        colleague(a, "Bea");
        projectOfCompany(a, "Quay Two");
        tap(openView(a, "Quay Two"), R.id.collaborators);
        Intent[] next = new Intent[1];
        waitUntil("the members' screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The members' screen is built from the captured intent and recreated before anything is
        // read, so the names must survive the turn.
        ProjectUsersViewActivity turned = Robolectric.buildActivity(ProjectUsersViewActivity.class, next[0]).setup().recreate().get();
        settle(turned);
        assertEquals(List.of("Bea Tester"), page(turned));
    }

    @Test
    public void membersAreAddedAsCollaboratorsAndAdmins() {
        Account a = registerWithCompany("Ivo"), d = colleague(a, "Dan");
        String id = projectOfCompany(a, "Pier Nine");   // Dan a collaborator from the start
        Account b = colleague(a, "Bea"), c = colleague(a, "Caio");
        MainActivity main = openProjects(a, 1);
        ProjectViewActivity view = info(main, "Pier Nine");
        tap(view, R.id.notificationRightIcon);
        ProjectEditionActivity edition = follow(ProjectEditionActivity.class);

        tap(edition, R.id.collaborators);
        ProjectUsersEditionActivity pick = follow(ProjectUsersEditionActivity.class);
        RecyclerView company = pick.findViewById(R.id.recyclerView);
        waitUntil("the company's users", () -> texts(company, R.id.name).containsAll(List.of("Bea Tester", "Caio Tester")));
        // Ivo is an admin, so the collaborators picker must not offer him.
        assertFalse("an admin is not offered as collaborator", texts(company, R.id.name).contains("Ivo Tester"));
        tapRow(company, R.id.name, "Bea Tester");
        // settle lets the first tap finish before the second, so the two are not taken as one
        // gesture.
        settle(pick);
        tapRow(company, R.id.name, "Dan Tester");   // unticked
        tap(pick, R.id.notificationRightIcon);
        assertTrue(pick.isFinishing());
        returnResult(edition, pick);
        // The summary uses the collaborators_s format with Bea alone, showing that Dan's untick
        // took effect.
        assertEquals(edition.getString(R.string.collaborators_s, "Bea Tester"), ProjectEditionTest.text(edition, R.id.collaborators));
        tap(edition, R.id.save);
        waitUntil("the collaborators to be saved", edition::isFinishing);
        // The project's removed field must now hold Dan's id.
        assertTrue("Dan is recorded as taken off", server().find("projects", id).get("removed").toString().contains(d.id));
        returnResult(view, edition);
        assertEquals(view.getString(R.string.collaborators_s, "Bea Tester"), ProjectEditionTest.text(view, R.id.collaborators));

        view.finish();   // back on the list, which is read again, and the project opened again: Dan stays off
        returnResult(main, view);
        // quiet is called before waiting for the list to be read again.
        quiet();
        waitUntil("the list read again", () -> titles(main).equals(List.of("Pier Nine")));
        ProjectViewActivity reopened = info(main, "Pier Nine");
        assertEquals(view.getString(R.string.collaborators_s, "Bea Tester"), ProjectEditionTest.text(reopened, R.id.collaborators));
        tap(reopened, R.id.notificationRightIcon);
        ProjectEditionActivity again = follow(ProjectEditionActivity.class);

        tap(again, R.id.owners);
        ProjectUsersEditionActivity owners = follow(ProjectUsersEditionActivity.class);
        RecyclerView list = owners.findViewById(R.id.recyclerView);
        waitUntil("the company's users", () -> texts(list, R.id.name).contains("Caio Tester"));
        tapRow(list, R.id.name, "Ivo Tester");   // the only admin unticked
        tap(owners, R.id.notificationRightIcon);
        settle(owners);   // the message shown, and a second tap, not a double tap
        assertEquals(owners.getString(R.string.error_project_must_have_admin), snackbarText(owners));
        assertFalse(owners.isFinishing());
        // Ticking Caio leaves one admin, so the next confirm closes the picker. The summary then
        // shows admin_s with Caio alone, Ivo being unticked.
        tapRow(list, R.id.name, "Caio Tester");
        tap(owners, R.id.notificationRightIcon);
        assertTrue(owners.isFinishing());
        returnResult(again, owners);
        assertEquals(again.getString(R.string.admin_s, "Caio Tester"), ProjectEditionTest.text(again, R.id.owners));

        tap(again, R.id.owners);
        ProjectUsersEditionActivity unchanged = follow(ProjectUsersEditionActivity.class);
        RecyclerView rows = unchanged.findViewById(R.id.recyclerView);
        waitUntil("the company's users", () -> texts(rows, R.id.name).contains("Caio Tester"));
        // Bea is a collaborator, so the admins picker must not offer her.
        assertFalse("a collaborator is still not offered as admin", texts(rows, R.id.name).contains("Bea Tester"));
        // Going back with no changes closes the picker at once, unlike the discard question in the
        // next test.
        unchanged.onBackPressed();
        assertTrue("nothing changed: no question", unchanged.isFinishing());
        returnResult(again, unchanged);
        tap(again, R.id.save);
        waitUntil("the admins to be saved", again::isFinishing);

        // Expected stored tags: Bea only collaborator, Caio only owner, Ivo no longer owner, and
        // Dan nothing, whether he has no entry or an empty list.
        JsonArray users = server().find("projects", id).getAsJsonArray("users");
        assertEquals(List.of("collaborator"), tags(users, b.id));
        assertEquals(List.of("owner"), tags(users, c.id));
        assertFalse(tags(users, a.id).contains("owner"));
        assertEquals("the edit from the reopened project leaves Dan off", List.of(), tags(users, d.id));
    }

    @Test
    public void leavingTheMemberPickerWithChangesAsksAndDiscardsThem() {
        // Bea is ticked and the picker left with back, which must ask first. Confirming discards
        // the change, so the collaborators summary matches what it showed before.
        Account a = registerWithCompany("Rui");
        colleague(a, "Bea");
        project(a, "Mill Lane");
        ProjectViewActivity view = openView(a, "Mill Lane");
        tap(view, R.id.notificationRightIcon);
        ProjectEditionActivity edition = follow(ProjectEditionActivity.class);
        String before = ProjectEditionTest.text(edition, R.id.collaborators);
        tap(edition, R.id.collaborators);
        ProjectUsersEditionActivity pick = follow(ProjectUsersEditionActivity.class);
        RecyclerView company = pick.findViewById(R.id.recyclerView);
        waitUntil("the company's users", () -> texts(company, R.id.name).contains("Bea Tester"));
        tapRow(company, R.id.name, "Bea Tester");
        pick.onBackPressed();
        assertFalse("the discard question comes first", pick.isFinishing());
        confirm();
        assertTrue(pick.isFinishing());
        returnResult(edition, pick);
        assertEquals(before, ProjectEditionTest.text(edition, R.id.collaborators));
    }

    /** The project's view, opened from its menu in the projects list. */
    static ProjectViewActivity openView(Account a, String name) {
        return info(openProjects(a, 1), name);
    }

    /** The project's view, opened from its menu in the list the main screen shows. */
    static ProjectViewActivity info(MainActivity main, String name) {
        rowOf(main, name).findViewById(R.id.options).performClick();
        tapPopupItem(R.string.menu_info);
        return follow(ProjectViewActivity.class);
    }

    /** The names the members' page in front shows. */
    static List<String> page(ProjectUsersViewActivity a) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the fragment for the page now in front.
        View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem()).getView();
        return texts(page.findViewById(R.id.recyclerView), R.id.name);
    }

    static List<String> tags(JsonArray users, String userId) {
        // The first entry with this userId gives its tags, parsed by Gson into a List. A user with
        // no entry gives an empty list.
        for (JsonElement e : users)
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString()))
                return new com.google.gson.Gson().fromJson(e.getAsJsonObject().get("tags"), List.class);
        return List.of();
    }
}
