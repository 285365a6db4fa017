/*
 * Keeps a last-sync timestamp per project in SharedPreferences, stored as a JSON array of
 * ProjectSync entries under the key "project_synced". One shared instance holds the parsed list
 * and a public Context that this class never sets. Callers must assign it before updateSync or
 * getSync, because both reload the list from preferences through it. updateSync drops a project's
 * entry, appends one stamped with the current UTC time and writes the whole list back. getSync
 * returns the stored string, or an empty string when there is none.
 */
package com.daldetec.v2.utils;

import android.content.Context;

import com.daldetec.v2.helper.SharedPrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SyncUtill {
    private static final String TAG = "Sync Utility";

    private SyncUtill() {
    }

    Gson gson = new Gson();
    /**
     * Replaced on every loadSaved call, so in-memory changes that were not written through
     * updateSyncToPref are lost on the next load.
     */
    public ArrayList<ProjectSync> projectSyncs = new ArrayList<>();

    public static SyncUtill getInstance() {
        return ourInstance;
    }

    public static final SyncUtill ourInstance = new SyncUtill();

    public Context context;


    public void updateSync(String projectId) {
        loadSaved();
        // Project ids are matched ignoring case.
        for (int i = 0; i < projectSyncs.size(); i++) {
            ProjectSync sync = projectSyncs.get(i);
            if (sync.projectId.equalsIgnoreCase(projectId))
                projectSyncs.remove(sync);
        }


        addSync(projectId);
        String new_json = gson.toJson(projectSyncs);
        updateSyncToPref(context, new_json);
    }

    private void loadSaved() {
        // A null value means the key was never written, which gives an empty list.
        final String str = SharedPrefsHelper.getString(context, "project_synced");
        MyLog.d(TAG, "" + str);
        if (null == str)
            projectSyncs = new ArrayList<>();
        else {
            // The TypeToken keeps the generic element type, so Gson builds ProjectSync objects
            // instead of plain maps.
            Type projectType = new TypeToken<ArrayList<ProjectSync>>() {
            }.getType();

            projectSyncs = gson.fromJson(str,  projectType);
        }
    }

    public String getSync(String projectId) {

        // Reads from preferences on every call; the first entry whose id matches wins.
        loadSaved();
        for (int i = 0; i < projectSyncs.size(); i++) {
            ProjectSync sync = projectSyncs.get(i);
            if (sync.projectId.equalsIgnoreCase(projectId))
                return sync.lastSyncDate;
        }
        return "";
    }

    /**
     * Only appends to the in-memory list; it neither removes an existing entry for the project nor
     * saves.
     */
    public void addSync(String projectId) {
        projectSyncs.add(getNewSyncTime(projectId));

    }

    /**
     * Changes only the in-memory list and writes nothing, so a later loadSaved brings back the
     * stored entries.
     */
    public void clearProjectSync(String projectId) {
        for (int i = 0; i < projectSyncs.size(); i++) {
            ProjectSync sync = projectSyncs.get(i);
            if (sync.projectId.equalsIgnoreCase(projectId))
                projectSyncs.remove(sync);
        }
    }

    public static String getISOTime() {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // Formats in UTC with milliseconds and a literal 'Z'. Locale.US keeps the digits ASCII
        // whatever the device locale.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        df.setTimeZone(tz);
        return df.format(new Date());
    }

    public ProjectSync getNewSyncTime(String projectId) {
        ProjectSync sync = new ProjectSync();
        sync.projectId = projectId;
        sync.lastSyncDate = getISOTime();
        return sync;
    }

    /**
     * Overwrites the stored value with the whole JSON array; the Context is passed in explicitly
     * rather than taken from the instance field.
     */
    public static void updateSyncToPref(Context context,String details) {
        MyLog.i(TAG, "update sync date called");
        SharedPrefsHelper.putString(context, "project_synced", details);
        MyLog.i(TAG, "Synced Date  => " + details);
        MyLog.i(TAG, "Synced date time saved in ISO Format ");
    }

    /**
     * Gson names the JSON keys after the fields, "projectId" and "lastSyncDate", so renaming
     * either field stops older stored data from loading.
     */
    public class ProjectSync {
        private String projectId;

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getLastSyncDate() {
            return lastSyncDate;
        }

        public void setLastSyncDate(String lastSyncDate) {
            this.lastSyncDate = lastSyncDate;
        }

        private String lastSyncDate;
    }

}
