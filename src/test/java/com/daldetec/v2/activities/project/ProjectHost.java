package com.daldetec.v2.activities.project;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the project jobs: projects made on the stand-in, the projects list, its rows and menus. */
public abstract class ProjectHost extends AppHost {

    /** The host device: its shared storage is mounted (Robolectric's starts out removed). */
    @Before
    public void mountStorage() {
        // JUnit runs this before each test of every subclass, ahead of the subclass's own @Before
        // methods.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A project made by the account through the stand-in (as the web app would). */
    public static JsonObject project(Account a, String name) {
        JsonObject p = new JsonObject(), body = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("startAt", "2030-01-01T00:00:00.000Z");
        p.addProperty("endAt", "2030-12-31T00:00:00.000Z");
        body.add("project", p);
        // Returns the server's reply as the new project; callers read its "_id" from it.
        return call("POST", "/v3/projects", a.token, body).getAsJsonObject();
    }

    /** A project of the account with every member of its company in it (the account admin, the others collaborators). */
    public static String projectOfCompany(Account a, String name) {
        String id = project(a, name).get("_id").getAsString();
        // The users array is written as JSON text by hand. After "[" the length is 1, so the first
        // entry gets no comma and each later one does.
        StringBuilder users = new StringBuilder("[");
        // Users whose company is null never match, so users without a company are left out.
        for (JsonObject u : server().all("users"))
            if (a.companyId.equals(companyOf(u)))
                users.append(users.length() > 1 ? "," : "").append("{\"userId\":\"").append(u.get("_id").getAsString())
                        .append(u.get("_id").getAsString().equals(a.id) ? "\",\"tags\":[\"owner\"]}" : "\",\"tags\":[\"collaborator\"]}");
        // The PUT sets the project's users to exactly this array: the account as owner and each
        // other company user as collaborator.
        call("PUT", "/v3/projects/" + id, a.token, com.google.gson.JsonParser.parseString("{\"project\":{\"users\":" + users + "]}}"));
        return id;
    }

    /**
     * Gives null, never an exception, when the profile is missing or not an object, or its
     * companyId is missing or JSON null.
     */
    static String companyOf(JsonObject user) {
        JsonObject profile = user.has("profile") && user.get("profile").isJsonObject() ? user.getAsJsonObject("profile") : null;
        return profile != null && profile.has("companyId") && !profile.get("companyId").isJsonNull() ? profile.get("companyId").getAsString() : null;
    }

    /** Logs in through the app and opens the main screen, waiting for the open projects list to be filled. */
    public static MainActivity openProjects(Account a, int projects) {
        logIn(a.email, PASSWORD);
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String empty = main.getString(R.string.sp_projects_empty_title);
        // An empty list still shows one row, the placeholder title, so zero projects is checked by
        // that text rather than by a size of 0.
        waitUntil(projects + " projects listed", () -> projects == 0 ? titles(main).equals(List.of(empty)) : titles(main).size() == projects);
        return main;
    }

    /** The project titles the list shows, row by row. */
    public static List<String> titles(Activity a) {
        return texts(a.findViewById(R.id.recyclerView), R.id.title);
    }

    /** The text each row of the list shows in the view with that id (the list laid out at full length, nothing scrolled). */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        if (list == null || list.getAdapter() == null) return out;
        // Measuring 480 by 20000 exactly, then laying out, gives a holder to every row at once; a
        // row below that height has none and is skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            TextView t = h == null ? null : h.itemView.findViewById(id);
            // Rows without that view, or with empty text, are left out. Callers use an index in
            // this list as an adapter position, which holds only while no earlier row is left out.
            if (t != null && t.length() > 0) out.add(t.getText().toString());
        }
        return out;
    }

    /** Taps the list's row that shows the text (in the view with that id), with a touch down and up on it. */
    public static void tapRow(RecyclerView list, int id, String text) {
        int i = texts(list, id).indexOf(text);
        assertTrue(text + " is listed", i >= 0);
        // The holder exists because texts just laid the list out in full.
        View row = list.findViewHolderForAdapterPosition(i).itemView;
        // The row's left and top are relative to the list, so this is the row's centre in the
        // coordinates the list receives.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, well inside the long-press timeout,
        // so it reads as a tap.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers the touch posted.
        idle();
    }

    /** A second account that joins the company of the first (request and approval on the stand-in). */
    public static Account colleague(Account admin, String first) {
        Account b = register(first);
        call("POST", "/v1/companies/" + admin.companyId + "/requests", b.token, null);
        call("PUT", "/v1/companies/" + admin.companyId + "/requests/" + b.id + "/accept", admin.token, null);
        // The join calls do not update the local account, so its company is set here for later
        // calls that read it.
        b.companyId = admin.companyId;
        return b;
    }

    /** Waits until the app has sent no request to the stand-in for half a second. */
    public static void quiet() {
        // last[0] is the log size seen last; it starts at -1 so the first check always records.
        // last[1] is when the size last changed.
        long[] last = {-1, 0};
        waitUntil("the app's requests to end", () -> {
            if (server().log.size() != last[0]) { last[0] = server().log.size(); last[1] = System.currentTimeMillis(); }
            // True only once the log has not grown for 500 ms of wall-clock time.
            return System.currentTimeMillis() - last[1] > 500;
        });
    }

    /** The row of the project with that title. */
    public static View rowOf(Activity a, String title) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        int i = titles(a).indexOf(title);
        assertTrue(title + " is listed", i >= 0);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Opens the project's tasks and chats from its card in the list, once the project's screen offers its menu. */
    public static void openProject(MainActivity main, String name) {
        rowOf(main, name).findViewById(R.id.cover).performClick();
        // Both the menu item and the child fragment in the container must exist before the project
        // counts as open.
        waitUntil("the project's menu and list", () -> menu(main).findItem(R.id.categories) != null
                && main.getSupportFragmentManager().findFragmentById(R.id.mainContainer).getChildFragmentManager().findFragmentById(R.id.container) != null);
    }

    /** The toolbar's menu (the activity's options menu and its fragments' items). */
    public static android.view.Menu menu(Activity a) {
        // Idles first so menu changes posted to the main thread are applied before the menu is
        // read.
        idle();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    /** Taps the item with that title in the popup menu shown last. */
    public static void tapPopupItem(int title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("a popup menu is shown", popup != null && popup.isShowing());
        // The content view is either the ListView itself or a group holding it as its first child.
        ListView items = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView()
                : (ListView) ((android.view.ViewGroup) popup.getContentView()).getChildAt(0);
        String text = RuntimeEnvironment.getApplication().getString(title);
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (text.equals(String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                // The view is null; the position and the id are both the row index.
                items.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no menu item " + text);
    }

    /** Lets the screen's animations run to their end (frames drawn as time passes). */
    public static void settle(Activity a) {
        // 20 frames at 50 ms each advance the main looper by one second, and each frame is drawn
        // so draw-driven animations step too.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Taps the toolbar's navigation button (the drawer's or back) and lets it open. */
    public static void tapNavigation(Activity a) {
        Toolbar bar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton && bar.getChildAt(i).getId() == View.NO_ID) bar.getChildAt(i).performClick();
        settle(a);
    }

    /** Runs what the app has posted to its main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, once the screen has shown it. */
    public static Dialog latestDialog() {
        // Idles first so a dialog shown by a posted call exists before it is read.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the positive button of the dialog shown last. */
    public static void confirm() {
        Dialog d = latestDialog();
        assertTrue("a dialog is shown", d != null && d.isShowing());
        ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
