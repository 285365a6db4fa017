/*
 * Robolectric tests of choosing a plan and page, viewing it on a TileView and placing markers.
 * WorkRoutes.addPlan seeds plans with page sizes in pixels. Each screen is launched from the
 * intent the previous one started, and results are handed back by returnResult, innermost screen
 * first. Checks cover the chat's markers on the server, pin positions derived from the tile scale,
 * tile pixels and logged tile requests.
 */
package com.daldetec.v2.activities.plan;

import static com.daldetec.v2.activities.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.activities.entities.EntityAttachActivity;
import com.daldetec.v2.activities.entities.chats.ChatEditionActivity;
import com.daldetec.v2.activities.entities.chats.ChatViewActivity;
import com.daldetec.v2.models.Marker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.qozix.tileview.TileView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;

import backend.standin.WorkRoutes;

/** Floor plans: choosing a plan and page, viewing it, placing a marker. */
public class PlansTest extends AppHost {

    /** Each test is a new run of the app: the screens' static hand-offs start empty, as in a new process. */
    @After
    public void newProcess() {
        // These static fields persist across tests in one JVM, so they are cleared after each
        // test.
        PlanViewActivity.MARKERS = null;
        PlanChooserActivity.PLANS = null;
    }

    /** The system's drag-and-drop events for a pin picked up at (x, y) and dropped dx, dy further on the plan. */
    static void dragPin(TileView tiles, View pin, float x, float y, float dx, float dy) {
        // The long click must start the drag; the events then arrive in the order the system sends
        // them. Only the drop and end events carry the moved point, and only the end event reports
        // success. For (100, 100, 40, 24) the drop lands at (140, 124).
        assertTrue(pin.performLongClick());
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            boolean moved = action == DragEvent.ACTION_DROP || action == DragEvent.ACTION_DRAG_ENDED;
            tiles.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(pin)
                    .setX(moved ? x + dx : x).setY(moved ? y + dy : y).setResult(action == DragEvent.ACTION_DRAG_ENDED).build());
        }
    }

    /**
     * On a chat's plan, places a marker (on the page) and drags it 40, 24 px (divided by the plan's scale), saves the plan,
     * the attachments and the chat. Answers the project, plan and chat ids and where the marker should end up.
     */
    public static String[] placeAndDragAMarkerOnAChat(Account a) {
        String p = project(a, "Tower");
        // A one-page plan 1800 by 1200 pixels; the placed marker must fall within these bounds.
        String plan = WorkRoutes.addPlan(server(), p, "slab.pdf", 1800, 1200).get("_id").getAsString();
        JsonObject body = new JsonObject();
        body.addProperty("title", "Slab pour");
        String chat = call("POST", "/v3/projects/" + p + "/chats", a.token, body).getAsJsonObject().get("_id").getAsString();
        Activity from = logIn(a.email, PASSWORD);
        ChatViewActivity.startForResult(from, p, "Tower", chat);
        ChatViewActivity chatView = launch(startedForResult(from, ChatViewActivity.class.getName()));
        waitUntil("the chat", () -> "Slab pour".equals(((TextView) chatView.findViewById(R.id.name)).getText().toString()));
        menuItem(chatView, R.id.toolbar, chatView.getString(R.string.menu_edit));
        ChatEditionActivity edit = launch(startedForResult(from, ChatEditionActivity.class.getName()));
        waitUntil("the chat to edit", () -> "Slab pour".equals(((TextView) edit.findViewById(R.id.name)).getText().toString()));
        tap(edit, R.id.attach);
        // Attaching offers a dialog whose plans entry leads to the attach screen and then the plan
        // chooser.
        assertTrue(find(dialog().getWindow().getDecorView(), v -> v.getId() == R.id.plans).performClick());
        EntityAttachActivity attach = launch(startedForResult(from, EntityAttachActivity.class.getName()));
        PlanChooserActivity chooser = launch(startedForResult(from, PlanChooserActivity.class.getName()));
        RecyclerView plans = shown(chooser, R.id.recyclerView);
        touch(plans, row(plans, "slab.pdf"));
        PlanViewActivity view = launch(startedForResult(from, PlanViewActivity.class.getName()));
        TileView tiles = (TileView) find(view.getWindow().getDecorView(), v -> v instanceof TileView);
        // The floating button drops a new pin, whose tag is the Marker it stands for.
        tapShown(view, R.id.floatingActionButton);
        View pin = find(tiles, v -> v.getTag() instanceof Marker);
        Marker placed = (Marker) pin.getTag();
        assertTrue("the new pin on the page", placed.getWidth() <= 1800 && placed.getHeight() <= 1200);
        // The expected position is read before the drag, while the marker still holds where it was
        // placed. A screen drag of 40 by 24 px moves it by 40/scale and 24/scale plan pixels: at
        // scale 0.5, +80 and +48.
        String[] result = {p, plan, chat, "" + Math.round(placed.getWidth() + 40 / (double) tiles.getScale()), "" + Math.round(placed.getHeight() + 24 / (double) tiles.getScale())};
        dragPin(tiles, pin, 100, 100, 40, 24);
        // Saves the plan. The results then go back one screen at a time (view to chooser, chooser
        // to attach, attach to chat edition), each to the screen that started it, before the chat
        // is saved.
        tap(view, R.id.notificationRightIcon);
        returnResult(chooser, view);
        waitUntil("the chooser to hand the marker on", chooser::isFinishing);
        returnResult(attach, chooser);
        tap(attach, R.id.save);
        returnResult(edit, attach);
        idle();
        tap(edit, R.id.save);
        return result;
    }

    @Test
    public void aMarkerPlacedAndDraggedOnAChatsPlanSyncs() {
        String[] placed = placeAndDragAMarkerOnAChat(registerWithCompany("Gala"));
        // The marker is compared with the values computed before the drag, as rounded strings.
        waitServing("the marker on the stand-in", () -> server().find("chats", placed[2]).getAsJsonArray("markers").size() == 1);
        JsonObject marker = server().find("chats", placed[2]).getAsJsonArray("markers").get(0).getAsJsonObject();
        assertEquals(placed[1], str(marker, "planId"));
        assertEquals(placed[3], str(marker, "width"));
        assertEquals(placed[4], str(marker, "height"));
    }

    @Test
    public void aChatsMarkerIsShownWhereItIsOnItsPlan() {
        Account a = registerWithCompany("Hedda");
        String p = project(a, "Tower");
        // The marker is placed at (2400, 1600) on page 1 of an 8000 by 6000 plan.
        String plan = WorkRoutes.addPlan(server(), p, "slab.pdf", 8000, 6000).get("_id").getAsString();
        JsonObject body = new JsonObject(), marker = new JsonObject();
        body.addProperty("title", "Slab pour");
        String chat = call("POST", "/v3/projects/" + p + "/chats", a.token, body).getAsJsonObject().get("_id").getAsString();
        marker.addProperty("planId", plan);
        marker.addProperty("width", 2400);
        marker.addProperty("height", 1600);
        marker.addProperty("page", 1);
        call("POST", "/v3/projects/" + p + "/chats/" + chat + "/markers", a.token, marker);
        Activity from = logIn(a.email, PASSWORD);
        ChatViewActivity.startForResult(from, p, "Tower", chat);
        ChatViewActivity chatView = launch(startedForResult(from, ChatViewActivity.class.getName()));
        tapShown(chatView, R.id.attachments);
        EntityAttachActivity attach = launch(startedForResult(from, EntityAttachActivity.class.getName()));
        assertTrue(find(attach.getWindow().getDecorView(), v -> v instanceof TabLayout.TabView && withText(v, attach.getString(R.string.plans)) != null).performClick());
        RecyclerView[] markers = new RecyclerView[1];
        waitUntil("the chat's marker", () -> (markers[0] = (RecyclerView) find(attach.getWindow().getDecorView(), v -> v instanceof RecyclerView
                && v.isShown() && withText(v, attach.getString(R.string.plan_pin_1)) != null)) != null);
        touch(markers[0], row(markers[0], attach.getString(R.string.plan_pin_1)));
        PlanViewActivity view = launch(startedForResult(from, PlanViewActivity.class.getName()));
        View[] pin = new View[1];
        waitUntil("the marker on the plan", () -> (pin[0] = find(view.getWindow().getDecorView(), v -> v.getTag() instanceof Marker)) != null);
        TileView tiles = (TileView) pin[0].getParent();
        // The pin's bottom centre sits on the marker's point. With scale 0.1 and a 40 by 60 pin,
        // left is 240 - 20 = 220 and top is 160 - 60 = 100.
        assertEquals(Math.round(2400 * tiles.getScale() - pin[0].getWidth() / 2f), pin[0].getLeft());
        assertEquals(Math.round(1600 * tiles.getScale() - pin[0].getHeight()), pin[0].getTop());
        // A pixel in the plan's colour shows the tiles were fetched and drawn.
        waitUntil("the plan drawn from its tiles", () -> pixel(tiles, 5, 5) == WorkRoutes.PLAN_COLOR);
        menuItem(view, R.id.toolbar, view.getString(R.string.menu_download_plan));
        // The download menu item queues exactly one DownloadManager request.
        assertEquals(1, shadowOf((DownloadManager) view.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void leavingAPlanWithAnUnsavedMarkerAsksFirst() {
        Account a = registerWithCompany("Ines");
        String p = project(a, "Tower");
        WorkRoutes.addPlan(server(), p, "slab.pdf", 8000, 6000);
        Activity from = logIn(a.email, PASSWORD);
        PlanChooserActivity.startForResult(from, p, null, true);
        PlanChooserActivity chooser = launch(startedForResult(from, PlanChooserActivity.class.getName()));
        RecyclerView plans = shown(chooser, R.id.recyclerView);
        touch(plans, row(plans, "slab.pdf"));
        PlanViewActivity view = launch(startedForResult(from, PlanViewActivity.class.getName()));
        // A pin is placed and not saved, so pressing back shows the plans dialog and keeps the
        // screen open.
        tapShown(view, R.id.floatingActionButton);
        view.onBackPressed();
        assertNotNull(withText(dialog().getWindow().getDecorView(), view.getString(R.string.plans_title)));
        assertFalse(view.isFinishing());
    }

    @Test
    public void aPlanAndItsSecondPageAreChosenAndShown() {
        Account a = registerWithCompany("Flora");
        String p = project(a, "Tower");
        WorkRoutes.addPlan(server(), p, "ground.pdf", 1200, 800);
        // The second plan has two pages, 1200 by 800 and 1600 by 1000.
        String plan = WorkRoutes.addPlan(server(), p, "tower.pdf", 1200, 800, 1600, 1000).get("_id").getAsString();
        Activity from = logIn(a.email, PASSWORD);
        PlanChooserActivity.startForResult(from, p, null, false);
        PlanChooserActivity chooser = launch(startedForResult(from, PlanChooserActivity.class.getName()));
        RecyclerView plans = shown(chooser, R.id.recyclerView);
        touch(plans, row(plans, "tower.pdf"));
        // After a plan is picked, the same list shows its pages, so the test waits for two
        // children and touches the second.
        RecyclerView pages = shown(chooser, R.id.recyclerView);
        waitUntil("the page list", () -> pages.getChildCount() == 2);
        touch(pages, pages.getChildAt(1));
        // The viewer here is started by the chooser, not by the login screen.
        PlanViewActivity view = launch(startedForResult(chooser, PlanViewActivity.class.getName()));
        View tiles = find(view.getWindow().getDecorView(), v -> v instanceof TileView);
        waitUntil("page 2 drawn from its tiles", () -> pixel(tiles, 5, 5) == WorkRoutes.PLAN_COLOR);
        // The logged tile path names the second page, proving page 2's tiles were requested.
        assertTrue(server().log.stream().anyMatch(l -> l.endsWith("/files/plans/" + p + "/" + plan + "-tower/2/zoom_50/tile_0_0.png")));
    }
}
