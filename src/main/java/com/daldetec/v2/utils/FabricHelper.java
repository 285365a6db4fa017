/*
 * Passes user identity, log lines and exceptions to the Crashlytics kit through Fabric. setUser
 * tags later reports; the other two methods record non-fatal events.
 */
package com.daldetec.v2.utils;

import com.daldetec.core.models.user.User;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class FabricHelper {

    /**
     * A null user leaves the existing identity unchanged; otherwise id, email and full name are
     * set, along with a fixed ENDPOINT key.
     */
    public static void setUser(User user) {
        if (user != null) {
            CrashlyticsCore crashlyticsKit = Fabric.getKit(CrashlyticsCore.class);
            crashlyticsKit.setUserIdentifier(user.getId());
            crashlyticsKit.setUserEmail(user.getEmail());
            crashlyticsKit.setUserName(user.getFullName());
            crashlyticsKit.setString("ENDPOINT", "https://api.builder-app.example");
        }
    }

    /**
     * The message is logged first, so it is attached to the report of the throwable that follows.
     */
    public static void logException(String message, Throwable t) {
        CrashlyticsCore crashlyticsKit = Fabric.getKit(CrashlyticsCore.class);
        crashlyticsKit.log(message);
        crashlyticsKit.logException(t);
    }

    /**
     * Wraps the text in a new Exception so it appears as a non-fatal report.
     */
    public static void logMessage(String message) {
        Fabric.getKit(CrashlyticsCore.class)
                .logException(new Exception(message));
    }

}
