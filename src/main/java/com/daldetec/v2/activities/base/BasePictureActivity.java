package com.daldetec.v2.activities.base;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.daldetec.R;
import com.daldetec.legacy.adapters.AttachOptionsAdapter;
import com.daldetec.legacy.exceptions.ExternalStorageException;
import com.daldetec.legacy.util.Constants;
import com.daldetec.legacy.util.ImageUtils;
import com.daldetec.v2.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base for screens that set a picture (company logo, profile photo): asks for camera or gallery,
 * crops the chosen picture to a square into temp and hands it to cropPicture. The camera writes to
 * a MediaStore row, so no file Uri leaves the app.
 */
public abstract class BasePictureActivity extends BaseActivity {

    /**
     * The class-name suffix keeps these keys from clashing with subclass keys in the same Bundle.
     */
    private static final String BUNDLE_TEMP = "BUNDLE_TEMP_BasePictureActivity";
    private static final String BUNDLE_CAMERA = "BUNDLE_CAMERA_BasePictureActivity";
    private static final String BUNDLE_SOURCE = "BUNDLE_SOURCE_BasePictureActivity";
    /**
     * Side in pixels of the cropped picture; small enough for the crop screen to return it inline.
     */
    private static final int PICTURE_SIZE = 256;

    private final boolean heightIsWrapContent;
    private final boolean wrapKeyboard;
    private final boolean hideTitle;
    private final boolean hideStatusBar;

    /**
     * Cache file holding the cropped picture when cropPicture runs; null until a picture is asked
     * for.
     */
    protected File temp;
    private Uri camera;
    private Uri source;

    public BasePictureActivity(int layoutResource, boolean heightIsWrapContent, boolean wrapKeyboard, boolean hideTitle, boolean hideStatusBar) {
        super(layoutResource);
        this.heightIsWrapContent = heightIsWrapContent;
        this.wrapKeyboard = wrapKeyboard;
        this.hideTitle = hideTitle;
        this.hideStatusBar = hideStatusBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be set before BaseActivity sets the content view.
        if (hideTitle) supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (hideStatusBar) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (wrapKeyboard) getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        if (heightIsWrapContent) {
            // Full width, content height. This is set only after the content view is in place.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Called once the camera has taken a picture, before it is cropped.
     */
    protected abstract void cameraPicture();

    /**
     * Called with the gallery result, before the picture is cropped.
     */
    protected abstract void galleryPicture(Intent data);

    /**
     * Called with the Uri of temp once it holds the cropped picture.
     */
    protected abstract void cropPicture(Uri data);

    /**
     * Makes the cache file first, so storage problems reach the caller before anything opens; then
     * asks for camera or gallery, in the order of ImageUtils.selectPictureSourceDialog.
     */
    protected void showPictureDialog(Activity activity) throws ExternalStorageException, IOException {
        FileUtils.isExternalStorageWritable();
        temp = FileUtils.generateCacheFile(activity);
        new AlertDialog.Builder(activity)
                .setAdapter(new AttachOptionsAdapter(activity, R.array.image_select_options,
                        new int[]{R.drawable.ic_action_camera, R.drawable.ic_action_picture}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 1 is the gallery, and every other item opens the camera. The order
                        // of image_select_options and the icon array must match this.
                        if (which == 1) {
                            ImageUtils.openGallery(BasePictureActivity.this, false);
                        } else {
                            openCamera();
                        }
                    }
                })
                .show();
    }

    private void openCamera() {
        // Below Android 10, adding a row to shared MediaStore images needs WRITE_EXTERNAL_STORAGE.
        // From 10 on, only the camera permission is asked.
        String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.CAMERA};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole set is requested even if only one is missing.
                // onRequestPermissionsResult comes back here once all are granted.
                ActivityCompat.requestPermissions(this, permissions, Constants.Intents.INTENT_IMAGE_CAMERA);
                return;
            }
        }
        ContentValues values = new ContentValues();
        // The millisecond clock makes the display name unique per shot.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG-" + System.currentTimeMillis() + "-Construct.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert returns null when no row can be made, for example when shared storage is
        // unavailable.
        camera = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (camera == null) {
            Toast.makeText(this, R.string.error_access_external_storage, Toast.LENGTH_SHORT).show();
        } else {
            ImageUtils.openCamera(this, camera);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted. That case and any single denial
        // both end silently, with no retry.
        if (requestCode == Constants.Intents.INTENT_IMAGE_CAMERA && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled camera shot needs cleanup; a cancelled gallery pick or crop leaves
        // nothing behind.
        if (resultCode != RESULT_OK) {
            // A cancelled shot leaves an empty MediaStore row behind.
            if (requestCode == ImageUtils.IMAGE_CAPTURE && camera != null) {
                getContentResolver().delete(camera, null, null);
                camera = null;
            }
            return;
        }
        switch (requestCode) {
            case ImageUtils.IMAGE_CAPTURE:
                cameraPicture();
                // The picture is read from the MediaStore row made in openCamera, not from data.
                crop(camera);
                break;
            case ImageUtils.IMAGE_GALLERY:
                galleryPicture(data);
                // A gallery result without a Uri still reaches galleryPicture but is never
                // cropped.
                if (data != null && data.getData() != null) crop(data.getData());
                break;
            case Constants.Intents.INTENT_IMAGE_CROP:
                // return-data asks the crop screen for the bitmap inline under "data". When it is
                // absent, cropped falls back to the centre square of source.
                cropped(data != null ? (Bitmap) data.getParcelableExtra("data") : null);
                break;
        }
    }

    /**
     * Uses the system crop screen when there is one; otherwise, or when it returns no picture, the
     * centre square is cut here.
     */
    private void crop(Uri uri) {
        // Kept, and saved in the Bundle, so the fallback can reread the picture after the crop
        // screen returns.
        source = uri;
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", PICTURE_SIZE).putExtra("outputY", PICTURE_SIZE)
                .putExtra("scale", true)
                .putExtra("return-data", true);
        // This crop action is not a public platform action, so many devices have nothing to handle
        // it.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, Constants.Intents.INTENT_IMAGE_CROP);
        } else {
            cropped(null);
        }
    }

    private void cropped(Bitmap bitmap) {
        try {
            if (bitmap == null) bitmap = centreSquare(source);
            // temp comes from showPictureDialog or the restored Bundle. If it is null, this throws
            // a NullPointerException, which the catch turns into the error toast.
            FileOutputStream out = new FileOutputStream(temp);
            try {
                // JPEG quality 90 of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            cropPicture(Uri.fromFile(temp));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Error cropping picture " + source, e);
            Toast.makeText(this, R.string.error_io_exception, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Upright centre square of the picture, at most PICTURE_SIZE wide.
     */
    private Bitmap centreSquare(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        decode(uri, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the shorter side, halved once more, still reaches
        // PICTURE_SIZE. Example: 3000x4000 goes 1, 2, 4, 8 and stops at 8, because 3000/16 = 187 <
        // 256; the decode is then about 375x500. If the bounds could not be read, outWidth is -1
        // and the loop never runs.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= PICTURE_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(uri, options);
        // decodeStream gives null for data that is not an image.
        if (bitmap == null) throw new IOException("Not a picture: " + uri);
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        // Scaling only ever shrinks. A 375 side gives 256/375, about 0.68, while a side under 256
        // keeps scale 1.
        float scale = Math.min(1f, (float) PICTURE_SIZE / side);
        matrix.postScale(scale, scale);
        // A fresh stream is opened because the decode streams are already consumed and closed.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            // The EXIF rotation goes into the same matrix so the square comes out upright. A
            // picture with no orientation tag gives 0.
            matrix.postRotate(new ExifInterface(in).getRotationDegrees());
        } finally {
            in.close();
        }
        // The centre square is cut from the decoded bitmap, then scaled and rotated. Example:
        // 375x500 gives x 0, y (500-375)/2 = 62, side 375, and a 256x256 result.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side, matrix, true);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Can't open " + uri);
        try {
            // In bounds-only mode this returns null and the size lands in options.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void extractBundleInfo(Bundle savedInstanceState) {
        super.extractBundleInfo(savedInstanceState);
        // The camera may push this screen out of memory, so the picture state is restored here.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(BUNDLE_TEMP);
            if (path != null) temp = new File(path);
            camera = savedInstanceState.getParcelable(BUNDLE_CAMERA);
            source = savedInstanceState.getParcelable(BUNDLE_SOURCE);
        }
    }

    @Override
    protected void saveBundleInfo(Bundle outState) {
        super.saveBundleInfo(outState);
        if (temp != null) outState.putString(BUNDLE_TEMP, temp.getAbsolutePath());
        outState.putParcelable(BUNDLE_CAMERA, camera);
        outState.putParcelable(BUNDLE_SOURCE, source);
    }
}
