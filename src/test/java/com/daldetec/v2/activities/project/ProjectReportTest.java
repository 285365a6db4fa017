/*
 * Checks the report screen end to end. Each test builds a project, with chats or tasks, through
 * server calls. It then reaches the report screen from a row's report button and bottom sheet, or
 * from the toolbar after a search, and taps generate. Finally it inspects the report record the
 * server stored for the account. The first test also fetches the file behind the shown link, and
 * the last clears the address field and checks that a toast appears and no report is stored.
 */
package com.daldetec.v2.activities.project;

import static org.junit.Assert.*;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.fragments.entities.AbstractEntityFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


/** Reports of a project's tasks or chats: what the stand-in is asked for, and the link the app shows. */
public class ProjectReportTest extends ProjectHost {

    @Test
    public void aReportOfTheChatsIsAskedFromTheListAndItsLinkShown() {
        Account a = registerWithCompany("Ada");
        String id = project(a, "Ridge Road").get("_id").getAsString();
        String chat = call("POST", "/v3/projects/" + id + "/chats", a.token, JsonParser.parseString("{\"title\":\"Concrete delivery\"}"))
                .getAsJsonObject().get("_id").getAsString();
        MainActivity main = openProjects(a, 1);
        rowOf(main, "Ridge Road").findViewById(R.id.report).performClick();
        tapSheet(main, R.id.chats);
        ProjectReportActivity report = follow(ProjectReportActivity.class);
        tap(report, R.id.generateButton);
        // Formatting sp_report_ready_s with an empty argument gives the fixed text the shown
        // message is expected to start with.
        waitUntil("the report's link", () -> ProjectEditionTest.text(report, R.id.reportInfo).startsWith(
                report.getString(R.string.sp_report_ready_s, "")));
        // Picks this account's report; get() throws if the server stored none.
        JsonObject asked = server().all("reports").stream().filter(r -> a.id.equals(r.get("createdBy").getAsString())).findFirst().get();
        assertEquals(id, asked.get("projectId").getAsString());
        assertEquals(a.id, asked.get("createdBy").getAsString());
        assertEquals("chat", asked.get("resource").getAsString());
        assertEquals(0, asked.getAsJsonArray("resourceIds").size());   // every chat of the project
        // Cuts that fixed prefix off the shown message, leaving the link.
        String url = ProjectEditionTest.text(report, R.id.reportInfo).substring(report.getString(R.string.sp_report_ready_s, "").length());
        // Only the path from /files/ onward is kept, so call() fetches the file from the server
        // without a token.
        JsonObject result = call("GET", url.substring(url.indexOf("/files/")), null, null).getAsJsonObject();
        // The report holds exactly the one chat created above.
        assertEquals(1, result.get("count").getAsInt());
        assertEquals(chat, result.getAsJsonArray("entries").get(0).getAsJsonObject().get("_id").getAsString());
    }

    @Test
    public void aReportOfTheTasksShownAsksForThoseTasks() {
        Account a = registerWithCompany("Ugo");
        String id = project(a, "Canal Works").get("_id").getAsString();
        String crane = task(a, id, "Crane setup");
        task(a, id, "Fence repair");
        MainActivity main = openProjects(a, 1);
        rowOf(main, "Canal Works").findViewById(R.id.cover).performClick();
        waitUntil("the project's tasks", () -> tasks().containsAll(List.of("Crane setup", "Fence repair")));
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("crane", false);
        // The lowercase query "crane" set above must leave only "Crane setup" listed, hiding
        // "Fence repair".
        waitUntil("the tasks found", () -> tasks().equals(List.of("Crane setup")));
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.report, 0);
        ProjectReportActivity report = follow(ProjectReportActivity.class);
        tap(report, R.id.generateButton);

        waitUntil("the report's link", () -> ProjectEditionTest.text(report, R.id.reportInfo).startsWith(
                report.getString(R.string.sp_report_ready_s, "")));
        JsonObject asked = server().all("reports").stream().filter(r -> a.id.equals(r.get("createdBy").getAsString())).findFirst().get();
        assertEquals("task", asked.get("resource").getAsString());
        // Gson reads the id array as a List, so the check shows that only the task left visible by
        // the search was asked for.
        assertEquals(List.of(crane), new com.google.gson.Gson().fromJson(asked.get("resourceIds"), List.class));
    }

    @Test
    public void aReportWithoutAnAddressIsNotAsked() {
        Account a = registerWithCompany("Lea");
        project(a, "Quarry");
        MainActivity main = openProjects(a, 1);
        rowOf(main, "Quarry").findViewById(R.id.report).performClick();
        tapSheet(main, R.id.tasks);
        ProjectReportActivity report = follow(ProjectReportActivity.class);
        report.tokenCompleteTextView.clear();
        idle();   // the field clears on its next turn
        assertTrue(report.tokenCompleteTextView.getObjects().isEmpty());
        tap(report, R.id.generateButton);
        waitUntil("the missing address message", () -> report.getString(R.string.sp_report_no_email).equals(ShadowToast.getTextOfLatestToast()));
        // Waits out half a second with no requests, so a report sent late would already be on the
        // server when the check below runs.
        quiet();
        for (JsonObject r : server().all("reports")) assertNotEquals(a.id, r.get("createdBy").getAsString());
    }

    /**
     * Creates a task through the API by concatenating the title into the JSON body, and returns
     * the new task's id.
     */
    static String task(Account a, String projectId, String title) {
        return call("POST", "/v3/projects/" + projectId + "/tasks", a.token, JsonParser.parseString("{\"title\":\"" + title + "\"}"))
                .getAsJsonObject().get("_id").getAsString();
    }

    /** The task titles the project's task list shows. */
    static List<String> tasks() {
        // Reads the task list through the fragment's static RecyclerView, which texts() lays out
        // at full length.
        return texts(AbstractEntityFragment.mRecyclerView, R.id.title);
    }

    /** Taps a choice of the report bottom sheet. */
    static void tapSheet(MainActivity main, int id) {
        // Called for its main-thread idle, which lets the sheet opened by the tap show before it
        // is looked up by tag.
        latestDialog();
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("reportChooser");
        assertNotNull("the report sheet is shown", sheet);
        sheet.getDialog().findViewById(id).performClick();
    }
}
