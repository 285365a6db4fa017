/*
 * Reports whether the device has an active network, using the ConnectivityManager fetched once at
 * construction.
 */
package com.daldetec.legacy.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionManager {

    private final ConnectivityManager mConnectivityManager;

    public ConnectionManager(Context context) {
        mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline, and a network that is still connecting counts
        // as connected.
        return info != null && info.isConnectedOrConnecting();
    }
}
