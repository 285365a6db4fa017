/*
 * Attaches two things to a chat through its edit form: a photo marked up in the drawing screen and
 * a marker on a project plan. It then checks that both reach the server and show on the chat's
 * screen. The project, plan and chat are put on the server directly. The screens are driven by
 * taps, synthetic touch events and returnResult, which hands each child activity's result back to
 * its caller, innermost first. The app uploads through services it starts, so the last wait calls
 * runServices on every poll.
 */
package com.daldetec.v2.activities.entities.chats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.DrawingActivity;
import com.daldetec.v2.activities.PictureConfirmationActivity;
import com.daldetec.v2.activities.entities.EntityAttachActivity;
import com.daldetec.v2.activities.entities.EntityHost;
import com.daldetec.v2.activities.feed.FeedChatActivity;
import com.daldetec.v2.activities.plan.PlanChooserActivity;
import com.daldetec.v2.activities.plan.PlanViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.standin.WorkRoutes;

/** Attaching a marked-up photo and a plan marker to a chat: uploaded and synced by the services, shown on the chat. */
public class ChatAttachTest extends EntityHost {

    /** A finger's tap (down, then up) on the view, as the screen receives it. */
    static void touch(View parent, float x, float y) {
        // Both events share the down time t; the up event comes 50 ms later, a short press
        // followed by release at the same point.
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's stroke across the view. */
    static void stroke(View v) {
        long t = SystemClock.uptimeMillis();
        // Starts at (10,10), then makes five moves 20 ms apart, each adding 20 px in x and 15 px
        // in y, so i=5 reaches (110,85). The up event at 200 ms ends at that same point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10 + 20 * i, 10 + 15 * i, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 110, 85, 0));
    }

    static RecyclerView list(android.app.Activity a, Class<?> fragment) {
        // Takes the first attached fragment of the given class; get() throws
        // NoSuchElementException if none is attached yet.
        return (RecyclerView) ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments().stream()
                .filter(fragment::isInstance).findFirst().get().getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void aMarkedUpPhotoAndAPlanMarkerAreAddedToTheChat() throws Exception {
        Account a = registerWithCompany("Zeca");
        String p = project(a, "Harbour wall");
        // The plan is added straight into the server's store, so the chooser later lists exactly
        // this one plan for the project.
        String planId = WorkRoutes.addPlan(server(), p, "ground-floor.pdf", 2000, 1400).get("_id").getAsString();
        String id = resource(a, p, "chats", titled("Concrete supplier")).get("_id").getAsString();
        FeedChatActivity feed = ChatTest.feed(ChatTest.openChats(a), "Concrete supplier");
        // The edit item turns visible only once the feed has loaded; clicking it earlier would be
        // ignored.
        waitUntil("the edit option", () -> ((androidx.appcompat.widget.Toolbar) feed.findViewById(R.id.toolbar)).getMenu().findItem(R.id.edit).isVisible());
        shadowOf(feed).clickMenuItem(R.id.edit);
        ChatEditionActivity edit = follow(ChatEditionActivity.class);
        waitUntil("the chat in the form", () -> "Concrete supplier".equals(((TextView) edit.findViewById(R.id.name)).getText().toString()));

        tap(edit, R.id.attach);
        waitUntil("the attach sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        EntityAttachActivity attach = follow(EntityAttachActivity.class);
        // Answers the ACTION_OPEN_DOCUMENT intent that the gallery option started, with one JPEG
        // file.
        pick(attach, pickable("delivery.jpg"));
        RecyclerView photos = list(attach, com.daldetec.v2.fragments.entities.attach.AttachPhotosFragment.class);
        waitUntil("the photo in the grid", () -> photos.getChildCount() == 1);
        // Tapping the checkable part of the only grid cell opens the picture confirmation screen.
        photos.getChildAt(0).findViewById(R.id.checkable).performClick();
        PictureConfirmationActivity confirm = follow(PictureConfirmationActivity.class);
        confirm.findViewById(R.id.iconCenterRight).performClick();
        DrawingActivity drawing = follow(DrawingActivity.class);
        stroke(drawing.findViewById(R.id.drawing));
        // Clicks the drawing menu item with id 2; waiting for isFinishing confirms the drawing
        // screen closed with its result.
        shadowOf(drawing).clickMenuItem(2);
        waitUntil("the drawing saved", drawing::isFinishing);
        // Results go back innermost first: the drawing's to the confirmation screen here, then the
        // confirmation's to the attach screen below.
        returnResult(confirm, drawing);
        confirm.findViewById(R.id.iconRight).performClick();
        // The flag defaults to false when absent, so a photo returned without its drawing would
        // fail this assertion.
        assertTrue(shadowOf(confirm).getResultIntent().getBooleanExtra("extra_image_marked_up", false));
        returnResult(attach, confirm);

        attach.findViewById(R.id.fabPlans).performClick();
        PlanChooserActivity chooser = follow(PlanChooserActivity.class);
        RecyclerView plans = list(chooser, com.daldetec.v2.fragments.plan.PlanChooserFragment.class);
        waitUntil("the project's plan", () -> rowWith(plans, "ground-floor.pdf") != null);
        View row = rowWith(plans, "ground-floor.pdf");
        // getX and getY are relative to the list, so a touch at those coordinates on the list
        // lands at the centre of the row.
        touch(plans, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        PlanViewActivity plan = follow(PlanViewActivity.class);
        waitUntil("the add pin button", () -> plan.findViewById(R.id.floatingActionButton) != null && plan.findViewById(R.id.floatingActionButton).isShown());
        // Adds a pin to the plan, then taps the right icon to end the plan screen.
        plan.findViewById(R.id.floatingActionButton).performClick();
        plan.findViewById(R.id.notificationRightIcon).performClick();
        returnResult(chooser, plan);
        // The marker travels plan to chooser, then chooser to attach, before saving the attach
        // screen.
        returnResult(attach, chooser);
        tap(attach, R.id.save);
        returnResult(edit, attach);
        // With count 2 (one photo, one marker), the formatted resource must equal the attachments
        // button's text.
        waitUntil("the attachment and the marker on the form", () -> edit.getString(R.string.attachments_d, 2).equals(((Button) edit.findViewById(R.id.attachments)).getText().toString()));

        waitUntil("save enabled", () -> edit.findViewById(R.id.save).isEnabled());
        tap(edit, R.id.save);
        // Each poll first runs the services the app started since the last poll, so the upload
        // moves forward while the test waits. The wait ends when the stored chat holds exactly one
        // file and one marker.
        waitUntil("the photo and the marker on the server", () -> {
            runServices();
            JsonObject c = server().find("chats", id);
            return c.getAsJsonArray("files").size() == 1 && c.getAsJsonArray("markers").size() == 1;
        });
        JsonObject c = server().find("chats", id);
        assertEquals("image/jpeg", c.getAsJsonArray("files").get(0).getAsJsonObject().get("mimetype").getAsString());
        assertEquals(planId, c.getAsJsonArray("markers").get(0).getAsJsonObject().get("planId").getAsString());
        ChatViewActivity view = ChatTest.view(p, id, "Concrete supplier");
        // The chat screen formats its count from a different resource, again with 2.
        waitUntil("both on the chat's screen", () -> view.getString(R.string.d_attachments, 2).equals(((TextView) view.findViewById(R.id.attachments)).getText().toString()));
    }
}
