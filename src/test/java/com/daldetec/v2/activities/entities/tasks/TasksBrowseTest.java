/*
 * Robolectric tests of the task and chat lists. Data is seeded through the API, then the tests
 * work the filter panel, the chats tab, the My Tasks sorting spinner and search, and poll which
 * rows rowWith finds in the list. Row order is read from the children's positions in the list
 * view.
 */
package com.daldetec.v2.activities.entities.tasks;

import static org.junit.Assert.*;

import android.view.View;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.entities.EntityHost;
import com.daldetec.v2.fragments.entities.TasksFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

public class TasksBrowseTest extends EntityHost {

    /**
     * The priority filter hides the task without "high" priority. On the chats tab, a chat
     * completed through the API stays hidden until the closed toggle is applied.
     */
    @Test
    public void theProjectShowsItsTasksFilteredByPriorityAndItsChatsWithTheClosedOnes() {
        Account a = registerWithCompany("Tia");
        String p = project(a, "Harbour wall");
        JsonObject high = titled("Pour the footing");
        high.addProperty("priority", "high");
        resource(a, p, "tasks", high);
        resource(a, p, "tasks", titled("Sweep the site"));
        resource(a, p, "chats", titled("Concrete supplier"));
        String old = resource(a, p, "chats", titled("Old supplier")).get("_id").getAsString();
        // Marks "Old supplier" complete before the app starts, so it is the closed chat.
        call("PUT", "/v3/projects/" + p + "/chats/" + old + "/complete", a.token, null);
        MainActivity main = openProject(a, "Harbour wall");
        waitUntil("both task rows", () -> rowWith(main.findViewById(R.id.recyclerView), "Pour the footing") != null
                && rowWith(main.findViewById(R.id.recyclerView), "Sweep the site") != null);
        tap(main, R.id.filter);
        waitUntil("the filter panel", () -> main.findViewById(R.id.toggleHigh) != null && main.findViewById(R.id.toggleHigh).isShown());
        main.findViewById(R.id.toggleHigh).performClick();
        tap(main, R.id.apply);
        waitUntil("only the high priority task", () -> rowWith(main.findViewById(R.id.recyclerView), "Pour the footing") != null
                && rowWith(main.findViewById(R.id.recyclerView), "Sweep the site") == null);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the panel slides away
        main.findViewById(R.id.action_chats).performClick();
        waitUntil("the open chat only", () -> rowWith(main.findViewById(R.id.recyclerView), "Concrete supplier") != null
                && rowWith(main.findViewById(R.id.recyclerView), "Old supplier") == null);
        tap(main, R.id.filter);
        waitUntil("the chat filter panel", () -> main.findViewById(R.id.toggleClosed) != null && main.findViewById(R.id.toggleClosed).isShown());
        main.findViewById(R.id.toggleClosed).performClick();
        tap(main, R.id.apply);
        waitUntil("the closed chat too", () -> rowWith(main.findViewById(R.id.recyclerView), "Old supplier") != null
                && rowWith(main.findViewById(R.id.recyclerView), "Concrete supplier") != null);
    }

    @Test
    public void myTasksListsTheUsersTasksOfEveryProjectAndSorts() {
        Account a = registerWithCompany("Mia"), b = register("Bia");
        // Bia's task sits in the shared project but is not Mia's, so it must not appear. Mia's
        // tasks come from two projects, and both must be listed.
        String p = TaskEditionTest.teamProject(a, b), q = project(a, "Bridge deck");
        resource(a, p, "tasks", titled("Pour the footing"));
        resource(a, q, "tasks", titled("Lift the beams"));
        resource(b, p, "tasks", titled("Paint the rails"));
        TasksFragment.emptyText = null;   // a fresh start: no project's task list was shown yet
        MainActivity main = projects(a, "Harbour wall");
        main.findViewById(R.id.my_tasks).performClick();
        MyTasksActivity mine = follow(MyTasksActivity.class);
        waitUntil("the tasks of both projects", () -> rowWith(mine.findViewById(R.id.recyclerView), "Pour the footing") != null
                && rowWith(mine.findViewById(R.id.recyclerView), "Lift the beams") != null);
        assertNull(rowWith(mine.findViewById(R.id.recyclerView), "Paint the rails"));
        ((android.widget.Spinner) mine.findViewById(R.id.sorting)).setSelection(4);   // Alphabetical
        android.view.ViewGroup list = mine.findViewById(R.id.recyclerView);
        // Alphabetical order puts "Lift the beams" above "Pour the footing"; the order is read
        // from each row's child index.
        waitUntil("the tasks sorted", () -> rowWith(list, "Pour the footing") != null && rowWith(list, "Lift the beams") != null
                && list.indexOfChild(rowWith(list, "Lift the beams")) < list.indexOfChild(rowWith(list, "Pour the footing")));
        ((android.widget.Spinner) mine.findViewById(R.id.sorting)).setSelection(2);   // Oldest
        // Oldest first puts "Pour the footing" first, because it was created before "Lift the
        // beams".
        waitUntil("the tasks sorted again", () -> rowWith(list, "Pour the footing") != null && rowWith(list, "Lift the beams") != null
                && list.indexOfChild(rowWith(list, "Pour the footing")) < list.indexOfChild(rowWith(list, "Lift the beams")));
    }

    /**
     * A query matching no title empties the list and shows the empty text, and a matching query
     * brings the row back and hides that text.
     */
    @Test
    public void aSearchMatchingNoTaskShowsTheEmptyText() {
        Account a = registerWithCompany("Ines");
        String p = project(a, "Harbour wall");
        resource(a, p, "tasks", titled("Pour the footing"));
        MainActivity main = openProject(a, "Harbour wall");
        waitUntil("the task row", () -> rowWith(main.findViewById(R.id.recyclerView), "Pour the footing") != null);
        tap(main, R.id.search);
        androidx.appcompat.widget.SearchView search = main.findViewById(R.id.search_view);
        search.setQuery("scaffold", false);
        waitUntil("the empty text", () -> main.findViewById(R.id.empty_text).isShown()
                && rowWith(main.findViewById(R.id.recyclerView), "Pour the footing") == null);
        search.setQuery("footing", false);
        waitUntil("the task again", () -> rowWith(main.findViewById(R.id.recyclerView), "Pour the footing") != null
                && !main.findViewById(R.id.empty_text).isShown());
    }
}
