/*
 * Wraps Localytics calls behind the Constants.Analytics.ENABLE_ANALYTICS switch and keeps one
 * static map of base properties (user id, company, device id). setUser fills that map, and
 * AnalyticsAttributes copies it into each event's attributes, so events built before setUser carry
 * no user data. init only registers lifecycle callbacks on the App and is not gated by the switch.
 * The remaining static helpers turn task and checklist state into short strings for event
 * attributes.
 */
package com.daldetec.v2.analytics;

import android.content.Context;
import android.util.Log;

import com.daldetec.core.models.user.User;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.App;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.models.entities.task.Checklist;
import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Analytics {

    /**
     * Stays null until setUser runs with analytics enabled; it is shared state, returned as-is by
     * baseAttributes.
     */
    private static Map<String, String> properties;


    /**
     * The context must be the App instance itself, or the cast throws ClassCastException.
     */
    public static void init(Context context) {
        ((App)context).registerActivityLifecycleCallbacks(new LocalyticsActivityLifecycleCallbacks(context));
    }

    /**
     * With analytics enabled, user and its profile must be non-null; a null company only skips the
     * demoMode identifier.
     */
    public static void setUser(User user, Company company, String deviceId) {
        Log.i("Analytics", "Setting User for Analytics");
        if (Constants.Analytics.ENABLE_ANALYTICS) {
            Localytics.setCustomerId(user.getId());
            Localytics.setIdentifier("company", user.getProfile().getCompany());
            Localytics.setIdentifier("companyId", user.getProfile().getCompanyId());
            Localytics.setIdentifier("deviceId", deviceId);
            if (company != null) {
                Localytics.setIdentifier("demoMode", String.valueOf(company.isDemo()));
            }
            Log.i("Analytics", "company - companyId");

            // The base properties are rebuilt on every call, so a later call with another
            // user or device replaces the previous user's values.
            properties = null;
            // initProperties builds the map only when it is null, so without the reset above this
            // call would keep the old values.
            initProperties(user, deviceId);
        }
    }

    /**
     * Each resume opens a session, tags the screen name and uploads at once.
     */
    public static void onResume(String screen) {
        if (Constants.Analytics.ENABLE_ANALYTICS) {
            Localytics.openSession();
            Localytics.tagScreen(screen);
            Localytics.upload();
        }
    }
    private static void initProperties(User user, String deviceId) {
        if (properties == null) {
            properties = new HashMap<>();
            properties.put("userId", user.getId());
            properties.put("company", user.getProfile().getCompany());
            properties.put("deviceId", deviceId);
        }
    }

    public static void sendEvent(String eventName, AnalyticsAttributes analyticsAttributes) {
        if (Constants.Analytics.ENABLE_ANALYTICS) {
            Localytics.tagEvent(eventName, analyticsAttributes.attributes());
        }
    }

    /**
     * Returns the shared map itself, so callers must copy it before adding keys, as
     * AnalyticsAttributes does.
     */
    public static Map<String, String> baseAttributes() {
        return properties == null ? new HashMap<>() : properties;
    }

    // Only reported for items that are still open: whether the due date is still in the future
    public static String closedBefore(Date closeAt, Date dueAt) {
        // Example: closeAt null and dueAt tomorrow gives "true", dueAt yesterday gives "false",
        // both null gives "undefined"; any closeAt gives null, which AnalyticsAttributes.add
        // skips.
        if (closeAt == null ) {
            if ( dueAt == null ) {
                return "undefined";
            } else {
                return Boolean.toString(dueAt.after(Calendar.getInstance().getTime()));
            }
        } else{
            return null;
        }
    }

    public static String checklistAction(Checklist checklist) {
        if ( checklist != null) {
            // A checklist with no completedAt is about to be checked, so it reports "check"; a
            // null checklist gives null and the attribute is dropped.
            return checklist.getCompletedAt() == null ? "check" : "unCheck";
        }
        return null;
    }

    public static String permission(boolean isAdmin, boolean isOwner) {
        // Admin wins over owner: (true, true) gives "admin", (false, true) gives "assignee",
        // (false, false) gives "project".
        return isAdmin ? "admin" : isOwner ? "assignee" : "project";
    }

    public static String status(Date closeAt) {
        return closeAt != null ? "close" : "open";
    }
}
