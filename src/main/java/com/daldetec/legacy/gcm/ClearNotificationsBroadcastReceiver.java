package com.daldetec.legacy.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Sends every broadcast it receives to ClearNotificationService as enqueued work (a JobIntentService
 * handles only that on Android 8 and later).
 */
public class ClearNotificationsBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName componentName = new ComponentName(context.getPackageName(), ClearNotificationService.class.getName());
        // The component is set on the incoming intent itself, so the original target is replaced.
        intent = intent.setComponent(componentName);
        ClearNotificationService.enqueueWork(context, intent);
        // An ordered broadcast gets RESULT_OK so later receivers and the sender see it as handled.
        if(isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }

}
