/*
 * Helpers for picked or captured media. mimeType and filename ask the content resolver first for
 * content Uris and fall back to what the Uri text itself shows. Image starts camera, gallery and
 * file pickers for a result, then prepares a chosen picture for upload: copy puts the content into
 * a cache file, and compress(Uri) copies it, downsamples it, turns it by its EXIF orientation and
 * re-encodes it as JPEG, then deletes the intermediate copy. Read and write failures are logged
 * and give null or the unchanged input file.
 */
package com.daldetec.v2.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.daldetec.legacy.util.Constants;
import com.daldetec.legacy.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Name and type of picked media, plus the picture intents and the local copy/compress steps done
 * before an upload.
 */
public class MediaUtils {

    private static final String TAG = MediaUtils.class.getSimpleName();

    /**
     * The resolver's type for content Uris, else the type of the file extension; null if unknown.
     */
    public static String mimeType(Context context, Uri uri) {
        String type = null;
        // Only content Uris have a provider type. File and other schemes go straight to the
        // extension lookup.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            type = context.getContentResolver().getType(uri);
        }
        if (type == null) {
            // The extension comes from the Uri text, e.g. photo.JPG gives JPG, which is lowercased
            // to jpg so upper-case extensions still match.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        return type;
    }

    /**
     * The display name the provider gives, else the last path segment.
     */
    public static String filename(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Declared outside the try so the finally block can close it.
            Cursor cursor = null;
            try {
                // Only DISPLAY_NAME is projected, so it is column 0.
                cursor = context.getContentResolver().query(uri,
                        new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                // A null cursor, an empty cursor or a null name falls through to the path segment.
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // A provider error is only logged, and the path segment is used instead.
                Log.w(TAG, "No display name for " + uri, e);
            } finally {
                // Runs on every path, including the early return of the name.
                if (cursor != null) cursor.close();
            }
        }
        // This can be null for a Uri without path segments.
        return uri.getLastPathSegment();
    }

    public static class Image {
        /**
         * Longest side of a compressed picture, and its JPEG quality.
         */
        private static final int MAX_SIZE = 2048;
        private static final int QUALITY = 80;

        /**
         * When the INTENT_IMAGE_CAMERA result arrives, the caller reads the picture from output.
         */
        public static void openCamera(Activity activity, Uri output) {
            activity.startActivityForResult(cameraIntent(output), Constants.Intents.INTENT_IMAGE_CAMERA);
        }

        /**
         * The fragment variant, so the result reaches the fragment's own onActivityResult.
         */
        public static void openCamera(Fragment fragment, Uri output) {
            fragment.startActivityForResult(cameraIntent(output), Constants.Intents.INTENT_IMAGE_CAMERA);
        }

        /**
         * When multiple is true, the picker may return several images.
         */
        public static void openGallery(Activity activity, boolean multiple) {
            activity.startActivityForResult(documentIntent("image/*", multiple), Constants.Intents.INTENT_IMAGE_GALLERY);
        }

        public static void openGallery(Fragment fragment, boolean multiple) {
            fragment.startActivityForResult(documentIntent("image/*", multiple), Constants.Intents.INTENT_IMAGE_GALLERY);
        }

        public static void pickFile(Activity activity) {
            // Any file type, single choice. The caller must match request code 340 in
            // onActivityResult.
            activity.startActivityForResult(documentIntent("*/*", false), 340);
        }

        public static void pickFile(Fragment fragment) {
            fragment.startActivityForResult(documentIntent("*/*", false), 340);
        }

        private static Intent cameraIntent(Uri output) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the picture to output; the result intent carries no data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // The write grant lets the camera app store into a content Uri it does not own.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        }

        /**
         * OPEN_DOCUMENT, so callers may take a persistable read permission on the result.
         */
        private static Intent documentIntent(String type, boolean multiple) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // OPENABLE limits the choice to documents that can be opened as a stream, which copy
            // relies on.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            // The read grant lets the app open the picked Uri right away.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            return intent;
        }

        /**
         * Copies the content into a new cache file; null when it cannot be read.
         */
        public static File copy(Context context, Uri uri) {
            try {
                // The cache file is created for the Uri's MIME type, which may be null when
                // unknown.
                File file = ImageUtils.generateCacheFile(context, mimeType(context, uri));
                FileUtils.copy(uri, file);
                return file;
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Error copying " + uri, e);
                return null;
            }
        }

        public static File compress(Context context, Uri uri) {
            File copy = copy(context, uri);
            // There is nothing to compress when the copy failed.
            if (copy == null) return null;
            File compressed = compress(context, copy.getPath());
            // When compress(path) could not decode or write, it returns the copy itself, which
            // must then be kept. Otherwise the copy was only a step and is removed.
            if (!copy.equals(compressed)) copy.delete();
            return compressed;
        }

        /**
         * Writes the picture at path as an upright JPEG no larger than MAX_SIZE into a new cache
         * file. A file that does not decode as a picture is returned unchanged.
         */
        public static File compress(Context context, String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only width and height and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits. A 4000x3000 picture stops at 2
            // (4000/2 = 2000, not above 2048) and decodes to about 2000x1500. A file that cannot
            // be decoded leaves outWidth and outHeight at -1, so the loop does not run.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // The file is not a picture, so the original is handed back.
            if (bitmap == null) return new File(path);
            // Turning after sampling works on the smaller bitmap.
            bitmap = rotateExif(path, bitmap);
            OutputStream out = null;
            try {
                File file = ImageUtils.generateCacheFile(context, "image/jpeg");
                out = new FileOutputStream(file);
                // Re-encoding writes no EXIF data, so the pixels are turned first to keep the
                // picture upright.
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
                return file;
            } catch (IOException e) {
                Log.e(TAG, "Error compressing " + path, e);
                // If the cache file cannot be created or opened, the uncompressed input is used.
                return new File(path);
            } finally {
                // The stream is closed on both paths, and close errors are ignored.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        /**
         * Turns the bitmap by the EXIF orientation of the file at path; unchanged when there is
         * none or it cannot be read.
         */
        public static Bitmap rotateExif(String path, Bitmap bitmap) {
            int degrees;
            try {
                // Using ORIENTATION_NORMAL as the default leaves a file without the tag unturned.
                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                    // Any other value, including the mirrored orientations, returns the bitmap as
                    // it is.
                    default:
                        return bitmap;
                }
            } catch (IOException e) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // A 90 or 270 degree turn swaps the sides, e.g. 2000x1500 becomes 1500x2000. Passing
            // true filters the resampled pixels.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }
}
