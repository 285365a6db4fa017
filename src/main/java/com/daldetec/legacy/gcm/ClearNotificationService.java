/*
 * Clears all stored notifications whenever work is enqueued, and ignores what the intent holds. On
 * creation the service gets its NotificationProvider from the App component and moves to the
 * foreground with NotificationHelper's notification; each work item then reaches clearAll on the
 * JobIntentService background thread.
 */
package com.daldetec.legacy.gcm;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.daldetec.v2.App;
import com.daldetec.v2.providers.NotificationProvider;

import javax.inject.Inject;

public class ClearNotificationService extends JobIntentService {

    /**
     * JobIntentService requires every enqueue for this class to use this same job ID.
     */
    static final int SERVICE_JOB_ID = 50;

    @Inject
    NotificationProvider provider;

    @Override
    public void onCreate() {
        super.onCreate();
        ((App) getApplication()).getComponent().inject(this);
        startForeground(1,new NotificationHelper(this).getNotification());
    }

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, ClearNotificationService.class, SERVICE_JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        onHandleIntent(intent);
    }

    /**
     * The notification was dismissed: the stored notifications it listed are cleared.
     */
    private void onHandleIntent(Intent intent) {
        provider.clearAll();
    }
}
