/*
 * Drives the app's attach flow for tasks from start to end. Each test makes an account, a project
 * and a task through the API, then opens the task in its form or on its screen. Files are picked
 * by answering the document picker, and the stored task is read back from the server. Robolectric
 * only records the services an app starts, so every wait for files on the server calls runServices
 * inside its condition. attachFrom and photos are the shared steps: the first opens the
 * attachments screen from the form's attach sheet, and the second finds the photo grid inside that
 * screen.
 */
package com.daldetec.v2.activities.entities.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.PictureConfirmationActivity;
import com.daldetec.v2.activities.entities.EntityAttachActivity;
import com.daldetec.v2.activities.entities.EntityHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Attaching photos, documents and plan markers to a task: picked, uploaded by UploadService's jobs, shown on the task. */
public class TaskAttachTest extends EntityHost {

    /** Opens the attachments screen of the task's form from the attach sheet's item (gallery, documents, plans...). */
    static EntityAttachActivity attachFrom(android.app.Activity form, int item) {
        // The sheet is read back as the latest dialog, so the wait must pass before the item is
        // looked up in it; item is a view id inside that sheet, such as R.id.gallery.
        tap(form, R.id.attach);
        waitUntil("the attach sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        return follow(EntityAttachActivity.class);
    }

    /**
     * Takes the first attached fragment that is an AttachPhotosFragment; Optional.get throws
     * NoSuchElementException when there is none. Its child count is the number of laid-out rows,
     * which the tests compare with the number of photos picked.
     */
    static RecyclerView photos(EntityAttachActivity attach) {
        return (RecyclerView) attach.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.daldetec.v2.fragments.entities.attach.AttachPhotosFragment).findFirst().get()
                .getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void aPhotoWithACaptionAndADocumentAreUploadedToTheTask() throws Exception {
        Account a = registerWithCompany("Ari");
        String p = project(a, "Harbour wall");
        JsonObject task = resource(a, p, "tasks", titled("Pour the footing"));
        String id = task.get("_id").getAsString();
        TaskViewActivity view = TaskEditionTest.view(a, p, task);
        shadowOf(view).clickMenuItem(R.id.edit);
        TaskEditionActivity edit = follow(TaskEditionActivity.class);
        waitUntil("the task in the form", () -> "Pour the footing".equals(((TextView) edit.findViewById(R.id.name)).getText().toString()));

        EntityAttachActivity attach = attachFrom(edit, R.id.gallery);
        // With one file, pick answers with the result's data URI rather than a ClipData.
        pick(attach, pickable("footing.jpg"));
        waitUntil("the photo in the grid", () -> photos(attach).getChildCount() == 1);
        // Tapping the photo's checkable view opens the confirmation screen, where the caption is
        // typed and then confirmed with iconRight.
        photos(attach).getChildAt(0).findViewById(R.id.checkable).performClick();
        PictureConfirmationActivity confirm = follow(PictureConfirmationActivity.class);
        type(confirm, R.id.caption, "North corner");
        confirm.findViewById(R.id.iconRight).performClick();
        returnResult(attach, confirm);
        // The document button opens a second picker, which pick checks is ACTION_OPEN_DOCUMENT
        // before answering with the PDF.
        attach.findViewById(R.id.fabDocument).performClick();
        pick(attach, pickable("rebar-schedule.pdf"));
        tap(attach, R.id.save);
        returnResult(edit, attach);
        // The button text must equal attachments_d formatted with 2 (one photo plus one document)
        // before the form is saved.
        waitUntil("two attachments on the form", () -> edit.getString(R.string.attachments_d, 2).equals(((Button) edit.findViewById(R.id.attachments)).getText().toString()));

        waitUntil("save enabled", () -> edit.findViewById(R.id.save).isEnabled());
        tap(edit, R.id.save);
        // runServices runs inside the condition, so each check first creates and starts any upload
        // services launched since the last check; the files reach the stored task only through
        // those services.
        waitUntil("the files on the server", () -> {
            runServices();
            return TaskViewTest.stored(id).getAsJsonArray("files").size() == 2;
        });
        JsonArray files = TaskViewTest.stored(id).getAsJsonArray("files");
        JsonObject photo = null, document = null;
        // Files are told apart by mimetype: the JPEG goes into photo and anything else into
        // document, so with these two uploads each variable holds one file.
        for (JsonElement f : files) if (f.getAsJsonObject().get("mimetype").getAsString().equals("image/jpeg")) photo = f.getAsJsonObject(); else document = f.getAsJsonObject();
        assertEquals("North corner", photo.get("caption").getAsString());
        assertEquals("application/pdf", document.get("mimetype").getAsString());
        // The stored name must have no directory part: rebar-schedule.pdf equals its own last
        // segment, but a full temporary path would not.
        assertEquals(new File(document.get("name").getAsString()).getName(), document.get("name").getAsString());
        returnResult(view, edit);
        // The task's screen counts attachments with d_attachments, a different string from the
        // form's attachments_d.
        waitUntil("the attachments on the task's screen", () -> view.getString(R.string.d_attachments, 2).equals(((TextView) view.findViewById(R.id.attachments)).getText().toString()));
    }

    @Test
    public void theTurnedPhotoViewerStillShowsThePhotoAndItsCaption() throws Exception {
        Account a = registerWithCompany("Noa");
        String p = project(a, "Harbour wall");
        JsonObject task = resource(a, p, "tasks", titled("Pour the footing"));
        // The photo is posted straight to the files endpoint before the app opens the task, with
        // its caption base64-encoded in the cn-caption header.
        photo(a, "/v3/projects/" + p + "/tasks/" + task.get("_id").getAsString() + "/files", "North corner");
        TaskViewActivity view = TaskEditionTest.view(a, p, task);
        waitUntil("the photo on the task's screen", () -> view.getString(R.string.d_attachments, 1).equals(((TextView) view.findViewById(R.id.attachments)).getText().toString()));
        tap(view, R.id.attachments);
        EntityAttachActivity attach = follow(EntityAttachActivity.class);
        waitUntil("the photo in the grid", () -> photos(attach).getChildCount() == 1);
        photos(attach).getChildAt(0).findViewById(R.id.checkable).performClick();
        org.robolectric.android.controller.ActivityController<com.daldetec.v2.activities.entities.AttachmentMediaViewActivity> viewer =
                followTurnable(com.daldetec.v2.activities.entities.AttachmentMediaViewActivity.class);
        // The pager must hold the one photo before the turn, so the recreation starts from a
        // loaded viewer.
        waitUntil("the photo in the viewer", () -> ((androidx.viewpager.widget.ViewPager) viewer.get().findViewById(R.id.contentLayout)).getAdapter().getCount() == 1);
        // recreate destroys the activity and builds a new one, as a configuration change does; the
        // caption is then looked for in the new instance's views.
        android.app.Activity turned = viewer.recreate().get();
        waitUntil("the caption on the turned viewer", () -> !texts(turned.findViewById(R.id.contentLayout), "North corner").isEmpty());
    }

    @Test
    public void aPhotoPickedByMistakeIsRemovedBeforeItIsUploaded() throws Exception {
        Account a = registerWithCompany("Leo");
        String p = project(a, "Harbour wall");
        JsonObject task = resource(a, p, "tasks", titled("Pour the footing"));
        String id = task.get("_id").getAsString();
        TaskViewActivity view = TaskEditionTest.view(a, p, task);
        shadowOf(view).clickMenuItem(R.id.edit);
        TaskEditionActivity edit = follow(TaskEditionActivity.class);
        waitUntil("the task in the form", () -> "Pour the footing".equals(((TextView) edit.findViewById(R.id.name)).getText().toString()));
        EntityAttachActivity attach = attachFrom(edit, R.id.gallery);
        // With two files, pick sends a ClipData whose raw URI is the first file and whose added
        // item is the second.
        pick(attach, pickable("footing.jpg"), pickable("my-lunch.jpg"));
        waitUntil("both photos in the grid", () -> photos(attach).getChildCount() == 2);
        // The second grid child is removed; the test checks only that one photo is left and one
        // upload is made, not which photo that is.
        photos(attach).getChildAt(1).findViewById(R.id.checkable).performClick();
        PictureConfirmationActivity confirm = follow(PictureConfirmationActivity.class);
        // iconCenterLeft asks for confirmation in a dialog; its positive button removes the
        // picture and finishes the confirmation screen.
        confirm.findViewById(R.id.iconCenterLeft).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the picture removed", confirm::isFinishing);
        returnResult(attach, confirm);
        waitUntil("one photo left", () -> photos(attach).getChildCount() == 1);
        tap(attach, R.id.save);
        returnResult(edit, attach);
        waitUntil("one attachment on the form", () -> edit.getString(R.string.attachments_d, 1).equals(((Button) edit.findViewById(R.id.attachments)).getText().toString()));
        waitUntil("save enabled", () -> edit.findViewById(R.id.save).isEnabled());
        tap(edit, R.id.save);
        waitUntil("the photo on the server", () -> {
            runServices();
            return TaskViewTest.stored(id).getAsJsonArray("files").size() == 1;
        });
        // Exactly one log entry ends with the task's files path, so the removed photo was never
        // sent at all.
        assertTrue(server().log.stream().filter(l -> l.endsWith("/tasks/" + id + "/files")).count() == 1);
    }

    @Test
    public void aPhotoAttachedWhileDuplicatingGoesToTheCopy() throws Exception {
        Account a = registerWithCompany("Dani");
        String p = project(a, "Harbour wall");
        JsonObject task = resource(a, p, "tasks", titled("Pour the footing"));
        TaskViewActivity view = TaskEditionTest.view(a, p, task);
        shadowOf(view).clickMenuItem(R.id.sp_duplicate);
        TaskDuplicateActivity copy = follow(TaskDuplicateActivity.class);
        // endsWith is used because the copy's title carries a prefix before the original title.
        waitUntil("the copy in the form", () -> ((TextView) copy.findViewById(R.id.name)).getText().toString().endsWith("Pour the footing"));
        EntityAttachActivity attach = attachFrom(copy, R.id.gallery);
        pick(attach, pickable("footing.jpg"));
        waitUntil("the photo in the grid", () -> photos(attach).getChildCount() == 1);
        tap(attach, R.id.save);
        returnResult(copy, attach);
        waitUntil("the attachment on the form", () -> copy.getString(R.string.attachments_d, 1).equals(((Button) copy.findViewById(R.id.attachments)).getText().toString()));
        // Renaming the copy lets onlyTask tell it apart from the original, which keeps its title.
        type(copy, R.id.name, "Pour the second footing");
        waitUntil("save enabled", () -> copy.findViewById(R.id.save).isEnabled());
        tap(copy, R.id.save);
        waitUntil("the copy's photo on the server", () -> {
            runServices();
            // onlyTask returns null until the copy exists, so the null check must come before its
            // files are read.
            JsonObject c = TaskEditionTest.onlyTask(p, "Pour the second footing");
            return c != null && c.getAsJsonArray("files").size() == 1;
        });
    }
}
