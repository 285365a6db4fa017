/*
 * Receives Firebase push messages and turns their data payload into local effects. Each message
 * with a non-empty data map is first cached through the injected NotificationProvider. Its action
 * key then decides what follows: company and email actions send only an app-wide broadcast. Any
 * other action shows one system notification listing all cached alerts, followed by a broadcast.
 * The provider field is filled by injection in onCreate, which the service lifecycle runs before
 * any message callback. Tapping the notification relaunches the app, and dismissing it sends a
 * broadcast to ClearNotificationsBroadcastReceiver.
 */
package com.daldetec.v2.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.daldetec.R;
import com.daldetec.legacy.gcm.ClearNotificationsBroadcastReceiver;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.App;
import com.daldetec.v2.models.Notification;
import com.daldetec.v2.providers.NotificationProvider;
import com.daldetec.v2.utils.MyLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Firebase Messaging service that serves the notification system of the app.
 */
public class ConstructMessagingService extends FirebaseMessagingService {

    /**
     * Log tag for the debug lines of this service.
     */
    private static final String TAG = "ConstructMessagingService";

    /**
     * Filled in onCreate. It is used to cache each incoming message and to read back all cached
     * ones when building the notification.
     */
    @Inject NotificationProvider     notificationProvider;

    @Override
    public void onCreate() {
        // Injection comes right after super.onCreate, so notificationProvider is set before
        // onMessageReceived can use it.
        super.onCreate();
        ((App) getApplication()).getComponent().inject(this);
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // Apart from the superclass call, the token is only written to the debug log.
        MyLog.d(TAG, "FireBase Token: " + s);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        MyLog.d(TAG, "push notification message received.");
        if(remoteMessage != null){
            MyLog.d(TAG, "sent from: " + remoteMessage.getFrom());
            // Check if message contains a data payload.
            if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
                // Only messages with at least one data entry are processed. A message with an
                // empty data map is logged and dropped.
                sendNotification(remoteMessage.getData());
                MyLog.d(TAG, "push content: " + remoteMessage.getData().toString());
            }
        }
    }

    /**
     * Every message is cached first, including company and email actions that show no system
     * notification. A missing action is handled like any other action and shows a system
     * notification.
     */
    private void sendNotification(Map<String, String> data)
    {
        // This is null when the payload has no action key.
        String action = data.get("action");

        // The cache insert runs before createNotification, whose queryAll reads the cache
        // afterwards.
        notificationProvider.cache(new Notification(data.get("message"), action)); //insert into cache

        // A switch on a null String throws NullPointerException, so null becomes the empty string,
        // which matches no case and falls to default.
        switch (action != null ? action : "") {
            case "companyInviteUser":
            case "companyAcceptUser":
            case "companyDenyUser":
                // The three company actions share one broadcast and post no system notification.
                sendBroadCast("com.daldetec.broadcast.company.response");
                break;
            case "emailValid":
                sendBroadCast("com.daldetec.broadcast.email.validate");
                break;
            default:
                //Show User notification.
                createNotification(data);

                // This broadcast is sent after createNotification returns, even when that method
                // logged and swallowed an exception.
                sendBroadCast("com.daldetec.broadcast.fcm.notification");

                break;
        }
    }

    private void sendBroadCast( String action ) {
        // Implicit broadcast with an action only and no extras, sent through the application
        // context.
        Intent intent = new Intent();
        intent.setAction(action);
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Prepare Notification to be displayed to the user.
     */
    private void createNotification( Map<String, String> data ) {
        try {
            String title = data.get("title");
            String alert = data.get("message");

            // Every cached notification becomes one inbox line, so the system notification sums up
            // all cached alerts, not only this message.
            List<Notification> notifications = notificationProvider.queryAll();//get app notifications

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            for (Notification n: notifications ) inboxStyle.addLine(Notification.addNotificationLine(this, n.getAlert()));

            // The builder and the channel created on API 26 and later use the same id.
            // Notifications on those versions need a channel with that id to be shown.
            String channelId = "construct_01";

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(title)
                    .setContentText(alert)
                    .setSmallIcon(getNotificationIcon())
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.notification_bg))
                    .setStyle(inboxStyle)
                    .setVibrate(Constants.FCM.VIBRATION_PATTERN)
                    .setLights(Color.YELLOW, 1500, 1000)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(getContentIntent())
                    .setDeleteIntent(getDeleteIntent())
                    .setWhen(System.currentTimeMillis());

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from API 26. Creating a channel whose id already
            // exists keeps that one channel, so repeating the call for each message does not add
            // channels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(channelId,
                        "Construct", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
                builder.setChannelId(channelId);
            }

            if (notificationManager != null) {
                // cancelAll removes every notification this app has posted, and id 0 is then
                // reused. As a result, at most one notification from this code is visible at a
                // time.
                notificationManager.cancelAll();//make sure all previous notifications have been cleared
                notificationManager.notify(0, builder.build());
                MyLog.d(TAG, "Device Notified");
            }
        } catch (Exception e) {
            // Building or posting errors are logged as a warning and swallowed, so they do not
            // propagate to sendNotification.
            MyLog.w("Error sending push notification", e);
        }

    }

    /**
     * From Lollipop on, the small icon is the stat logo drawable; older versions use the launcher
     * mipmap.
     */
    @DrawableRes private int getNotificationIcon()
    {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
                R.drawable.ic_stat_logo :
                R.mipmap.ic_launcher;
    }

    /**
     * Builds the intent fired when the notification is dismissed
     *
     * @return the delete intent
     */
    protected PendingIntent getDeleteIntent(){
        // Targets ClearNotificationsBroadcastReceiver directly by class, so the broadcast reaches
        // only that receiver.
        Intent i = new Intent(this, ClearNotificationsBroadcastReceiver.class);
        //The action differs from the one of the content intent so that
        //the two pending intents are not treated as the same.
        i.setAction("com.daldetec.notification_dismissed");
        // Request code 1 with no flags: if a matching PendingIntent already exists, it is returned
        // unchanged.
        return PendingIntent.getBroadcast(this,1,i,0);
    }

    /**
     * Builds the intent that launches the app when the notification is tapped
     *
     * @return the content intent
     */
    protected PendingIntent getContentIntent(){
        // Starts from the app's own launcher intent, so a tap opens the same entry activity as the
        // home-screen icon.
        Intent startIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startIntent.setPackage(null);
        // NEW_TASK lets the activity start from outside an existing task. RESET_TASK_IF_NEEDED
        // brings an existing app task forward the way the launcher does.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // This boolean extra marks starts that came from tapping this notification.
        startIntent.putExtra("APP_STARTED_FROM_NOTIFICATION", true);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code 0
        // instead of keeping the old ones.
        return PendingIntent.getActivity(this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
