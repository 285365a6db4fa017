package com.daldetec.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Patterns ending in 'Z' (the server's "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") are UTC:
 * toUTC writes and fromString reads them in UTC; fromString reads other patterns (a camera's EXIF
 * time) and formatDate shows in local time.
 */
public class DateUtils {

    /**
     * A new formatter is built for each call, because SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat utc(String pattern) {
        // Locale.US keeps digits and month names the same whatever the device locale, so the
        // server can read them.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * The date in UTC; null for a null date.
     */
    public static String toUTC(Date date, String pattern) {
        return date == null ? null : utc(pattern).format(date);
    }

    /**
     * Reads a value written with pattern (UTC when it ends in 'Z'); null when it is null or does not match.
     */
    public static Date fromString(String value, String pattern) {
        if (value == null) return null;
        try {
            // parse may stop before the end of value, so text after a match is ignored. Lenient
            // parsing rolls out-of-range fields over instead of failing.
            return (pattern.endsWith("'Z'") ? utc(pattern) : new SimpleDateFormat(pattern, Locale.US)).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date in local time and the default locale; "" for a null date.
     */
    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Re-writes a UTC value given in fromPattern as local time in toPattern; "" when it does not
     * parse.
     */
    public static String convertDateFormatToLocal(String value, String fromPattern, String toPattern) {
        // A null value gives null from fromString and so "" from formatDate.
        return formatDate(fromString(value, fromPattern), toPattern);
    }

    /**
     * Relative time for the history list, such as "5 minutes ago" or "yesterday".
     */
    public static String notificationDate(Date date) {
        if (date == null) return "";
        // MINUTE_IN_MILLIS is the smallest unit, so times under a minute are not shown in seconds.
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(),
                System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Local midnight of that day; month is 0-based as in Calendar and days past the month's end
     * roll over.
     */
    public static Date setDate(int year, int month, int day) {
        return setDate(year, month, day, 0);
    }

    /**
     * That day at the given local hour, on the hour.
     */
    public static Date setDate(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the milliseconds and the other fields that set() leaves alone, so equal
        // arguments give equal Dates.
        calendar.clear();
        calendar.set(year, month, day, hour, 0, 0);
        return calendar.getTime();
    }

    /**
     * The last millisecond of that local day, for inclusive "to" filters.
     */
    public static Date setFinalDay(int year, int month, int day) {
        // day + 1 may pass the month's end and roll over. Month 0, day 31 becomes month 1, day 1,
        // and 1 ms earlier is 23:59:59.999 of day 31.
        return new Date(setDate(year, month, day + 1).getTime() - 1);
    }
}
