/*
 * Robolectric tests of the task view screen. Each test seeds an account, a project and a task
 * through the API, opens the screen, works its widgets, and then polls the server's stored task
 * with waitUntil until the change shows up. open and row locate the screen and its custom field
 * rows. stored and values read back what the server saved, and field builds custom field
 * definitions for project request bodies.
 */
package com.daldetec.v2.activities.entities.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.SeekBar;

import com.daldetec.R;
import com.daldetec.v2.activities.entities.EntityHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.project.CustomFieldChecklistActivity;
import com.daldetec.v2.activities.project.CustomFieldUserSelectionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

/** Viewing a task: its check items, progress, custom fields, and marking it done and reopening it. */
public class TaskViewTest extends EntityHost {

    /**
     * Launches the view for one task and returns only once the name view shows the task's title,
     * so callers act on a loaded task. In the shown tests it is called after the account has
     * logged in.
     */
    static TaskViewActivity open(String projectId, JsonObject task) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TaskViewActivity.class);
        i.putExtra("extra_project_id", projectId);
        i.putExtra("extra_project_name", "Harbour wall");
        // The task object must carry string "_id" and "title" members; without them the Gson reads
        // here and below fail.
        i.putExtra("extra_task_id", task.get("_id").getAsString());
        TaskViewActivity view = launch(i);
        String title = task.get("title").getAsString();
        waitUntil("the task", () -> !texts(view.findViewById(R.id.name), title).isEmpty());
        return view;
    }

    /**
     * Each call reads the server's current copy from the "tasks" collection, so the waitUntil
     * conditions that call it see later updates.
     */
    static JsonObject stored(String taskId) {
        return server().find("tasks", taskId);
    }

    @Test
    public void checkItemsProgressDoneAndReopen() {
        Account a = registerWithCompany("Vera");
        String p = project(a, "Harbour wall");
        JsonObject body = titled("Pour the footing");
        JsonArray items = new JsonArray();
        // Rebar is added first, so it is checklist item 0 in the server checks below.
        for (String t : new String[]{"Rebar", "Formwork"}) items.add(titled(t));
        body.add("checklist", items);
        JsonObject task = resource(a, p, "tasks", body);
        String id = task.get("_id").getAsString();
        logIn(a.email, PASSWORD);
        TaskViewActivity view = open(p, task);

        // The second click waits for the first to reach the server, so each toggle is checked on
        // its own rather than two clicks cancelling out unseen.
        texts(view.findViewById(R.id.checklistsLayout), "Rebar").get(0).performClick();
        waitUntil("Rebar checked on the server", () -> stored(id).getAsJsonArray("checklist").get(0).getAsJsonObject().get("completed").getAsBoolean());
        texts(view.findViewById(R.id.checklistsLayout), "Rebar").get(0).performClick();
        waitUntil("Rebar unchecked on the server", () -> !stored(id).getAsJsonArray("checklist").get(0).getAsJsonObject().get("completed").getAsBoolean());

        SeekBar bar = view.findViewById(R.id.progress);
        bar.setProgress(40);
        // setProgress alone does not end a drag, so the test calls the listener's stop-tracking
        // callback itself, as a finished drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitUntil("the progress on the server", () -> stored(id).get("progress").getAsInt() == 40);

        tap(view, R.id.action);
        // Completing must both store completed=true and finish the screen, which then reports
        // RESULT_OK.
        waitUntil("the task done", () -> stored(id).get("completed").getAsBoolean() && view.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());

        // Opening the now completed task again shows the reopen label on the same action button,
        // and tapping it turns the label back to the complete label.
        TaskViewActivity again = open(p, task);
        assertEquals(again.getString(R.string.sp_reopen_task), ((Button) again.findViewById(R.id.action)).getText().toString());
        tap(again, R.id.action);
        waitUntil("the task open again", () -> !stored(id).get("completed").getAsBoolean()
                && again.getString(R.string.sp_complete_task).equals(((Button) again.findViewById(R.id.action)).getText().toString()));
    }

    /**
     * Builds a custom field definition; a name ending in "*" makes it required. Options are
     * numbered from the array order: for "Sun", "Rain" the second option gets _id 2, position 1
     * and value "rain", which is what the server later holds for it.
     */
    static JsonObject field(String name, String kind, boolean multi, String... options) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("kind", kind);
        f.addProperty("multi", multi);
        f.addProperty("required", name.endsWith("*"));
        JsonArray o = new JsonArray();
        for (int i = 0; i < options.length; i++) {
            JsonObject option = new JsonObject();
            option.addProperty("_id", i + 1);
            option.addProperty("position", i);
            option.addProperty("text", options[i]);
            option.addProperty("value", options[i].toLowerCase());
            o.add(option);
        }
        f.add("options", o);
        return f;
    }

    /** The custom field row for the field of that name. */
    static View row(TaskViewActivity view, String fieldId) {
        // Rows are matched by view tag against the field id. Rows already attached are checked
        // first, because a RecyclerView only has children for laid-out positions.
        RecyclerView list = view.findViewById(R.id.customFieldView);
        for (int i = 0; i < list.getChildCount(); i++) if (fieldId.equals(list.getChildAt(i).getTag())) return list.getChildAt(i);
        RecyclerView.ViewHolder h = null;
        // Otherwise each adapter position is scrolled to in turn and the attached children are
        // searched again. If no row carries the id, an AssertionError names it.
        for (int i = 0; i < list.getAdapter().getItemCount() && h == null; i++) {
            list.scrollToPosition(i);
            waitUntil("the row laid out", () -> true);
            for (int j = 0; j < list.getChildCount(); j++) if (fieldId.equals(list.getChildAt(j).getTag())) return list.getChildAt(j);
        }
        throw new AssertionError("no row for " + fieldId);
    }

    /** The values the server holds for the task's custom field, as "v1,v2" (sub-options as "v:sub"). */
    static String values(String taskId, String fieldId) {
        // Joins the stored field's values with commas, adding ":sub" where a sub-option is set: a
        // value "helmets" with sub-option "ok" gives "helmets:ok", and two values give
        // "north,south". Answers null if the task has no stored entry for the field.
        for (com.google.gson.JsonElement e : stored(taskId).getAsJsonArray("customFields"))
            if (fieldId.equals(e.getAsJsonObject().get("_id").getAsString())) {
                StringBuilder b = new StringBuilder();
                for (com.google.gson.JsonElement v : e.getAsJsonObject().getAsJsonArray("fieldValues")) {
                    JsonObject o = v.getAsJsonObject();
                    b.append(b.length() > 0 ? "," : "").append(o.get("optionValue").getAsString());
                    // A sub-option that is absent or JSON null adds nothing.
                    if (o.has("subOptionValue") && !o.get("subOptionValue").isJsonNull()) b.append(':').append(o.get("subOptionValue").getAsString());
                }
                return b.toString();
            }
        return null;
    }

    @Test
    public void eachKindOfCustomFieldIsFilledAndSaved() {
        // One field of each kind, eight in all, is defined on the project, and the count 8 is
        // awaited after saving.
        Account a = registerWithCompany("Rui");
        JsonArray fields = new JsonArray();
        fields.add(field("Inspector", "text", false));
        fields.add(field("Notes", "long_text", false));
        fields.add(field("Site phone", "phone", false));
        fields.add(field("Weather", "select", false, "Sun", "Rain"));
        fields.add(field("Crews", "select", true, "North", "South"));
        fields.add(field("Inspected on", "date", false));
        fields.add(field("Supervisor", "user", false));
        JsonObject safety = field("Safety", "checklist", false, "Helmets", "Harness");
        // The sub-options reuse field()'s numbering, so "Ok" is stored as value "ok".
        safety.add("subOptions", field("", "", false, "Ok", "Missing").get("options"));
        fields.add(safety);
        JsonObject project = new JsonObject(), body = new JsonObject();
        project.addProperty("name", "Harbour wall");
        project.add("customFields", fields);
        body.add("project", project);
        // The project is created with its field definitions in a wrapping "project" body. The ids
        // the server gives the fields are then mapped by name so rows and stored values can be
        // found.
        String p = call("POST", "/v3/projects", a.token, body).getAsJsonObject().get("_id").getAsString();
        java.util.Map<String, String> ids = new java.util.HashMap<>();
        for (com.google.gson.JsonElement f : server().find("projects", p).getAsJsonArray("customFields"))
            ids.put(f.getAsJsonObject().get("name").getAsString(), f.getAsJsonObject().get("_id").getAsString());
        String id = resource(a, p, "tasks", titled("Pour the footing")).get("_id").getAsString();

        // The task is reached through the project's task list, not open(), so the screen is
        // entered the way a user would enter it.
        MainActivity main = openProject(a, "Harbour wall");
        waitUntil("the task row", () -> rowWith(main.findViewById(R.id.recyclerView), "Pour the footing") != null);
        rowWith(main.findViewById(R.id.recyclerView), "Pour the footing").performClick();
        TaskViewActivity view = follow(TaskViewActivity.class);
        waitUntil("the custom fields", () -> view.findViewById(R.id.customFieldView).isShown()
                && ((RecyclerView) view.findViewById(R.id.customFieldView)).getAdapter() != null);

        ((EditText) row(view, ids.get("Inspector")).findViewById(R.id.customTextShort)).setText("Ana Lima");
        ((EditText) row(view, ids.get("Notes")).findViewById(R.id.customTextLong)).setText("Clean joints");
        ((EditText) row(view, ids.get("Site phone")).findViewById(R.id.customTextPhone)).setText("+351 912 345 678");
        ((Spinner) row(view, ids.get("Weather")).findViewById(R.id.customSingleSelectSpinner)).setSelection(2);
        // The multi-select field opens a list dialog. Item 1 ("South") is checked and the positive
        // button commits it, giving "south".
        row(view, ids.get("Crews")).findViewById(R.id.customDataField).performClick();
        AlertDialog crews = (AlertDialog) ShadowDialog.getLatestDialog();
        crews.getListView().performItemClick(crews.getListView().getChildAt(1), 1, 1);
        crews.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        row(view, ids.get("Inspected on")).findViewById(R.id.customDataField).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 2 is the third month, which the assertion below
        // reads as 03.
        date.updateDate(2030, 2, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        row(view, ids.get("Supervisor")).findViewById(R.id.customDataField).performClick();
        CustomFieldUserSelectionActivity users = follow(CustomFieldUserSelectionActivity.class);
        // A one-element array lets the waitUntil lambda hand the found row back, since a lambda
        // cannot assign a local variable.
        View[] me = new View[1];
        waitUntil("the project's users", () -> (me[0] = rowWith(users.findViewById(R.id.usersRecyclerView), "Rui Tester")) != null);
        me[0].findViewById(R.id.radio1).performClick();
        users.onBackPressed();
        // The picker's result is delivered back to the task view, which stores the chosen user;
        // a.id is expected for the Supervisor field.
        returnResult(view, users);

        row(view, ids.get("Safety")).findViewById(R.id.customDataField).performClick();
        CustomFieldChecklistActivity checklist = follow(CustomFieldChecklistActivity.class);
        View[] helmets = new View[1];
        waitUntil("the checklist options", () -> (helmets[0] = rowWith(checklist.findViewById(R.id.usersRecyclerView), "Helmets")) != null);
        ((Spinner) helmets[0].findViewById(R.id.checkListSubOptions)).setSelection(1);
        waitUntil("the sub-option picked", () -> helmets[0].findViewById(R.id.checkListOptionDesc).isShown());
        checklist.onBackPressed();
        returnResult(view, checklist);

        // Leaving the screen sends the filled fields, and the test then waits until all eight are
        // stored.
        view.onBackPressed();
        waitUntil("the values on the server", () -> stored(id).has("customFields") && stored(id).getAsJsonArray("customFields").size() == 8);
        assertEquals("Ana Lima", values(id, ids.get("Inspector")));
        assertEquals("Clean joints", values(id, ids.get("Notes")));
        assertEquals("+351 912 345 678", values(id, ids.get("Site phone")));
        assertEquals("rain", values(id, ids.get("Weather")));
        assertEquals("south", values(id, ids.get("Crews")));
        // Only the date prefix is checked, because the stored value may carry more after the day.
        assertTrue(values(id, ids.get("Inspected on")).startsWith("2030-03-15"));
        assertEquals(a.id, values(id, ids.get("Supervisor")));
        assertEquals("helmets:ok", values(id, ids.get("Safety")));
    }

    /**
     * A field named with "*" is required and left empty here. The count of logged requests naming
     * the task, taken before the tap and compared after the toast, shows the tap sent nothing, and
     * the task stays open and not completed.
     */
    @Test
    public void aRequiredCustomFieldLeftEmptyKeepsTheTaskOpen() {
        Account a = registerWithCompany("Iris");
        JsonArray fields = new JsonArray();
        fields.add(field("Inspector*", "text", false));
        JsonObject project = new JsonObject(), body = new JsonObject();
        project.addProperty("name", "Harbour wall");
        project.add("customFields", fields);
        body.add("project", project);
        String p = call("POST", "/v3/projects", a.token, body).getAsJsonObject().get("_id").getAsString();
        String id = resource(a, p, "tasks", titled("Pour the footing")).get("_id").getAsString();
        MainActivity main = openProject(a, "Harbour wall");
        waitUntil("the task row", () -> rowWith(main.findViewById(R.id.recyclerView), "Pour the footing") != null);
        rowWith(main.findViewById(R.id.recyclerView), "Pour the footing").performClick();
        TaskViewActivity view = follow(TaskViewActivity.class);
        waitUntil("the custom fields", () -> view.findViewById(R.id.customFieldView).isShown());
        long requests = server().log.stream().filter(l -> l.contains(id)).count();
        tap(view, R.id.action);
        waitUntil("the form's message", () -> view.getString(R.string.please_fill_custom_fields).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(view.isFinishing());
        assertEquals(requests, server().log.stream().filter(l -> l.contains(id)).count());
        assertFalse(stored(id).get("completed").getAsBoolean());
    }
}
