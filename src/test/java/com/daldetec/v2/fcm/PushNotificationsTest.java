/*
 * Tests send an FCM-shaped broadcast to the Firebase receiver and wait for the app to post a
 * notification and store the message. They then fire the notification's delete intent and run
 * ClearNotificationService to empty the store; push and shown are helpers other tests can reuse.
 */
package com.daldetec.v2.fcm;

import static com.daldetec.v2.activities.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;

import com.daldetec.AppHost;
import com.daldetec.legacy.gcm.ClearNotificationService;
import com.daldetec.v2.db.dao.NotificationDao;
import com.google.firebase.iid.FirebaseInstanceIdReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Push messages: delivered to ConstructMessagingService, stored and shown; dismissing the notification clears them. */
public class PushNotificationsTest extends AppHost {

    /** A high-priority FCM message as the device delivers it to the library's receiver (declared in its manifest). */
    static void push(String id, String action, String title, String message) {
        // Foreground delivery, as a high-priority message gets; action, title and message ride as
        // data extras.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", "519840571953").putExtra("google.message_id", id)
                .putExtra("action", action).putExtra("title", title).putExtra("message", message);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
    }

    static Notification shown(NotificationManager manager, String text) {
        Notification[] n = new Notification[1];
        // Polls until notification id 0 exists with exactly the given text; the one-slot array
        // lets the lambda hand the match back.
        waitServing("the notification " + text, () -> (n[0] = shadowOf(manager).getNotification(0)) != null
                && text.equals(String.valueOf(n[0].extras.getCharSequence(Notification.EXTRA_TEXT))));
        return n[0];
    }

    @Test
    public void aPushIsStoredAndShownAndDismissingItClearsTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered here so the broadcast sent by push reaches the receiver.
        app.registerReceiver(new FirebaseInstanceIdReceiver(), new IntentFilter("com.google.android.c2dm.intent.RECEIVE"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        push("0:1", "taskAssignee", "Tower", "Ana assigned you Slab pour");
        Notification first = shown(manager, "Ana assigned you Slab pour");
        assertEquals("Tower", String.valueOf(first.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(1, NotificationDao.read().size());

        first.deleteIntent.send();
        idle();
        // The queued dismissal work runs with its action, after which the store must be empty.
        runEnqueuedWork(ClearNotificationService.class, new Intent("com.daldetec.notification_dismissed"));
        assertTrue(NotificationDao.read().isEmpty());

        push("0:2", "commentCreated", "Tower", "Bruno commented on Slab pour");
        Notification second = shown(manager, "Bruno commented on Slab pour");
        // The new notification holds one text line, so the dismissed message is not carried into
        // it.
        assertEquals(1, second.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
    }
}
