package com.daldetec.legacy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.daldetec.R;
import com.daldetec.core.enums.MediaType;
import com.daldetec.legacy.adapters.AttachOptionsAdapter;
import com.daldetec.legacy.exceptions.ExternalStorageException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Starts picture capture and gallery picking, and builds names and locations for cache and
 * external storage files.
 */
public class ImageUtils {

    private static final String TAG = ImageUtils.class.getName();
    /**
     * Request codes used for startActivityForResult. Callers tell results apart by these values in
     * onActivityResult.
     */
    public static final int IMAGE_CAPTURE = 1;
    public static final int IMAGE_GALLERY = 2;
    private static Random sRandom;

    /**
     * Opens a dialog to select if the user wants to send
     * pictures or take a new one to send it
     * Redirects to the right function to do that
     *
     * @param multiplePictures If the user wants multiple images. Only for gallery and capable version
     * @param output           Uri where the image will be saved (only for camera)
     */
    public static void selectPictureSourceDialog(final Activity activity, final Uri output, final boolean multiplePictures) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setAdapter(new AttachOptionsAdapter(activity, R.array.image_select_options, new int[]{R.drawable.ic_action_camera,
                R.drawable.ic_action_picture}), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The option at index 1 opens the gallery. Any other choice opens the camera,
                // which matches the order of the icons: camera first, then picture.
                if (which == 1) {
                    openGallery(activity, multiplePictures);
                } else {
                    openCamera(activity, output);
                }
            }
        });
        alert.show();
    }

    /**
     * Opens a new activity, using an intent, to send pictures
     * Uses same requestCode always
     *
     * @param multiplePictures If the user wants multiple pictures
     */
    public static void openGallery(Activity activity, boolean multiplePictures) {
        activity.startActivityForResult(generateGalleryIntent(multiplePictures), IMAGE_GALLERY);
    }

    /**
     * Opens a new activity, using an intent, to send pictures
     * Uses same requestCode always
     */
    public static void openGallery(Fragment fragment) {
        fragment.startActivityForResult(generateGalleryIntent(false), IMAGE_GALLERY);
    }

    private static Intent generateGalleryIntent(boolean multiplePictures) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        // EXTRA_ALLOW_MULTIPLE exists only from API 18, so older devices always get single
        // selection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (multiplePictures) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }

        return intent;
    }

    /**
     * Opens a new activity, using an intent, to take a new picture to send
     * Uses same requestCode always
     *
     * @param output   Uri where the image will be saved
     */
    public static void openCamera(Activity activity, Uri output) {
        Log.e("camera","opened");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to output. Callers read the result from there, not from
        // the returned intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        cameraIntent.putExtra("return-data", true);
        activity.startActivityForResult(cameraIntent, IMAGE_CAPTURE);
    }

    /**
     * Opens a new activity, using an intent, to take a new picture to send
     * Uses same requestCode always
     *
     * @param output   Uri where the image will be saved
     */
    public static void openCamera(Fragment fragment, Uri output) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        cameraIntent.putExtra("return-data", true);
        fragment.startActivityForResult(cameraIntent, IMAGE_CAPTURE);
    }

    /**
     * Generates a file with a random name in the app cache directory
     */
    public static File generateCacheFile(Context context) throws IOException {
        // createTempFile adds its own random digits to the prefix, so two calls in the same second
        // still give different files.
        File cacheFile = File.createTempFile(generatePictureFilename(), ".jpg", context.getCacheDir());
        return cacheFile;
    }

    /**
     * Generates a file with a random name in the app cache directory,
     * using the extension that matches the given mime type
     */
    public static File generateCacheFile(Context context, String mimetype) throws IOException {
        // If the mime type is unknown to MimeTypeMap, the extension becomes "null", giving a
        // suffix of ".null".
        File cacheFile = File.createTempFile(
                generateFilename(), "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype), context.getCacheDir());
        return cacheFile;
    }

    /**
     * Saves a byte[] file in the device external storage.
     *
     * @return the absolute path of the saved file, or null if no file could be created for the media type
     */
    @Deprecated
    public static String saveDownloadedPictureExternalStorage(byte imageData[], String mimeType, MediaType mediaType) throws ExternalStorageException, IOException {
        // A null file, from a media type with no case below, means nothing is written and null is
        // returned.
        File file = createConstructFile(mediaType, mimeType);
        if (file != null) {
            FileOutputStream out = new FileOutputStream(file.getPath());
            out.write(imageData, 0, imageData.length);
            out.close();
            return file.getAbsolutePath();
        }
        return null;
    }

    public static File createConstructFile(MediaType mediaType, String mimeType) throws ExternalStorageException, IOException {
        // Called for its exception, which stops file creation when storage cannot be written.
        AndroidUtils._File.isExternalStorageWritable();
        switch (mediaType) {
            // Name example: "IMG-20240101-120000-Construct-42.jpg". The suffix from 0 to 999
            // separates files made in the same second, though it can collide.
            case IMAGE:
                return new File(AndroidUtils._File.getConstructMediaExternalStorageFolder(),
                        ImageUtils.generatePictureFilename() + ImageUtils.randomInt() + getFileExtension(mimeType));
            case PROFILE:
                return new File(AndroidUtils._File.getConstructProfileExternalStorageFolder(),
                        ImageUtils.generatePictureFilename() + ImageUtils.randomInt() + getFileExtension(mimeType));
            case AUDIO:
                return new File(AndroidUtils._File.getConstructMediaExternalStorageFolder(),
                        ImageUtils.generateAudioFilename() + ImageUtils.randomInt() + getFileExtension(mimeType));
        }
        return null;
    }

    private static String getFileExtension(String mimeType) {
        // A switch on a null mimeType throws NullPointerException. Unlisted types get ".jpg".
        switch (mimeType) {
            case "audio/m4a":
                return ".m4a";
            case "image/jpeg":
                return ".jpg";
            case "image/gif":
                return ".gif";
            default:
                return ".jpg";
        }
    }

    private static String randomInt() {
        // Created lazily on first use. This is not synchronized.
        if (sRandom == null) {
            sRandom = new Random();
        }
        // nextInt(1000) is already in 0 to 999, so abs leaves it unchanged.
        return "-" + Integer.toString(Math.abs(sRandom.nextInt(1000)));
    }

    /**
     * Generates a new name for the picture file based on the current time
     *
     * @return picture name
     */
    private static String generatePictureFilename() {
        // The pattern uses only digits and dashes, but the default locale can change which digit
        // characters appear in the name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG-" + timeStamp + "-Construct";
        return imageFileName;
    }

    /**
     * Generates a new name for the audio file based on the current time
     *
     * @return audio file name
     */
    private static String generateAudioFilename() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "PTT-" + timeStamp + "-Construct";
        return imageFileName;
    }

    public static String generateFilename() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "FILE-" + timeStamp + "-Construct";
        return imageFileName;
    }

}
