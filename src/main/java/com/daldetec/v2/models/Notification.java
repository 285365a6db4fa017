package com.daldetec.v2.models;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.UUID;

/**
 * A push message kept on the device (Notification_Table) so the system notification can list
 * every message received so far.
 */
public class Notification extends BaseModel {

    /**
     * A local UUID set by the two-argument constructor; no server id is kept.
     */
    private String mId;
    private String mAlert;
    private String mAction;
    private Date mCreatedAt;

    /**
     * Used when rows are read back from Notification_Table.
     */
    public Notification() {
    }

    /**
     * A message received now, with a new local id.
     */
    public Notification(String alert, String action) {
        mId = UUID.randomUUID().toString();
        mAlert = alert;
        mAction = action;
        // The time the device received the message, not a server time.
        mCreatedAt = new Date();
    }

    /**
     * The line shown for a stored message in the notification's inbox style; a message without
     * text gives an empty line.
     */
    public static CharSequence addNotificationLine(Context context, String alert) {
        // Never returns null, so the result can go straight into the list of notification lines.
        return alert != null ? alert : "";
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAlert() {
        return mAlert;
    }

    public void setAlert(String alert) {
        mAlert = alert;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(Date createdAt) {
        mCreatedAt = createdAt;
    }
}
