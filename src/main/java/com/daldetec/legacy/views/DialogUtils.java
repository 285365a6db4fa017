package com.daldetec.legacy.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.daldetec.R;
import com.daldetec.legacy.callbacks.DialogCallback;

/**
 * Confirmation dialogs whose answer goes to a DialogCallback: OK calls onOK, the other button
 * onCancel; dismissing with back or a tap outside calls neither.
 */
public class DialogUtils {

    /**
     * The dialog is shown at once and not returned, so code cannot dismiss it.
     */
    public static void Dialog(Context context, int titleId, int messageId, final DialogCallback callback) {
        build(context, context.getString(titleId), context.getString(messageId), R.string.ok, R.string.cancel, callback).show();
    }

    public static void showLogoutDialog(Activity activity, DialogCallback callback) {
        Dialog(activity, R.string.logout, R.string.confirm_logout, callback);
    }

    /**
     * Returned unshown, so the caller can keep it and avoid stacking a second one. Accept calls
     * onOK, decline onCancel.
     */
    public static Dialog showCompanyInviteDialog(Activity activity, String companyName, DialogCallback callback) {
        return build(activity, activity.getString(R.string.invite_notification_title) + " " + companyName,
                activity.getString(R.string.accept_invite_message), R.string.views_invite_accept, R.string.views_invite_decline, callback);
    }

    /**
     * callback must not be null: both buttons call it without a check.
     */
    private static AlertDialog build(Context context, String title, String message, int okId, int cancelId, final DialogCallback callback) {
        // Cancelable is left at its default, so back and outside taps close the dialog without
        // calling the callback.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An AlertDialog closes itself after either button, so the callback need
                        // not dismiss it.
                        callback.onOK();
                    }
                })
                .setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .create();
    }
}
