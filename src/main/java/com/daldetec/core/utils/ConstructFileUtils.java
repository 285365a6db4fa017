package com.daldetec.core.utils;

/**
 * Addresses derived from a plan's file url "<base>.<ext>": the pages live under "<base>/<page>/",
 * with the zoom tiles (see PlanViewFragment) and a "thumbnail.png" per page.
 */
public class ConstructFileUtils {

    /**
     * The url without its file extension, e.g. ".../plans/p1.pdf" gives ".../plans/p1".
     */
    public static String baseUrl(String url) {
        if (url == null) return null;
        int dot = url.lastIndexOf('.');
        // A dot before the last slash belongs to a directory or host name, so ".../v1.2/p1" stays
        // whole. ".../p1.pdf" loses ".pdf".
        return dot > url.lastIndexOf('/') ? url.substring(0, dot) : url;
    }

    /**
     * Thumbnail of the first page.
     */
    public static String getThumbnail(String url) {
        return getThumbnail(url, 1);
    }

    /**
     * Thumbnail of a page, numbered from 1.
     */
    public static String getThumbnail(String url, int page) {
        // page is not checked against the plan's page count.
        return url == null ? null : baseUrl(url) + "/" + page + "/thumbnail.png";
    }
}
