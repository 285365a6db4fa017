/*
 * Runs in the background when started and, if the device is connected, scans local stores for
 * pending work and hands each item to another service. Upload-queue entries go to
 * UploadService.start. Attachments and markers are routed by their parent chat or task to upload,
 * sync or removal, using the parent's project id and id. Feed comments go to SyncService, and feed
 * files go to UploadService. onCreate must run first because it sets the connection manager that
 * onHandleIntent reads, and it also puts the service in the foreground.
 */
package com.daldetec.v2.service;

import android.app.IntentService;
import android.content.Intent;

import com.daldetec.legacy.gcm.NotificationHelper;
import com.daldetec.legacy.service.ConnectionManager;
import com.daldetec.v2.App;
import com.daldetec.v2.db.dao.AttachmentsDao;
import com.daldetec.v2.db.dao.ChatDao;
import com.daldetec.v2.db.dao.FeedDao;
import com.daldetec.v2.db.dao.MarkersDao;
import com.daldetec.v2.db.dao.TaskDao;
import com.daldetec.v2.db.dao.UploadQueueDao;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.UploadQueue;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.utils.MyLog;

import java.util.List;

public class CheckSyncService extends IntentService {

    public final static String NOTIFICATION_CHANNEL_ID_INFO =
            "com.daldetec.legacy.gcm.CheckSyncService";

    public final static String NOTIFICATION_CHANNEL_ID_SERVICE =
            "com.daldetec.legacy.gcm.CheckSyncService";

    private ConnectionManager mConnectionManager;

    /**
     * The name passed to IntentService labels its worker thread; each intent is handled on that
     * thread one at a time.
     */
    public CheckSyncService() {
        super(CheckSyncService.class.getSimpleName());
    }

    // ================================================================================
    // Override Methods
    // ================================================================================

    @Override
    protected void onHandleIntent(Intent intent) {

        // When offline the whole pass is skipped. No DAO is read and nothing is dispatched or
        // cleared.
        if (mConnectionManager.isConnected()) {
            // UPLOAD QUEUED ITEMS ========================================
            List<UploadQueue> queue = UploadQueueDao.read();
            // size is reused for each list below; the later notification check calls size() again
            // rather than using it.
            int size = queue.size();
            if (size > 0) {
                for (UploadQueue model : queue) {
                    // Each queued entry is started separately, so a list of n entries makes n
                    // UploadService starts.
                    UploadService.start(this, model);
                }
            }

            // SYNC CHAT AND TASK FILES =======================================================
            List<Attachment> chatFiles = AttachmentsDao.readToSync();
            size = chatFiles.size();
            if (size > 0) { // Resend
                for (Attachment chatFile : chatFiles) {
                    // An attachment with a parent chat takes the chat path, even if it also has a
                    // task. One with neither parent is skipped silently.
                    if (chatFile.getParentChat() != null) {
                        String chatId = chatFile.getParentChat().getId();

                        // A missing id or a chat not found in ChatDao drops the attachment for
                        // this pass without any log.
                        if (chatId != null) {
                            // Read the Chat model
                            Chat chat = ChatDao.read(chatId);

                            if (chat != null) {
                                // For chats the deleted check comes before the id check, so a
                                // removal is dispatched even when the project id is null.
                                if (chatFile.getDeletedAt() == null) {
                                    if (chat.getProjectId() != null && chat.getId() != null) {
                                        // 4 = copy, 5 = upload
                                        UploadService.uploadAttachment(this, chat.getProjectId(),
                                                chat.getId(), (chatFile.isToCopy()) ?
                                                        4 :
                                                        5, chatFile);
                                    }
                                } else {
                                    // A deleted attachment is not uploaded; SyncService turns
                                    // MODE_CHAT_FILE_REMOVE into a removal job keyed by the
                                    // attachment id.
                                    SyncService.removeAttachment(this, chat.getProjectId(), chat.getId(),
                                            SyncService.MODE_CHAT_FILE_REMOVE, chatFile);
                                }
                            }
                        }
                    } else if (chatFile.getParentTask() != null) {
                        String taskId = chatFile.getParentTask().getId();
                        if (taskId != null) {
                            Task task = TaskDao.read(taskId);
                            if (task != null) {
                                // For tasks the project and task id check wraps both branches, so
                                // a task with a null id gets neither upload nor removal.
                                if (task.getProjectId() != null && task.getId() != null) {
                                    if (chatFile.getDeletedAt() == null) {
                                        // 1 = copy, 2 = upload
                                        UploadService.uploadAttachment(this, task.getProjectId(),
                                                task.getId(), (chatFile.isToCopy()) ?
                                                        1 :
                                                        2, chatFile);
                                    } else {
                                        SyncService.removeAttachment(this, task.getProjectId(),
                                                task.getId(), SyncService.MODE_TASK_FILE_REMOVE,
                                                chatFile);
                                    }
                                }
                            } else {
                                // Only the task path logs a missing parent; the chat and marker
                                // paths skip quietly.
                                MyLog.w(CheckSyncService.class.getSimpleName(), "Task is NULL");
                            }
                        }
                    }
                }
            }

            // SYNC CHAT AND TASK MARKERS =============================================
            List<Marker> markers = MarkersDao.readToSync();
            size = markers.size();
            if (size > 0) {
                // Markers follow the same parent routing as attachments, but they have no copy or
                // upload choice and no project id check.
                for (Marker marker : markers) {
                    if (marker.getParentChat() != null) {
                        String chatId = marker.getParentChat().getId();
                        if (chatId != null) {
                            Chat chat = ChatDao.read(chatId);
                            if (chat != null) {
                                if (marker.getDeletedAt() == null) {
                                    // The chatId read from the marker is passed as the resource id
                                    // rather than chat.getId(); both come from the same lookup
                                    // key.
                                    SyncService.syncMarkers(this, chat.getProjectId(), chatId,
                                            SyncService.MODE_CHAT_MARKERS, marker);
                                } else {
                                    SyncService.removeMarker(this, chat.getProjectId(), chatId,
                                            SyncService.MODE_CHAT_MARKER_REMOVE, marker);
                                }
                            }
                        }
                    } else if (marker.getParentTask() != null) {
                        String taskId = marker.getParentTask().getId();
                        if (taskId != null) {
                            Task task = TaskDao.read(taskId);
                            if (task != null) {
                                if (marker.getDeletedAt() == null) {
                                    SyncService.syncMarkers(this, task.getProjectId(), taskId,
                                            SyncService.MODE_TASK_MARKERS, marker);
                                } else {
                                    SyncService.removeMarker(this, task.getProjectId(), taskId,
                                            SyncService.MODE_TASK_MARKER_REMOVE, marker);
                                }
                            }
                        }
                    }
                }
            }

            // UPLOAD FEED ===================================================
            List<Feed> comments = FeedDao.readToSync("comment");
            size = comments.size();
            if (size > 0) {
                for (Feed feed : comments) {
                    SyncService.syncFeed(this, feed, SyncService.MODE_FEED_COMMENT);
                }
            }
            List<Feed> uploads = FeedDao.readToSync("file");
            size = uploads.size();
            if (size > 0) {
                for (Feed feed : uploads) {
                    // 6 = copy, 7 = upload
                    UploadService.uploadFeed(this, feed, (feed.isToCopy()) ?
                            6 :
                            7);
                }
            }

            // CLEAR UPLOAD NOTIFICATION =============================================
            if (queue.size() == 0 && chatFiles.size() == 0 && uploads.size() == 0) {
                UploadService.clearNotification(this);
            }
        }
    }

    /**
     * The component injects this service, then the connection manager is built from this context
     * before any intent is handled.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ((App) getApplication()).getComponent().inject(this);
        mConnectionManager = new ConnectionManager(this);
        // Notification id 1 keeps the service in the foreground while it works.
        startForeground(1, new NotificationHelper(this).getNotification());
    }
}
