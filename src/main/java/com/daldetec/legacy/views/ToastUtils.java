package com.daldetec.legacy.views;

import android.app.Activity;
import android.widget.Toast;

/**
 * Toasts with a title line above the message; safe to call from any thread.
 */
public class ToastUtils {

    public static void Toast(final Activity activity, final int titleId, final int messageId, final boolean longDuration) {
        // runOnUiThread runs the task at once when already on the main thread, and otherwise posts
        // it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is used as the context when this runs, so it must still be alive.
                Toast.makeText(activity, activity.getString(titleId) + "\n" + activity.getString(messageId),
                        longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
