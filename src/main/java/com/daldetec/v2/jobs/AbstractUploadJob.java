package com.daldetec.v2.jobs;

import android.content.Context;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.daldetec.v2.events.FileCopiedEvent;
import com.daldetec.v2.events.FileUploadCancelled;
import com.daldetec.v2.providers.UploadProvider;
import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.MyLog;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Uploads a file copied by CopyFileJob, described by its FileCopiedEvent. A missing copy or a file
 * the server already has ends the upload with FileUploadCancelled; otherwise the subclass uploads
 * and caches, then the upload queue entry is removed. A failure that throws is retried, and when
 * it is cancelled the queue entry stays for CheckSyncService to send again.
 */
public abstract class AbstractUploadJob extends Job {
    private static final String TAG = AbstractUploadJob.class.getSimpleName();
    /**
     * Run limit: a throw on run 1 or 2 is retried after an exponential backoff starting at 1000
     * ms; a throw on run 3 cancels the job.
     */
    private static final int UPLOAD_RETRY = 3;

    protected final String id;
    protected final String filePath;
    protected final String fileClientId;
    protected final String projectId;
    protected final String noteId;
    protected final String commentId;
    protected final String collectionId;
    protected final String mimeType;
    protected final String caption;
    protected final boolean notify;
    protected final Date takenAt;
    protected final float[] location;
    protected final UploadProvider uploadProvider;

    /**
     * The context is not kept; the job manager provides the application context.
     */
    protected AbstractUploadJob(FileCopiedEvent event, UploadProvider uploadProvider, Context context) {
        super(new Params(JobsPriority.SYNC_FILE));
        this.id = event.id;
        this.filePath = event.path;
        this.fileClientId = event.clientId;
        this.projectId = event.projectId;
        this.noteId = event.noteId;
        this.commentId = event.commentId;
        this.collectionId = event.collectionId;
        this.mimeType = event.mimeType;
        this.caption = event.caption;
        this.notify = event.notify;
        this.takenAt = event.takenAt;
        this.location = event.location;
        this.uploadProvider = uploadProvider;
    }

    @Override
    public void onAdded() {
        MyLog.i(TAG, "Added upload of file " + fileClientId);
    }

    @Override
    public void onRun() throws Throwable {
        // With no path, or no copy left at it, there is nothing to send, so the entry is dropped
        // rather than retried.
        File file = filePath != null ? new File(filePath) : null;
        if (file == null || !file.isFile()) {
            MyLog.i(TAG, "File[" + fileClientId + "] not found at " + filePath);
            finish();
            return;
        }
        // An IOException from this check goes to shouldReRunOnThrowable, like any throw from the
        // upload.
        if (fileDoesNotExistsOnServer()) {
            uploadAndUpdateCache(file, FileUtils.Md5.calculate(file),
                    mimeType != null ? mimeType : "application/octet-stream");
            // Reached only when the upload returned, so an upload that throws keeps its queue
            // entry for the retry.
            if (uploadProvider != null) uploadProvider.remove(id);
        } else {
            MyLog.i(TAG, "File[" + fileClientId + "] already on the server");
            finish();
        }
    }

    /**
     * For uploads that will never happen: removing the entry stops CheckSyncService from sending
     * it again, and listeners still get FileUploadCancelled.
     */
    private void finish() {
        if (uploadProvider != null) uploadProvider.remove(id);
        postCancelled();
    }

    private void postCancelled() {
        EventBus.getDefault().post(new FileUploadCancelled(fileClientId, projectId, noteId,
                commentId, mimeType, filePath));
    }

    protected abstract boolean fileDoesNotExistsOnServer() throws IOException;

    /**
     * Gets the file's MD5 and its media type, which the collection upload sends as its md5 and
     * Content-Type (CollectionProvider.uploadSync).
     */
    protected abstract void uploadAndUpdateCache(File file, String md5, String type);

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        MyLog.e(TAG, "Upload of file[" + fileClientId + "] cancelled " + cancelReason, throwable);
        // Unlike finish, this keeps the queue entry, so listeners hear of the cancel while the
        // file is still pending.
        postCancelled();
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        if (runCount < UPLOAD_RETRY) {
            return RetryConstraint.createExponentialBackoff(runCount, 1000);
        }
        return RetryConstraint.CANCEL;
    }
}
