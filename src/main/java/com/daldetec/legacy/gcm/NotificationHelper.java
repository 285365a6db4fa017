/*
 * Builds the low-priority notification that ClearNotificationService passes to startForeground. On
 * Android 8 and later, getNotification first registers a low-importance channel and uses its ID;
 * on older versions no channel is created. The helper keeps the Service so that channel setup can
 * stop it when no NotificationManager is available.
 */
package com.daldetec.legacy.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {

    public static final String NOTIFICATION_CHANNEL_ID_SERVICE = "com.daldetec.legacy.gcm.ClearNotificationService";
    public static final String NOTIFICATION_CHANNEL_ID_INFO = "com.daldetec.legacy.gcm.ClearNotificationService";
    private Service context;
    /**
     * Serves both as the channel's user-visible name and as the notification title.
     */
    String name = "App running in background";

    public NotificationHelper(Service context) {
        this.context = context;
    }

    public Notification getNotification() {
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createChannel();
        }
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(name)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
    }

    private synchronized String createChannel() {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel mChannel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID_SERVICE, name, importance);

        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        // Creating a channel with an existing ID makes no duplicate, so calling this on every
        // service start does no harm; without a manager the service stops itself, yet the channel
        // ID is still returned.
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            context.stopSelf();
        }

        return NOTIFICATION_CHANNEL_ID_SERVICE;
    }
}
