package com.daldetec.v2.activities.entities;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Filter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.fragments.entities.EntitiesFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Shared steps of the task, chat and feed jobs: a project made on the stand-in, opened from the projects list. */
@Config(shadows = EntityHost.DeviceFilter.class)
public abstract class EntityHost extends AppHost {

    /** The host's Filter: a device filters on a worker thread and publishes later on the caller's looper (Robolectric's own shadow does both at once). */
    @Implements(Filter.class)
    public static class DeviceFilter {
        @RealObject Filter real;

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            reflector(FilterReflector.class, real).filter(constraint, listener);
        }

        @ForType(Filter.class)
        interface FilterReflector {
            @Direct
            void filter(CharSequence constraint, Filter.FilterListener listener);
        }
    }

    /** The device's file types, which Robolectric's MimeTypeMap lacks. */
    @Before
    public void setUpFileTypes() {
        for (String[] t : new String[][]{{"jpg", "image/jpeg"}, {"pdf", "application/pdf"}})
            org.robolectric.Shadows.shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(t[0], t[1]);
    }

    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;

    /** Runs the services the app started since the last call, as the system would: each created once, then its start commands. */
    @SuppressWarnings("unchecked")
    public void runServices() {
        Intent i;
        while ((i = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Intent intent = i;
            ServiceController<? extends Service> c = services.computeIfAbsent(i.getComponent().getClassName(), name -> {
                try {
                    return Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            c.get().onStartCommand(intent, 0, ++startId);
        }
    }

    @After
    public void stopServices() {
        for (ServiceController<? extends Service> c : services.values()) c.destroy();
    }

    /** A file the device's picker offers (a JPEG picture, or any other bytes), in a folder of its own. */
    public static File pickable(String name) throws java.io.IOException {
        File f = new File(java.nio.file.Files.createTempDirectory("picked").toFile(), name);
        if (name.endsWith(".jpg")) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            image.setRGB(10, 10, 0xff0000);
            javax.imageio.ImageIO.write(image, "jpg", f);
        } else {
            java.nio.file.Files.write(f.toPath(), ("%PDF-1.4 " + name).getBytes());
        }
        return f;
    }

    /** Answers the document picker the activity opened (gallery or files) with these files, as the device's picker does. */
    public static void pick(Activity a, File... files) {
        Intent picker = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Intent result = new Intent();
        if (files.length == 1) result.setData(Uri.fromFile(files[0]));
        else {
            ClipData clip = ClipData.newRawUri(null, Uri.fromFile(files[0]));
            for (int k = 1; k < files.length; k++) clip.addItem(new ClipData.Item(Uri.fromFile(files[k])));
            result.setClipData(clip);
        }
        org.robolectric.Shadows.shadowOf(a).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** A captioned photo sent to a task's, chat's or feed's files endpoint, as another device of the account's sends it. */
    public static void photo(Account a, String path, String caption) throws Exception {
        okhttp3.Request r = new okhttp3.Request.Builder().url(API + path).header("Authorization", "Bearer " + a.token)
                .header("cn-caption", java.util.Base64.getEncoder().encodeToString(caption.getBytes(java.nio.charset.StandardCharsets.UTF_8)))
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("image/jpeg"), java.nio.file.Files.readAllBytes(pickable("photo.jpg").toPath()))).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(r).execute()) {
            org.junit.Assert.assertTrue(response.isSuccessful());
        }
    }

    /** A project of the account's company, made through the stand-in's project endpoint. */
    public static String project(Account a, String name) {
        JsonObject p = new JsonObject(), body = new JsonObject();
        p.addProperty("name", name);
        body.add("project", p);
        return call("POST", "/v3/projects", a.token, body).getAsJsonObject().get("_id").getAsString();
    }

    /** A task or chat of the project (kind "tasks" or "chats"), made through the stand-in's endpoint. */
    public static JsonObject resource(Account a, String projectId, String kind, JsonObject body) {
        return call("POST", "/v3/projects/" + projectId + "/" + kind, a.token, body).getAsJsonObject();
    }

    public static JsonObject titled(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        return o;
    }

    /** Logs in through the app and opens the main screen, which lists (and keeps) the user's projects. */
    public static MainActivity projects(Account a, String projectName) {
        logIn(a.email, PASSWORD);
        MainActivity main = launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        waitUntil("the project in the list", () -> rowWith(main.findViewById(R.id.recyclerView), projectName) != null);
        return main;
    }

    /** Logs in, opens the main screen and taps the project's cover in the projects list. */
    public static MainActivity openProject(Account a, String projectName) {
        MainActivity main = projects(a, projectName);
        rowWith(main.findViewById(R.id.recyclerView), projectName).findViewById(R.id.cover).performClick();
        waitUntil("the project's tasks", () -> main.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof EntitiesFragment
                && ((EntitiesFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer)).getChildFragmentManager().findFragmentById(R.id.container) != null);
        return main;
    }

    /** The child of the list whose views show the text, or null. */
    public static View rowWith(View list, String text) {
        if (!(list instanceof ViewGroup) || !list.isShown()) return null;
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) if (!texts(g.getChildAt(i), text).isEmpty()) return g.getChildAt(i);
        return null;
    }

    /** The shown text views under v with exactly this text. */
    public static List<TextView> texts(View v, String text) {
        List<TextView> found = new ArrayList<>();
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) found.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(texts(((ViewGroup) v).getChildAt(i), text));
        return found;
    }
}
