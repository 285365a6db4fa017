/*
 * Copies a picked file into the app cache directory as a queued background job, then announces the
 * result on the EventBus. When the queue accepts the job, onAdded records an UploadQueue entry
 * through the UploadProvider and keeps the returned id. onRun then reads the source from a local
 * path or the content Uri and writes it into the cache directory. Photos are re-encoded as
 * downscaled JPEGs whose quality depends on the current network. The stored records are then
 * pointed at the new copy. onRun reuses the id set in onAdded for path updates, cleanup and the
 * FileCopiedEvent.
 */
package com.daldetec.v2.jobs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.daldetec.legacy.util.RealPathUtil;
import com.daldetec.v2.db.dao.FileDao;
import com.daldetec.v2.events.FileCopiedEvent;
import com.daldetec.v2.events.FileCopyErrorEvent;
import com.daldetec.v2.models.UploadQueue;
import com.daldetec.v2.providers.UploadProvider;
import com.daldetec.v2.utils.FabricHelper;
import com.facebook.common.media.MediaUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class CopyFileJob extends Job {
    private static final String TAG = CopyFileJob.class.getSimpleName();
 
    /**
     * Key of the UploadQueue entry returned by uploadProvider.cache in onAdded; it stays null when
     * no UploadProvider was given, and is carried into FileCopiedEvent either way.
     */
    private String id;
    /**
     * Held weakly so a queued job does not keep an Activity alive; onRun uses the application
     * context instead, since the Activity may already be gone.
     */
    private final WeakReference<Context> weakReference;
    private final Uri uri;
    /**
     * path is an optional local file path tried before the Uri; filename names the copy inside the
     * cache directory, so jobs with the same filename write to the same cache file.
     */
    private final String projectId,
            path,
            noteId,
            commentId,
            filename,
            collectionId,
            clientId,
            mimeType,
            caption;
    private final UploadProvider uploadProvider;
    private final Date takenAt;
    /**
     * takenAt and location are only passed through to FileCopiedEvent; the job never reads their
     * contents.
     */
    private final float[] location;
    private final boolean notify;
 
    public CopyFileJob(Context context,
                       Uri uri,
                       String path,
                       String filename,
                       String projectId,
                       String noteId,
                       String commentId,
                       String collectionId,
                       String clientId,
                       String mimeType,
                       String caption,
                       UploadProvider uploadProvider,
                       boolean notify,
                       Date takenAt,
                       float[] location) {
        // Only the COPY priority from JobsPriority is set; no other Params options are configured
        // here.
        super(new Params(JobsPriority.COPY));
        this.weakReference = new WeakReference<>(context);
        this.uri = uri;
        this.path = path;
        this.filename = filename;
        this.projectId = projectId;
        this.noteId = noteId;
        this.commentId = commentId;
        this.collectionId = collectionId;
        this.clientId = clientId;
        this.mimeType = mimeType;
        this.caption = caption;
        this.uploadProvider = uploadProvider;
        this.notify = notify;
        this.takenAt = takenAt;
        this.location = location;
    }
 
    /**
     * Runs when the queue accepts the job. The Uri is resolved to a real path through RealPathUtil
     * for the queue entry, and onRun later replaces that path with the cache copy's path via
     * updatePath.
     */
    @Override
    public void onAdded() {
        if(uploadProvider != null) {
            this.id = uploadProvider.cache(new UploadQueue(
                    clientId,
                    projectId,
                    noteId,
                    commentId,
                    collectionId,
                    RealPathUtil.getRealPath(getApplicationContext(), uri),
                    filename,
                    mimeType,
                    caption,
                    notify
            ));
        }
    }
 
    @Override
    public void onRun() throws Throwable {
        // The destination is opened before the try, so a FileNotFoundException from creating it is
        // not handled by the catch below and reaches the job queue, which consults
        // shouldReRunOnThrowable.
        File file = new File(getApplicationContext().getCacheDir(), filename);
 
        OutputStream outputStream = new FileOutputStream(file);
        InputStream inputStream = null;
        try {
            // A path that is null or not an existing regular file falls back to the content
            // resolver, so both filesystem paths and content Uris are accepted.
            if(path == null || !(new File(path)).isFile()) {
                inputStream = getApplicationContext().getContentResolver().openInputStream(uri);
            } else {
                inputStream = new FileInputStream(new File(path));
            }
            // Photo mime types go through copyCompress, which re-encodes them as JPEG at a
            // network-dependent quality; every other type is copied byte for byte.
            if (MediaUtils.isPhoto(mimeType)) {
                copyCompress(inputStream, outputStream);
            }else {
                copy(inputStream, outputStream);
            }
 
            // Both the file record and the queue entry are repointed to the cache copy before the
            // event is posted, so FileCopiedEvent listeners see the updated records.
            if(uploadProvider != null) {
                updatePathOfFile(clientId, file.getPath());
                uploadProvider.updatePath(id, file.getPath());
            }
 
            EventBus.getDefault()
                    .post(new FileCopiedEvent(
                            id,
                            file.getPath(),
                            clientId,
                            projectId,
                            noteId,
                            commentId,
                            collectionId,
                            mimeType,
                            caption,
                            notify,
                            takenAt,
                            location));
 
        } catch (FileNotFoundException e) {
            // A missing source is treated as final: the queue entry and file record are dropped,
            // an error event is posted, and the job ends without retry because the exception is
            // swallowed.
            Log.e("Exception",  e.getLocalizedMessage());
            if (uploadProvider != null) {
                uploadProvider.remove(id);
                uploadProvider.removeFile(clientId);
            }
            EventBus.getDefault().post(new FileCopyErrorEvent(clientId));
        } catch (RuntimeException e) {
            // Runtime failures post an error but keep the queue entry and file record; other
            // IOExceptions are not caught here and reach shouldReRunOnThrowable.
            EventBus.getDefault().post(new FileCopyErrorEvent(clientId));
            Log.e("Exception",  e.getLocalizedMessage());
        } finally {
           if (inputStream != null) {
                try {
                    inputStream.close();
                    outputStream.close();
                } catch(IOException exc){
                    FabricHelper
                            .logException(TAG + "inputstream/outputstream close", exc);
                }
           }
        }
    }
 
    @Override
    protected void onCancel(int reason, Throwable throwable) {
        Log.e(TAG, "OnCancel", throwable);
    }
 
    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.e(TAG, "Error while copying file", throwable);
        // Every throwable is logged and the job is rescheduled with exponential backoff computed
        // from runCount, using a base delay of 0 ms.
        return RetryConstraint.createExponentialBackoff(runCount, 0);
    }
 
    /**
     * Streams the data in 2048-byte chunks until read returns -1, then closes both streams; with a
     * null input nothing is written and the cache file stays empty.
     */
    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[2048];
        int len;
        if(in != null) {
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }
    /**
     * Downscales an image and re-encodes it as JPEG; the input must be a FileInputStream because
     * both decode passes read from its file descriptor.
     */
    private void copyCompress(InputStream in, OutputStream out) throws IOException{
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass decodes bounds only, filling outWidth and outHeight without allocating
        // pixels; the returned bitmap is null and is replaced below.
        opt.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(((FileInputStream) in).getFD(), new Rect(0, 0, 2048, 2048), opt);
        float height = opt.outHeight;
        float width = opt.outWidth;
        // values holds maxHeight, maxWidth and JPEG quality, chosen by compressDimensions from the
        // active network.
        float[] values = compressDimensions(getApplicationContext());

        float maxHeight = values[0];
        float maxWidth = values[1];
        int quality = (int)values[2];
        float imgRatio = width / height;
        float maxRatio = maxWidth / maxHeight;
        // Fits the image inside maxWidth x maxHeight while keeping its aspect ratio. For example,
        // 4000x3000 with a 2048x2048 limit gives imgRatio 1.33 > 1, so the scale is 2048/4000 =
        // 0.512, height becomes (int)(0.512*3000) = 1536 and width 2048. Images already within
        // bounds keep their size.
        if(height > maxHeight || width > maxWidth) {
            if(imgRatio < maxRatio) {
                imgRatio = maxHeight / height;
                width = (int)(imgRatio * width);
                height = maxHeight;
            } else if(imgRatio > maxRatio) {
                imgRatio = maxWidth / width;
                height = (int)(imgRatio * height);
                width = maxWidth;
            } else {
                height = maxHeight;
                width = maxWidth;
            }
        }

        // With the example above, calculateInSampleSize returns 2, so the decoder keeps every
        // second pixel and yields 2000x1500.
        opt.inSampleSize = calculateInSampleSize(opt, width, height);
        opt.inJustDecodeBounds = false;
        opt.inDither = false;
        // inPurgeable and inInputShareable are only set below Lollipop, the versions where the
        // platform still honours them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            opt.inPurgeable = true;
            opt.inInputShareable = true;
        }
        opt.inTempStorage = new byte[32*1024];
        try {
            // The second pass decodes the pixels; if the descriptor decode returns null, the image
            // is decoded again from a freshly opened content Uri stream with the same options.
            bitmap = BitmapFactory.decodeFileDescriptor(((FileInputStream) in).getFD(), new Rect(), opt);
            if(bitmap == null) {
                bitmap = BitmapFactory.decodeStream(getApplicationContext()
                            .getContentResolver()
                            .openInputStream(uri), new Rect(), opt);
            }
            // rotateExif needs a file path to read the EXIF orientation; without one, the bitmap
            // keeps its decoded orientation.
            String filePath = RealPathUtil.getRealPath(getApplicationContext(), uri);
            if (filePath != null) {
                bitmap = com.daldetec.v2.utils.MediaUtils.Image.rotateExif(filePath, bitmap);
            } else {
                Log.e("path is", "empty");
            }
        } catch(OutOfMemoryError | RuntimeException e) {
            // Decode and rotation errors, including OutOfMemoryError, are only printed, so bitmap
            // keeps whatever the last completed step assigned.
            e.printStackTrace();
        }
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap);
        scaledBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
        // The JPEG is built in memory and then written to out in one call; out is left open here
        // and is closed in onRun's finally block.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bitmapStream);

        bitmapStream.writeTo(out);

        bitmapStream.close();

    }

    /**
     * Points the FileDao record for clientId at the new path; onRun calls this before changing the
     * queue entry's path.
     */
    public void updatePathOfFile(String clientId, String path) {
        FileDao.update(clientId, path);
    }

    /**
     * Returns {maxHeight, maxWidth, quality}, with 2048x2048 in every case. Quality is 80 on Wi-Fi
     * and 60 on the listed 3G/4G mobile types. It stays 50 otherwise, including no network, other
     * mobile types and other connection types.
     */
    private float[] compressDimensions(Context context) {
        float[] values = new float[3];
        values[0] = 2048f;
        values[1] = 2048f;
        values[2] = 50f;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        values[0] = 2048f;
                        values[1] = 2048f;
                        values[2] = 80f;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if(telephonyManager != null) {
                            switch (telephonyManager.getNetworkType()) {
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    values[0] = 2048f;
                                    values[1] = 2048f;
                                    values[2] = 60f;
                                    break;
                            }
                        }
                        break;
                }
            }
        }
        return values;
    }

    /**
     * Picks the decoder subsampling step: first the rounded ratio of source to target size on the
     * smaller axis, then raised until the subsampled pixel count is at most twice the target area.
     * For 4000x3000 to 2048x1536, both ratios round to 2, and 12,000,000/4 = 3,000,000 is below
     * the cap of 6,291,456, so 2 is returned.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
 
        if (height > reqHeight || width > reqWidth) {
 
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
 
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
 
        final float totalPixels = width * height;
 
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
 
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
 
        return inSampleSize;
    }
 
}
