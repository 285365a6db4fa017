/*
 * Robolectric tests of the task-assignee picker, walked through the screens a user would see. Flow
 * opens a new task form from the main screen, goes into its members screen and then into the
 * picker, and keeps all three screens so a test can send results back down the chain. The tests
 * pick a member by its row's radio and send the result back with returnResult. They then save the
 * task and read the stored task back from server(). Other tests cover the warning shown before a
 * member with a high load is picked, leaving the picker before its replies arrive, and a project
 * deleted from elsewhere. openAndLeave and radio are static so that TeamsPickerTest can reuse
 * openAndLeave.
 */
package com.daldetec.v2.activities.teams;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.entities.tasks.TaskEditionActivity;
import com.daldetec.v2.activities.members.ResourceMembersActivity;
import com.daldetec.v2.activities.project.ProjectHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The assignee picker of a task: the project's members by team, with their load. */
public class TeamsAssigneeTest extends ProjectHost {

    @Test
    public void aTasksAssigneeIsPickedFromTheTeams() {
        Account a = registerWithCompany("Vera");
        Account b = colleague(a, "Bea");
        // The team is stored through TeamsPickerTest.team with Bea's id, so the picker should show
        // a Welders heading above her row.
        TeamsPickerTest.team(a, "Welders", b.id);
        Flow f = new Flow(a, "Foundry");
        RecyclerView internal = f.list();
        waitUntil("the members by team", () -> texts(internal, R.id.title).contains("Welders") && texts(internal, R.id.name).contains("Bea Tester"));
        radio(internal, "Bea Tester").performClick();
        // The picker is left first and its result is then handed to the members screen; the same
        // two steps carry the members screen's result back to the task form.
        f.picker.onBackPressed();
        returnResult(f.members, f.picker);
        TextView assignee = f.members.findViewById(R.id.assignee).findViewById(R.id.name);
        waitUntil("the new assignee", () -> "Bea Tester".equals(assignee.getText().toString()));
        f.members.onBackPressed();
        returnResult(f.task, f.members);
        tap(f.task, R.id.save);
        waitUntil("the task to be saved", f.task::isFinishing);
        // Filtering by project id finds the task saved from this form; findFirst takes the first
        // match.
        JsonObject t = server().all("tasks").stream().filter(x -> f.projectId.equals(x.get("projectId").getAsString())).findFirst().get();
        // This is a plain text match on the serialized access array, so it holds only when userId
        // and role sit next to each other in that order, as in the bodies this test posts.
        assertTrue(t.get("access").toString().contains("\"userId\":\"" + b.id + "\",\"role\":\"assignee\""));
    }

    @Test
    public void pickingAMemberWithAHighLoadAsksFirst() {
        Account a = registerWithCompany("Dora");
        Account b = colleague(a, "Bea");
        Flow f = new Flow(a, "Kiln");
        // The tasks are posted after the first picker has opened, so that picker is left and a new
        // one is opened to read the member's new load.
        for (int i = 0; i < 6; i++)   // six open tasks: a high load
            call("POST", "/v3/projects/" + f.projectId + "/tasks", a.token, JsonParser.parseString(
                    "{\"title\":\"Job " + i + "\",\"access\":[{\"userId\":\"" + b.id + "\",\"role\":\"assignee\"}]}"));
        f.picker.onBackPressed();
        tap(f.members, R.id.assignee);
        f.picker = follow(ActivityTeamsAssignee.class);
        RecyclerView internal = f.list();
        waitUntil("the members", () -> texts(internal, R.id.name).contains("Bea Tester"));
        radio(internal, "Bea Tester").performClick();
        Dialog warning = latestDialog();
        // The warning is told apart from other dialogs by having a view with id cb_show_password.
        assertTrue(warning.isShowing() && warning.findViewById(R.id.cb_show_password) != null);
        // ActivityTeamsAssignee.user is a static field read directly; it should stay null until
        // the dialog's button1 confirms the pick.
        assertNull("not picked before the warning is confirmed", ActivityTeamsAssignee.user);
        warning.findViewById(R.id.button1).performClick();
        assertEquals("Bea Tester", ActivityTeamsAssignee.user.getName());
    }

    @Test
    public void leavingThePickerBeforeItsListArrivesKeepsTheAppRunning() {
        Account a = registerWithCompany("Lia");
        TeamsPickerTest.team(a, "Welders", a.id);
        Flow f = new Flow(a, "Quarry");
        f.picker.onBackPressed();
        // The lock on server() is held while the picker is opened and destroyed.
        synchronized (server()) {   // the stand-in answers nothing yet: the user leaves the picker first
            tap(f.members, R.id.assignee);
            openAndLeave(ActivityTeamsAssignee.class);
        }
        quiet();   // the replies reach the picker that was left
        // If the late replies had crashed the left picker, the members screen behind it would not
        // still be running.
        assertFalse(f.members.isFinishing());
    }

    @Test
    public void aProjectDeletedMeanwhileListsNoMembersInPlaceOfThePlaceholders() {
        Account a = registerWithCompany("Ines");
        Flow f = new Flow(a, "Mill");
        RecyclerView first = f.list();
        // This first pass shows that the list fills while the project still exists.
        waitUntil("the members", () -> texts(first, R.id.name).contains("Ines Tester"));
        f.picker.onBackPressed();
        call("DELETE", "/v3/projects/" + f.projectId, a.token, null);   // on another device
        tap(f.members, R.id.assignee);
        f.picker = follow(ActivityTeamsAssignee.class);
        RecyclerView internal = f.list();
        quiet();
        // Zero rows once all replies are handled means no placeholder rows are left behind.
        assertEquals(0, internal.getAdapter().getItemCount());
    }

    /** Opens the picker that the app started and leaves it at once with the back key; the system then destroys it. */
    static void openAndLeave(Class<? extends Activity> picker) {
        // getNextStartedActivity returns the next intent the app asked to start, and the check
        // below makes sure it targets the expected picker.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(picker.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(picker, next).setup();
        shown.get().onBackPressed();
        // The rest of the lifecycle is run by hand, as the system would run it for a screen that
        // has been left.
        shown.pause().stop().destroy();
    }

    /** A new task's form in a project with all the company in it (as the project's add button opens it), its members, the picker. */
    static class Flow {
        final String projectId;
        final TaskEditionActivity task;
        final ResourceMembersActivity members;
        /**
         * Not final, because tests assign a newly opened picker after reopening it.
         */
        ActivityTeamsAssignee picker;

        Flow(Account a, String project) {
            projectId = projectOfCompany(a, project);
            MainActivity main = openProjects(a, 1);
            // The project id and name are passed as extras to the form.
            main.startActivity(new Intent(main, TaskEditionActivity.class).putExtra("extra_project_id", projectId).putExtra("extra_project_name", project));
            task = follow(TaskEditionActivity.class);
            type(task, R.id.name, "Weld the frame");
            tap(task, R.id.membersLayout);
            members = follow(ResourceMembersActivity.class);
            tap(members, R.id.assignee);
            picker = follow(ActivityTeamsAssignee.class);
        }

        RecyclerView list() {
            idle();
            // idle runs pending work first so the pager's first page exists; that page is found by
            // the tag built from teams_pager and position 0.
            return picker.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.teams_pager + ":0").getView().findViewById(R.id.recycler_view);
        }
    }

    static View radio(RecyclerView list, String name) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
            TextView t = h.itemView.findViewById(R.id.name);
            // Rows without a name view, such as team headings, are skipped, and the first row
            // whose name matches gives its radio1 view; if no row matches, an AssertionError is
            // thrown.
            if (t != null && name.equals(t.getText().toString())) return h.itemView.findViewById(R.id.radio1);
        }
        throw new AssertionError(name + " is not listed");
    }
}
