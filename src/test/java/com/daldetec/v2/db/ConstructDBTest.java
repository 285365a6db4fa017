/*
 * Tests run the app's DBFlow database, ConstructDB, through TaskDao, ChecklistDao, UploadQueueDao
 * and the models' own save calls, inside AppHost. One test writes a task with check items and
 * custom fields, reads it back, filters by a custom-field option and saves it again. Another seeds
 * rows flagged and unflagged for sync and records the service intents one CheckSyncService pass
 * starts. The last two rebuild a version-21 file for the migrations to upgrade and check that
 * clearData empties every table and the stored token.
 */
package com.daldetec.v2.db;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldetec.AppHost;
import com.daldetec.v2.App;
import com.daldetec.v2.db.dao.ChecklistDao;
import com.daldetec.v2.db.dao.TaskDao;
import com.daldetec.v2.db.dao.UploadQueueDao;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.UploadQueue;
import com.daldetec.v2.models.entities.AbstractFilter;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.task.Checklist;
import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.entities.task.TaskFilter;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.service.CheckSyncService;
import com.daldetec.v2.service.SyncService;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The app's database as its DAOs, generated adapters and ConstructDB migrations use it. */
public class ConstructDBTest extends AppHost {

    /**
     * Builds an unsaved Task with only project, id and title set; callers attach child lists
     * before handing it to TaskDao.addAll or save.
     */
    private static Task task(String projectId, String id, String title) {
        Task t = new Task();
        t.setProjectId(projectId);
        t.setId(id);
        t.setTitle(title);
        return t;
    }

    private static DatabaseWrapper db() {
        return FlowManager.getDatabase(ConstructDB.class).getWritableDatabase();
    }

    @Test
    public void aTaskComesBackWithItsChecklistAndCustomFieldsThroughTheTaskDaos() {
        Task t = task("p1", "t1", "Pour the slab");
        Date done = new Date(1767225600000L);
        t.setChecklists(new ArrayList<>(Arrays.asList(new Checklist("c1", "Formwork", true, "u1", done),
                new Checklist("c2", "Rebar", false, null, null))));
        TaskCustomField field = new TaskCustomField();
        field.set_id("f9");
        field.setValues(new String[]{"concrete"});
        t.setCustomFields(new ArrayList<>(Arrays.asList(field)));
        t.setCompleted(false);
        // Task t2 sits in project p2, so the project-scoped reads below must leave it out.
        TaskDao.addAll(Arrays.asList(t, task("p2", "t2", "Elsewhere")));   // as TaskProvider caches the server's list

        Task read = TaskDao.read("p1", "t1");
        assertEquals("Pour the slab", read.getTitle());
        assertEquals(Boolean.FALSE, read.getCompleted());
        assertEquals(2, read.getChecklists().size());
        Checklist first = read.getChecklist("c1");
        assertTrue(first.isCompleted());
        assertEquals(done, first.getCompletedAt());
        assertEquals("u1", first.getCompletedById());
        // The read field's id is the task id and the field's _id joined by a dash: t1 and f9 give
        // t1-f9.
        assertEquals("t1-f9", read.getCustomFields().get(0).getid());
        assertArrayEquals(new String[]{"concrete"}, read.getCustomFields().get(0).getValues());

        // The task list reads the project's tasks, a custom-field condition keeping those holding the option.
        TaskFilter filter = new TaskFilter("p1", false);
        AbstractFilter.CF_Filter condition = new AbstractFilter.CF_Filter();
        condition.setCfId("f9");
        condition.setCfOptionsId(new ArrayList<>(Arrays.asList("concrete")));
        filter.setCfFilterList(new ArrayList<>(Arrays.asList(condition)));
        List<Task> list = TaskDao.read("p1", filter, 10);
        assertEquals(1, list.size());
        assertEquals("t1", list.get(0).getId());
        // The same condition object stays in the filter's list, so the next read asks for steel;
        // t1 holds only concrete and drops out.
        condition.setCfOptionsId(new ArrayList<>(Arrays.asList("steel")));
        assertTrue(TaskDao.read("p1", filter, 10).isEmpty());

        // Saved again as TaskProvider.cache does (check items dropped first): the copy replaces the row and its items.
        read.setChecklists(new ArrayList<>(Arrays.asList(new Checklist("c2", "Rebar", true, "u2", done))));
        read.setCompleted(true);
        // The old items are deleted first, so the count below sees only what the re-saved copy
        // holds: one item, c2, now completed.
        ChecklistDao.delete("t1");
        read.save();
        Task again = TaskDao.read("p1", "t1");
        assertEquals(Boolean.TRUE, again.getCompleted());
        assertEquals(1, ChecklistDao.read("t1").size());
        assertTrue(again.getChecklist("c2").isCompleted());
        assertEquals(1, again.getCustomFields().size());
    }

    @Test
    public void checkSyncServiceSendsTheRowsFlaggedToSyncAndNothingElse() {
        Task t = task("p1", "t1", "Walls");
        Chat chat = new Chat("ch1");
        chat.setProjectId("p1");
        chat.save();
        // a1 is flagged on the task, a2 unflagged on the task, and a3 flagged but deleted on the
        // chat; a1 and a3 are expected out, a2 nowhere.
        Attachment upload = attachment("a1", true), idle = attachment("a2", false), removed = attachment("a3", true);
        upload.associateParent(t);
        idle.associateParent(t);
        removed.associateParent(chat);
        removed.setDeletedAt(new Date());
        t.setAttachments(new ArrayList<>(Arrays.asList(upload, idle)));
        // Two markers on plan1, only m1 flagged, so only m1 is expected to go out.
        Marker pin = new Marker("plan1", 10, 20, 1), placed = new Marker("plan1", 30, 40, 1);
        pin.setId("m1");
        pin.setToSync(true);
        placed.setId("m2");
        t.setMarkers(new ArrayList<>(Arrays.asList(pin, placed)));
        TaskDao.addAll(Arrays.asList(t));
        removed.save();
        // f1 is a flagged comment, f2 an unflagged comment and f3 a flagged file; f2 is expected
        // nowhere.
        feed("f1", "comment", true).save();
        feed("f2", "comment", false).save();
        feed("f3", "file", true).save();
        UploadQueue queued = new UploadQueue();
        queued.setId("q1");
        queued.setPath("content://media/external/images/1");
        queued.setCreatedAt(new Date());
        // The queued upload goes out through UploadService without a mode extra, so its mode reads
        // as the -1 default below.
        UploadQueueDao.cache(queued);

        // Creates the service and delivers one start; the pass counts as finished once the service
        // has stopped itself.
        CheckSyncService pass = Robolectric.buildService(CheckSyncService.class, new Intent()).create().startCommand(0, 1).get();
        waitUntil("the sync pass to end", () -> shadowOf(pass).isStoppedBySelf());
        Application app = RuntimeEnvironment.getApplication();
        List<String> sent = new ArrayList<>();
        // Drains every started service intent into "class mode id"; replaceAll keeps the text
        // after the last dot, and the id comes from the first extra present, feed being the
        // fallback.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            sent.add(i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getIntExtra("extra_mode", -1) + " "
                    + (i.hasExtra("extra_upload_id") ? i.getStringExtra("extra_upload_id")
                    : i.hasExtra("extra_attachment") ? ((Attachment) i.getParcelableExtra("extra_attachment")).getId()
                    : i.hasExtra("extra_floor_plan_marker") ? ((Marker) i.getParcelableExtra("extra_floor_plan_marker")).getId()
                    : ((Feed) i.getParcelableExtra("extra_feed")).getId()));
        // Sorting makes the check independent of the order the pass starts services in; the
        // expected list is written in sorted order.
        sent.sort(null);
        assertEquals(Arrays.asList(
                "SyncService " + SyncService.MODE_TASK_MARKERS + " m1",
                "SyncService " + SyncService.MODE_CHAT_FILE_REMOVE + " a3",
                "SyncService " + SyncService.MODE_FEED_COMMENT + " f1",
                "UploadService -1 q1",
                "UploadService 2 a1",
                "UploadService 7 f3"), sent);
    }

    private static Attachment attachment(String id, boolean toSync) {
        Attachment a = new Attachment();
        a.setId(id);
        a.setToSync(toSync);
        return a;
    }

    private static Feed feed(String id, String type, boolean toSync) {
        Feed f = new Feed();
        f.setId(id);
        f.setType(type);
        f.setProjectId("p1");
        f.setToSync(toSync);
        f.setCreatedAt(new Date());
        return f;
    }

    /** A phone last run at version 21: Task, Project and Feed lack every column the migrations since then add. */
    @Test
    public void aDatabaseFromAnOlderVersionIsUpgradedByTheMigrations() {
        Application app = RuntimeEnvironment.getApplication();
        // Resets the DBFlow database so the file at its path can be rebuilt by hand below.
        FlowManager.getDatabase(ConstructDB.class).reset(app);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(ConstructDB.NAME + ".db"), null);
        // Each table is created from its adapter's current query minus the columns named, giving
        // the older schema.
        old.execSQL(creation(Task.class, "startDate|progress|cost|duration|categoryIds|options|startedAt|mDeletedAt|mCompleted|deleted"));
        old.execSQL(creation(Project.class, "options|description|deletedAt|deleted"));
        old.execSQL(creation(Feed.class, "progress|completed"));
        old.execSQL("INSERT INTO `Task`(`id`, `project_id`, `title`) VALUES ('old1', 'p1', 'Kept from before')");
        // With the file marked as version 21, DBFlow runs the migrations for later versions when
        // it next opens the database.
        old.setVersion(21);
        old.close();

        // This first DAO read opens the database and so triggers the upgrade.
        assertEquals("Kept from before", TaskDao.read("p1", "old1").getTitle());
        // For each table, a SELECT naming every column the adapter knows, with LIMIT 0 so no rows
        // are read; SQLite refuses it if any column is missing, and the two custom-field tables,
        // absent from the old file, must exist.
        for (Class<?> table : new Class<?>[]{Task.class, Project.class, Feed.class, Project.CustomField.class, TaskCustomField.class}) {
            StringBuilder columns = new StringBuilder();
            for (IProperty p : FlowManager.getModelAdapter(table).getAllColumnProperties())
                columns.append(columns.length() == 0 ? "" : ",").append(p.getQuery());
            db().rawQuery("SELECT " + columns + " FROM " + FlowManager.getTableName(table) + " LIMIT 0", new Object[0]).close();
        }
        // A save and read through columns stripped above: the deletion date and completion must
        // store and read back.
        Task t = task("p1", "t1", "Saved after the upgrade");
        Date deletedAt = new Date(1767225600000L);
        t.setDeletedAt(deletedAt);
        t.setCompleted(true);
        TaskDao.addAll(Arrays.asList(t));
        Task read = TaskDao.read("p1", "t1");
        assertEquals(deletedAt, read.getDeletedAt());
        assertEquals(Boolean.TRUE, read.getCompleted());
    }

    /** The adapter's CREATE TABLE without the named columns. */
    private static String creation(Class<?> table, String missing) {
        // Each "`name` TYPE, " segment whose name is in the pipe-separated list is removed, so
        // "options|deleted" drops both definitions; a definition not followed by a comma and space
        // is left in.
        return FlowManager.getModelAdapter(table).getCreationQuery().replaceAll("`(" + missing + ")` \\w+, ", "");
    }

    @Test
    public void clearDataLeavesEveryTableEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        Task t = task("p1", "t1", "Roof");
        t.setChecklists(new ArrayList<>(Arrays.asList(new Checklist("c1", "Tiles", false, null, null))));
        t.setAttachments(new ArrayList<>(Arrays.asList(attachment("a1", true))));
        TaskDao.addAll(Arrays.asList(t));
        feed("f1", "comment", true).save();
        SharedPrefsHelper.putString(app, "CONSTRUCT_API_TOKEN_v3", "token");

        App.getInstance().clearData();

        List<String> tables = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", new Object[0])) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        // The main tables must be listed, so the count loop below cannot pass on a list missing
        // them.
        assertTrue(tables.containsAll(Arrays.asList("Task", "Checklist", "Attachment", "Feed", "Project")));
        for (String table : tables)
            try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM `" + table + "`", new Object[0])) {
                c.moveToFirst();
                assertEquals(table, 0, c.getInt(0));
            }
        assertNull(TaskDao.read("t1"));
        assertFalse(SharedPrefsHelper.has(app, "CONSTRUCT_API_TOKEN_v3"));
    }
}
