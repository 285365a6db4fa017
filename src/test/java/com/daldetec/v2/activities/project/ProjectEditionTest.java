/*
 * Tests the project edit screen against the server. One test creates a project from the list's new
 * button and checks the stored record and the refreshed list. One checks that a nameless project
 * is flagged and sends no request. One opens a project's info from its row menu, renames it and
 * sets a gallery cover, then deletes it and follows the screens as they close back to an empty
 * list.
 */
package com.daldetec.v2.activities.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daldetec.R;
import com.daldetec.v2.activities.company.CompanyCreationTest;
import com.daldetec.v2.activities.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Creating a project from the list; viewing, editing (with a cover picture) and deleting one. */
public class ProjectEditionTest extends ProjectHost {

    @Test
    public void aNewProjectIsCreatedFromTheList() {
        Account a = registerWithCompany("Eva");
        // With 0, openProjects waits for the empty-list placeholder to be the only title.
        MainActivity main = openProjects(a, 0);
        tap(main, R.id.newProjectButton);
        ProjectEditionActivity edition = follow(ProjectEditionActivity.class);
        type(edition, R.id.name, "Riverside Lofts");
        type(edition, R.id.address, "1 River Road");
        tap(edition, R.id.endDate);
        // As the assert shows, pick's month argument is zero-based: 5 comes out as 06, so the
        // field reads 30-06-2031.
        CompanyCreationTest.pick(2031, 5, 30);
        assertEquals("30-06-2031", ((TextView) edition.findViewById(R.id.endDate)).getText().toString());
        tap(edition, R.id.save);
        waitUntil("the project to be saved", edition::isFinishing);

        JsonObject p = named("Riverside Lofts");
        assertEquals(a.companyId, p.get("companyId").getAsString());
        assertEquals("1 River Road", p.get("address").getAsString());
        // The stored instant may fall on the day before the picked date, depending on the time
        // zone offset, so either prefix passes.
        assertTrue(p.get("endAt").getAsString().startsWith("2031-06-30") || p.get("endAt").getAsString().startsWith("2031-06-29"));
        // The creator is the first entry in the project's users.
        assertEquals(a.id, p.getAsJsonArray("users").get(0).getAsJsonObject().get("userId").getAsString());
        returnResult(main, edition);
        waitUntil("the new project in the list", () -> titles(main).equals(List.of("Riverside Lofts")));
    }

    @Test
    public void aProjectWithoutANameIsNotSent() {
        Account a = registerWithCompany("Noa");
        logIn(a.email, PASSWORD);
        ProjectEditionActivity edition = launch(new Intent(RuntimeEnvironment.getApplication(), ProjectEditionActivity.class));
        // This is the log size before the tap; the same size after it means the save sent nothing.
        int requests = server().log.size();
        tap(edition, R.id.save);
        assertEquals(edition.getString(R.string.validation_project_name), String.valueOf(((TextView) edition.findViewById(R.id.name)).getError()));
        assertEquals(requests, server().log.size());
        assertFalse(edition.isFinishing());
    }

    @Test
    public void aProjectIsViewedEditedWithACoverAndDeleted() throws Exception {
        Account a = registerWithCompany("Teo");
        String id = project(a, "Hill Park").get("_id").getAsString();
        MainActivity main = openProjects(a, 1);
        rowOf(main, "Hill Park").findViewById(R.id.options).performClick();
        tapPopupItem(R.string.menu_info);
        ProjectViewActivity view = follow(ProjectViewActivity.class);
        assertEquals("Hill Park", text(view, R.id.name));
        assertEquals(view.getString(R.string.admin_s, "Teo Tester"), text(view, R.id.owners));

        tap(view, R.id.notificationRightIcon);
        ProjectEditionActivity edition = follow(ProjectEditionActivity.class);
        assertEquals("Hill Park", text(edition, R.id.name));
        type(edition, R.id.name, "Hill Park East");
        tap(edition, R.id.coverLayout);
        // latestDialog runs pending main-thread work first, so the picture-source dialog opened by
        // the tap is the one returned.
        AlertDialog source = (AlertDialog) latestDialog();
        source.getListView().performItemClick(null, 1, 1);   // the gallery
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // picture() writes a real JPEG, and delivering its URI as the gallery's RESULT_OK answer
        // sets the cover.
        shadowOf(edition).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(edition))));
        tap(edition, R.id.save);
        waitUntil("the edit to be saved", edition::isFinishing);
        JsonObject p = server().find("projects", id);
        assertEquals("Hill Park East", p.get("name").getAsString());
        assertTrue(p.has("imageURL") && !p.get("imageURL").isJsonNull());
        returnResult(view, edition);
        assertEquals("Hill Park East", text(view, R.id.name));

        tap(view, R.id.notificationRightIcon);
        ProjectEditionActivity again = follow(ProjectEditionActivity.class);
        tap(again, R.id.delete);
        confirm();
        waitUntil("the project to be deleted", again::isFinishing);
        // The record is still found after deletion, with its deleted flag set rather than being
        // removed.
        assertTrue(server().find("projects", id).get("deleted").getAsBoolean());
        returnResult(view, again);
        // Handing the deletion result back closes the info screen as well, so main is the next
        // screen to receive a result.
        assertTrue(view.isFinishing());
        returnResult(main, view);
        String empty = main.getString(R.string.sp_projects_empty_title);
        waitUntil("the deleted project to leave the list", () -> titles(main).equals(List.of(empty)));
    }

    static JsonObject named(String name) {
        // Scans every project on the server in turn. The first one with that exact name wins, and
        // finding none fails the test.
        for (JsonObject p : server().all("projects")) if (name.equals(p.get("name").getAsString())) return p;
        throw new AssertionError("no project " + name + " on the stand-in");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A photo in the device's storage, as the gallery hands it over. */
    static File picture(Activity a) throws Exception {
        // Makes a black 640 by 480 image with one blue pixel per column at y = x % 480. Columns
        // 480 to 639 wrap to the top, so x = 500 lands at y = 20.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) image.setRGB(x, x % 480, 0x3366cc);
        File f = new File(a.getExternalFilesDir(null), "site-photo.jpg");
        // Makes sure the app's external files directory exists before ImageIO writes into it.
        f.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", f);
        return f;
    }
}
