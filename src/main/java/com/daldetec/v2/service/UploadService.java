/*
 * A started service that turns upload requests sent as intents into background jobs on a
 * JobManager and keeps one progress notification for the whole batch. Static helpers pack a
 * collection file, a task or chat attachment, or a feed image into extras; onStartCommand unpacks
 * them, drops ids already pending, and queues a copy or sync job by mode. Copy results return over
 * EventBus, where a FileCopiedEvent leads to an upload job and a CopySuccessEvent to a sync job.
 * Success and error events move ids from the pending list into counters and redraw the
 * notification.
 */
package com.daldetec.v2.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.TagConstraint;
import com.daldetec.R;
import com.daldetec.legacy.gcm.NotificationHelper;
import com.daldetec.legacy.util.UriUtils;
import com.daldetec.v2.App;
import com.daldetec.v2.db.dao.FileDao;
import com.daldetec.v2.events.AbstractFileUploadEvent;
import com.daldetec.v2.events.CollectionFileUploadedEvent;
import com.daldetec.v2.events.CopySuccessEvent;
import com.daldetec.v2.events.FileCopiedEvent;
import com.daldetec.v2.events.FileCopyErrorEvent;
import com.daldetec.v2.events.FileUploadCancelled;
import com.daldetec.v2.events.SyncSuccessEvent;
import com.daldetec.v2.events.UploadErrorEvent;
import com.daldetec.v2.jobs.CopyFileJob;
import com.daldetec.v2.jobs.UploadCollectionFileJob;
import com.daldetec.v2.jobs.attachment.CopyAttachmentJob;
import com.daldetec.v2.jobs.attachment.SyncChatAttachmentJob;
import com.daldetec.v2.jobs.attachment.SyncTaskAttachmentJob;
import com.daldetec.v2.jobs.feed.CopyFeedJob;
import com.daldetec.v2.jobs.feed.SyncFeedFileJob;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.ConstructUploadFile;
import com.daldetec.v2.models.UploadQueue;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.providers.FeedProvider;
import com.daldetec.v2.providers.TaskProvider;
import com.daldetec.v2.providers.UploadProvider;
import com.daldetec.v2.utils.MyLog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadService extends Service {

    private static final String TAG = UploadService.class.getSimpleName();

    /**
     * Extra keys shared by the static start helpers and onStartCommand; a value written under one
     * key must be read back under the same key and with the same type.
     */
    private static final String EXTRA_MODE = "extra_mode";
    private static final String EXTRA_MUST_COPY_FILE = "extra_copy_file";
    private static final String EXTRA_NOTIFY = "extra_notify";
    private static final String EXTRA_PROJECT_ID = "extra_project_id";
    private static final String EXTRA_COLLECTION_ID = "extra_collection_id";
    private static final String EXTRA_CAPTION = "extra_caption";
    private static final String EXTRA_MIME_TYPE = "extra_mime_type";
    private static final String EXTRA_FILE_NAME = "extra_file_name";
    private static final String EXTRA_UPLOAD_ID = "extra_upload_id";
    private static final String EXTRA_CLIENT_ID = "extra_client_id";
    private static final String EXTRA_TAKEN_AT = "extra_taken_at";
    private static final String EXTRA_GPS = "extra_gps";
    private static final String EXTRA_GPS_LAT = "extra_gps_lat";
    private static final String EXTRA_GPS_LON = "extra_gps_lon";
    private static final String EXTRA_FROM_CAMERA = "extra_camera";  // whether this is a camera upload
    private static final String EXTRA_CLEAR_NOTIFICATIONS = "extra_clear_notifications";
    private static final String EXTRA_ATTACHMENT = "extra_attachment";
    private static final String EXTRA_FEED = "extra_feed";
    private static final String EXTRA_RESOURCE_ID = "extra_resource_id";
    /**
     * Modes choose the job queued in onStartCommand. A copy mode queues a copy job that carries
     * the matching sync mode (1 carries 2, 4 carries 5), and onCopySuccess later reads it back to
     * queue the sync job.
     */
    public static final int MODE_TASK_ATTACHMENT_COPY = 1;
    public static final int MODE_TASK_ATTACHMENT_SYNC = 2;
    public static final int MODE_CHAT_ATTACHMENT_COPY = 4;
    public static final int MODE_CHAT_ATTACHMENT_SYNC = 5;
    public static final int MODE_FEED_COPY = 6;
    public static final int MODE_FEED_SYNC = 7;
    /**
     * Id of the batch progress notification, separate from id 1, which onCreate uses for the
     * foreground notification; stopJobs cancels this one.
     */
    private static final int NOTIFICATION_ID = 823;
    @Inject
    JobManager mJobManager;
    /**
     * Built lazily on the first update that has work to show, then reused, so later updates only
     * change its icon, title, text and progress.
     */
    private NotificationCompat.Builder builder;
    private NotificationManagerCompat notificationManager;
    @Inject
    CollectionProvider collectionProvider;
    @Inject
    UploadProvider uploadProvider;
    @Inject
    ChatProvider mChatProvider;
    @Inject
    TaskProvider mTaskProvider;
    @Inject
    FeedProvider mFeedProvider;
    /**
     * Finished counts for the current batch; together with the size of fileClientIds they give the
     * notification total. They are changed under the service's monitor because onFileCopiedEvent
     * runs on a background thread.
     */
    private int filesUploaded;
    private int filesError;
    /**
     * Ids queued but not yet finished. The list drops repeat requests for the same item and gives
     * the pending count. It is created in onCreate, which must run before onStartCommand reads it.
     */
    private List<String> fileClientIds;

    /**
     * Registered in onCreate for the logout action and unregistered in onDestroy; any matching
     * broadcast cancels all jobs and stops the service.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopJobs();
        }
    };

    /**
     * The intent carries only the clear flag, so onStartCommand just redraws the notification from
     * the current counts and queues nothing.
     */
    public static void clearNotification(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(EXTRA_CLEAR_NOTIFICATIONS, true);
        context.startService(intent);
    }

    /**
     * Starts the upload of a file, copying it to the phone first when it is not a copy yet
     * @param context
     * @param fileToUpload
     */

    @Deprecated
    public static void startCopy(Context context, String projectId,
                                 String collectionId, ConstructUploadFile fileToUpload) {
        // The uri becomes the intent data, which onStartCommand requires; a request without data
        // is ignored.
        Intent intent = new Intent(context, UploadService.class);
        intent.setData(fileToUpload.getUri());
        intent.putExtra(EXTRA_MIME_TYPE, fileToUpload.getMimeType());
        intent.putExtra(EXTRA_CLIENT_ID, fileToUpload.getClientId());
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_COLLECTION_ID, collectionId);
        intent.putExtra(EXTRA_CAPTION, fileToUpload.getCaption());
        intent.putExtra(EXTRA_FILE_NAME, fileToUpload.getFilename());
        // Inverted on purpose: a file that is not yet a local copy must be copied first, so
        // onStartCommand queues CopyFileJob instead of an upload job.
        intent.putExtra(EXTRA_MUST_COPY_FILE, !fileToUpload.isCopy());
        intent.putExtra(EXTRA_NOTIFY, fileToUpload.isNotify());
        boolean fromCamera = fileToUpload.isCamera();
        intent.putExtra(EXTRA_FROM_CAMERA, fromCamera);
        if (fromCamera) {
            // Taken-at travels as epoch milliseconds and is rebuilt into a Date on the service
            // side.
            intent.putExtra(EXTRA_TAKEN_AT, fileToUpload.getTakenAt().getTime());
            float[] location = fileToUpload.getGps();
            // The flag is first written as false and becomes true only when the location has
            // exactly two values, read as latitude then longitude; onStartCommand reads the
            // coordinates only when the flag is true.
            intent.putExtra(EXTRA_GPS, false);
            if (location != null && location.length == 2) {
                intent.putExtra(EXTRA_GPS, true);
                intent.putExtra(EXTRA_GPS_LAT, location[0]);
                intent.putExtra(EXTRA_GPS_LON, location[1]);
            }
        }
        context.startService(intent);
    }

    @Deprecated
    public static void start(Context context, UploadQueue upQ) {
        Intent intent = new Intent(context, UploadService.class);
        if (upQ.isCopy()) {
            // A queued copy holds a local file path, so it is wrapped in a content uri through the
            // FileProvider authority; any other path is parsed as a uri string just as stored.
            intent.setData(FileProvider.getUriForFile(context, "com.daldetec.provider",
                    new File(upQ.getPath())));
        } else {
            intent.setData(Uri.parse(upQ.getPath()));
        }
        // Only this helper sends an upload id; when no copy is needed, onStartCommand passes it on
        // in the FileCopiedEvent.
        intent.putExtra(EXTRA_UPLOAD_ID, upQ.getId());
        intent.putExtra(EXTRA_MIME_TYPE, upQ.getMimeType());
        intent.putExtra(EXTRA_PROJECT_ID, upQ.getProjectId());
        intent.putExtra(EXTRA_COLLECTION_ID, upQ.getCollectionId());
        intent.putExtra(EXTRA_CAPTION, upQ.getCaption());
        intent.putExtra(EXTRA_FILE_NAME, upQ.getFilename());
        intent.putExtra(EXTRA_MUST_COPY_FILE, !upQ.isCopy());
        intent.putExtra(EXTRA_CLIENT_ID, upQ.getClientId());
        boolean fromCamera = upQ.isCamera();
        intent.putExtra(EXTRA_FROM_CAMERA, fromCamera);
        if (fromCamera) {
            intent.putExtra(EXTRA_TAKEN_AT, upQ.getTakenAt().getTime());
            float[] location = upQ.getLocation();
            intent.putExtra(EXTRA_GPS, false);
            if (location != null && location.length == 2) {
                intent.putExtra(EXTRA_GPS, true);
                intent.putExtra(EXTRA_GPS_LAT, location[0]);
                intent.putExtra(EXTRA_GPS_LON, location[1]);
            }
        }
        context.startService(intent);
    }

    /**
     * Method to upload a collection of attachments to the server
     * @param context
     * @param projectId
     * @param resourceId
     * @param mode
     * @param attachments
     */
    public static void uploadAttachment(Context context, String projectId,
                                        String resourceId, int mode, List<Attachment> attachments) {
        // A null or empty list sends nothing; each attachment becomes its own intent and is
        // deduplicated by its id in onStartCommand.
        if (null != attachments && attachments.size() > 0) {
            for (Attachment attachment : attachments) {
                uploadAttachment(context, projectId, resourceId, mode, attachment);
            }
        }
    }

    /**
     * Method to upload a particular attachment to the server
     * @param context
     * @param projectId
     * @param resourceId
     * @param mode
     * @param attachment
     */
    public static void uploadAttachment(Context context, String projectId,
                                        String resourceId, int mode, Attachment attachment) {
        Intent intent = new Intent(context, UploadService.class);
        // No client id is sent, so onStartCommand deduplicates attachment requests by the
        // attachment id. The attachment's uri travels as intent data and is set back on the
        // unpacked attachment.
        intent.putExtra(EXTRA_ATTACHMENT, attachment);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_RESOURCE_ID, resourceId);
        intent.setData(attachment.getUri());
        context.startService(intent);
    }

    /**
     * Upload single feed image to server
     * @param context
     * @param feed
     * @param mode
     */
    public static void uploadFeed(Context context, Feed feed, int mode) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(EXTRA_FEED, feed);
        intent.putExtra(EXTRA_MODE, mode);
        // Feed requests are deduplicated by the feed id; the uri travels as intent data and is set
        // back on the feed in onStartCommand.
        intent.setData(feed.getUri());
        context.startService(intent);
    }

    /**
     * Upload a collection of feed images to the server
     * @param context
     * @param feeds
     * @param mode
     */
    public static void uploadFeed(Context context, List<Feed> feeds, int mode) {
        // A null list is ignored, and an empty one sends nothing.
        if(null != feeds){
            for (Feed feed : feeds) {
                uploadFeed(context, feed, mode);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Starts a new batch when nothing is pending. For example, after a batch that ends with 5
        // uploaded, 1 failed and no ids left, both counters drop to 0. While ids are still pending
        // the counters are kept, so the progress covers the whole batch.
        synchronized (this) {
            if (fileClientIds.size() == 0) {
                filesUploaded = 0;
                filesError = 0;
            }
        }
        MyLog.d("Start command called", "YES");

        // A null intent, as after a sticky restart, skips straight to starting the job manager and
        // redrawing the notification.
        if (intent != null) {
            if (intent.hasExtra(EXTRA_CLEAR_NOTIFICATIONS)
                    && intent.getBooleanExtra(EXTRA_CLEAR_NOTIFICATIONS, false)) {
                updateNotification();
            } else {
                Uri uri = intent.getData();

                // Every request kind below needs intent data; returning here also skips starting
                // the job manager and updating the notification.
                if (null == uri) return START_STICKY;

                String projectId = intent.getStringExtra(EXTRA_PROJECT_ID);
                // Only the collection-file branch uses the client id; the attachment and feed
                // branches key on their own ids.
                String clientId = intent.getStringExtra(EXTRA_CLIENT_ID);

                if (intent.hasExtra(EXTRA_ATTACHMENT)) {

                    String resourceId = intent.getStringExtra(EXTRA_RESOURCE_ID);
                    // A missing mode reads as -1, which matches no case and is only logged.
                    int mode = intent.getIntExtra(EXTRA_MODE, -1);
                    Attachment attachment = intent.getParcelableExtra(EXTRA_ATTACHMENT);
                    Log.e("attachment  ", " " + new Gson().toJson(attachment));

                    if (null != attachment) {

                        // The uri from the intent data is set on the attachment so the queued job
                        // receives it.
                        attachment.setUri(uri);

                        // The id is recorded before the job is queued, so a second intent for the
                        // same attachment that arrives while this one is pending is logged and
                        // dropped.
                        if (!fileClientIds.contains(attachment.getId())) {

                            fileClientIds.add(attachment.getId());

                            Log.e("Task called for ", "os " + mode);

                            /*
                             * Select which jobs to add, depending on the mode
                             */

                            switch (mode) {
                                // Copy modes queue CopyAttachmentJob with the sync mode to run
                                // next, and the sync job itself is queued later in onCopySuccess.
                                // Sync modes queue the sync job directly.
                                case MODE_TASK_ATTACHMENT_COPY:
                                    mJobManager.addJobInBackground(
                                            new CopyAttachmentJob(this, projectId, resourceId,
                                                    attachment, MODE_TASK_ATTACHMENT_SYNC));
                                    break;
                                case MODE_TASK_ATTACHMENT_SYNC:
                                    mJobManager.addJobInBackground(
                                            new SyncTaskAttachmentJob(mTaskProvider, projectId,
                                                    resourceId, attachment));
                                    break;
                                case MODE_CHAT_ATTACHMENT_COPY:
                                    mJobManager.addJobInBackground(new CopyAttachmentJob(
                                            this, projectId, resourceId, attachment,
                                            MODE_CHAT_ATTACHMENT_SYNC));
                                    break;
                                case MODE_CHAT_ATTACHMENT_SYNC:
                                    mJobManager.addJobInBackground(
                                            new SyncChatAttachmentJob(mChatProvider, projectId,
                                                    resourceId, attachment));
                                    break;
                                default:
                                    MyLog.i(TAG, "Ops mode["+ mode +"] does not exist");
                                    break;
                            }

                        } else {
                            MyLog.i(TAG, "Id["+ attachment.getId() +"] already on queue to be uploaded");
                        }
                    }
                } else if (intent.hasExtra(EXTRA_FEED)) {

                    Feed feed = intent.getParcelableExtra(EXTRA_FEED);
                    int mode = intent.getIntExtra(EXTRA_MODE, -1);

                    if(null != feed){

                        feed.setUri(uri);

                        // Deduplicated the same way as attachments, keyed by the feed id.
                        if (!fileClientIds.contains(feed.getId())) {

                            fileClientIds.add(feed.getId());

                            switch (mode) {
                                // CopyFeedJob takes no next-mode argument, unlike
                                // CopyAttachmentJob; onCopySuccess queues the feed sync when an
                                // event with MODE_FEED_SYNC and a feed arrives.
                                case MODE_FEED_COPY:
                                    mJobManager.addJobInBackground(new CopyFeedJob(this, feed));
                                    break;
                                case MODE_FEED_SYNC:
                                    mJobManager.addJobInBackground(new SyncFeedFileJob(mFeedProvider, feed));
                                    break;
                                default:
                                    MyLog.i(TAG, "Ops mode["+ mode +"] does not exist");
                                    break;
                            }

                        } else {
                            MyLog.i(TAG, "Id["+ feed.getId() +"] already on queue to be uploaded");
                        }
                    }
                } else {

                    // Collection files are keyed by client id, and a repeated client id is ignored
                    // without any log line.
                    if (!fileClientIds.contains(clientId)) {

                        String uploadId = intent.getStringExtra(EXTRA_UPLOAD_ID);
                        String collectionId = intent.getStringExtra(EXTRA_COLLECTION_ID);
                        String caption = intent.getStringExtra(EXTRA_CAPTION);
                        String mimeType = intent.getStringExtra(EXTRA_MIME_TYPE);
                        String filename = intent.getStringExtra(EXTRA_FILE_NAME);
                        boolean notify = intent.getBooleanExtra(EXTRA_NOTIFY, false);
                        // Camera metadata stays null for files that are not from the camera. A
                        // missing taken-at reads as 0, the epoch, and missing coordinates read as
                        // NaN.
                        Date takenAt = null;
                        float[] gps = null;
                        if (intent.getBooleanExtra(EXTRA_FROM_CAMERA, false)) {
                            takenAt = new Date(intent.getLongExtra(EXTRA_TAKEN_AT, 0));
                            if (intent.getBooleanExtra(EXTRA_GPS, false)) {
                                gps = new float[]{
                                        intent.getFloatExtra(EXTRA_GPS_LAT, Float.NaN),
                                        intent.getFloatExtra(EXTRA_GPS_LON, Float.NaN)
                                };
                            }
                        }
                        // When a copy is needed, CopyFileJob gets both the uri and its string form
                        // from UriUtils. A FileCopiedEvent that arrives on the bus is handled by
                        // onFileCopiedEvent, which queues the upload.
                        if (intent.getBooleanExtra(EXTRA_MUST_COPY_FILE, false)) {
                            Log.e("copy filed", "called");
                            CopyFileJob job;
                            mJobManager.addJobInBackground(job = new CopyFileJob(this, uri,
                                    UriUtils.UriToString(this, uri), filename,
                                    projectId, null, null, collectionId, clientId,
                                    mimeType, caption, uploadProvider,  notify, takenAt, gps));
                        } else {
                            // The file is already a local copy, so the event is built directly
                            // from the uri's path, and the upload is queued at once through
                            // addUploadJob, the same path a finished copy takes.
                            FileCopiedEvent event = new FileCopiedEvent(uploadId, uri.getPath(),
                                    clientId, projectId, null, null, collectionId, mimeType, caption,
                                    notify, takenAt, gps);
                            addUploadJob(event);
                        }
                        // Recorded in both branches so the pending count, and with it the
                        // notification total, includes this file.
                        fileClientIds.add(clientId);
                    }
                }
            }
        }

        // Started after every command, so queued jobs run even when this command added none, for
        // example after a sticky restart.
        mJobManager.start();
        // Redrawn on each command so the total includes newly pending ids.
        updateNotification();

        return START_STICKY;
    }

    /**
     * addUploadJob "must" be called only when we have the FileCopiedEvent or
     * we are 100% sure that we have everything synchronized
     * @param event
     */
    private void addUploadJob(FileCopiedEvent event) {

        // Queues the collection upload only when the event names a collection; an event with a
        // null collection id queues nothing here.
        if(null != event.collectionId){
            mJobManager.addJobInBackground(
                    new UploadCollectionFileJob(this, event, uploadProvider, collectionProvider));

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Moves into the foreground with its own notification under id 1, before anything else
        // runs; the batch progress notification uses a separate id.
        startForeground(1, new NotificationHelper(this).getNotification());
        // The pending list must exist before onStartCommand, which reads its size first.
        fileClientIds = new ArrayList<>();

        synchronized (this) {
            filesUploaded = 0;
            filesError = 0;
        }

        notificationManager = NotificationManagerCompat.from(this);
        ((App)getApplication()).getComponent().inject(this);

        // The check skips registering an instance that is already registered; from here on, the
        // subscriber methods below receive events.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        IntentFilter intentFilter = new IntentFilter("com.daldetec.broadcast.logout");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Cancels every job whatever its tag. If the callback reports jobs that failed to cancel, the
     * whole stop runs again. The notification is cancelled and stopSelf is called at once, without
     * waiting for the callback.
     */
    private void stopJobs(){
        if(null != mJobManager){
            mJobManager.cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
                @Override
                public void onCancelled(CancelResult cancelResult) {
                    Collection<Job> failed = cancelResult.getFailedToCancel();
                    if(null != failed && failed.size() > 0){
                        stopJobs();
                    }
                }
            }, TagConstraint.ALL);
        }

        notificationManager.cancel(NOTIFICATION_ID);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate and empties the pending list.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        fileClientIds.clear();
    }

    /**
     * The total is pending ids plus finished ones. With 2 pending, 3 uploaded and 1 error, the
     * total is 6 and completed is 4, so the ratio is about 0.667 and the progress truncates to 66.
     * With a total of 0 the ratio is NaN, and the check below posts nothing.
     */
    private void updateNotification() {
        int fileTotal = fileClientIds.size() + filesUploaded + filesError;
        int completed = filesUploaded + filesError;
        float ratio = ((float)completed / (float)fileTotal);
        int progress = (int) (ratio * 100f);
        if (fileTotal > 0) {
            if (builder == null) {
                builder = new NotificationCompat.Builder(this)
                        .setWhen(Calendar.getInstance().getTimeInMillis())
                        .setColor(ContextCompat.getColor(getApplicationContext(),R.color.petrol))
                        .setAutoCancel(false)
                        .setProgress(100, progress, false)
                        .setSmallIcon(android.R.drawable.stat_sys_upload)
                        .setTicker(getString(R.string.upload_service_ticker))
                        .setContentTitle(getString(R.string.upload_service_title));
            }
            // Progress reaches 100 once nothing is pending; the bar is then removed, and the icon
            // and title show whether all succeeded or some failed.
            if (progress == 100) {
                builder.setProgress(0, 0, false);
                if (filesError == 0) {
                    //Finished all with success
                    builder.setSmallIcon(android.R.drawable.stat_sys_upload_done);
                    builder.setContentTitle(getString(R.string.upload_service_finished));
                    builder.setContentText("");
                } else {
                    //Finished all, some with errors.
                    builder.setSmallIcon(android.R.drawable.stat_notify_error);
                    builder.setContentTitle(getString(R.string.upload_service_finished_with_errors));
                    builder.setContentText(getString(R.string.upload_service_text_with_error,
                            filesUploaded, filesError));
                }
            } else {
                // Icon and title are reset each time because a finished batch may have changed
                // them, and the same builder is reused for the next batch.
                builder.setSmallIcon(android.R.drawable.stat_sys_upload);
                builder.setContentTitle(getString(R.string.upload_service_title));
                builder.setProgress(100, progress, false);
                // The position shown is the uploaded count plus one, with errors left out: in the
                // example above, 3 uploaded of 6 shows file 4 of 6.
                builder.setContentText(getString(R.string.upload_service_text,
                        filesUploaded + 1, fileTotal));
            }
            // The same id is used every time, so the single notification is updated in place.
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFileCopiedEvent(FileCopiedEvent event) {
        addUploadJob(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileUploaded(CollectionFileUploadedEvent event) {
        uploadFileFinished(event);
    }

    /**
     * Counts a success and removes the client id from pending while holding the monitor, then
     * redraws the notification outside the lock.
     */
    private void uploadFileFinished(AbstractFileUploadEvent event) {
        Log.i(TAG, "File [" + event.clientId + "]uploaded");
        synchronized (this) {
            filesUploaded++;
            fileClientIds.remove(event.clientId);
        }
        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileUploadCancelled(FileUploadCancelled event) {
        Log.e("called error upload", "1");
        Log.i(TAG, "File[" + event.clientId + "] cancelled");
        synchronized (this) {
            filesError++;
            fileClientIds.remove(event.clientId);
        }
        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileCopyError(FileCopyErrorEvent event) {

        Log.e("called error upload", "2");
        Log.i(TAG, "File[" + event.clientId + "] cancelled");

        synchronized (this) {
            filesError++;
            fileClientIds.remove(event.clientId);
        }
        updateNotification();

        // After the failure is counted, the stored record for this client id is removed through
        // FileDao.
        FileDao.remove(event.clientId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCopySuccess(CopySuccessEvent event) {

        // Second half of a copy mode: the next mode that the copy job put in the event picks the
        // sync job. A feed sync is queued only when the event carries a feed.
        if(null != event){

            switch (event.mNextMode){

                case MODE_CHAT_ATTACHMENT_SYNC:
                    mJobManager.addJobInBackground(new SyncChatAttachmentJob(mChatProvider, event.mProjectId,
                            event.mResourceId, event.mAttachment));
                    break;

                case MODE_TASK_ATTACHMENT_SYNC:
                    mJobManager.addJobInBackground(new SyncTaskAttachmentJob(mTaskProvider, event.mProjectId,
                            event.mResourceId, event.mAttachment));
                    break;

                case MODE_FEED_SYNC:
                    if(null != event.mFeed){
                        mJobManager.addJobInBackground(new SyncFeedFileJob(mFeedProvider, event.mFeed));
                    }
                    break;

                default:
                    MyLog.e(TAG, "onAttachmentCopySuccess next mode["+ event.mNextMode +"] does not exist");
                    break;
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncSuccessEvent(SyncSuccessEvent event) {
        MyLog.i(TAG, "Finished uploading file " + event.mId);
        synchronized (this) {
            ++filesUploaded;
            fileClientIds.remove(event.mId);
        }
        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadErrorEvent(UploadErrorEvent event) {
        MyLog.i(TAG, "Finished uploading file " + event.mId);
        synchronized (this) {
            ++filesError;
            fileClientIds.remove(event.mId);
        }
        updateNotification();
    }
}
