package com.daldetec.v2.activities.entities.tasks;

import static org.junit.Assert.*;

import android.view.View;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.entities.EntityHost;
import com.google.gson.JsonObject;

import org.junit.Test;

public class TasksBrowseTest extends EntityHost {

    @Test
    public void theProjectShowsItsTasksFilteredByPriorityAndItsChats() {
        Account a = registerWithCompany("Tia");
        String p = project(a, "Harbour wall");
        JsonObject high = titled("Pour the footing");
        high.addProperty("priority", "high");
        resource(a, p, "tasks", high);
        resource(a, p, "tasks", titled("Sweep the site"));
        resource(a, p, "chats", titled("Concrete supplier"));
        MainActivity main = openProject(a, "Harbour wall");
        waitUntil("both task rows", () -> rowWith(main.findViewById(R.id.recyclerView), "Pour the footing") != null
                && rowWith(main.findViewById(R.id.recyclerView), "Sweep the site") != null);
        tap(main, R.id.filter);
        waitUntil("the filter panel", () -> main.findViewById(R.id.toggleHigh) != null && main.findViewById(R.id.toggleHigh).isShown());
        main.findViewById(R.id.toggleHigh).performClick();
        tap(main, R.id.apply);
        waitUntil("only the high priority task", () -> rowWith(main.findViewById(R.id.recyclerView), "Pour the footing") != null
                && rowWith(main.findViewById(R.id.recyclerView), "Sweep the site") == null);
        main.findViewById(R.id.action_chats).performClick();
        waitUntil("the chat row", () -> rowWith(main.findViewById(R.id.recyclerView), "Concrete supplier") != null);
    }
}
