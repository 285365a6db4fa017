// Stand-in for Crashlytics (com.crashlytics.android.core.CrashlyticsCore): user data, logs and exceptions go to logcat only.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
    private static final String TAG = "Crashlytics";

    public void setUserIdentifier(String identifier) { Log.d(TAG, "user id " + identifier); }

    public void setUserEmail(String email) { Log.d(TAG, "user email " + email); }

    public void setUserName(String name) { Log.d(TAG, "user name " + name); }

    public void setString(String key, String value) { Log.d(TAG, key + "=" + value); }

    /**
     * Logs to logcat here, while the one-argument Crashlytics log only adds the line to crash
     * reports.
     */
    public void log(String message) { Log.d(TAG, message); }

    public void logException(Throwable throwable) { Log.e(TAG, "non-fatal", throwable); }
}
