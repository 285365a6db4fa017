package com.daldetec;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.daldetec.v2.activities.auth.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.standin.BackendStandIn;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs the app in Robolectric, its host here, against the backend stand-in started in this JVM: accounts are made
 * through the stand-in's own endpoints, screens are driven as a user drives them, and started activities are followed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // pictures decode as on a device; one mode for all, since each mode is its own sandbox and the stand-in starts once
public abstract class AppHost {
    public static final String API = "https://api.backend.example";
    public static final String PASSWORD = "secret12";
    private static final AtomicInteger counter = new AtomicInteger();
    private static BackendStandIn server;

    /** A user of the stand-in, signed in there (token), with the e-mail validated. */
    public static class Account {
        public String id, email, token, companyId;
        public JsonObject user;
    }

    /** The stand-in, started once for the whole test run. */
    public static synchronized BackendStandIn server() {
        if (server == null || !server.running()) {
            // Each Robolectric sandbox (e.g. one with native graphics) has its own copy of these classes: the one that
            // started last owns the port, so the one before is stopped through a stopper kept in the JVM-wide properties.
            Object previous = System.getProperties().get("standin.stop");
            if (previous instanceof Runnable) ((Runnable) previous).run();
            try {
                server = new BackendStandIn().start();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            System.getProperties().put("standin.stop", (Runnable) server::stop);
        }
        return server;
    }

    /** The host device: Robolectric's has no ANDROID_ID, which every real device has. */
    @Before
    public void setUpDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric0001");
    }

    /** A new run of the app: ButterKnife's click guard, re-armed by a runnable that the reset main looper drops, starts armed. */
    @Before
    public void armClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field armed = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
    }

    // ---- the stand-in's endpoints, as the real server's users would reach them ----

    public static JsonElement call(String method, String path, String token, Object body) {
        server();
        RequestBody content = body == null ? (method.equals("GET") || method.equals("DELETE") ? null : RequestBody.create(null, new byte[0]))
                : RequestBody.create(MediaType.get("application/json"), body.toString());
        Request.Builder b = new Request.Builder().url(API + path).method(method, content);
        if (token != null) b.header("Authorization", token.startsWith("Basic ") ? token : "Bearer " + token);
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            String text = r.body() == null ? "" : r.body().string();
            if (!r.isSuccessful()) throw new IllegalStateException(method + " " + path + " -> " + r.code() + " " + text);
            return text.isEmpty() ? null : JsonParser.parseString(text);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a user through the stand-in's register endpoint, validates the e-mail from the mail it sent, signs in. */
    public static Account register(String first) {
        Account a = new Account();
        a.email = first.toLowerCase() + counter.incrementAndGet() + "-" + System.nanoTime() % 100000 + "@site.example";
        JsonObject body = new JsonObject();
        body.addProperty("email", a.email);
        body.addProperty("password", PASSWORD);
        body.addProperty("name", first + " Tester");
        a.id = call("POST", "/v1/users?lang=en", null, body).getAsJsonObject().get("_id").getAsString();
        validate(a);
        JsonObject login = call("POST", "/v1/auth/login", "Basic " + java.util.Base64.getEncoder()
                .encodeToString((a.email + ":" + PASSWORD).getBytes()), null).getAsJsonObject();
        a.token = login.get("token").getAsString();
        a.user = login.getAsJsonObject("user");
        return a;
    }

    /** Follows the validation link the stand-in mailed to the account. */
    public static void validate(Account a) {
        String token = null;
        for (JsonObject m : server().all("mails"))
            if ("validation".equals(m.get("kind").getAsString()) && a.id.equals(m.get("userId").getAsString()))
                token = m.get("token").getAsString();
        call("GET", "/v1/auth/validate/" + token + "?lang=en", null, null);
    }

    /** A validated user who created (and so administers) a company of their own. */
    public static Account registerWithCompany(String first) {
        Account a = register(first);
        JsonObject company = new JsonObject(), body = new JsonObject();
        company.addProperty("name", first + " Builders " + counter.incrementAndGet());
        body.add("company", company);
        a.companyId = call("POST", "/v1/companies", a.token, body).getAsJsonObject().get("_id").getAsString();
        return a;
    }

    // ---- the app ----

    /** Runs the main looper, letting background work post back, until the condition holds (or fails after 60 s). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
    }

    /** Launches an activity as the system would for this intent (created, started, resumed, visible). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app from its launcher activity, as the manifest declares it. */
    public static Activity startApp() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest declares a launcher", main);
        return launch(main);
    }

    /** Waits for the next activity the app starts, checks its type and launches it. */
    public static <T extends Activity> T follow(Class<T> expected) {
        return followTurnable(expected).get();
    }

    /** As follow, but answers the screen's controller, so a case can turn it (recreate it) as a rotation does. */
    public static <T extends Activity> ActivityController<T> followTurnable(Class<T> expected) {
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue("expected " + expected.getSimpleName() + " but got " + next[0].getComponent(),
                next[0].getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, next[0]).setup();
    }

    /** Hands the result a finished activity set back to the activity that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        Intent request = finished.getIntent();   // the intent the caller started it with (data and all)
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The text of the snackbar an activity shows, or null. */
    public static String snackbarText(Activity a) {
        View v = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("view is shown", v.isShown());
        assertTrue("view is enabled and clickable", v.isEnabled() && v.performClick());
    }

    /** Logs in through the app's own log-in form (LoginActivity) and waits until it finishes with the session saved. */
    public static LoginActivity logIn(String email, String password) {
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        tap(login, R.id.loginbtn);
        waitUntil("the log-in to finish", login::isFinishing);
        return login;
    }
}
