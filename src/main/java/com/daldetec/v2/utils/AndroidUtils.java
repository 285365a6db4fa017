/*
 * Small static helpers for screens that show users, notes and attachments: keyboard hiding,
 * opening the app's market listing, demo-company checks, profile text, audio durations, list
 * counts and an attachment space check. The nested Device, Accounts and DeepLink classes read
 * package and screen data, collect account emails and cut ids out of link paths. The methods share
 * no state, so they can be called in any order.
 */
package com.daldetec.v2.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.daldetec.R;
import com.daldetec.core.models.user.UserData;
import com.daldetec.legacy.views.ToastUtils;
import com.daldetec.v2.models.ConstructUploadFile;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.models.user.UserResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AndroidUtils {

    private static final String TAG = AndroidUtils.class.getName();


    /**
     * Does nothing if either argument is null; the window token comes from the field, so the field
     * must be attached to a window for the keyboard to close.
     */
    public static void hideKeyboard(EditText editText, Context context) {
        if (context != null && editText != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void openPlayStore(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.Toast(activity, R.string.construct, R.string.unable_open, false);
        }
    }

    /**
     * All three overloads use the same test: a non-null user whose company contains "DEMO",
     * matched case-sensitively anywhere in the string.
     */
    public static boolean isDemoMode(UserData user) {
        return user != null && user.getCompany() != null && user.getCompany().contains("DEMO");
    }

    public static boolean isDemoMode(UserResource user) {
        return user != null && user.getCompany() != null && user.getCompany().contains("DEMO");
    }

    public static boolean isDemoMode(UserProject user) {
        return user != null && user.getCompany() != null && user.getCompany().contains("DEMO");
    }

    /**
     * The user must be non-null, because isInvite is called before any null check; invite status
     * takes priority over demo mode, and only other users get profession and company text.
     */
    public static String extractProfession(Context context, UserData user) {
        if (user.isInvite())
            return context.getString(R.string.invite);
        else if (isDemoMode(user))
            return context.getString(R.string.demo_mode);
        else
            return extractProfessionAndCompany(context, user);
    }

    /**
     * Builds HTML-marked text: profession "Engineer" and company "ACME" give
     * "<strong>Engineer</strong> " followed by the localized "at" string and "ACME". The connector
     * is added only when both parts are non-empty; a null user yields "".
     */
    public static String extractProfessionAndCompany(Context context, UserData user) {
        StringBuilder builder = new StringBuilder();
        if (user != null) {
            if (user.getProfession() != null && user.getProfession().length() > 0) {
                builder.append(new StringBuilder("<strong>"+ user.getProfession() + "</strong> "));
                if (user.getCompany() != null && user.getCompany().length() > 0)
                    builder.append(new StringBuilder(context.getString(R.string.at) + " "));
            }
            if (user.getCompany() != null && user.getCompany().length() > 0)
                builder.append(user.getCompany());
        }
        return builder.toString();
    }

    /**
     * Formats milliseconds as minutes and remaining seconds. For example, 125000 ms gives 2
     * minutes and 125 - 120 = 5 seconds, so "02:05"; minutes are not wrapped at an hour, so
     * 3,600,000 ms gives "60:00".
     */
    public static String audioLength(long duration) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration)
                        - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(duration)
                )
        );
    }

    /**
     * Returns the fallback for both a null list and an empty list, so a count of zero is never
     * shown as "0".
     */
    public static String safeArraySizeString(List list, String fallback) {
        if (list != null && list.size() > 0)
            return Integer.toString(list.size());
        return fallback;
    }

    /**
     * Counts only attachments flagged as markups; a null list gives "0".
     */
    public static String markups(List<ConstructUploadFile> note) {
        int numberMarkups = 0;
        if (note != null) {
            for (ConstructUploadFile attachment : note) {
                if (attachment.isMarkup())
                    ++numberMarkups;
            }
        }
        return Integer.toString(numberMarkups);
    }

    /**
     * Counts every file as 500 KB. Free space in the cache directory is divided by 1024 to get KB.
     * With a null list, one new file is assumed.
     */
    public static boolean canAttachMoreFiles(Context context, int count, List fileList) {
        long cache = context.getCacheDir().getFreeSpace() / 1024;
        long currentAttachmentsSize = 500L * count;
        long newAttachmentsSize = 500;

        if (fileList != null) {
            // newAttachmentsSize is computed from the list size before trimming, so the value
            // returned reflects the untrimmed count.
            newAttachmentsSize = 500L * fileList.size();
            // Trim the list down to the number of files that still fit in the free space
            int filesToRemove = fileList.size() - (int) ((cache - currentAttachmentsSize) / 500);
            for (; filesToRemove > 0 && !fileList.isEmpty(); --filesToRemove) {
                fileList.remove(fileList.size() - 1);
            }
        }

        // True only when existing plus new files stay strictly below the free space; equality
        // counts as full.
        return !((currentAttachmentsSize + newAttachmentsSize) >= cache);
    }

    public static class Device {

        /**
         * Returns "" instead of throwing when the package lookup fails.
         */
        public static String appVersionName(Context context) {
            String version = "";
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Error getting app versionName", e);
            }
            return version;
        }

        public static String appVersionNameAndCode(Context context) {
            return appVersionName(context) + "/" + appVersionCode(context);
        }

        /**
         * Same lookup as appVersionName, but reads the integer versionCode and returns it as text,
         * or "" on failure.
         */
        public static String appVersionCode(Context context) {
            String version = "";
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = Integer.toString(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Error getting app versionCode", e);
            }
            return version;
        }

        public static String deviceLanguage(Context context) {
            return context.getResources().getConfiguration().locale.getLanguage();
        }

        /**
         * Reads the per-device ANDROID_ID setting through the content resolver.
         */
        public static String deviceId(Context context) {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        /**
         * Uses the default display's full size; NoSuchMethodError from getSize triggers the older
         * getWidth/getHeight calls.
         */
        @SuppressWarnings("deprecation")
        public static int getScreenWidth(Context context) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            try {
                display.getSize(size);
            } catch (java.lang.NoSuchMethodError ignore) { // Older device
                size.x = display.getWidth();
                size.y = display.getHeight();
            }
            return size.x;
        }

        /**
         * Same measurement as getScreenWidth, returning y instead of x.
         */
        @SuppressWarnings("deprecation")
        public static int getScreenHeight(Context context) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            try {
                display.getSize(size);
            } catch (java.lang.NoSuchMethodError ignore) { // Older device
                size.x = display.getWidth();
                size.y = display.getHeight();
            }
            return size.y;
        }

    }

    public static class Accounts {

        /**
         * Keeps only account names that match the platform email pattern and skips repeats, so
         * each address appears once, in the order the accounts were returned.
         */
        public static List<String> getAccountsEmail(Context context) {
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            Account[] accounts = accountManager.getAccounts();

            List<String> emails = new ArrayList<>();

            for (Account account : accounts) {
                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches() && !emails.contains(account.name))
                    emails.add(account.name);
            }

            return emails;
        }

    }

    public static class DeepLink {

        /**
         * Both markers must be present, with "/notes" after "/projects/", or substring throws. For
         * example, ".../projects/42/notes/7/comments" gives "42".
         */
        public static String extractProjectId(String encodedLink) {
            int startIndex = encodedLink.indexOf("/projects/");
            int endIndex = encodedLink.indexOf("/notes");
            return encodedLink.substring(startIndex + "/projects/".length(), endIndex);
        }

        /**
         * Takes the text between "/notes/" and "/comments"; for the same link it gives "7", and it
         * has the same precondition on both markers.
         */
        public static String extractNoteId(String encodedLink) {
            int startIndex = encodedLink.indexOf("/notes/");
            int endIndex = encodedLink.indexOf("/comments");
            return encodedLink.substring(startIndex + "/notes/".length(), endIndex);
        }

    }

}
