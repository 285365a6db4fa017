/*
 * Keeps the session in one private SharedPreferences file and stores every value as a string.
 * Objects go through GsonHelper as JSON, booleans are read by parsing the stored text, and feed
 * comment drafts get one key per resource, built from its kind and id. All writes pass through
 * putString, so a null value deletes its key rather than storing an entry. Writes use apply(),
 * which updates the in-memory copy at once and saves to disk in the background.
 */
package com.daldetec.v2.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldetec.core.models.Device;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.utils.GsonHelper;

/**
 * Session store: the API token (CONSTRUCT_API_TOKEN_v3), the cached user, company and device as
 * JSON, the last email logged in, feed comment drafts and other plain string flags. Every value
 * is a string; a missing key reads as null.
 */
public class SharedPrefsHelper {

    /**
     * Name of the preferences file; changing it would leave every stored session value behind in
     * the old file.
     */
    private static final String FILE = "CONSTRUCT_PREFERENCES";
    private static final String CACHED_USER = "CACHED_LOGGED_USER";
    private static final String CACHED_COMPANY = "CACHED_COMPANY";
    private static final String CACHED_DEVICE_INFO = "CACHED_DEVICE_INFO";
    private static final String CACHED_FEED_COMMENT = "CONSTRUCT_CACHED_FEED_COMMENT";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        if (value == null) prefs(context).edit().remove(key).apply();
        else prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean has(Context context, String key) {
        // Because putString never stores null, a present key always holds a non-null string.
        return prefs(context).contains(key);
    }

    /**
     * True only when the stored string is "true".
     */
    public static boolean getBoolean(Context context, String key) {
        // Boolean.parseBoolean ignores case and gives false for null, so a missing key or any
        // other text reads as false.
        return Boolean.parseBoolean(getString(context, key));
    }

    /**
     * Wipes the whole session, token included.
     */
    public static void clear(Context context) {
        // This also drops the cached user, company, device and every comment draft, since they
        // share the file.
        prefs(context).edit().clear().apply();
    }

    private static void putObject(Context context, String key, Object value) {
        putString(context, key, value == null ? null : GsonHelper.toJson(value));
    }

    public static void cacheUser(Context context, User user) {
        putObject(context, CACHED_USER, user);
    }

    public static User getCachedUser(Context context) {
        return GsonHelper.fromJson(getString(context, CACHED_USER), User.class);
    }

    public static void cacheCompany(Context context, Company company) {
        putObject(context, CACHED_COMPANY, company);
    }

    public static Company getCachedCompany(Context context) {
        return GsonHelper.fromJson(getString(context, CACHED_COMPANY), Company.class);
    }

    public static void cacheDeviceInfo(Context context, Device device) {
        putObject(context, CACHED_DEVICE_INFO, device);
    }

    /**
     * Drafts are kept per resource, e.g. "CONSTRUCT_CACHED_FEED_COMMENT_task_<id>".
     */
    private static String feedKey(String resourceKind, String resourceId) {
        return CACHED_FEED_COMMENT + "_" + resourceKind + "_" + resourceId;
    }

    public static void cacheFeedComment(Context context, String resourceKind, String resourceId, String text) {
        putString(context, feedKey(resourceKind, resourceId), text);
    }

    public static String getCachedFeedComment(Context context, String resourceKind, String resourceId) {
        return getString(context, feedKey(resourceKind, resourceId));
    }

    public static void clearCachedFeedComment(Context context, String resourceKind, String resourceId) {
        // Goes through putString's null branch, so the draft key is deleted.
        putString(context, feedKey(resourceKind, resourceId), null);
    }
}
