/*
 * Runs the projects list against the server. Projects are made and closed through API calls, and
 * the app is then driven by taps, the toolbar search, a pull gesture and the drawer's closed
 * entry. The checks read the rows' titles and the server's records. The tests cover listing with
 * paging, search and refresh; closing and reopening a project from a row's popup menu; and a trial
 * company whose reopen is refused until an open project is deleted. pull() drags the layout with
 * touch events and then calls its private refresh listener directly.
 */
package com.daldetec.v2.activities.project;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daldetec.R;
import com.daldetec.v2.activities.company.CompanyCreationTest;
import com.daldetec.v2.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** The projects list: open and closed projects, search, paging, pull to refresh. */
public class ProjectsListTest extends ProjectHost {

    @Test
    public void listsOpenAndClosedProjectsPagesSearchesAndRefreshes() throws Exception {
        Account a = registerWithCompany("Lia");
        server().setPaid(a.companyId, true);   // a trial company keeps 3 open projects
        // Makes nine open projects, plus the one closed below.
        for (int i = 1; i <= 9; i++) project(a, "Site " + i);
        String depot = project(a, "Old Depot").get("_id").getAsString();
        call("PUT", "/v3/projects/" + depot, a.token, com.google.gson.JsonParser.parseString("{\"project\":{\"completed\":true}}"));

        MainActivity main = openProjects(a, 9);   // more than a page: the rest is paged in
        // Completed projects stay out of the open list.
        assertFalse(titles(main).contains("Old Depot"));

        search(main, "site 4");
        waitUntil("the search result", () -> titles(main).equals(List.of("Site 4")));
        // A query with no match leaves the empty-list placeholder as the only title.
        search(main, "harbour");
        String empty = main.getString(R.string.sp_projects_empty_title);
        waitUntil("the empty list's placeholder", () -> titles(main).equals(List.of(empty)));
        search(main, "");
        waitUntil("the whole list again", () -> titles(main).size() == 9);

        // Lets the search requests finish first, so New Quay can only reach the list through the
        // refresh below.
        quiet();
        project(a, "New Quay");
        pull(main.findViewById(R.id.swipeLayout));
        waitUntil("the refreshed list", () -> titles(main).contains("New Quay"));

        tapNavigation(main);
        tap(main, R.id.closed);
        // The drawer's closed entry swaps the list to completed projects, where Old Depot is the
        // only one.
        waitUntil("the closed projects", () -> titles(main).equals(List.of("Old Depot")));
    }

    @Test
    public void theProjectMenuClosesAndReopensAProject() {
        Account a = registerWithCompany("Rui");
        String north = project(a, "North Yard").get("_id").getAsString();
        project(a, "South Yard");
        project(a, "East Yard");   // the trial's 3 open projects: reopening after a close is within the limit
        MainActivity main = openProjects(a, 3);
        quiet();   // the company's plan is read

        rowOf(main, "North Yard").findViewById(R.id.options).performClick();
        tapPopupItem(R.string.close_project);
        // The close goes through a confirmation dialog, and confirm() presses its positive button.
        confirm();
        waitUntil("the closed project to leave the list", () -> titles(main).size() == 2 && !titles(main).contains("North Yard"));
        assertTrue(server().find("projects", north).get("completed").getAsBoolean());

        tapNavigation(main);
        tap(main, R.id.closed);
        waitUntil("the closed projects", () -> titles(main).equals(List.of("North Yard")));
        rowOf(main, "North Yard").findViewById(R.id.options).performClick();
        tapPopupItem(R.string.menu_reopen_project);
        String none = main.getString(R.string.sp_projects_closed_empty_title);
        // Reopening removes the only closed project, so the closed list's own placeholder is all
        // that shows.
        waitUntil("the reopened project to leave the closed list", () -> titles(main).equals(List.of(none)));
        assertFalse(server().find("projects", north).get("completed").getAsBoolean());
    }

    @Test
    public void reopeningBeyondTheTrialsProjectLimitIsRefused() {
        Account a = registerWithCompany("Ivo");
        String old = project(a, "Old Mill").get("_id").getAsString();
        call("PUT", "/v3/projects/" + old, a.token, com.google.gson.JsonParser.parseString("{\"project\":{\"completed\":true}}"));
        // These two open projects plus Mill 3 below make three, the trial limit, so the first
        // reopen of Old Mill must fail.
        for (String name : new String[]{"Mill 1", "Mill 2"}) project(a, name);
        MainActivity main = openProjects(a, 2);
        quiet();   // the company's plan is read
        tap(main, R.id.newProjectButton);   // the trial's third open project, made with "+"
        ProjectEditionActivity edition = follow(ProjectEditionActivity.class);
        type(edition, R.id.name, "Mill 3");
        tap(edition, R.id.endDate);
        CompanyCreationTest.pick(2031, 5, 30);
        tap(edition, R.id.save);
        waitUntil("the new project to be saved", edition::isFinishing);
        returnResult(main, edition);
        waitUntil("the new project in the list", () -> titles(main).contains("Mill 3"));

        tapNavigation(main);
        tap(main, R.id.closed);
        waitUntil("the closed projects", () -> titles(main).equals(List.of("Old Mill")));
        rowOf(main, "Old Mill").findViewById(R.id.options).performClick();
        tapPopupItem(R.string.menu_reopen_project);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.project_limit1), ((TextView) limit.findViewById(R.id.title)).getText().toString());
        quiet();
        // After quiet(), the project is still completed on the server and still listed as closed.
        assertTrue(server().find("projects", old).get("completed").getAsBoolean());
        assertEquals(List.of("Old Mill"), titles(main));

        limit.cancel();   // an open project deleted makes room for the reopen
        settle(main);   // the drawer closed
        // Back leaves the closed list for the open one, which lists the three Mill projects.
        main.onBackPressed();
        waitUntil("the open projects", () -> titles(main).size() == 3);
        rowOf(main, "Mill 1").findViewById(R.id.options).performClick();
        tapPopupItem(R.string.menu_edit);
        ProjectEditionActivity mill = follow(ProjectEditionActivity.class);
        // Deleting Mill 1 leaves two open projects, so the reopen below fits within three.
        tap(mill, R.id.delete);
        confirm();
        waitUntil("the project to be deleted", mill::isFinishing);
        tapNavigation(main);
        tap(main, R.id.closed);
        waitUntil("the closed projects", () -> titles(main).equals(List.of("Old Mill")));
        rowOf(main, "Old Mill").findViewById(R.id.options).performClick();
        tapPopupItem(R.string.menu_reopen_project);
        // Success is read from the server record, where completed turns false.
        waitUntil("the project reopened", () -> !server().find("projects", old).get("completed").getAsBoolean());
    }

    static void search(MainActivity main, String text) {
        // setQuery with submit set to true sends the query as if the user had pressed search.
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        ((SearchView) item.getActionView()).setQuery(text, true);
    }

    /**
     * Drags the list down from its top, as a pull to refresh, and hands the pull to the listener the layout calls when
     * its spinner animation ends (Robolectric does not run that view animation).
     */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Fifteen moves at y = 60, 120 up to 900, each timed at t + y, drag the touch 850 pixels
        // down from y = 50 before the up at t + 1000.
        for (int y = 60; y <= 900; y += 60) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        // The layout must already be refreshing, or the gesture did not register as a pull.
        assertTrue("the pull starts a refresh", layout.isRefreshing());
        // Reads SwipeRefreshLayout's private mListener by reflection. If the field is absent,
        // getDeclaredField throws and the test fails.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
