/*
 * Drives the profile screens. edit() logs the account in, opens the profile view, waits for its
 * email to show and taps through to the edit screen, keeping the view in a static field. One test
 * saves name, profession, phone and a gallery picture, then checks the server record, the cached
 * user and the resumed view. The other checks that a malformed phone is flagged and that no user
 * update is sent.
 */
package com.daldetec.v2.activities.profile;

import static com.daldetec.v2.activities.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** The user's profile: viewing it, editing name, phone and photo. */
public class ProfileTest extends AppHost {

    /**
     * Each call of edit() overwrites it, and it is read after the edit screen has closed.
     */
    static ProfileViewActivity view;   // the profile screen the edit screen was opened from

    static ProfileEditActivity edit(Account a) {
        ProfileViewActivity.start(logIn(a.email, PASSWORD));
        ProfileViewActivity view = ProfileTest.view = started(ProfileViewActivity.class);
        // Waits until the loaded profile shows the account's email, so the taps that follow act on
        // that account's data.
        waitUntil("the profile", () -> a.email.equals(((TextView) view.findViewById(R.id.email)).getText().toString()));
        tap(view, R.id.save);
        return started(ProfileEditActivity.class);
    }

    @Test
    public void namePhoneAndPhotoAreSavedAndShown() throws Exception {
        mountStorage();
        Account a = registerWithCompany("Julia");
        ProfileEditActivity edit = edit(a);
        type(edit, R.id.firstName, "Juliana");
        type(edit, R.id.profession, "Surveyor");
        type(edit, R.id.phone, "+33 1 42 68 53 00");
        tap(edit, R.id.profilePictureLayout);
        ListView[] sources = new ListView[1];
        waitUntil("the picture sources", () -> (sources[0] = (ListView) find(dialog().getWindow().getDecorView(), v -> v instanceof ListView)) != null
                && sources[0].getAdapter() != null && sources[0].getAdapter().getCount() == 2);
        // Position 1 is the second of the two sources the wait above demands. It opens an
        // ACTION_GET_CONTENT request, which the next line catches.
        sources[0].performItemClick(null, 1, 1);
        Intent gallery = startedForResult(edit, Intent.ACTION_GET_CONTENT);
        File picked = new File(edit.getExternalFilesDir(null), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A blank 400 by 300 bitmap, written as a JPEG at quality 90, gives the picker a real
            // image file to return.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Robolectric hands this result to the edit screen as the answer to the gallery request,
        // with the file's URI as the picked image.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        tap(edit, R.id.saveButton);
        JsonObject[] profile = new JsonObject[1];
        // The save counts as done only once the uploaded picture's imageURL is on the record, so
        // the asserts below don't run ahead of the upload.
        waitUntil("the profile on the stand-in", () -> (profile[0] = server().find("users", a.id).getAsJsonObject("profile")) != null
                && str(profile[0], "imageURL") != null);
        assertEquals("Juliana", str(profile[0].getAsJsonObject("name"), "first"));
        // The typed "+33 1 42 68 53 00" is stored with its spaces dropped.
        assertEquals("+33142685300", str(profile[0], "phoneNumber"));
        waitUntil("the edit screen to close", edit::isFinishing);
        assertEquals("Juliana", SharedPrefsHelper.getCachedUser(edit).getProfile().getName().getFirst());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(view);   // back on the profile screen
        assertEquals("Surveyor", ((TextView) view.findViewById(R.id.profession)).getText().toString());
        assertTrue(view.findViewById(R.id.profession).isShown() && view.findViewById(R.id.telephone).isShown());
        tap(view, R.id.save);   // edited again, the number keeps its country code
        assertEquals("+33 1 42 68 53 00", ((TextView) started(ProfileEditActivity.class).findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void aMalformedPhoneIsMarkedAndNothingIsSent() {
        Account a = registerWithCompany("Karin");
        ProfileEditActivity edit = edit(a);
        type(edit, R.id.phone, "12");
        tap(edit, R.id.saveButton);
        // String.valueOf turns a missing error into "null", so the assert fails instead of
        // throwing.
        assertEquals(edit.getString(R.string.error_invalid_phone), String.valueOf(((TextView) edit.findViewById(R.id.phone)).getError()));
        assertFalse(edit.isFinishing());
        assertTrue(server().log.stream().noneMatch(l -> l.startsWith("PUT") && l.endsWith("/v1/users/" + a.id)));
    }
}
