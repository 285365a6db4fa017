// Stand-in for the Localytics SDK (com.localytics.android.Localytics): analytics calls are only logged, nothing is sent.
package com.localytics.android;

import android.util.Log;

import java.util.Map;

public final class Localytics {
    private static final String TAG = "Localytics";

    private Localytics() { }

    public static void setCustomerId(String customerId) { Log.d(TAG, "customerId " + customerId); }

    public static void setIdentifier(String key, String value) { Log.d(TAG, "identifier " + key + "=" + value); }

    public static void openSession() { Log.d(TAG, "openSession"); }

    public static void tagScreen(String screen) { Log.d(TAG, "screen " + screen); }

    /**
     * Empty here, while Localytics sends its stored sessions and events on this call.
     */
    public static void upload() { }

    public static void tagEvent(String event, Map<String, String> attributes) { Log.d(TAG, "event " + event + " " + attributes); }
}
