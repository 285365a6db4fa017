package com.daldetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app in its host (not a test; surefire's patterns leave it out): the backend stand-in with a first user to
 * log in as, registered through the stand-in's own endpoint; then the app, created by Robolectric from the manifest and
 * launched from its launcher activity. The main looper runs (and started activities are launched) until the screen
 * settles; the activity showing and its view tree are printed and the screen is saved to target/screen.png.
 *   mvn -B test -Dtest=StartApp                      (add -Dtest.jvm=-Dstart.logIn=true to log in as the first user)
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppHost {

    /** Robolectric with its native graphics where its native runtime ships for this platform; its legacy ones draw nothing. */
    public static class Host extends RobolectricTestRunner {
        /**
         * For example, "Mac OS X" gives mac and "Windows" gives windows; any other name counts as
         * linux.
         */
        static final String OS = System.getProperty("os.name").toLowerCase().startsWith("mac") ? "mac"
                : System.getProperty("os.name").toLowerCase().startsWith("win") ? "windows" : "linux";
        /**
         * Both "aarch64" and "arm64" map to aarch64; every other architecture counts as x86_64.
         */
        static final String ARCH = System.getProperty("os.arch").matches("aarch64|arm64") ? "aarch64" : "x86_64";
        /**
         * Native graphics are used only if the runtime's folder for this OS and architecture is on
         * the classpath.
         */
        static final boolean NATIVE = Host.class.getClassLoader().getResource("native/" + OS + "/" + ARCH + "/") != null;

        static {
            // Set in the static initializer, so the mode is fixed before the runner builds any
            // sandbox, since each mode gets its own sandbox.
            System.setProperty("robolectric.graphicsMode", NATIVE ? "NATIVE" : "LEGACY");
        }

        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        server();
        Account first = registerWithCompany("First");
        System.out.println("backend stand-in on https://" + System.getProperty("standin.address", "127.0.0.1")
                + "; first user: " + first.email + " / " + PASSWORD);
        // The launcher activity sits at the bottom of the stack.
        stack.push(startApp());
        Activity shown = settle();
        show(shown, "screen");
        // True only when the system property is "true", ignoring case.
        if (Boolean.getBoolean("start.logIn")) {
            tap(shown, R.id.login);
            Activity login = settle();
            type(login, R.id.email, first.email);
            type(login, R.id.password, PASSWORD);
            tap(login, R.id.loginbtn);
            show(settle(), "screen-logged-in");
        }
    }

    /** The activities running, the top one first. */
    static final Deque<Activity> stack = new ArrayDeque<>();

    /** Runs the main looper, launching each activity the app starts, until nothing changes for 3 s; the top activity. */
    public static Activity settle() throws InterruptedException {
        String seen = "";
        // quiet is reset on every change; end caps the loop at 60 s even if the screen never
        // settles, and the top activity is returned anyway.
        long quiet = System.currentTimeMillis(), end = quiet + 60000;
        while (System.currentTimeMillis() - quiet < 3000 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) stack.push(launch(next));
            // The bottom activity is never popped, so the stack never empties and peek() below
            // always has an activity to return.
            while (stack.size() > 1 && stack.peek().isFinishing()) {
                Activity done = stack.pop();
                try {
                    returnResult(stack.peek(), done);
                } catch (RuntimeException notStartedForResult) {
                    // the one below did not ask for a result
                }
            }
            // Finishing activities lower in the stack are dropped as well, while the top one is
            // kept even if it is finishing.
            Activity top = stack.pop();
            stack.removeIf(Activity::isFinishing);
            stack.push(top);
            String tree = tree(top.getWindow().getDecorView(), "");
            // The printed tree is the change detector: a new activity, or any change in text, size
            // or visibility, restarts the 3 s.
            if (next != null || !tree.equals(seen)) {
                seen = tree;
                quiet = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        return stack.peek();
    }

    /** Prints the activity and its view tree, and saves the screen as target/NAME.png where native graphics draw. */
    public static void show(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("==== showing " + a.getClass().getName() + "\n" + tree(root, "") + "====");
        if (!Host.NATIVE) {
            System.out.println("(no PNG: Robolectric's native graphics do not run on " + Host.OS + "/" + Host.ARCH + ")");
            return;
        }
        // This uses the decor view's laid-out size; with w360dp-h640dp-xhdpi that is 720x1280
        // pixels. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and an existing file of that name is
        // overwritten.
        File png = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getPath());
    }

    /** One line a view (class, id, size, text, hint or picture; invisible marked), the gone ones left out. */
    static String tree(View v, String indent) {
        // A gone view contributes nothing, and neither do its children.
        if (v.getVisibility() == View.GONE) return "";
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        // Only positive ids are looked up; ids that resources cannot name are caught below.
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException noName) {
                // an id made at run time
            }
        }
        sb.append(" ").append(v.getWidth()).append("x").append(v.getHeight());
        if (v.getVisibility() == View.INVISIBLE) sb.append(" (invisible)");
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Newlines are escaped to keep one line per view; the hint is shown only when the text
            // is empty.
            if (t.getText().length() > 0) sb.append(" \"").append(t.getText().toString().replace("\n", "\\n")).append('"');
            else if (t.getHint() != null) sb.append(" hint \"").append(t.getHint()).append('"');
        }
        if (v instanceof ImageView) sb.append(((ImageView) v).getDrawable() == null ? " (no picture)" : " (picture)");
        if (v.getContentDescription() != null) sb.append(" desc \"").append(v.getContentDescription()).append('"');
        sb.append('\n');
        // An invisible group is listed, but its children are not.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(tree(((ViewGroup) v).getChildAt(i), indent + "  "));
        return sb.toString();
    }
}
