package com.daldetec.core.utils;

import com.daldetec.legacy.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CoreUtils {

    /**
     * Reads the stream to its end; null for a null stream. The stream is not closed.
     */
    public static byte[] convertInputStreamToByteArray(InputStream is) throws IOException {
        if (is == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The buffer is read in 4096-byte chunks and the output grows as needed, so a stream of
        // any length is read.
        byte[] buffer = new byte[4096];
        int read;
        // -1 marks the end of the stream. A read of 0 bytes just loops again.
        while ((read = is.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * A new list with the same items, or null for null.
     */
    public static List<String> safeCopy(List<String> list) {
        // This is a shallow copy: the Strings are shared, which is enough as they are immutable.
        return list == null ? null : new ArrayList<>(list);
    }

    public static class _Object {
        /**
         * Null-safe equals: two nulls are equal.
         */
        public static boolean safeCompare(Object a, Object b) {
            // a.equals decides, so the class of a sets the equality rules.
            return a == null ? b == null : a.equals(b);
        }
    }

    public static class _String {
        /**
         * Compiled once and shared. Pattern is immutable, and each call gets its own Matcher.
         */
        private static final Pattern NAME = Pattern.compile(Constants.ValidationRegExp.NAME);

        /**
         * A name needs at least one letter, digit or allowed sign of Constants.ValidationRegExp.NAME;
         * spaces and accented letters may appear around them.
         */
        public static boolean isValidName(String name) {
            // find looks for the pattern anywhere in name, unlike matches, which needs the whole
            // string to fit.
            return name != null && NAME.matcher(name).find();
        }
    }
}
