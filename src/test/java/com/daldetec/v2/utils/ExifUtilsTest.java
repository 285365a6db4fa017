/*
 * Writes a small JPEG with an EXIF time, fills an upload file from it with ExifUtils and starts
 * the copy through UploadService. It then checks the started intent flags a camera photo and
 * carries the taken time, read as local time in the default zone.
 */
package com.daldetec.v2.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;

import com.daldetec.AppHost;
import com.daldetec.v2.models.ConstructUploadFile;
import com.daldetec.v2.service.UploadService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/** A camera photo's EXIF time, as an album upload (CollectionViewFragment.handleFile) reads and sends it. */
public class ExifUtilsTest extends AppHost {

    @Test
    public void theTimeACameraPhotoWasTakenGoesWithItsUpload() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));   // a phone three hours behind UTC
        try {
            upload();
        } finally {
            // Restores the process-wide default zone so other tests are unaffected.
            TimeZone.setDefault(zone);
        }
    }

    private void upload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "IMG_20260301-091530.jpg");
        // A real 8 by 8 JPEG file, so ExifInterface has an image to write its tags into.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2026:03:01 09:15:30");   // the camera's local time
        exif.saveAttributes();

        ConstructUploadFile upload = new ConstructUploadFile(app, Uri.fromFile(photo), null);
        ExifUtils.fillExifInfo(upload, photo);
        UploadService.startCopy(app, "p1", "c1", upload);

        Calendar taken = Calendar.getInstance();
        // clear zeroes every field, milliseconds included, so the expected millis match a time of
        // whole seconds in the default zone.
        taken.clear();
        taken.set(2026, Calendar.MARCH, 1, 9, 15, 30);
        Intent sent = shadowOf(app).getNextStartedService();
        assertTrue(sent.getBooleanExtra("extra_camera", false));
        assertEquals(taken.getTimeInMillis(), sent.getLongExtra("extra_taken_at", 0));
    }
}
