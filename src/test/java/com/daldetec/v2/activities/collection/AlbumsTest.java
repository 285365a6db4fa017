/*
 * Drives the project albums screen end to end against the in-process backend, checking results
 * both on screen and in the server's stored records. Small static helpers create albums and
 * uploaded pictures straight through the API, open the screen after logging in, and drag a row by
 * its handle. Each test first registers its own user with a company and a project, so tests share
 * no records. UI steps usually wait with waitUntil, because requests run in the background and
 * only post back while the main looper is idled. The camera and gallery are played by hand: the
 * test writes a JPEG and delivers the activity result itself.
 */
package com.daldetec.v2.activities.collection;

import static com.daldetec.v2.activities.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.activities.media.MediaSliderActivity;
import com.daldetec.v2.activities.project.ProjectsListTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A project's albums (CollectionsActivity) against the stand-in. */
public class AlbumsTest extends AppHost {

    /**
     * Creates the album through the v3 collections endpoint and returns the "_id" nested under
     * "dt" in the reply.
     */
    static String album(Account a, String projectId, String name) {
        JsonObject c = new JsonObject(), body = new JsonObject();
        c.addProperty("name", name);
        body.add("collection", c);
        return call("POST", "/v3/projects/" + projectId + "/collections", a.token, body).getAsJsonObject()
                .getAsJsonObject("dt").get("_id").getAsString();
    }

    /** A picture a member uploaded to the album (as another device of theirs would); answers its file id. */
    static String picture(Account a, String projectId, String albumId) throws Exception {
        // The id the server issues is sent as the cn-client-id header, and the test uses it as the
        // file's id afterwards (file(projectId, id) finds the upload under it), so the caller
        // knows the id without parsing the reply.
        String id = server().newId();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 40×30 bitmap compressed as JPEG at quality 90 is enough to be a real image
        // upload; the same picture is reused for the camera and gallery cases.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Request r = new Request.Builder().url(API + "/v3/projects/" + projectId + "/collections/" + albumId + "/files")
                .header("Authorization", "Bearer " + a.token).header("cn-client-id", id)
                .post(RequestBody.create(MediaType.get("image/jpeg"), jpeg.toByteArray())).build();
        try (Response response = new OkHttpClient().newCall(r).execute()) {
            // Any non-2xx upload fails the test here, before the app is even opened; the
            // try-with-resources closes the response body.
            assertTrue(response.isSuccessful());
        }
        return id;
    }

    /**
     * File records are keyed by "projectId/fileId", not by the file id alone.
     */
    static JsonObject file(String projectId, String fileId) { return server().find("files", projectId + "/" + fileId); }

    static JsonObject stored(String id) { return server().find("collections", id); }

    /**
     * Opens the screen from the finished LoginActivity and follows the activity it starts, so the
     * app's own log-in has stored the session before the albums load.
     */
    static CollectionsActivity open(Account a, String projectId) {
        CollectionsActivity.start(logIn(a.email, PASSWORD), projectId, "Tower");
        return follow(CollectionsActivity.class);
    }

    /** Drags the row by its handle one place up, as a finger does. */
    static void dragUp(RecyclerView list, View row) {
        View handle = row.findViewById(R.id.drag);
        int[] at = new int[2], origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Coordinates are made relative to the list, since the events go to the list: the touch
        // starts at the handle's centre.
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * step, MotionEvent.ACTION_MOVE, x, y - step * (row.getHeight() + 8) / 4f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - row.getHeight() - 8, 0));
    }

    @Test
    public void albumsAreListedCreatedRenamedReorderedAndDeleted() {
        Account a = registerWithCompany("Alma");
        // Roof is created before Walls, so Walls starts below Roof; the drag later swaps them.
        String p = project(a, "Tower"), roof = album(a, p, "Roof"), walls = album(a, p, "Walls");
        CollectionsActivity albums = open(a, p);
        RecyclerView list = shown(albums, R.id.recyclerView);
        // row(...) is called only to assert that the row is present; the inbox album is listed
        // even though the test never created it.
        row(list, albums.getString(R.string.collection_inbox));
        row(list, "Roof");

        tap(albums, R.id.fab);
        answer("Floors");
        waitUntil("the new album on the stand-in", () -> server().all("collections").stream().anyMatch(c -> "Floors".equals(str(c, "name"))));
        // Creating an album opens it, so the test waits for its name on screen and then goes back
        // to the list.
        waitUntil("the new album opened", () -> withText(albums.getWindow().getDecorView(), "Floors") != null);
        albums.onBackPressed();

        row(list, "Roof").findViewById(R.id.options).performClick();
        popupItem(albums.getString(R.string.collection_edit_title));
        answer("Roof deck");
        waitUntil("the rename on the stand-in", () -> "Roof deck".equals(str(stored(roof), "name")));
        row(list, "Roof deck");

        dragUp(list, row(list, "Walls"));
        // Order is stored as a "prev" link to the album above: Walls has no prev once it is first,
        // and Roof's prev becomes Walls.
        waitUntil("the new order on the stand-in", () -> str(stored(walls), "prev") == null && walls.equals(str(stored(roof), "prev")));

        row(list, "Walls").findViewById(R.id.options).performClick();
        popupItem(albums.getString(R.string.collection_delete));
        confirm(dialog());
        waitUntil("the album gone from the stand-in", () -> stored(walls) == null);
        // Both the server record and the list row must go, because the list updates after the
        // delete request returns.
        waitUntil("the album gone from the list", () -> withText(list, "Walls") == null);
    }

    /** Acts as the camera app: writes a picture to the shared-storage file the intent names and answers OK. */
    static void takePicture(CollectionsActivity albums, Path storage) throws Exception {
        Intent camera = startedForResult(albums, MediaStore.ACTION_IMAGE_CAPTURE);
        // The app chooses where the camera writes, through EXTRA_OUTPUT. Its path must begin with
        // "/external/", and the rest names a file under the mounted storage, so
        // "/external/a/b.jpg" is written to storage/a/b.jpg.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().startsWith("/external/"));
        try (OutputStream out = Files.newOutputStream(storage.resolve(output.getPath().substring("/external/".length())))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No result data is needed: a capture with EXTRA_OUTPUT leaves the picture in that file,
        // and RESULT_OK alone tells the app to read it.
        shadowOf(albums).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void aCameraPictureIsUploadedToTheAlbumAndAllPhotosGroupItByDayWeekAndMonth() throws Exception {
        Path storage = mountStorage();
        Account a = registerWithCompany("Carla");
        String p = project(a, "Tower"), roof = album(a, p, "Roof");
        CollectionsActivity albums = open(a, p);
        row(shown(albums, R.id.recyclerView), "Roof").findViewById(R.id.layout).performClick();
        tapShown(albums, R.id.fab);
        tapShown(albums, R.id.fabCamera);
        takePicture(albums, storage);
        // The upload must reach the server with this project, this album and the image/jpeg MIME
        // type, which shows the app read the file the camera wrote.
        waitServing("the picture on the stand-in", () -> server().all("files").stream()
                .anyMatch(f -> p.equals(str(f, "projectId")) && roof.equals(str(f, "collectionId")) && "image/jpeg".equals(str(f, "mimetype"))));
        tapShown(albums, R.id.fab);
        tapShown(albums, R.id.fabGallery);
        Intent gallery = startedForResult(albums, Intent.ACTION_OPEN_DOCUMENT), picked = new Intent();
        try (OutputStream out = Files.newOutputStream(storage.resolve("site.jpg"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery answer carries its pick as ClipData, one file Uri in this case, rather than
        // as the intent's data.
        picked.setClipData(ClipData.newRawUri(null, Uri.fromFile(storage.resolve("site.jpg").toFile())));
        shadowOf(albums).receiveResult(gallery, Activity.RESULT_OK, picked);
        // Exactly two files in Roof: the camera picture and the gallery one.
        waitServing("the gallery picture on the stand-in", () -> server().all("files").stream().filter(f -> roof.equals(str(f, "collectionId"))).count() == 2);
        // The open album is a child fragment inside the fragment that fills the activity's
        // contentLayout, so the lookup goes down two fragment managers.
        View album = albums.getSupportFragmentManager().findFragmentById(R.id.contentLayout).getChildFragmentManager().findFragmentById(R.id.contentLayout).getView();
        ProjectsListTest.pull(album.findViewById(R.id.swipeLayout));
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        // A picture is dimmed (alpha below 1) until the server has it, so the wait ends only when
        // both grid images are fully opaque after the pull to refresh.
        waitUntil("both pictures shown undimmed, once the server has them", () -> {
            int undimmed = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                View image = grid.getChildAt(i).findViewById(R.id.image);
                if (image != null && image.getAlpha() == 1f) undimmed++;
            }
            return undimmed == 2;
        });

        albums.onBackPressed();
        menuItem(albums, R.id.toolbar, albums.getString(R.string.all_photos));
        Date now = new Date();
        // Setting DAY_OF_WEEK moves each calendar to that day within the current week. Their
        // dates, formatted dd-MM-yyyy, make up the week header that the all-photos view is
        // expected to show by default.
        Calendar sunday = Calendar.getInstance(), saturday = Calendar.getInstance();
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        saturday.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        View decor = albums.getWindow().getDecorView();
        waitUntil("the week of the picture", () -> withText(decor, albums.getString(R.string.collection_date_range, day.format(sunday.getTime()), day.format(saturday.getTime()))) != null);
        tapShown(albums, R.id.groupMode);
        popupItem(albums.getString(R.string.menu_group_day));
        // In day mode the header is today's date, since both pictures were taken during this test.
        waitUntil("the day of the picture", () -> withText(decor, day.format(now)) != null);
        tapShown(albums, R.id.groupMode);
        popupItem(albums.getString(R.string.menu_group_month));
        // Month mode uses the locale's full month name and the year, for example "March 2027".
        waitUntil("the month of the picture", () -> withText(decor, new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(now)) != null);
    }

    @Test
    public void selectedPicturesMoveToAnotherAlbum() throws Exception {
        Account a = registerWithCompany("Dora");
        // picture() uploads straight through the API before the app opens, so the album loads it
        // from the server and not from a local upload.
        String p = project(a, "Tower"), roof = album(a, p, "Roof"), walls = album(a, p, "Walls"), photo = picture(a, p, roof);
        CollectionsActivity albums = open(a, p);
        row(shown(albums, R.id.recyclerView), "Roof").findViewById(R.id.layout).performClick();
        View[] image = new View[1];
        waitUntil("the picture in the album", () -> (image[0] = find(albums.getWindow().getDecorView(), v -> v.getId() == R.id.image && v.isShown())) != null);
        // Drawing must have finished before the pixel check, or the image area could still be
        // empty.
        waitUntil("the picture drawn", () -> ((com.facebook.drawee.view.GenericDraweeView) image[0]).getHierarchy().hasImage());
        View album = albums.getSupportFragmentManager().findFragmentById(R.id.contentLayout).getChildFragmentManager().findFragmentById(R.id.contentLayout).getView();
        // pixel returns an ARGB colour, and >>> 24 keeps its alpha. 0xFF at the bottom-left corner
        // means the album view is opaque there and hides the album list behind it.
        assertEquals("the album covers the list", 0xFF, pixel(album, 1, album.getHeight() - 1) >>> 24);
        // A long press starts selection mode, which offers the move action in the action bar.
        assertTrue(image[0].performLongClick());
        actionItem(albums, albums.getString(R.string.menu_move));
        CollectionMoveActivity move = launch(startedForResult(albums, CollectionMoveActivity.class.getName()));
        row(shown(move, R.id.recyclerView), "Walls").findViewById(R.id.layout).performClick();
        // The move is saved on the server before the move screen finishes, so the stored
        // collectionId is already Walls when the next line checks it.
        waitUntil("the move to finish", move::isFinishing);
        assertEquals(walls, str(file(p, photo), "collectionId"));
        // The move screen's result goes back to the albums screen as the system would deliver it;
        // without this the albums screen would never learn of the move.
        returnResult(albums, move);
        waitUntil("the album it went to, shown with it", () -> withText(albums.getWindow().getDecorView(), "Walls") != null
                && find(albums.getWindow().getDecorView(), v -> v.getId() == R.id.image && v.isShown()) != null);
    }

    /** Opens the Roof album, taps its picture and gives the intent that starts the slider. */
    static Intent roofSlider(CollectionsActivity albums) {
        row(shown(albums, R.id.recyclerView), "Roof").findViewById(R.id.layout).performClick();
        tapShown(albums, R.id.image);
        return startedForResult(albums, MediaSliderActivity.class.getName());
    }

    @Test
    public void theSliderSavesACaptionAndArchivesThePicture() throws Exception {
        Account a = registerWithCompany("Elsa");
        String p = project(a, "Tower"), roof = album(a, p, "Roof"), photo = picture(a, p, roof);
        CollectionsActivity albums = open(a, p);
        MediaSliderActivity slider = launch(roofSlider(albums));
        EditText caption = shown(slider, R.id.editCaption);
        caption.setText("North face");
        long t = SystemClock.uptimeMillis();
        // A touch point 2 px inside the field's right edge and halfway down its height; the down
        // and up events, 50 ms apart, make a tap there.
        float x = caption.getRight() - 2, y = caption.getHeight() / 2f;
        caption.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        caption.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap alone must send the caption, and the read-only caption view must show the saved
        // text.
        waitUntil("the caption on the stand-in", () -> "North face".equals(str(file(p, photo), "caption")));
        assertEquals("North face", ((TextView) slider.findViewById(R.id.caption)).getText().toString());

        tapShown(slider, R.id.archive);
        confirm(dialog());
        waitUntil("the slider to close", slider::isFinishing);
        // Archiving moves the file into a collection flagged "archive", so the flag is read from
        // the collection the file now points to.
        JsonObject archive = server().find("collections", str(file(p, photo), "collectionId"));
        assertTrue(archive.get("archive").getAsBoolean());
    }

    @Test
    public void theTurnedSliderStillArchivesThePicture() throws Exception {
        Account a = registerWithCompany("Fabi");
        String p = project(a, "Tower"), roof = album(a, p, "Roof"), photo = picture(a, p, roof);
        CollectionsActivity albums = open(a, p);
        // The slider is recreated before anything is tapped, so archiving must work from a screen
        // rebuilt as after a rotation.
        MediaSliderActivity slider = Robolectric.buildActivity(MediaSliderActivity.class, roofSlider(albums)).setup().recreate().get();
        tapShown(slider, R.id.archive);
        confirm(dialog());
        waitUntil("the slider to close", slider::isFinishing);
        assertTrue(server().find("collections", str(file(p, photo), "collectionId")).get("archive").getAsBoolean());
    }

    @Test
    public void sharingAPictureStillUploadingClosesTheWaitDialog() throws Exception {
        Account a = registerWithCompany("Gabi");
        String p = project(a, "Tower");
        album(a, p, "Roof");
        CollectionsActivity albums = open(a, p);
        row(shown(albums, R.id.recyclerView), "Roof").findViewById(R.id.layout).performClick();
        tapShown(albums, R.id.fab);
        tapShown(albums, R.id.fabGallery);
        Intent gallery = startedForResult(albums, Intent.ACTION_OPEN_DOCUMENT), picked = new Intent();
        // A temp file outside the mounted storage, picked as in the gallery test; the test taps it
        // right after the pick, without waiting for the upload to finish.
        Path site = Files.createTempDirectory("picked").resolve("site.jpg");
        try (OutputStream out = Files.newOutputStream(site)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        picked.setClipData(ClipData.newRawUri(null, Uri.fromFile(site.toFile())));
        shadowOf(albums).receiveResult(gallery, Activity.RESULT_OK, picked);
        tapShown(albums, R.id.image);
        MediaSliderActivity slider = launch(startedForResult(albums, MediaSliderActivity.class.getName()));
        tapShown(slider, R.id.share);
        // The latest dialog shown is taken to be the wait dialog opened by share, and it must
        // close even though the picture is still uploading.
        waitUntil("the wait dialog closed", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheSliderWhileThePictureDownloadsForSharingStillShares() throws Exception {
        Account a = registerWithCompany("Ines");
        String p = project(a, "Tower"), roof = album(a, p, "Roof");
        picture(a, p, roof);
        CollectionsActivity albums = open(a, p);
        ActivityController<MediaSliderActivity> slider = Robolectric.buildActivity(MediaSliderActivity.class, roofSlider(albums)).setup();
        // Tapping share and destroying the slider both happen while the server's monitor is held,
        // so the download cannot finish before the slider is gone.
        synchronized (server()) {   // the picture's download waits until the slider is gone
            tapShown(slider.get(), R.id.share);
            slider.pause().stop().destroy();
        }
        waitUntil("the share chooser", () -> {
            // The chooser is looked for through the destroyed slider's shadow, where a start made
            // after destruction is still recorded.
            Intent started = shadowOf(slider.get()).getNextStartedActivity();
            return started != null && Intent.ACTION_CHOOSER.equals(started.getAction());
        });
    }

    @Test
    public void allPhotosStillListsThePicturesWhenTurned() throws Exception {
        Account a = registerWithCompany("Hana");
        String p = project(a, "Tower");
        picture(a, p, album(a, p, "Roof"));
        CollectionsActivity.start(logIn(a.email, PASSWORD), p, "Tower");
        // followTurnable keeps the controller, so the screen can be recreated later.
        ActivityController<CollectionsActivity> screen = followTurnable(CollectionsActivity.class);
        row(shown(screen.get(), R.id.recyclerView), "Roof");
        menuItem(screen.get(), R.id.toolbar, screen.get().getString(R.string.all_photos));
        // The check waits until the all-photos fragment has replaced the album list in
        // contentLayout before the screen is turned.
        waitUntil("all photos shown", () -> screen.get().getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof com.daldetec.v2.fragments.collection.CollectionAllSectionFragment);
        // Recreating tears down and rebuilds the activity and its fragments, and the pictures must
        // show again without any further user action.
        CollectionsActivity albums = screen.recreate().get();
        waitUntil("the picture after the turn", () -> find(albums.getWindow().getDecorView(), v -> v.getId() == R.id.image && v.isShown()) != null);
    }

    @Test
    public void anEmptyAlbumNameIsRefusedBeforeAnyRequest() {
        Account a = registerWithCompany("Berta");
        String p = project(a, "Tower");
        CollectionsActivity albums = open(a, p);
        row(shown(albums, R.id.recyclerView), albums.getString(R.string.collection_inbox));
        tap(albums, R.id.fab);
        answer("");
        String message = albums.getString(R.string.validation_collection_title);
        // The refusal comes from the form as a snackbar carrying the validation string.
        waitUntil("the form's message", () -> message.equals(snackbarText(albums)));
        // The server's request log is searched for any POST ending in this project's collections
        // path; finding none shows the empty name never reached the server.
        assertTrue(server().log.stream().noneMatch(l -> l.startsWith("POST") && l.endsWith(p + "/collections")));
    }
}
