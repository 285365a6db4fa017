/*
 * File naming, storage folders, copying and MD5 hashing for captured media. Methods that create
 * files in public storage first call isExternalStorageWritable, which throws instead of returning
 * false. Names combine a prefix, a timestamp and either a counter or a random number. sRandom is
 * the only shared state, created on first use.
 */
package com.daldetec.v2.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.daldetec.core.enums.MediaType;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.exceptions.ExternalStorageException;
import com.daldetec.legacy.util.ImageFileFilter;
import com.daldetec.v2.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    private final static String TAG = FileUtils.class.getName();

    private static Random sRandom;

    /**
     * Returns true only for MEDIA_MOUNTED; any other state throws ExternalStorageException, so
     * callers must handle the exception rather than a false result.
     */
    public static boolean isExternalStorageWritable() throws ExternalStorageException {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
             // We can read and write the media
            return true;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to do is let the user know that they are not able to read nor write...
            throw new ExternalStorageException("Can't write on external storage, current state - " + state);
        }
    }

    public static boolean isFile(String path) {
        if (path == null)
            return false;
        String filePath = path;
        if (path.contains("file://"))
            filePath = path.replace("file://", "");
        return new File(filePath).exists();
    }

    public static boolean isFile(File file) {
        if (file == null)
            return false;
        return file.exists();
    }

    /**
     * Uses a fixed-name public directory and creates it, with any missing parents, if it is
     * absent; the mkdirs result is only logged.
     */
    public static File getConstructMediaExternalStorageFolder() {

        File externalStorage = Environment.getExternalStoragePublicDirectory("Construct");

        if (!externalStorage.exists()) {
            Log.i(TAG, "Creating [" + externalStorage.getAbsolutePath() + "] folders " + externalStorage.mkdirs());
        }

        return externalStorage;
    }

    /**
     * The writability call is made for its exception alone. Image and audio names get a local-time
     * timestamp, a random "-0" to "-999" suffix and an extension from the MIME type; other media
     * types give null.
     */
    public static File createConstructFile(MediaType type, String mimeType) throws ExternalStorageException, IOException {
        isExternalStorageWritable();

        switch (type) {
            case IMAGE:
                return new File(getConstructMediaExternalStorageFolder(), generatePictureFilename() + randomInt() + getFileExtension(mimeType));
            case AUDIO:
                return new File(getConstructMediaExternalStorageFolder(), generateAudioFilename() + randomInt() + getFileExtension(mimeType));
            default:
                return null;
        }
    }

    /**
     * The timestamp is in UTC and the number is zero-padded to four digits, so 7 gives "-CRT0007".
     * "audio/m4a" gets the PTT prefix, "image/gif" keeps .gif, and anything else becomes a .jpg
     * image name.
     */
    public static String generateConstructFilename(int number, String mimeType) {
        StringBuilder builder = new StringBuilder(DateUtils.toUTC(new Date(System.currentTimeMillis()), "yyyyMMdd-HHmmss")
                + "-CRT" + String.format("%04d", number));

        if ("audio/m4a".equals(mimeType))
            return "PTT-" + builder.toString() + ".m4a";

        else if ("image/gif".equals(mimeType))
            return "IMG-" + builder.toString() + ".gif";

        else
            return "IMG-" + builder.toString() + ".jpg";
    }

    /**
     * mimeType must be non-null because of contains. Types that are not m4a, gif or image get a
     * FILE prefix and keep the original extension: "report.pdf" gives ".pdf", and a name without a
     * dot gets none.
     */
    public static String generateConstructFilename(String mimeType, String filename, int number) {
        StringBuilder builder = new StringBuilder(DateUtils.toUTC(new Date(System.currentTimeMillis()), "yyyyMMdd-HHmmss")
                + "-CRT" + "%04d");

        if ("audio/m4a".equals(mimeType))
            return "PTT-" + String.format(Locale.getDefault(), builder.toString(), number) + ".m4a";

        else if ("image/gif".equals(mimeType))
            return "IMG-" + String.format(Locale.getDefault(), builder.toString(), number) + ".gif";

        else if (mimeType.contains("image"))
            return "IMG-" + String.format(Locale.getDefault(), builder.toString(), number) + ".jpg";

        else {
            StringBuilder fileExtension = new StringBuilder();
            if (filename != null) {
                int lastIndex = filename.lastIndexOf(".");
                if (lastIndex != -1)
                    fileExtension.append(filename.substring(lastIndex));
            }
            return "FILE-" + String.format(Locale.getDefault(), builder.toString(), number) + fileExtension.toString();
        }
    }

    /**
     * Unlike the other overloads, the returned string still contains the literal %04d placeholder.
     */
    public static String generateConstructFilename(String mimeType) {
        StringBuilder builder = new StringBuilder(DateUtils.toUTC(new Date(System.currentTimeMillis()), "yyyyMMdd-HHmmss")
                + "-CRT" + "%04d");

        if ("audio/m4a".equals(mimeType))
            return "PTT-" + builder.toString() + ".m4a";

        else if ("image/gif".equals(mimeType))
            return "IMG-" + builder.toString() + ".gif";

        else
            return "IMG-" + builder.toString() + ".jpg";
    }

    /**
     * createTempFile adds its own unique characters between the prefix and ".jpg", so repeated
     * calls do not clash.
     */
    public static File generateCacheFile(Context context) throws IOException {
        return File.createTempFile(generatePictureFilename(), ".jpg", context.getCacheDir());
    }

    private static String generatePictureFilename() {
        String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date());
        return "IMG-" + timestamp + "-Construct";
    }

    private static String generateAudioFilename() {
        String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date());
        return "PTT-" + timestamp + "-Construct";
    }

    /**
     * Returns a number from 0 to 999 with a leading dash.
     */
    private static String randomInt() {
        if (sRandom == null)
            sRandom = new Random();
        return "-" + Integer.toString(Math.abs(sRandom.nextInt(1000)));
    }

    /**
     * A null mimeType throws NullPointerException in the switch; unknown types fall back to
     * ".jpg".
     */
    private static String getFileExtension(String mimeType) {
        switch (mimeType) {
            case "image/jpeg":
                return ".jpg";
            case "image/gif":
                return ".gif";
            case "audio/m4a":
                return ".m4a";
        }
        return ".jpg";
    }

    /**
     * Deletes only cache files accepted by ImageFileFilter; each result is logged, and a failed
     * delete does not stop the loop.
     */
    public static void clearPicturesCache(Context context) {
        File[] cachedPictures = context.getCacheDir().listFiles(new ImageFileFilter());
        for (File temp : cachedPictures) {
            boolean deleted = temp.delete();
            Log.i(TAG, "Deleting picture cached file[" + temp.getName() + "] - " + deleted);
        }
    }

    /**
     * Uses the same timestamped picture name without a random suffix, placed in the DCIM Camera
     * folder.
     */
    public static File generateCameraFile() throws ExternalStorageException, IOException {
        isExternalStorageWritable();
        return new File(getCameraExternalStorageFolder(), generatePictureFilename() + ".jpg");
    }

    public static File getCameraExternalStorageFolder() {

        File externalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");

        if (!externalStorage.exists()) {
            Log.i(TAG, "Creating [" + externalStorage.getAbsolutePath() + "] folders "
                    + externalStorage.mkdirs());
        }

        return externalStorage;
    }

    public static void copy(File resource, File destiny) throws IOException {
        FileInputStream fis = new FileInputStream(resource);
        copy(fis, destiny);
    }

    public static void copy(Uri resource, File destiny) throws IOException {
        InputStream fis = App.getInstance().getContentResolver().openInputStream(resource);
        copy(fis, destiny);
    }

    /**
     * Both streams are closed here, after the copy, so callers give up ownership of the input
     * stream.
     */
    private static void copy(InputStream fis, File destiny) throws IOException {
        FileOutputStream fos = new FileOutputStream(destiny);
        copyStream(fis, fos);
        fos.close();
        fis.close();
    }

    /**
     * Copies in 1 KB chunks until read returns -1, writing only the bytes actually read in each
     * pass.
     */
    private static void copyStream(InputStream input, OutputStream output) throws  IOException {
        byte[] buffer = new byte[1024];
        int read;

        while ((read = input.read(buffer)) != -1)
            output.write(buffer, 0, read);
    }


    public static class Md5 {
        /**
         * Returns null for a null file or when hashing fails; the stream is closed in finally on
         * every path.
         */
        public static String calculate(File file) {
            if (file != null) {
                FileInputStream fis = null;
                String result = null;
                try {
                    MessageDigest md = MessageDigest.getInstance("MD5");

                    fis = new FileInputStream(file);
                    result = getDigest(fis, md, 2048);

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null)
                            fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

            return null;
        }

        private static String getDigest(InputStream is, MessageDigest md, int byteArraySize)
                throws NoSuchAlgorithmException, IOException {
            md.reset();
            byte[] bytes = new byte[byteArraySize];
            int numBytes;
            while ((numBytes = is.read(bytes)) != -1) {
                md.update(bytes, 0, numBytes);
            }
            byte[] digest = md.digest();
            return toHexadecimal(digest);
        }

        /**
         * Pads single-digit bytes, so 0x0A becomes "0a" and each byte adds exactly two characters.
         */
        private static String toHexadecimal(byte[] digest) {
            String hash = "";
            for(byte aux : digest) {
                int b = aux & 0xff;
                if (Integer.toHexString(b).length() == 1) hash += "0";
                hash += Integer.toHexString(b);
            }
            return hash;
        }
    }
}
