/*
 * Copies the content behind a content Uri into a local file, either as an Rx Observable or as a
 * blocking call. When the mime type is allowed, the content goes into a new image file from
 * ImageUtils. In the observable version, any other type is copied into the app cache directory
 * under the given name or a generated one. The blocking version instead rejects other types with
 * MimeTypeException. Every path shares a private helper that streams the bytes in 1 KB chunks.
 */
package com.daldetec.legacy.downloader;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.daldetec.core.enums.MediaType;
import com.daldetec.legacy.exceptions.ExternalStorageException;
import com.daldetec.legacy.exceptions.MimeTypeException;
import com.daldetec.legacy.util.AndroidUtils;
import com.daldetec.legacy.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;

public class DownloaderUtils {

    private static String TAG = DownloaderUtils.class.getName();

    /**
     * Passing a null name and a null mime type makes the observable resolve the type from the
     * ContentResolver and generate a filename when one is needed.
     */
    public static Observable<File> downloadCopyObservable(final Context context, final Uri filePath) {
        return downloadCopyObservable(context, filePath, null, null);
    }

    public static Observable<File> downloadCopyObservable(final Context context, final Uri filePath, final String filename, final String mimeType) {
        // Observable.create does no work until subscribed. The copy then runs on the subscribing
        // thread unless the caller adds subscribeOn.
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    ContentResolver contentResolver = context.getContentResolver();
                    String mimeTypeCopy = mimeType;
                    if(mimeTypeCopy == null) {
                        // getType returns null for an unknown Uri, and that null is passed to
                        // isMimeTypeAllowed unchanged.
                        mimeTypeCopy = contentResolver.getType(filePath);
                    }
                    if(AndroidUtils._File.isMimeTypeAllowed(mimeTypeCopy)) {
                        // Whatever allowed type came in, the target file is created as image/jpeg
                        // under the image media type.
                        File temp = ImageUtils.createConstructFile(MediaType.IMAGE , "image/jpeg");
                        InputStream inputStream = contentResolver.openInputStream(filePath);
                        copyInputStreamToFile(inputStream, temp);
                        subscriber.onNext(temp);
                        subscriber.onCompleted();
                    } else {
                        String fileNameCopy = filename;
                        if(fileNameCopy == null) {
                            fileNameCopy = ImageUtils.generateFilename();
                        }
                        // Files created here land in the app's private cache directory, which the
                        // system may clear.
                        File temp = new File(context.getCacheDir(), fileNameCopy);
                        InputStream inputStream = contentResolver.openInputStream(filePath);
                        copyInputStreamToFile(inputStream, temp);
                        subscriber.onNext(temp);
                        subscriber.onCompleted();
                    }
                } catch (ExternalStorageException | IOException e) {
                    // Failures inside copyInputStreamToFile are printed and swallowed there, so
                    // they never reach this catch, and the file is still emitted.
                    Log.e(TAG, "Error while downloading a copy of file uri[" + filePath + "]", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * This blocking variant always resolves the mime type from the ContentResolver. For a
     * disallowed type it throws MimeTypeException instead of falling back to the cache directory.
     */
    public static File downloadCopy(final Context context, final Uri filePath) throws ExternalStorageException, IOException, MimeTypeException {
        ContentResolver contentResolver = context.getContentResolver();
        String mimeType = contentResolver.getType(filePath);
        if (!AndroidUtils._File.isMimeTypeAllowed(mimeType)) {
            throw new MimeTypeException(mimeType + " is not allowed");
        }
        File temp = ImageUtils.createConstructFile(MediaType.IMAGE,"image/jpeg");
        InputStream inputStream = contentResolver.openInputStream(filePath);
        copyInputStreamToFile(inputStream, temp);
        return temp;
    }

    /**
     * Any exception, including one from a null stream, is printed and not rethrown, so callers
     * carry on with the file either way.
     */
    private static void copyInputStreamToFile(InputStream in, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // The loop stops when read returns -1 at end of stream. For example, a 2500-byte
            // stream takes three writes of 1024, 1024 and 452 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
