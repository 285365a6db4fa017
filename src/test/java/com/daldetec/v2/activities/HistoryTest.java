package com.daldetec.v2.activities;

import static com.daldetec.v2.activities.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.activities.project.ProjectViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import backend.standin.WorkRoutes;

/** The history drawer of the main screen: what happened in the user's projects. */
public class HistoryTest extends AppHost {

    static List<JsonObject> history(Account a) {
        return server().all("history").stream().filter(h -> a.id.equals(str(h, "ownerId"))).collect(Collectors.toList());
    }

    /**
     * The first entry for that plan name, or null once it has been deleted.
     */
    static JsonObject entry(Account a, String plan) {
        return history(a).stream().filter(h -> plan.equals(str(h, "planName"))).findFirst().orElse(null);
    }

    /**
     * The menu item's title is formatted with the unread count, for example "3" after three plans
     * are added.
     */
    static RecyclerView openHistory(MainActivity main, String unread) {
        menuItem(main, R.id.toolbar, main.getString(R.string.shell_history_count, unread));
        waitPassing(main, "the history drawer open", () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.END));
        // The list inside the right-hand drawer.
        return main.findViewById(R.id.rightDrawer).findViewById(R.id.recyclerView);
    }

    @Test
    public void anEntrySwipedAwayByMistakeComesBackWithUndo() {
        Account a = registerWithCompany("Mara");
        WorkRoutes.addPlan(server(), project(a, "Tower"), "north.pdf", 1000, 800);
        MainActivity.start(logIn(a.email, PASSWORD));
        MainActivity main = started(MainActivity.class);
        // One added plan gives one unread entry.
        RecyclerView list = openHistory(main, "1");
        String north = main.getString(R.string.history_plan_processed, "north.pdf");
        swipe(list, row(list, north));
        waitPassing(main, "the undo offer", () -> find(main.getWindow().getDecorView(), v -> v.getId() == com.google.android.material.R.id.snackbar_action && v.isShown()) != null);
        assertTrue(find(main.getWindow().getDecorView(), v -> v.getId() == com.google.android.material.R.id.snackbar_action).performClick());
        waitPassing(main, "the entry back in the list", () -> withText(list, north) != null && snackbarText(main) == null);
        assertNotNull(entry(a, "north.pdf"));
    }

    @Test
    public void entriesOpenTheirProjectGetReadSwipeAwayAndClear() {
        Account a = registerWithCompany("Lena");
        String p = project(a, "Tower");
        for (String plan : new String[]{"north.pdf", "south.pdf", "east.pdf"}) WorkRoutes.addPlan(server(), p, plan, 1000, 800);
        Activity from = logIn(a.email, PASSWORD);
        MainActivity.start(from);
        MainActivity main = started(MainActivity.class);
        RecyclerView list = openHistory(main, "3");

        touch(list, row(list, main.getString(R.string.history_plan_processed, "north.pdf")));
        // Touching the entry starts ProjectViewActivity for a result; the host only records the
        // started intent, so it is launched here.
        ProjectViewActivity project = launch(startedForResult(main, ProjectViewActivity.class.getName()));
        waitUntil("the project it tells of", () -> withText(project.getWindow().getDecorView(), "Tower") != null);
        waitUntil("the entry read on the stand-in", () -> entry(a, "north.pdf").get("read").getAsBoolean());
        // Reading the north entry drops the unread count from 3 to 2, so the menu title now
        // carries "2".
        openHistory(main, "2");

        swipe(list, row(list, main.getString(R.string.history_plan_processed, "south.pdf")));
        waitPassing(main, "the swiped entry gone from the stand-in", () -> entry(a, "south.pdf") == null);
        assertNull(withText(list, main.getString(R.string.history_plan_processed, "south.pdf")));

        touch(list, row(list, main.getString(R.string.clear)));
        waitUntil("the history cleared on the stand-in", () -> history(a).isEmpty());
        waitUntil("the list emptied", () -> withText(list, main.getString(R.string.history_plan_processed, "east.pdf")) == null);
    }
}
