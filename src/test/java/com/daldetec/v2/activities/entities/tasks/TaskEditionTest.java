/*
 * Exercises the task form against the server. Each test makes accounts and a project named Harbour
 * wall through the API, reaches the task list or a task's screen through openProject and view, and
 * works the form. It then reads the stored task back to check what the app sent. teamProject,
 * onlyTask and role are the shared lookups: a project with a second member and two categories, a
 * task found by project and title, and one user's access role. view keeps the task list it opened
 * in the static main, which a test reads after it leaves the task's screen.
 */
package com.daldetec.v2.activities.entities.tasks;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.categories.SelectCategoryActivity;
import com.daldetec.v2.activities.entities.EntityHost;
import com.daldetec.v2.activities.members.ResourceMembersActivity;
import com.daldetec.v2.activities.teams.ActivityTeamsAssignee;
import com.daldetec.v2.activities.teams.ActivityTeamsParticipants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Creating, editing, duplicating and deleting a task. */
public class TaskEditionTest extends EntityHost {

    /** A project of a's company with b as a member, and two categories. */
    static String teamProject(Account a, Account b) {
        // The body becomes {"project": {"name": "Harbour wall", "users": [{"userId": b.id, "tags":
        // ["collaborator"]}]}}, which makes b a member who appears among the project's people.
        JsonObject p = new JsonObject(), body = new JsonObject(), member = new JsonObject();
        // The name is fixed because openProject, whether called directly or through view, finds
        // the project in the list by this name.
        p.addProperty("name", "Harbour wall");
        member.addProperty("userId", b.id);
        member.add("tags", com.google.gson.JsonParser.parseString("[\"collaborator\"]"));
        JsonArray users = new JsonArray();
        users.add(member);
        p.add("users", users);
        body.add("project", p);
        String id = call("POST", "/v3/projects", a.token, body).getAsJsonObject().get("_id").getAsString();
        // The categories are posted only once the project id is known, since their path contains
        // it.
        for (String name : new String[]{"Concrete", "Steel"}) {
            JsonObject c = new JsonObject();
            c.addProperty("name", name);
            call("POST", "/v3/projects/" + id + "/categories", a.token, c);
        }
        return id;
    }

    /**
     * Scans every stored task in order and returns the first whose projectId and title both match,
     * or null; titles within one test's project must therefore be unique.
     */
    static JsonObject onlyTask(String projectId, String title) {
        for (JsonObject t : server().all("tasks"))
            if (projectId.equals(t.get("projectId").getAsString()) && title.equals(t.get("title").getAsString())) return t;
        return null;
    }

    /**
     * Returns the role of the first access entry for userId, or null when the user has none, so a
     * caller can check that a user is present without fixing which role it has.
     */
    static String role(JsonObject task, String userId) {
        for (JsonElement e : task.getAsJsonArray("access"))
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) return e.getAsJsonObject().get("role").getAsString();
        return null;
    }

    @Test
    public void aTaskIsCreatedWithDatesPeopleCategoriesAndChecklist() {
        Account a = registerWithCompany("Teo"), b = register("Bia");
        String p = teamProject(a, b);
        MainActivity main = openProject(a, "Harbour wall");
        // The task list counts as ready when the fab is shown and the list view exists.
        waitUntil("the task list", () -> main.findViewById(R.id.fab).isShown() && main.findViewById(R.id.recyclerView) != null);
        tap(main, R.id.fab);
        TaskEditionActivity edit = follow(TaskEditionActivity.class);
        // The form adds its own checklist rows; the test later fills children 0 and 1, so both
        // must be EditTexts by then.
        waitUntil("the form", () -> ((LinearLayout) edit.findViewById(R.id.checklistsLayout)).getChildCount() > 0);
        tap(edit, R.id.category);
        SelectCategoryActivity categories = follow(SelectCategoryActivity.class);
        // A one-element array holds the row found inside the lambda, which may capture only
        // effectively final locals; the row is then clicked without a second search.
        View[] concrete = new View[1];
        waitUntil("the project's categories", () -> (concrete[0] = rowWith(categories.findViewById(R.id.recycler_view), "Concrete")) != null);
        concrete[0].performClick();
        categories.onBackPressed();
        returnResult(edit, categories);

        ResourceMembersActivity members = assign(edit, "Bia Tester");
        // From the people screen, participants are edited apart from the assignee, and Teo, the
        // creating account, is checked as one.
        tap(members, R.id.editParticipants);
        ActivityTeamsParticipants participants = follow(ActivityTeamsParticipants.class);
        View[] teo = new View[1];
        waitUntil("the project's people", () -> (teo[0] = rowWith(participants.findViewById(R.id.recycler_view), "Teo Tester")) != null);
        teo[0].findViewById(R.id.check).performClick();
        participants.onBackPressed();
        returnResult(members, participants);
        members.onBackPressed();
        returnResult(edit, members);
        waitUntil("the assignee on the form", () -> ((android.widget.TextView) edit.findViewById(R.id.assignee)).getText().toString().contains("Bia Tester"));

        type(edit, R.id.name, "Pour the footing");
        type(edit, R.id.description, "C30 concrete");
        // Two taps on timeIncrease must leave the duration field reading 2, which later shows up
        // as the stored duration.value.
        tap(edit, R.id.timeIncrease);
        tap(edit, R.id.timeIncrease);
        waitUntil("two on the duration", () -> "2".equals(((EditText) edit.findViewById(R.id.taskTime)).getText().toString()));
        LinearLayout checklist = edit.findViewById(R.id.checklistsLayout);
        ((EditText) checklist.getChildAt(0)).setText("Rebar");
        ((EditText) checklist.getChildAt(1)).setText("Formwork");
        // High priority, due tomorrow and start today are later seen as priority "high" plus the
        // presence of dueDate and startDate.
        edit.findViewById(R.id.toggleHigh).performClick();
        edit.findViewById(R.id.toggleTomorrow).performClick();
        edit.findViewById(R.id.toggleTodayStart).performClick();

        waitUntil("save enabled", () -> edit.findViewById(R.id.save).isEnabled());
        tap(edit, R.id.save);
        // The form must also be finishing, so it has closed before control returns to the list.
        waitUntil("the task on the server", () -> onlyTask(p, "Pour the footing") != null && edit.isFinishing());
        returnResult(main, edit);
        waitUntil("the new task in the list", () -> rowWith(main.findViewById(R.id.recyclerView), "Pour the footing") != null);
        JsonObject t = onlyTask(p, "Pour the footing");
        assertEquals("C30 concrete", t.get("description").getAsString());
        assertEquals("high", t.get("priority").getAsString());
        assertEquals(2, t.getAsJsonArray("checklist").size());
        assertEquals("Formwork", t.getAsJsonArray("checklist").get(1).getAsJsonObject().get("title").getAsString());
        assertTrue(t.has("dueDate") && t.has("startDate"));
        assertEquals(2, t.getAsJsonObject("duration").get("value").getAsInt());
        // b must be the assignee; a only needs some entry in access.
        assertEquals("assignee", role(t, b.id));
        assertNotNull(role(t, a.id));
        String concreteId = null;
        // The category is matched by name and by project, since other projects can hold a Concrete
        // category too. The task's JSON is then searched as text, so the check does not depend on
        // which field carries the id.
        for (JsonObject c : server().all("categories")) if ("Concrete".equals(c.get("name").getAsString()) && p.equals(c.get("projectId").getAsString())) concreteId = c.get("_id").getAsString();
        assertTrue(t.toString(), t.toString().contains(concreteId));
    }

    /** Opens the form's people screen and picks the assignee there; the people screen stays open. */
    static ResourceMembersActivity assign(TaskEditionActivity edit, String name) {
        // Leaves the people screen open so the caller can edit participants or go straight back;
        // radio1 is the control tapped in the assignee's row.
        edit.findViewById(R.id.membersLayout).performClick();
        ResourceMembersActivity members = follow(ResourceMembersActivity.class);
        tap(members, R.id.assignee);
        ActivityTeamsAssignee assignee = follow(ActivityTeamsAssignee.class);
        View[] row = new View[1];
        waitUntil("the project's people", () -> (row[0] = rowWith(assignee.findViewById(R.id.recycler_view), name)) != null);
        row[0].findViewById(R.id.radio1).performClick();
        assignee.onBackPressed();
        returnResult(members, assignee);
        return members;
    }

    /**
     * Overwritten on each view call, so a test reads it only after its own call to view.
     */
    static MainActivity main;   // the project's task list the task's screen was opened from

    /** Opens the task's screen from the project's task list. */
    static TaskViewActivity view(Account a, String projectId, JsonObject task) {
        // Assigned both to the local, which the lambdas below capture, and to the static field.
        MainActivity main = TaskEditionTest.main = openProject(a, "Harbour wall");
        String title = task.get("title").getAsString();
        waitUntil("the task row", () -> rowWith(main.findViewById(R.id.recyclerView), title) != null);
        rowWith(main.findViewById(R.id.recyclerView), title).performClick();
        TaskViewActivity view = follow(TaskViewActivity.class);
        // The exact title in the name view confirms that the screen loaded this task.
        waitUntil("the task", () -> !texts(view.findViewById(R.id.name), title).isEmpty());
        return view;
    }

    @Test
    public void aTaskIsEditedFromItsScreen() {
        Account a = registerWithCompany("Eva"), b = register("Bia");
        String p = teamProject(a, b);
        JsonObject task = resource(a, p, "tasks", titled("Pour the footing"));
        String id = task.get("_id").getAsString();
        TaskViewActivity view = view(a, p, task);
        shadowOf(view).clickMenuItem(R.id.edit);
        TaskEditionActivity edit = follow(TaskEditionActivity.class);
        waitUntil("the task in the form", () -> "Pour the footing".equals(((EditText) edit.findViewById(R.id.name)).getText().toString()));
        ResourceMembersActivity members = assign(edit, "Bia Tester");
        members.onBackPressed();
        returnResult(edit, members);
        waitUntil("the assignee on the form", () -> ((android.widget.TextView) edit.findViewById(R.id.assignee)).getText().toString().contains("Bia Tester"));
        type(edit, R.id.name, "Pour the deep footing");
        edit.findViewById(R.id.toggleMedium).performClick();
        edit.findViewById(R.id.toggleNextWeek).performClick();
        ((EditText) ((LinearLayout) edit.findViewById(R.id.checklistsLayout)).getChildAt(0)).setText("Rebar");
        waitUntil("save enabled", () -> edit.findViewById(R.id.save).isEnabled());
        tap(edit, R.id.save);
        // The stored title changes only once the save reaches the server, and the form must also
        // be finishing before control returns to the task's screen.
        waitUntil("the change on the server", () -> "Pour the deep footing".equals(TaskViewTest.stored(id).get("title").getAsString()) && edit.isFinishing());
        JsonObject t = TaskViewTest.stored(id);
        assertEquals("medium", t.get("priority").getAsString());
        assertTrue(t.has("dueDate"));
        assertEquals("Rebar", t.getAsJsonArray("checklist").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("assignee", role(t, b.id));
        returnResult(view, edit);
        waitUntil("the new title on the task's screen", () -> !texts(view.findViewById(R.id.name), "Pour the deep footing").isEmpty());
        assertTrue(((android.widget.TextView) view.findViewById(R.id.assignee)).getText().toString().contains("Bia Tester"));
        view.onBackPressed();
        // main is the list that view opened, so the back step lands on the screen the task was
        // opened from.
        returnResult(main, view);
        View[] row = new View[1];
        // The row's assignee text shows that the list, not only the server, picked up the change.
        waitUntil("the new assignee in the list", () -> (row[0] = rowWith(main.findViewById(R.id.recyclerView), "Pour the deep footing")) != null
                && ((android.widget.TextView) row[0].findViewById(R.id.assignee)).getText().toString().contains("Bia Tester"));
    }

    @Test
    public void aTaskIsDuplicatedWithItsChecklistUnchecked() {
        Account a = registerWithCompany("Duda");
        String p = project(a, "Harbour wall");
        // The task starts with a completed checklist item and high priority, so the copy can be
        // checked for what it keeps and what it resets.
        JsonObject body = titled("Pour the footing");
        JsonArray items = new JsonArray();
        JsonObject rebar = titled("Rebar");
        rebar.addProperty("completed", true);
        items.add(rebar);
        body.add("checklist", items);
        body.addProperty("priority", "high");
        JsonObject task = resource(a, p, "tasks", body);
        TaskViewActivity view = view(a, p, task);
        shadowOf(view).clickMenuItem(R.id.sp_duplicate);
        TaskDuplicateActivity copy = follow(TaskDuplicateActivity.class);
        // The default title is the copy_of string, a space and the original title, compared in
        // full.
        waitUntil("the copy in the form", () -> (copy.getString(R.string.copy_of) + " Pour the footing").equals(((EditText) copy.findViewById(R.id.name)).getText().toString()));
        type(copy, R.id.name, "Pour the second footing");
        waitUntil("save enabled", () -> copy.findViewById(R.id.save).isEnabled());
        tap(copy, R.id.save);
        waitUntil("the copy on the server", () -> onlyTask(p, "Pour the second footing") != null && copy.isFinishing());
        JsonObject t = onlyTask(p, "Pour the second footing");
        // A different id shows that a new task was made rather than the original changed.
        assertNotEquals(task.get("_id").getAsString(), t.get("_id").getAsString());
        assertEquals("high", t.get("priority").getAsString());
        JsonObject item = t.getAsJsonArray("checklist").get(0).getAsJsonObject();
        assertEquals("Rebar", item.get("title").getAsString());
        // The copied item keeps its title but comes back uncompleted, while the priority is kept.
        assertFalse(item.get("completed").getAsBoolean());
        // The original keeps its title after the copy is saved.
        assertEquals("Pour the footing", TaskViewTest.stored(task.get("_id").getAsString()).get("title").getAsString());
    }

    @Test
    public void aTaskWhoseCopyIsRefusedCanStillBeDeleted() {
        Account a = registerWithCompany("Rui"), b = register("Bia");
        // concrete starts null and the loop fills it with this project's Concrete id, which the
        // task is then made with.
        String p = teamProject(a, b), concrete = null;
        for (JsonObject c : server().all("categories")) if ("Concrete".equals(c.get("name").getAsString()) && p.equals(c.get("projectId").getAsString())) concrete = c.get("_id").getAsString();
        JsonObject body = titled("Pour the footing");
        body.addProperty("categoryId", concrete);
        JsonObject task = resource(a, p, "tasks", body);
        String id = task.get("_id").getAsString();
        TaskViewActivity view = view(a, p, task);
        shadowOf(view).clickMenuItem(R.id.sp_duplicate);
        TaskDuplicateActivity copy = follow(TaskDuplicateActivity.class);
        waitUntil("the copy in the form", () -> ((EditText) copy.findViewById(R.id.name)).getText().toString().endsWith("Pour the footing"));
        // The category is deleted through the API after the copy form has loaded, so saving the
        // copy names a category that no longer exists.
        call("DELETE", "/v3/projects/" + p + "/categories/" + concrete, a.token, null);
        waitUntil("save enabled", () -> copy.findViewById(R.id.save).isEnabled());
        tap(copy, R.id.save);
        // The refusal is read as the latest dialog and dismissed so that the delete button can be
        // tapped.
        waitUntil("the refusal shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(copy, R.id.delete);
        // Deleting from the copy's form marks the original task, id, as deleted: it stays stored
        // with deleted set to true.
        waitUntil("the task deleted on the server", () -> TaskViewTest.stored(id).get("deleted").getAsBoolean() && copy.isFinishing());
    }

    @Test
    public void aTaskIsDeletedAfterConfirming() {
        Account a = registerWithCompany("Lia");
        String p = project(a, "Harbour wall");
        JsonObject task = resource(a, p, "tasks", titled("Pour the footing"));
        String id = task.get("_id").getAsString();
        TaskViewActivity view = view(a, p, task);
        shadowOf(view).clickMenuItem(R.id.edit);
        TaskEditionActivity edit = follow(TaskEditionActivity.class);
        waitUntil("the delete button", () -> edit.findViewById(R.id.delete).isShown());
        tap(edit, R.id.delete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the task deleted on the server", () -> TaskViewTest.stored(id).get("deleted").getAsBoolean() && edit.isFinishing());
        returnResult(view, edit);
        waitUntil("the task's screen closed", view::isFinishing);
        // The task's screen reports the delete in its result intent; a missing extra reads as
        // false and fails the check.
        assertTrue(shadowOf(view).getResultIntent().getBooleanExtra("extra_deleted_object", false));
    }

    @Test
    public void anEmptyTitleKeepsSaveDisabled() {
        Account a = registerWithCompany("Noa");
        String p = project(a, "Harbour wall");
        JsonObject task = resource(a, p, "tasks", titled("Pour the footing"));
        TaskViewActivity view = view(a, p, task);
        shadowOf(view).clickMenuItem(R.id.edit);
        TaskEditionActivity edit = follow(TaskEditionActivity.class);
        waitUntil("the task in the form", () -> "Pour the footing".equals(((EditText) edit.findViewById(R.id.name)).getText().toString()));
        // The empty title disables save, and a new title enables it again on the same form.
        type(edit, R.id.name, "");
        waitUntil("save disabled", () -> !edit.findViewById(R.id.save).isEnabled());
        type(edit, R.id.name, "Pour the footing again");
        waitUntil("save enabled again", () -> edit.findViewById(R.id.save).isEnabled());
    }
}
