// Stand-in for the Intercom SDK (io.intercom.android.sdk.Intercom): no support service, the calls are only logged.
package io.intercom.android.sdk;

import android.util.Log;

public class Intercom {
    private static final Intercom CLIENT = new Intercom();

    public static Intercom client() { return CLIENT; }

    public void displayConversationsList() { Log.d("Intercom", "displayConversationsList"); }

    public void logout() { Log.d("Intercom", "logout"); }
}
