/*
 * Copies capture data from a picture's EXIF tags onto an upload file, a feed item or an
 * attachment. Each overload marks the target as taken by camera, sets coordinates if the file has
 * GPS tags, and sets the capture time from the EXIF date, or the current time if there is none.
 */
package com.daldetec.v2.utils;

import android.media.ExifInterface;

import com.daldetec.core.utils.DateUtils;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.ConstructUploadFile;
import com.daldetec.v2.models.feed.Feed;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class ExifUtils {

    /**
     * The ExifInterface constructor runs first, so if reading the file throws IOException, no
     * field of the target is changed; the error is only printed.
     */
    public static void fillExifInfo(ConstructUploadFile attachment, File picture) {
        if (attachment != null && picture != null) {
            try {
                ExifInterface exif = new ExifInterface(picture.getAbsolutePath());
                float[] coordinates = new float[2];

                attachment.setCamera(true);
                if (exif.getLatLong(coordinates))
                    attachment.setGps(coordinates);
                // EXIF stores dates with colons in the date part, hence the "yyyy:MM:dd HH:mm:ss"
                // pattern.
                String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                if (dateTime != null)
                    attachment.setTakenAt(DateUtils.fromString(dateTime, "yyyy:MM:dd HH:mm:ss"));
                else
                    attachment.setTakenAt(Calendar.getInstance().getTime());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as the upload-file overload, but coordinates go to setLocation.
     */
    public static void fillExifInfo(Feed feed, File picture) {
        if (feed != null && picture != null) {
            try {
                ExifInterface exif = new ExifInterface(picture.getAbsolutePath());
                float[] coordinates = new float[2];

                feed.setCamera(true);
                if (exif.getLatLong(coordinates))
                    feed.setLocation(coordinates);
                String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                if (dateTime != null)
                    feed.setTakenAt(DateUtils.fromString(dateTime, "yyyy:MM:dd HH:mm:ss"));
                else
                    feed.setTakenAt(Calendar.getInstance().getTime());


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps again for Attachment, also writing coordinates through setLocation.
     */
    public static void fillExifInfo(Attachment attachment, File picture) {
        if (attachment != null && picture != null) {
            try {
                ExifInterface exif = new ExifInterface(picture.getAbsolutePath());
                float[] coordinates = new float[2];

                attachment.setCamera(true);
                if (exif.getLatLong(coordinates))
                    attachment.setLocation(coordinates);
                String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                if (dateTime != null)
                    attachment.setTakenAt(DateUtils.fromString(dateTime, "yyyy:MM:dd HH:mm:ss"));
                else
                    attachment.setTakenAt(Calendar.getInstance().getTime());


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
