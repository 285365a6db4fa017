package com.daldetec.v2.activities.entities;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.widget.Filter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.fragments.entities.EntitiesFragment;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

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
        waitUntil("the project's tasks", () -> main.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof EntitiesFragment);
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
