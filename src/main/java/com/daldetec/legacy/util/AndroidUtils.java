/*
 * Static helpers used across the app: null-tolerant list helpers, screen size lookup, resource
 * URIs and accent stripping. Nested classes add external storage folders, file-size and duration
 * formatting, and a free-space check that drives the picture-download flag and reports an
 * analytics event. Storage methods read Android's public external directories and create folders
 * on demand. checkExternalStorageSpaceAvailable calls isEnoughSpace, which calls
 * isExternalStorageWritable and then getCameraExternalStorageFolder.
 */
package com.daldetec.legacy.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.daldetec.R;
import com.daldetec.legacy.exceptions.ExternalStorageException;
import com.daldetec.legacy.views.ToastUtils;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.company.Company;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AndroidUtils {

	private static final String TAG = AndroidUtils.class.getName();

	/**
	 * Returns a new ArrayList with the same elements, so later changes to either list do not
	 * affect the other; null comes back as null.
	 */
	public static <T> List<T> safeCopy(List list) {
		if (list != null) {
			return new ArrayList<T>(list);
		}
		return list;
	}

	/**
	 * A null list counts as empty, which gives 0 here and "0" in the String variant below.
	 */
	public static int safeArraySizeInt(List list) {
		if(list != null) {
			return list.size();
		}
		return 0;
	}
	public static String safeArraySizeString(List list) {
		if(list != null) {
			return Integer.toString(list.size());
		}
		return "0";
	}


	public static Uri fromResource(Context context, int resId) {
		Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
				+ "://" + context.getPackageName() + "/" + resId);
		return uri;
	}

	public static int getScreenWidth(Context context) {
		WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		Point point = new Point();
		// getSize is tried first; a NoSuchMethodError falls back to the older getWidth and
		// getHeight calls.
		try {
			d.getSize(point);
		} catch (NoSuchMethodError e2) // Older device
		{
			point.x = d.getWidth();
			point.y = d.getHeight();
		}
		return point.x;
	}

	public static int getScreenHeigth(Context context) {
		WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		Point point = new Point();
		try {
			d.getSize(point);
		} catch (NoSuchMethodError e2) // Older device
		{
			point.x = d.getWidth();
			point.y = d.getHeight();
		}
		return point.y;
	}

	@Deprecated
	public static void hideKeyboard(EditText text, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
	}

	/**
	 * NFD splits each accented letter into a base letter plus a combining mark, and dropping
	 * non-ASCII characters keeps the base, so "São" becomes "Sao"; the returned value keeps its
	 * case.
	 */
	public static String queryString(String string) {
		String strNormal = Normalizer.normalize(string, Normalizer.Form.NFD);
		String queryString = strNormal.replaceAll("[^\\p{ASCII}]", "");
		String query = queryString.replaceAll("\\p{M}", "");
		System.out.println("Teste: " +query.toLowerCase());
		return query;
	}


	public static class _File {
		public static final String CONSTRUCT_FOLDER = "Construct";
		public static final String CAMERA_FOLDER = "Camera";
		public static final String CONSTRUCT_PROFILE_PICTURES = "/Profile Pictures";

		public static String extractFileName(String absoluteFilePath) {
			return new File(absoluteFilePath).getName();
		}

		public static boolean isFile(String string) {
			if (string == null) {
				return false;
			}

			if (string.contains("file://")) {
				string = string.replace("file://", "");
			}

			return (new File(string).exists());
		}

		public static File getConstructMediaExternalStorageFolder() {
			File file = Environment.getExternalStoragePublicDirectory(CONSTRUCT_FOLDER);
			if (!file.exists()) {
				// The mkdirs result is only logged, so the returned folder may still not exist
				// when creation fails.
				Log.i(TAG, "Creating [" + file.getAbsolutePath() + "] folders " + file.mkdirs());
			}
			return file;
		}

		public static File getConstructProfileExternalStorageFolder() {
			File file = Environment.getExternalStoragePublicDirectory(CONSTRUCT_FOLDER + CONSTRUCT_PROFILE_PICTURES);
			if (!file.exists()) {
				Log.i(TAG, "Creating [" + file.getAbsolutePath() + "] folders " + file.mkdirs());
			}

			// An empty .nomedia file tells Android's media scanner to skip the profile pictures
			// folder.
			File file1 = new File(file.getAbsolutePath() + "/.nomedia");
			if (!file1.exists()) {
				try {
					Log.i(TAG, "Creating no media file [" + file1.getAbsolutePath() + "] " + file1.createNewFile());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return file;
		}


		/**
		 * Never returns false: any state other than mounted throws, with the state in the message.
		 */
		public static boolean isExternalStorageWritable() throws ExternalStorageException {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				return true;
			} else {
				throw new ExternalStorageException("Can't write on external storage, current state - " + state);
			}
		}

		public static File getCameraExternalStorageFolder() {
			File file = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DCIM + "/Camera");
			if (!file.exists()) {
				Log.i(TAG, "Creating [" + file.getAbsolutePath() + "] folders " + file.mkdirs());
			}
			return file;
		}

		/**
		 * Requires free space on the DCIM/Camera volume strictly above 5 MB (5,242,880 bytes);
		 * unmounted storage throws instead of returning false.
		 */
		public static boolean isEnoughSpace() throws ExternalStorageException {
			if (isExternalStorageWritable()) {
				long neededFreeSpace = 1024 * 1024 * 5; // Let's define the minimum space needed to say that the device has enought space to cache 5 MB minimum
				long freeSpace = getCameraExternalStorageFolder().getFreeSpace();
				Log.i(TAG, "MinSpace: " + readableFileSize(neededFreeSpace) + " FreeSpace: " + readableFileSize(freeSpace));
				if (Long.compare(freeSpace, neededFreeSpace) > 0) {
					return true;
				}
			}
			return false;
		}

		public static String readableFileSize(long size) {
			if (size <= 0) return "0";
			final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
			// digitGroups is the power of 1024 at or below size: 5,242,880 gives a log ratio of
			// 2.23, so group 2, and 5,242,880 / 1,048,576 = 5 formats as "5 MB"; 1,536 gives "1.5
			// KB".
			int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
			return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
		}

		/**
		 * Sets Constants.DOWNLOAD_PICTURES from isEnoughSpace. When space is short, it sends a
		 * DEVICE_OUT_OF_SPACE event with the user, adding the company name and trial value when
		 * they are cached. A storage exception leaves the flag unchanged and only logs, with an
		 * optional toast.
		 */
		public static void checkExternalStorageSpaceAvailable(Activity activity, boolean shouldShowToast) {
        	try {
				if (!isEnoughSpace()) {
					Constants.DOWNLOAD_PICTURES = false;
					if (shouldShowToast) {
						ToastUtils.Toast(activity, R.string.error_title, R.string.error_not_enough_space, false);
						// Set false only when the toast is shown; a call without the toast leaves
						// it untouched.
						Constants.SHOW_OUT_SPACE_MESSAGE = false;
					}

					Company company = SharedPrefsHelper.getCachedCompany(activity);
					if (company != null) {
						if (MainActivity.trial != null) {
							// The company name goes through queryString, so accented characters
							// are sent without their marks.
							Analytics.sendEvent("DEVICE_OUT_OF_SPACE",
									AnalyticsAttributes.builder()
											.add("company", AndroidUtils.queryString(company.getName()))
											.add("trial", MainActivity.trial)
											.add("user", SharedPrefsHelper.getString(activity, "PREVIOUS_EMAIL_LOGGED")));
						} else {
							Analytics.sendEvent("DEVICE_OUT_OF_SPACE",
									AnalyticsAttributes.builder()
											.add("company", AndroidUtils.queryString(company.getName()))
											.add("user", SharedPrefsHelper.getString(activity, "PREVIOUS_EMAIL_LOGGED")));

						}

					} else {
						Analytics.sendEvent("DEVICE_OUT_OF_SPACE",
								AnalyticsAttributes.builder()
										.add("user", SharedPrefsHelper.getString(activity, "PREVIOUS_EMAIL_LOGGED")));
					}

				} else {
					Constants.DOWNLOAD_PICTURES = true;
				}
				Log.i(TAG, "DownloadPictures[" + Constants.DOWNLOAD_PICTURES + "]");
			} catch (ExternalStorageException ex) {
				Log.e(TAG, "ExternalStorageException while checking storage available space", ex);
				if (shouldShowToast) {
					ToastUtils.Toast(activity, R.string.error_title, R.string.error_access_external_storage, false);
				}
			}
		}


	/**
	 * An exact, case-sensitive match against Constants.MimeType.ALLOWED_MIME_TYPE; null is never
	 * allowed.
	 */
	public static boolean isMimeTypeAllowed(String mimeType) {
		return mimeType != null && Arrays.asList(Constants.MimeType.ALLOWED_MIME_TYPE).contains(mimeType);
	}

	}

	public static class _String {
		/**
		 * Formats whole minutes and leftover seconds: 125,000 ms is 2 minutes and 125 - 120 = 5
		 * seconds, giving "02:05"; minutes never roll over into hours, so one hour shows "60:00".
		 */
		public static String audioLength(long duration) {

			return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
					TimeUnit.MILLISECONDS.toSeconds(duration) -
							TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
			);
		}
	}
}
