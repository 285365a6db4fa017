package com.daldetec.v2.service;

import static com.daldetec.v2.activities.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daldetec.AppHost;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.plan.PlansTest;
import com.daldetec.v2.db.dao.MarkersDao;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Work the app leaves unsynced is sent again by CheckSyncService when the app starts again. */
public class BackgroundWorkTest extends AppHost {

    @After
    public void newProcess() { new PlansTest().newProcess(); }

    @Test
    public void aMarkerLeftUnsyncedIsSentWhenTheAppStartsAgain() {
        Account a = registerWithCompany("Sara");
        String[] placed = PlansTest.placeAndDragAMarkerOnAChat(a);
        // peek leaves the intent queued, so the drain below still removes it.
        waitUntil("the marker handed to SyncService", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            return next != null && SyncService.class.getName().equals(next.getComponent().getClassName());
        });
        // the app is killed before the service runs: its start is lost, the marker stays flagged in the database
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
        // The service start was dropped, so the marker must still be flagged before the restart.
        assertEquals(1, MarkersDao.readToSync().size());

        MainActivity.start(RuntimeEnvironment.getApplication());
        started(MainActivity.class);
        waitServing("the marker on the stand-in", () -> server().find("chats", placed[2]).getAsJsonArray("markers").size() == 1);
        // The test uses index 2 of placed as the chat id and index 3 as the stored marker width.
        assertEquals(placed[3], str(server().find("chats", placed[2]).getAsJsonArray("markers").get(0).getAsJsonObject(), "width"));
        // Checked after the server has the marker, so the flag clears only once it is sent.
        waitUntil("the marker no longer flagged", () -> MarkersDao.readToSync().isEmpty());
    }
}
