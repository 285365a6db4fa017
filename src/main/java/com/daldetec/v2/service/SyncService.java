/*
 * A started service that turns sync requests into background jobs. Its static helpers pack a
 * marker, attachment or feed item into an Intent, together with a mode and, for markers and
 * attachments, a project id and resource id, and then call startService. onStartCommand reads the
 * mode and enqueues the matching job on the injected JobManager. It passes the task, chat or feed
 * provider, so the mode decides both the job type and the backend it uses. While alive the service
 * is registered on EventBus and logs sync success events.
 */
package com.daldetec.v2.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.birbit.android.jobqueue.JobManager;
import com.daldetec.v2.App;
import com.daldetec.v2.events.SyncSuccessEvent;
import com.daldetec.v2.jobs.attachment.SyncRemoveAttachmentJob;
import com.daldetec.v2.jobs.feed.SyncFeedCommentJob;
import com.daldetec.v2.jobs.marker.ChatSyncMarkerJob;
import com.daldetec.v2.jobs.marker.SyncRemoveMarkerJob;
import com.daldetec.v2.jobs.marker.TaskSyncMarkerJob;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.FeedProvider;
import com.daldetec.v2.providers.TaskProvider;
import com.daldetec.v2.utils.MyLog;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SyncService extends Service {

    /**
     * The mode values are matched in onStartCommand. Any other value, including the -1 default for
     * a missing extra, only logs an error.
     */
    public static final int MODE_TASK_MARKERS = 1;
    public static final int MODE_TASK_FILE_REMOVE = 2;
    public static final int MODE_TASK_MARKER_REMOVE = 3;
    public static final int MODE_CHAT_MARKERS = 4;
    public static final int MODE_CHAT_FILE_REMOVE = 5;
    public static final int MODE_CHAT_MARKER_REMOVE = 6;
    public static final int MODE_FEED_COMMENT = 7;
    /**
     * MODE_FEED_MARKER is handled exactly like MODE_FEED_COMMENT.
     */
    public static final int MODE_FEED_MARKER = 8;

    private static final String TAG = SyncService.class.getSimpleName();

    /**
     * The extra keys must match between the static helpers that write them and onStartCommand that
     * reads them.
     */
    private static final String EXTRA_FEED = "extra_feed";
    private static final String EXTRA_MODE = "extra_mode";
    private static final String EXTRA_ATTACHMENT = "extra_attachment";
    private static final String EXTRA_MARKER = "extra_floor_plan_marker";
    private static final String EXTRA_PROJECT_ID = "extra_project_id";
    private static final String EXTRA_RESOURCE_ID = "extra_resource_id";

    /**
     * These four fields are filled by the component in onCreate, so they are null until onCreate
     * has run.
     */
    @Inject
    JobManager mJobManager;
    @Inject
    ChatProvider mChatProvider;
    @Inject
    TaskProvider mTaskProvider;
    @Inject
    FeedProvider mFeedProvider;

    /**
     * The feed is read back with getParcelableExtra, so it must travel as a Parcelable. No project
     * or resource id is sent for feed modes.
     */
    public static void syncFeed(Context context, Feed feed, int mode) {
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra(EXTRA_FEED, feed);
        intent.putExtra(EXTRA_MODE, mode);
        context.startService(intent);
    }

    public static void syncMarkers(Context context, String projectId, String resourceId, int mode,
            List<Marker> markers) {
        // A null or empty list starts nothing. Each marker gets its own Intent and so its own job;
        // three markers make three startService calls.
        if (markers != null && markers.size() > 0) {
            for (Marker marker : markers) {
                syncMarkers(context, projectId, resourceId, mode, marker);
            }
        }
    }

    /**
     * The marker is read back as a Parcelable and handed whole to a sync job, unlike removals,
     * which pass only its id.
     */
    public static void syncMarkers(Context context, String projectId, String resourceId, int mode,
            Marker marker) {
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra(EXTRA_MARKER, marker);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_RESOURCE_ID, resourceId);
        context.startService(intent);
    }

    public static void removeAttachments(Context context, String projectId, String resourceId,
            int mode, List<Attachment> attachments) {
        // A null or empty list starts nothing. Otherwise each attachment is sent separately.
        if (attachments != null && attachments.size() > 0) {
            for (Attachment attachment : attachments) {
                removeAttachment(context, projectId, resourceId, mode, attachment);
            }
        }
    }

    /**
     * The receiving side calls getId() on the attachment extra, so the attachment must be
     * non-null.
     */
    public static void removeAttachment(Context context, String projectId, String resourceId,
            int mode, Attachment attachment) {
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra(EXTRA_ATTACHMENT, attachment);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_RESOURCE_ID, resourceId);
        context.startService(intent);
    }

    public static void removeMarkers(Context context, String projectId, String resourceId, int mode,
            List<Marker> markers) {
        // A null or empty list starts nothing. Otherwise each marker is sent separately.
        if (markers != null && markers.size() > 0) {
            for (Marker marker : markers) {
                removeMarker(context, projectId, resourceId, mode, marker);
            }
        }
    }

    /**
     * These are the same extras as syncMarkers. The mode alone tells onStartCommand to build a
     * removal job instead of a sync job.
     */
    public static void removeMarker(Context context, String projectId, String resourceId, int mode,
            Marker marker) {
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_RESOURCE_ID, resourceId);
        intent.putExtra(EXTRA_MARKER, marker);
        context.startService(intent);
    }

    // ================================================================================
    // Override Methods
    // ================================================================================

    @Override
    public void onCreate() {
        // Injection happens before registration, so the fields are set before any event or command
        // arrives.
        super.onCreate();
        ((App) getApplication()).getComponent().inject(this);

        // The guard avoids EventBus throwing when this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops the bus from holding and calling a dead service.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; binding to it is refused.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A START_STICKY restart can deliver a null intent. In that case no job is queued and the
        // service stays running.
        if (intent != null) {
            // A missing mode yields -1 and falls to the default branch. A missing project or
            // resource id comes through as null and is passed to the job unchanged.
            int mode = intent.getIntExtra(EXTRA_MODE, -1);
            String projectId = intent.getStringExtra(EXTRA_PROJECT_ID);
            String resourceId = intent.getStringExtra(EXTRA_RESOURCE_ID);
            MyLog.i(TAG, "Mode[" + mode + "]");

            switch (mode) {
                case MODE_TASK_MARKERS:
                    mJobManager.addJobInBackground(
                            new TaskSyncMarkerJob(mTaskProvider, projectId, resourceId,
                                    (Marker) intent.getParcelableExtra(EXTRA_MARKER)));
                    // Each branch that queues a job returns START_STICKY at once. The feed branch
                    // breaks to the same return, so every path gives START_STICKY.
                    return START_STICKY;
                case MODE_TASK_FILE_REMOVE:
                    // The attachment extra is unwrapped to its id here, so a removal job never
                    // sees the full attachment.
                    mJobManager.addJobInBackground(
                            new SyncRemoveAttachmentJob(mTaskProvider, projectId, resourceId,
                                    ((Attachment) intent.getParcelableExtra(EXTRA_ATTACHMENT))
                                            .getId()));
                    return START_STICKY;
                case MODE_TASK_MARKER_REMOVE:
                    mJobManager.addJobInBackground(
                            new SyncRemoveMarkerJob(mTaskProvider, projectId, resourceId,
                                    ((Marker) intent.getParcelableExtra(EXTRA_MARKER)).getId()));
                    return START_STICKY;
                case MODE_CHAT_FILE_REMOVE:
                    mJobManager.addJobInBackground(
                            new SyncRemoveAttachmentJob(mChatProvider, projectId, resourceId,
                                    ((Attachment) intent.getParcelableExtra(EXTRA_ATTACHMENT))
                                            .getId()));
                    return START_STICKY;
                case MODE_CHAT_MARKERS:
                    mJobManager.addJobInBackground(
                            new ChatSyncMarkerJob(mChatProvider, projectId, resourceId,
                                    (Marker) intent.getParcelableExtra(EXTRA_MARKER)));
                    return START_STICKY;
                case MODE_CHAT_MARKER_REMOVE:
                    mJobManager.addJobInBackground(
                            new SyncRemoveMarkerJob(mChatProvider, projectId, resourceId,
                                    ((Marker) intent.getParcelableExtra(EXTRA_MARKER)).getId()));
                    return START_STICKY;
                case MODE_FEED_COMMENT:
                case MODE_FEED_MARKER:
                    mJobManager.addJobInBackground(
                            new SyncFeedCommentJob(mFeedProvider, (Feed) intent.getParcelableExtra(
                                    EXTRA_FEED)));
                    break;
                default:
                    MyLog.e(TAG, "Mode does not exist");
                    break;
            }
        }

        return START_STICKY;
    }

    // ================================================================================
    // Event Bus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncSuccessEvent(SyncSuccessEvent event) {
        MyLog.i(TAG, "Finished uploading file " + event.mId);
    }

}
