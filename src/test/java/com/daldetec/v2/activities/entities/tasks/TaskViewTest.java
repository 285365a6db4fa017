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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Viewing a task: its check items, progress, custom fields, and marking it done and reopening it. */
public class TaskViewTest extends EntityHost {

    static TaskViewActivity open(String projectId, JsonObject task) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TaskViewActivity.class);
        i.putExtra("extra_project_id", projectId);
        i.putExtra("extra_project_name", "Harbour wall");
        i.putExtra("extra_task_id", task.get("_id").getAsString());
        TaskViewActivity view = launch(i);
        String title = task.get("title").getAsString();
        waitUntil("the task", () -> !texts(view.findViewById(R.id.name), title).isEmpty());
        return view;
    }

    static JsonObject stored(String taskId) {
        return server().find("tasks", taskId);
    }

    @Test
    public void checkItemsProgressDoneAndReopen() {
        Account a = registerWithCompany("Vera");
        String p = project(a, "Harbour wall");
        JsonObject body = titled("Pour the footing");
        JsonArray items = new JsonArray();
        for (String t : new String[]{"Rebar", "Formwork"}) items.add(titled(t));
        body.add("checklist", items);
        JsonObject task = resource(a, p, "tasks", body);
        String id = task.get("_id").getAsString();
        logIn(a.email, PASSWORD);
        TaskViewActivity view = open(p, task);

        texts(view.findViewById(R.id.checklistsLayout), "Rebar").get(0).performClick();
        waitUntil("Rebar checked on the server", () -> stored(id).getAsJsonArray("checklist").get(0).getAsJsonObject().get("completed").getAsBoolean());
        texts(view.findViewById(R.id.checklistsLayout), "Rebar").get(0).performClick();
        waitUntil("Rebar unchecked on the server", () -> !stored(id).getAsJsonArray("checklist").get(0).getAsJsonObject().get("completed").getAsBoolean());

        SeekBar bar = view.findViewById(R.id.progress);
        bar.setProgress(40);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitUntil("the progress on the server", () -> stored(id).get("progress").getAsInt() == 40);

        tap(view, R.id.action);
        waitUntil("the task done", () -> stored(id).get("completed").getAsBoolean() && view.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());

        TaskViewActivity again = open(p, task);
        assertEquals(again.getString(R.string.sp_reopen_task), ((Button) again.findViewById(R.id.action)).getText().toString());
        tap(again, R.id.action);
        waitUntil("the task open again", () -> !stored(id).get("completed").getAsBoolean()
                && again.getString(R.string.sp_complete_task).equals(((Button) again.findViewById(R.id.action)).getText().toString()));
    }
}
