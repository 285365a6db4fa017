package com.daldetec.legacy.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Sends every broadcast it receives to ClearNotificationService, holding a wake lock while the
 * service starts.
 */
public class ClearNotificationsBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName componentName = new ComponentName(context.getPackageName(), ClearNotificationService.class.getName());
        // The component is set on the incoming intent itself, so the original target is replaced.
        intent = intent.setComponent(componentName);
        this.startWakefulService(context, intent);
        // An ordered broadcast gets RESULT_OK so later receivers and the sender see it as handled.
        if(isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }

}
