package com.daldetec.v2.activities;

import static com.daldetec.AppHost.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.AppHost;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Steps a user takes on shared widgets (dialogs, popup menus, list rows), for the job tests. */
public final class Ui {
    private Ui() {}

    /** The first view under root that passes the test, or null. */
    public static View find(View root, Predicate<View> test) {
        // A null root, such as a missing id, answers null and does not throw.
        if (root == null) return null;
        // Depth-first, root before children, so the outermost match wins over any matching view
        // inside it.
        if (test.test(root)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), test);
                if (v != null) return v;
            }
        return null;
    }

    /** The view with this id, once the activity shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(Activity a, int id) {
        waitUntil("view " + a.getResources().getResourceEntryName(id), () -> a.findViewById(id) != null && a.findViewById(id).isShown());
        return (T) a.findViewById(id);
    }

    /** Taps the shown view with this id (of the screen or one of its fragments). */
    public static void tapShown(Activity a, int id) {
        View[] v = new View[1];
        // The one-element array carries the view out of the lambda. The search covers the whole
        // window so fragments' views count, and the first shown match is taken.
        waitUntil("a shown " + a.getResources().getResourceEntryName(id), () -> (v[0] = find(a.getWindow().getDecorView(), x -> x.getId() == id && x.isShown())) != null);
        // A user cannot tap a disabled view, but performClick still runs its listener, so enabled
        // is asserted as well.
        assertTrue(v[0].isEnabled() && v[0].performClick());
    }

    /** Taps the item with this title on the action mode bar the screen shows, or in its overflow menu. */
    public static void actionItem(Activity a, String title) {
        View[] bar = new View[1];
        // The action mode bar is an ActionBarContextView. Only a shown one counts.
        waitUntil("an action mode bar", () -> (bar[0] = find(a.getWindow().getDecorView(), x -> x instanceof androidx.appcompat.widget.ActionBarContextView && x.isShown())) != null);
        View item = find(bar[0], x -> x instanceof androidx.appcompat.view.menu.MenuView.ItemView && x.isShown()
                && title.equals(String.valueOf(((androidx.appcompat.view.menu.MenuView.ItemView) x).getItemData().getTitle())));
        if (item != null) {
            assertTrue(item.performClick());
            return;
        }
        // Items that do not fit on the bar sit behind the overflow button, which is matched by its
        // class's simple name. Its popup is then searched by title.
        assertTrue(find(bar[0], x -> x.getClass().getSimpleName().equals("OverflowMenuButton") && x.isShown()).performClick());
        popupItem(title);
    }

    /** Taps the toolbar menu item with this title. */
    public static void menuItem(Activity a, int toolbarId, String title) {
        // The menu object is read once. The wait repeats until an item with the title exists and
        // performIdentifierAction answers true, meaning it was handled.
        android.view.Menu m = ((androidx.appcompat.widget.Toolbar) a.findViewById(toolbarId)).getMenu();
        waitUntil("menu item " + title, () -> {
            for (int i = 0; i < m.size(); i++)
                if (title.equals(String.valueOf(m.getItem(i).getTitle()))) return m.performIdentifierAction(m.getItem(i).getItemId(), 0);
            return false;
        });
    }

    /** The activity the app starts next of this class (other starts before it are passed over), launched. */
    public static <T extends Activity> T started(Class<T> type) {
        Intent[] found = new Intent[1];
        waitUntil("a start of " + type.getSimpleName(), () -> {
            Intent i;
            // Drains the start queue. Starts of other classes are consumed on the way and cannot
            // be found by a later call.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return (found[0] = i) != null;
            return false;
        });
        return AppHost.launch(found[0]);
    }

    /** The intent the screen started for a result with this action (or component class name), once it does. */
    public static Intent startedForResult(Activity a, String action) {
        Intent[] found = new Intent[1];
        waitUntil("a start for a result of " + action, () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult i;
            // Matches either the intent's action or its component class name. Non-matching results
            // are consumed.
            while ((i = shadowOf(a).getNextStartedActivityForResult()) != null)
                if (action.equals(i.intent.getAction()) || i.intent.getComponent() != null && action.equals(i.intent.getComponent().getClassName()))
                    return (found[0] = i.intent) != null;
            return false;
        });
        return found[0];
    }

    /** The device's shared storage, mounted, with its public folders inside it (as on a phone). */
    public static Path mountStorage() {
        try {
            // A new temporary folder on each call, so no test sees another's files.
            Path root = Files.createTempDirectory("sdcard");
            ShadowEnvironment.setExternalStorageDirectory(root);
            // Public folders are placed under the root itself, so a path like Pictures/x ends up
            // inside it.
            ShadowEnvironment.setExternalStoragePublicDirectory(root);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            return root;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the job the app left with the JobScheduler for this service (a JobIntentService's enqueued work), as the
     * system does: binds the service's job engine, starts the job and hands it the work item, then waits until it is done.
     */
    public static void runEnqueuedWork(Class<? extends android.app.Service> type, Intent work) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the first pending job for this service class and fails at once if none was
        // enqueued.
        android.app.job.JobInfo job = app.getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs().stream()
                .filter(j -> j.getService().getClassName().equals(type.getName())).findFirst()
                .orElseThrow(() -> new AssertionError("no job enqueued for " + type.getSimpleName()));
        boolean[] handed = {false}, finished = {false};
        android.os.Binder callback = new android.os.Binder();
        // Plays the scheduler's side of IJobCallback. dequeueWork hands over the single work item
        // once and then null, which ends the service's work loop. completeWork marks the job done.
        // Every other call answers true for boolean methods and null otherwise.
        Object calls = java.lang.reflect.Proxy.newProxyInstance(android.app.job.IJobCallback.class.getClassLoader(),
                new Class<?>[]{android.app.job.IJobCallback.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "asBinder": return callback;
                        case "dequeueWork":
                            if (handed[0]) return null;
                            handed[0] = true;
                            return new android.app.job.JobWorkItem(work);
                        case "completeWork": finished[0] = true; return true;
                        default: return m.getReturnType() == boolean.class ? true : null;
                    }
                });
        // With the interface attached, the service gets this proxy back in-process rather than a
        // remote stub.
        callback.attachInterface((android.os.IInterface) calls, "android.app.job.IJobCallback");
        // JobParameters has no public constructor, and its parameter list varies by platform
        // level. The one whose first parameter is an IBinder is taken.
        java.lang.reflect.Constructor<?> make = java.util.Arrays.stream(android.app.job.JobParameters.class.getDeclaredConstructors())
                .filter(c -> c.getParameterCount() > 0 && c.getParameterTypes()[0] == android.os.IBinder.class).findFirst().get();
        Object[] values = new Object[make.getParameterCount()];
        boolean idSet = false;
        // Fills by type: the binder gets the callback, the first int the job id, later ints 0,
        // booleans false. Any other parameter stays null.
        for (int i = 0; i < values.length; i++) {
            Class<?> t = make.getParameterTypes()[i];
            if (t == android.os.IBinder.class) values[i] = callback;
            else if (t == int.class) { values[i] = idSet ? 0 : job.getId(); idSet = true; }
            else if (t == boolean.class) values[i] = false;
        }
        make.setAccessible(true);
        // Created but never started. onBind answers the job engine's binder, through which
        // startJob runs the work.
        android.app.Service service = Robolectric.buildService(type).create().get();
        android.app.job.IJobService.Stub.asInterface(service.onBind(new Intent()))
                .startJob((android.app.job.JobParameters) make.newInstance(values));
        // Done means the service called completeWork for the item it was handed.
        waitUntil("the " + type.getSimpleName() + " work done", () -> finished[0]);
    }

    /**
     * The application the cache belongs to. A new application per test empties it.
     */
    private static Object servicesOf;
    private static final java.util.Map<String, ServiceController<?>> services = new java.util.HashMap<>();
    private static int startId;

    /** Runs the services the app started (startService), as the system would: created once, then each start delivered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) { services.clear(); servicesOf = app; }
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            Intent intent = i;
            // Intents without a component are resolved through the package manager, as the system
            // resolves implicit ones.
            android.content.pm.ResolveInfo resolved = i.getComponent() != null ? null : app.getPackageManager().resolveService(i, 0);
            if (i.getComponent() == null && resolved == null) {
                // Implicit intents aimed at another package are skipped. Only this app's own must
                // resolve.
                if (i.getPackage() != null && !i.getPackage().equals(app.getPackageName())) continue;   // an app this device lacks
                throw new AssertionError("no service answers " + i);
            }
            String name = resolved == null ? i.getComponent().getClassName() : resolved.serviceInfo.name;
            // One controller per service class, created on its first start. Later starts reuse it,
            // as the system keeps a running service.
            ServiceController c = services.computeIfAbsent(name, k -> {
                try {
                    return Robolectric.buildService((Class) Class.forName(k), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            // startId grows across all services and tests and is never reset, giving 1, 2, 3 and
            // so on.
            c.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Waits, running the services the app starts meanwhile, until the condition holds. */
    public static void waitServing(String what, BooleanSupplier condition) {
        // Started services are run before each check, so work they do counts toward the condition.
        waitUntil(what, () -> { runStartedServices(); return condition.getAsBoolean(); });
    }

    /** The shown view with exactly this text under root, or null. */
    public static View withText(View root, String text) {
        // Exact, whole-text match, and only shown views count.
        return find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    /** The list row (a RecyclerView child) that shows this text, once it is there. */
    public static View row(RecyclerView list, String text) {
        View[] row = new View[1];
        waitUntil("a row showing " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (withText(list.getChildAt(i), text) != null) return (row[0] = list.getChildAt(i)) != null;
            return false;
        });
        return row[0];
    }

    /** A finger's tap on the list row (for lists that read taps from touches, not clicks). */
    public static void touch(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // The row's centre in the list's coordinates. For example, left 0 and width 200 give x =
        // 100.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 40 ms after the down, well under the long-press timeout, so it reads as a
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The colour of the view's pixel, as it draws itself now. */
    public static int pixel(View v, int x, int y) {
        // The bitmap has the view's size, so x and y must lie inside it. A view not yet laid out
        // (zero size) makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    /** Waits, letting the app's clock run and its screen draw frames (animations, timed messages), until the condition holds. */
    public static void waitPassing(Activity screen, String what, BooleanSupplier condition) {
        View decor = screen.getWindow().getDecorView();
        // The frame is sized once, from the window as laid out at the start.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        waitUntil(what, () -> {
            // Each check moves the main clock 50 ms and draws one frame, so animations and delayed
            // posts advance between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(frame);
            return condition.getAsBoolean();
        });
    }

    /** A finger's swipe across the list row, to the right. */
    public static void swipe(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // Starts 10 px inside the row and moves in five steps of a sixth of its width, 40 ms
        // apart. For a 600 px row, x goes 110, 210, ... 510 and the finger lifts at 240 ms.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x + i * row.getWidth() / 6f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x + row.getWidth() * 5 / 6f, y, 0));
    }

    /** Lets the main thread run what is posted to it (as time passes between two taps of a user). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, once it shows. */
    public static Dialog dialog() {
        // Only the latest dialog is looked at. An earlier one still showing is not.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the text field of the dialog shown last and taps its positive button. */
    public static void answer(String text) {
        Dialog d = dialog();
        // A null text skips typing. Otherwise the first EditText in the dialog gets the text.
        if (text != null) ((EditText) find(d.getWindow().getDecorView(), v -> v instanceof EditText)).setText(text);
        confirm(d);
    }

    /** Taps the positive button of the dialog. */
    public static void confirm(Dialog d) {
        // Covers both the AppCompat and the platform AlertDialog. Any other dialog type throws
        // ClassCastException.
        View ok = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ok.performClick());
        // Forgets the dialog so the next dialog() waits for a new one instead of answering this
        // one again.
        ShadowDialog.reset();
    }

    /** Taps the item with this title in the popup menu shown last. */
    public static void popupItem(String title) {
        PopupWindow[] popup = new PopupWindow[1];
        waitUntil("a popup menu", () -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        ListView list = (ListView) find(popup[0].getContentView(), v -> v instanceof ListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        throw new AssertionError("no menu item " + title);
    }

    /** A project the account creates through the stand-in's endpoint; answers its id. */
    public static String project(AppHost.Account a, String name) {
        JsonObject p = new JsonObject(), body = new JsonObject();
        p.addProperty("name", name);
        body.add("project", p);
        return AppHost.call("POST", "/v3/projects", a.token, body).getAsJsonObject().get("_id").getAsString();
    }

    public static String str(JsonObject o, String key) {
        // Answers null for a null object, a missing key or a JSON null.
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }
}
