/*
 * Robolectric tests that drive the feed screens of tasks and chats end to end against the
 * in-process server reached through call() and server(), as set up by EntityHost. Each test
 * registers accounts, creates a project and a task or chat over the API, and opens the feed
 * through the app's own screens. It then acts on the views and waits, with waitUntil and
 * runServices, until the feed items stored on the server and the rows on screen agree. The static
 * helpers build the project, post comments, filter stored feed items, read a user's per-item
 * action marks, and find rows by shown text or by a visible picture.
 */
package com.daldetec.v2.activities.feed;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.MultiAutoCompleteTextView;

import com.daldetec.R;
import com.daldetec.v2.activities.entities.EntityHost;
import com.daldetec.v2.activities.entities.tasks.TaskViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.daldetec.v2.activities.PictureConfirmationActivity;
import com.daldetec.v2.activities.entities.chats.ChatTest;
import com.daldetec.v2.activities.plan.PlanChooserActivity;
import com.daldetec.v2.activities.plan.PlanViewActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The feed of a task or chat: comments with mentions, likes, deletion, reading; media and markers; who read or liked. */
public class FeedTest extends EntityHost {

    /** A project of a's company with b as a member. */
    static String teamProject(Account a, Account b) {
        // Builds {project:{name, users:[{userId: b.id, tags:["collaborator"]}]}}, posts it with
        // a's token and returns the new id. The name is the one taskFeed passes to projects(), so
        // tests that open a task's feed must use a project made here or named the same.
        JsonObject p = new JsonObject(), body = new JsonObject(), member = new JsonObject();
        p.addProperty("name", "Harbour wall");
        member.addProperty("userId", b.id);
        member.add("tags", com.google.gson.JsonParser.parseString("[\"collaborator\"]"));
        JsonArray users = new JsonArray();
        users.add(member);
        p.add("users", users);
        body.add("project", p);
        return call("POST", "/v3/projects", a.token, body).getAsJsonObject().get("_id").getAsString();
    }

    /**
     * The path segment kind is the resource collection ("tasks" or "chats"), while the body's kind
     * is the item kind "comment", which is what feed() later filters on.
     */
    static JsonObject comment(Account by, String projectId, String kind, String resourceId, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("kind", "comment");
        c.addProperty("text", text);
        return call("POST", "/v3/projects/" + projectId + "/" + kind + "/" + resourceId + "/feed", by.token, c).getAsJsonObject();
    }

    /** The feed items the stand-in keeps for the resource (deleted ones too). */
    static List<JsonObject> feed(String resourceId, String kind) {
        List<JsonObject> list = new ArrayList<>();
        // Both fields must match. The kind here is the item kind ("comment", "file",
        // "planMarker"), not the collection name passed to comment().
        for (JsonObject f : server().all("feed")) if (resourceId.equals(f.get("resourceId").getAsString()) && kind.equals(f.get("kind").getAsString())) list.add(f);
        return list;
    }

    /**
     * Looks for the first entry in the item's users array with this userId and reports whether its
     * actions object has the key, e.g. "readAt" or "likedAt". A user with no entry counts as
     * unmarked.
     */
    static boolean marked(JsonObject feed, String userId, String what) {
        for (JsonElement e : feed.getAsJsonArray("users"))
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) return e.getAsJsonObject().getAsJsonObject("actions").has(what);
        return false;
    }

    /** Opens the task's feed from its screen's comments line, after the projects list. */
    static FeedTaskActivity taskFeed(Account a, String projectId, JsonObject task) {
        // The extras carry the project id, project name and task id that TaskViewActivity reads.
        // Waiting for the title keeps the comments tap from landing before the task has loaded.
        projects(a, "Harbour wall");
        android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), TaskViewActivity.class);
        i.putExtra("extra_project_id", projectId);
        i.putExtra("extra_project_name", "Harbour wall");
        i.putExtra("extra_task_id", task.get("_id").getAsString());
        TaskViewActivity view = launch(i);
        waitUntil("the task", () -> !texts(view.findViewById(R.id.name), task.get("title").getAsString()).isEmpty());
        tap(view, R.id.comments);
        return follow(FeedTaskActivity.class);
    }

    /**
     * Sends a real down and up, 50 ms apart, at (1,1) through dispatchTouchEvent. Touch listeners
     * then see the press, which performClick would skip.
     */
    static void press(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void aCommentWithAMentionIsPostedLikedUnlikedAndDeleted() {
        // Bia is given "normal" access so she can comment. Her comment exists before Rita opens
        // the feed, so the first wait also proves that opening the feed marks it read for Rita.
        Account a = registerWithCompany("Rita"), b = register("Bia");
        String p = teamProject(a, b);
        JsonObject body = titled("Pour the footing"), member = new JsonObject();
        member.addProperty("userId", b.id);
        member.addProperty("role", "normal");
        JsonArray access = new JsonArray();
        access.add(member);
        body.add("access", access);
        JsonObject task = resource(a, p, "tasks", body);
        String id = task.get("_id").getAsString();
        String hers = comment(b, p, "tasks", id, "Rebar delivered").get("_id").getAsString();
        FeedTaskActivity feed = taskFeed(a, p, task);
        View list = feed.findViewById(R.id.recyclerView);
        waitUntil("Bia's comment, read", () -> rowWithText(list, "Rebar delivered") != null && marked(server().find("feed", hers), a.id, "readAt"));

        // Typing the last letter with append, after placing the cursor at the end of "@B", makes
        // the mention filter run on "@Bi", which must match exactly one user.
        MultiAutoCompleteTextView input = feed.findViewById(R.id.input);
        input.requestFocus();
        input.setText("@B");
        input.setSelection(2);
        input.append("i");
        waitUntil("the mention suggestion", () -> input.getAdapter().getCount() == 1);
        input.showDropDown();   // the list a focused window shows
        // The dropdown's ListView is searched for inside the content view of the most recent popup
        // window.
        android.widget.ListView suggestions = findList(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        waitUntil("the suggestion row", () -> suggestions.getChildCount() == 1);
        // Choosing the suggestion turns "@Bi" into a mention followed by a space. That is why the
        // appended text, which starts with no space, is stored as "@<id> please check the cover"
        // and shown as "@Bia Tester please check the cover".
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        input.append("please check the cover");
        press(feed.findViewById(R.id.action));
        // runServices is called inside the wait so the queued send runs. A count of two means
        // Bia's comment plus this one.
        waitUntil("the comment on the server", () -> {
            runServices();
            return feed(id, "comment").size() == 2;
        });
        JsonObject mine = feed(id, "comment").stream().filter(f -> !f.get("_id").getAsString().equals(hers)).findFirst().get();
        assertEquals("@" + b.id + " please check the cover", mine.get("text").getAsString());
        // The history entry's userId is compared after String.valueOf and stripping quotes, so a
        // JSON string value matches the bare id.
        waitUntil("Bia told of the mention", () -> server().all("history").stream().anyMatch(h -> b.id.equals(String.valueOf(h.get("userId")).replace("\"", "")) && h.toString().contains("commentMention")));
        waitUntil("the comment shown with the name", () -> rowWithText(list, "@Bia Tester please check the cover") != null);

        // A first click likes Bia's comment. The server mark and the count text "1" must both
        // appear before the button is tried again.
        rowWithText(list, "Rebar delivered").findViewById(R.id.like).performClick();
        waitUntil("the like on the server", () -> marked(server().find("feed", hers), a.id, "likedAt"));
        waitUntil("the like shown", () -> "1".equals(likes(list, "Rebar delivered")));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the button waits a second
        assertTrue(rowWithText(list, "Rebar delivered").findViewById(R.id.like).isEnabled());
        rowWithText(list, "Rebar delivered").findViewById(R.id.like).performClick();
        // The second click must clear the server mark and bring the shown count back to "0".
        waitUntil("the like taken back", () -> !marked(server().find("feed", hers), a.id, "likedAt") && "0".equals(likes(list, "Rebar delivered")));

        View row = rowWithText(list, "@Bia Tester please check the cover");
        // The long click registers the row as the context menu's target, so the delete item that
        // follows applies to this comment. The positive button of the confirmation dialog then
        // sends the delete.
        row.performLongClick();
        feed.onContextItemSelected(new RoboMenuItem(R.id.delete));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored item stays with deleted set to true, while its row leaves the list.
        waitUntil("the comment deleted", () -> server().find("feed", mine.get("_id").getAsString()).get("deleted").getAsBoolean()
                && rowWithText(list, "@Bia Tester please check the cover") == null);
    }

    @Test
    public void aCommentNotYetSentStaysWhenTheFeedIsPulledAgain() throws Exception {
        // A comment typed in the feed appears as a row before any service runs to send it. A
        // second comment is then posted over the API and the list is pulled to refresh.
        Account a = registerWithCompany("Vera");
        String p = project(a, "Harbour wall");
        JsonObject task = resource(a, p, "tasks", titled("Pour the footing"));
        String id = task.get("_id").getAsString();
        FeedTaskActivity feed = taskFeed(a, p, task);
        View list = feed.findViewById(R.id.recyclerView);
        waitUntil("the message field", () -> feed.findViewById(R.id.input) != null && feed.findViewById(R.id.input).isShown());
        type(feed, R.id.input, "Check the cover");
        press(feed.findViewById(R.id.action));
        waitUntil("the comment shown", () -> rowWithText(list, "Check the cover") != null);
        comment(a, p, "tasks", id, "Rebar delivered");
        com.daldetec.v2.activities.project.ProjectsListTest.pull(feed.findViewById(R.id.swipeLayout));
        // Once the refreshed data shows the API comment, the local unsent row must still be there.
        // Only then is it sent, bringing the stored count to two.
        waitUntil("the feed read again", () -> rowWithText(list, "Rebar delivered") != null);
        assertNotNull("the comment not yet sent", rowWithText(list, "Check the cover"));
        waitUntil("the comment sent", () -> {
            runServices();
            return feed(id, "comment").size() == 2;
        });
    }

    static String likes(View list, String text) {
        // Returns the like button's text, which holds the like count, e.g. "1".
        return ((android.widget.TextView) rowWithText(list, text).findViewById(R.id.like)).getText().toString();
    }

    /**
     * Depth-first search that returns the first ListView found at or below v, or null if there is
     * none.
     */
    static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void anEmptyMessageIsNotSentButAsksForTheMicrophone() {
        // With an empty input, pressing the action button must ask for RECORD_AUDIO instead of
        // posting.
        Account a = registerWithCompany("Ugo");
        String p = project(a, "Harbour wall");
        JsonObject task = resource(a, p, "tasks", titled("Pour the footing"));
        FeedTaskActivity feed = taskFeed(a, p, task);
        waitUntil("the message field", () -> feed.findViewById(R.id.input) != null && feed.findViewById(R.id.input).isShown());
        press(feed.findViewById(R.id.action));
        runServices();
        waitUntil("the microphone asked for", () -> org.robolectric.Shadows.shadowOf(feed).getLastRequestedPermission() != null);
        assertEquals(android.Manifest.permission.RECORD_AUDIO, org.robolectric.Shadows.shadowOf(feed).getLastRequestedPermission().requestedPermissions[0]);
        // Server log lines start with the method and end with the path, so this checks that no
        // POST reached this task's feed.
        assertTrue(server().log.stream().noneMatch(l -> l.startsWith("POST") && l.endsWith(task.get("_id").getAsString() + "/feed")));
    }

    /** A tap (down, then up) at the point of the view, as the screen receives it. */
    static void touch(View parent, float x, float y) {
        // x and y are in the parent's coordinates. At the plan chooser this hits the row's centre
        // through the list's own touch handling.
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Picks an item of the feed's attach sheet. */
    static void attach(FeedActivity feed, int item) {
        // Clearing earlier dialogs keeps the wait from matching a sheet or dialog that was already
        // shown.
        ShadowDialog.reset();
        feed.findViewById(R.id.attachment).performClick();
        waitUntil("the attach sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void aPhotoAndAPlanMarkerArePostedToAChatsFeedThenViewedWithWhoReadAndLikedIt() throws Exception {
        Account a = registerWithCompany("Olga"), b = register("Bia");
        String p = teamProject(a, b);
        // Adds a plan named ground-floor.pdf, with sizes 2000 and 1400, to the project on the
        // server, so the chooser has one plan to offer.
        String planId = backend.standin.WorkRoutes.addPlan(server(), p, "ground-floor.pdf", 2000, 1400).get("_id").getAsString();
        JsonObject body = titled("Concrete supplier"), member = new JsonObject();
        member.addProperty("userId", b.id);
        member.addProperty("role", "normal");
        JsonArray access = new JsonArray();
        access.add(member);
        body.add("access", access);
        String id = resource(a, p, "chats", body).get("_id").getAsString();
        com.daldetec.v2.activities.MainActivity main = ChatTest.openChats(a);
        FeedChatActivity feed = ChatTest.feed(main, "Concrete supplier");
        waitUntil("the feed", () -> feed.findViewById(R.id.attachment) != null && feed.findViewById(R.id.attachment).isShown());

        // Gallery pick, then media grid, then picture confirmation with a caption. Results go back
        // innermost first: confirm to media, then media to the feed.
        attach(feed, R.id.gallery);
        pick(feed, pickable("slab.jpg"));
        FeedCreateMediaActivity media = follow(FeedCreateMediaActivity.class);
        androidx.recyclerview.widget.RecyclerView grid = media.findViewById(R.id.recyclerView);
        waitUntil("the photo to send", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.checkable).performClick();
        PictureConfirmationActivity confirm = follow(PictureConfirmationActivity.class);
        type(confirm, R.id.caption, "Slab poured");
        confirm.findViewById(R.id.iconRight).performClick();
        returnResult(media, confirm);
        tap(media, R.id.save);
        returnResult(feed, media);
        // Exactly one "file" item must be stored, and its caption must be the one typed on the
        // confirmation screen.
        waitUntil("the picture on the server", () -> {
            runServices();
            return feed(id, "file").size() == 1;
        });
        JsonObject picture = feed(id, "file").get(0);
        assertEquals("Slab poured", picture.get("caption").getAsString());

        attach(feed, R.id.plans);
        PlanChooserActivity chooser = follow(PlanChooserActivity.class);
        // The chooser's plan list lives in its first fragment, not in the activity's own layout.
        androidx.recyclerview.widget.RecyclerView plans = (androidx.recyclerview.widget.RecyclerView) chooser.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        waitUntil("the project's plan", () -> rowWith(plans, "ground-floor.pdf") != null);
        View plan = rowWith(plans, "ground-floor.pdf");
        touch(plans, plan.getX() + plan.getWidth() / 2f, plan.getY() + plan.getHeight() / 2f);
        PlanViewActivity view = follow(PlanViewActivity.class);
        waitUntil("the add pin button", () -> view.findViewById(R.id.floatingActionButton) != null && view.findViewById(R.id.floatingActionButton).isShown());
        // The floating button adds a pin and the right icon confirms it. The results then go plan
        // view to chooser, then chooser to the feed, so a "planMarker" item for that plan is
        // posted.
        view.findViewById(R.id.floatingActionButton).performClick();
        view.findViewById(R.id.notificationRightIcon).performClick();
        returnResult(chooser, view);
        returnResult(feed, chooser);
        waitUntil("the marker on the server", () -> {
            runServices();
            return feed(id, "planMarker").size() == 1;
        });
        assertEquals(planId, feed(id, "planMarker").get(0).get("planId").getAsString());

        String pictureId = picture.get("_id").getAsString();
        // Bia marks the picture read and liked directly over the API, with her token.
        String base = "/v3/projects/" + p + "/chats/" + id + "/feed/" + pictureId;
        call("PUT", base + "/read", b.token, null);
        call("PUT", base + "/like", b.token, null);
        // The feed is closed and reopened so its rows are loaded again, now carrying Bia's like
        // count of "1".
        feed.finish();
        FeedChatActivity again = ChatTest.feed(main, "Concrete supplier");
        View list = again.findViewById(R.id.recyclerView);
        waitUntil("the picture in the feed, liked by Bia", () -> rowWithPicture(list) != null
                && "1".equals(((android.widget.TextView) rowWithPicture(list).findViewById(R.id.like)).getText().toString()));
        rowWithPicture(list).findViewById(R.id.picture).performClick();
        FeedMediaViewActivity viewer = follow(FeedMediaViewActivity.class);
        waitUntil("the picture in the viewer", () -> ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.contentLayout)).getAdapter().getCount() == 1);
        waitUntil("the uploaded picture drawn", () -> ((com.facebook.drawee.view.GenericDraweeView) viewer.findViewById(R.id.picture)).getHierarchy().hasImage());

        // The long click makes the picture's row the context menu target for the info item.
        rowWithPicture(list).findViewById(R.id.picture).performLongClick();
        again.onContextItemSelected(new RoboMenuItem(R.id.info));
        FeedInfoActivity info = follow(FeedInfoActivity.class);
        androidx.recyclerview.widget.RecyclerView users = info.findViewById(R.id.recyclerView);
        waitUntil("who read it", () -> users.getAdapter() != null && users.getAdapter().getItemCount() == 4);
        // The list is scrolled to its last item, position 3, so that row is laid out and Bia's
        // name can be found.
        users.scrollToPosition(3);
        waitUntil("who read and liked it", () -> rowWith(users, "Bia Tester") != null);
    }

    @Test
    public void theTurnedViewerStillShowsThePictureAndItsCaption() throws Exception {
        // The photo is posted over the API with its caption, then opened from the chat's feed. The
        // viewer is followed with a controller so it can be recreated as on a rotation.
        Account a = registerWithCompany("Rui");
        String p = project(a, "Harbour wall");
        String id = resource(a, p, "chats", titled("Concrete supplier")).get("_id").getAsString();
        photo(a, "/v3/projects/" + p + "/chats/" + id + "/feed/files", "Slab poured");
        View list = ChatTest.feed(ChatTest.openChats(a), "Concrete supplier").findViewById(R.id.recyclerView);
        waitUntil("the picture in the feed", () -> rowWithPicture(list) != null);
        rowWithPicture(list).findViewById(R.id.picture).performClick();
        org.robolectric.android.controller.ActivityController<FeedMediaViewActivity> viewer = followTurnable(FeedMediaViewActivity.class);
        waitUntil("the picture in the viewer", () -> ((androidx.viewpager.widget.ViewPager) viewer.get().findViewById(R.id.contentLayout)).getAdapter().getCount() == 1);
        // After recreate, the new instance must show the caption again and draw the image once
        // more.
        FeedMediaViewActivity turned = viewer.recreate().get();
        waitUntil("the caption on the turned viewer", () -> !texts(turned.findViewById(R.id.contentLayout), "Slab poured").isEmpty());
        waitUntil("the picture drawn", () -> ((com.facebook.drawee.view.GenericDraweeView) turned.findViewById(R.id.picture)).getHierarchy().hasImage());
    }

    static View rowWithPicture(View list) {
        // Looks only at the list's direct children and returns the first whose picture view is
        // shown. Rows without a picture, or with it hidden, are passed over.
        android.view.ViewGroup g = (android.view.ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            View pic = g.getChildAt(i).findViewById(R.id.picture);
            if (pic != null && pic.isShown()) return g.getChildAt(i);
        }
        return null;
    }

    /** The row of the list showing a text that contains this one. */
    static View rowWithText(View list, String text) {
        // Substring match, so "Rebar" finds the row showing "Rebar delivered". The first matching
        // child wins, and null is returned when none matches.
        android.view.ViewGroup g = (android.view.ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) if (contains(g.getChildAt(i), text)) return g.getChildAt(i);
        return null;
    }

    static boolean contains(View v, String text) {
        // Only TextViews that are shown count, so hidden text inside a row never matches. Groups
        // are searched recursively.
        if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (contains(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
