/*
 * Keeps project feed entries (comments, uploaded files, markers) in the local database and in step
 * with the remote feed service. Read methods merge an immediate database snapshot with a server
 * request whose reply is written to the database and then read back, so subscribers see cached
 * data first and refreshed data later. Local creations are saved with a to-sync flag and passed to
 * SyncService or UploadService. The sync and upload services can then call the blocking create and
 * uploadFile methods. Every save through saveFeedComment first sets the parent fields and the
 * display text.
 */
package com.daldetec.v2.providers;

import android.content.Context;
import android.util.Base64;

import com.daldetec.core.utils.DateUtils;
import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.db.dao.FeedDao;
import com.daldetec.v2.db.dao.UserResourceDao;
import com.daldetec.v2.models.Resource;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.network.services.FeedService;
import com.daldetec.v2.service.SyncService;
import com.daldetec.v2.service.UploadService;
import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.utils.ObjectId;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class FeedProvider {

    private static final String TAG = FeedProvider.class.getSimpleName();
    private final FeedService mService;


    public FeedProvider(FeedService service) {
        mService = service;
    }

    /**
     * Callers pass the resource id and kind as the parent, so stored entries are looked up by the
     * resource they hang under; the display text is set before the save so a stored row always has
     * it.
     */
    public static void saveFeedComment(Feed feed, String projectId, String parentId, String parentKind) {
        feed.setParentId(parentId);
        feed.setParentKind(parentKind);
        feed.setProjectId(projectId);
        convertMention(feed);
        feed.save();
    }

    /**
     * Only entries whose feed type is "comment" get display text here; others keep whatever
     * showing text they already had.
     */
    public static void convertMention (Feed feed) {
        if (feed.getFeedType().equals("comment")) {
            boolean valueUpdated = false;
            StringBuilder html = new StringBuilder(feed.getText());
            // Matches any run of 24 lowercase hex characters, the width of the ids produced by
            // ObjectId.
            String regex = "[a-f\\d]{24}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(html);
            while (matcher.find()) {
                UserResource userResource = UserResourceDao.readById(matcher.group());
                if (userResource != null) {
                    valueUpdated = true;
                    int startPos;
                    // The replacement starts one character before the id to swallow the preceding
                    // character, such as "@", so "hi @" plus a known id becomes "hi
                    // @<strong>name</strong>"; an id at position 0 has nothing before it.
                    if ((startPos = matcher.start()) > 0) {
                        startPos -= 1;
                    }
                    if (userResource.getName() != null && userResource.getName().length() > 0) {
                        html.replace(startPos, matcher.end(), "@<strong>" + userResource.getName() + "</strong>");
                    } else {
                        html.replace(startPos, matcher.end(), "@<strong>" + userResource.getEmail() + "</strong>");
                    }
                    // The builder's length changed, so the matcher is rebuilt and scans again from
                    // the start; ids with no stored user are looked up again on each rescan but
                    // left in place.
                    matcher.reset(html);
                }
            }
            if (valueUpdated) {
                feed.setShowingText(html.toString());
            } else {
                feed.setShowingText(feed.getText());
            }

        }

    }

    /**
     * mergeDelayError emits the cached list with loading status at once and the server-refreshed
     * list with success status later; a server error is reported only after the cached list is
     * delivered.
     */
    public Observable<Resource<List<Feed>>> read(final String projectId, final String resourceKind, final String resourceId) {
        MyLog.i(TAG, "read called");
        return Observable.mergeDelayError(readCached(projectId, resourceKind, resourceId, false),
                readServer(projectId, resourceKind, resourceId));
    }

    private Observable<Resource<List<Feed>>> readServer(final String projectId, final String resourceKind, final String resourceId) {
        MyLog.i(TAG, "readServer called");
        return mService.read(projectId, resourceKind, resourceId)
                .flatMap(new Func1<FeedService.FeedResponse, Observable<Resource<List<Feed>>>>() {
                    @Override
                    public Observable<Resource<List<Feed>>> call(final FeedService.FeedResponse feedResponse) {
                        // A reply without data leaves stored rows untouched, yet the cache is
                        // still emitted as success.
                        if (feedResponse.data != null) {
                            // One transaction, so a mark-read saved meanwhile neither reads the
                            // feed half replaced nor inserts a row this replace inserts too.
                            FlowManager.getDatabase(ConstructDB.class).executeTransaction(new ITransaction() {
                                @Override
                                public void execute(DatabaseWrapper databaseWrapper) {
                                    // Existing entries for this parent are cleared before the
                                    // server list is saved, so the stored set matches the reply.
                                    FeedDao.remove(projectId, resourceKind, resourceId);
                                    for (Feed feed : feedResponse.data) {
                                        saveFeedComment(feed, projectId, resourceId, resourceKind);
                                    }
                                }
                            });
                        }

                        return readCached(projectId, resourceKind, resourceId, true);
                    }
                });
    }

    /**
     * Same unfiltered query either way; the flag only chooses between success and loading status.
     */
    public Observable<Resource<List<Feed>>> readCached(final String projectId, final String resourceKind, final String resourceId, boolean isLoadedFromServer) {
        MyLog.i(TAG, "readCached by type called");
            if (isLoadedFromServer) {
                return Observable.just(Resource.success(FeedDao.read(projectId, resourceKind, resourceId, null, null)));
            } else
                return Observable.just(Resource.loading(FeedDao.read(projectId, resourceKind, resourceId, null, null)));
    }

    /**
     * Narrows the query by type and subtype and always reports loading status.
     */
    public Observable<Resource<List<Feed>>> readCached(final String projectId, final String resourceKind, final String resourceId, String type, String subtype) {
        MyLog.i(TAG, "readCached[" + type + "] called");
        return Observable.just(Resource.loading(FeedDao.read(projectId, resourceKind, resourceId, type, subtype)));
    }

    private Feed querySingle(String projectId, String parentId, String feedItemId) {
        return FeedDao.read(projectId, parentId, feedItemId);
    }

    /**
     * Builds a new comment locally with a fresh id and the to-sync flag, saves it, and queues it
     * for SyncService instead of posting it directly.
     */
    public Observable<Feed> comment(Context context, String projectId, String resourceKind, String resourceId,
                                    String text, String userId) {

        Feed feed = new Feed();
        feed.setId(new ObjectId().toString());
        feed.setCreatedById(userId);
        feed.setType("comment");
        feed.setText(text);
        feed.setToSync(true);
        feed.setProjectId(projectId);
        feed.setCreatedAt(Calendar.getInstance().getTime());

        // Save the new entry in the database
        saveFeedComment(feed, projectId, resourceId, resourceKind);

        //send feed to update service sync
        SyncService.syncFeed(context, feed, 7);

        // Returns the row read back from the database rather than the in-memory object.
        return readItemCached(projectId, resourceId, feed.getId());
    }

    /**
     * Runs the request synchronously on the calling thread and throws IOException on network
     * failure.
     */
    public Response<Feed> create(Feed feed) throws IOException {
        return mService.createSync(feed.getId(), feed.getProjectId(), feed.getParentKind(), feed.getParentId(), feed)
                .execute();
    }

    /**
     * The returned function stores a server-returned entry under the given parent and emits the
     * stored copy; note the argument order is project, resource id, then kind.
     */
    protected Func1<Feed, Observable<Feed>> cache(final String projectId, final String resourceId, final String resourceKind) {
        return new Func1<Feed, Observable<Feed>>() {
            @Override
            public Observable<Feed> call(Feed feed) {
                saveFeedComment(feed, projectId, resourceId, resourceKind);
                return Observable.just(querySingle(projectId, resourceId, feed.getId()));
            }
        };
    }

    /**
     * Nothing changes locally until the server replies; the reply is then cached and re-read.
     */
    public Observable<Feed> markRead(final String projectId, final Feed feed) {
        return mService.markRead(projectId, feed.getParentKind(), feed.getParentId(), feed.getId(),
                true).flatMap(cache(projectId, feed.getParentId(), feed.getParentKind()));
    }

    public Observable<Feed> toggleLike(final String userId, final Feed feed) {
        Observable<Feed> changeLike;

        // The request is chosen from the like state before the local toggle below, so it reflects
        // what the user is undoing.
        if (feed.isLiked(userId)) {
            changeLike = mService.disLike(feed.getProjectId(), feed.getParentKind(),
                    feed.getParentId(), feed.getId(), true);
        } else {
            changeLike = mService.like(feed.getProjectId(), feed.getParentKind(),
                    feed.getParentId(), feed.getId(), true);
        }
        // Toggle local for user update and then sync
        feed.toggleLike(userId);

        // Emits the locally toggled entry at once, without saving it, then the server's version
        // once it has been stored and read back.
        return Observable.mergeDelayError(Observable.just(feed), changeLike
                    .flatMap(cache(feed.getProjectId(), feed.getParentId(), feed.getParentKind())));
    }

    public Observable<Feed> readItemCached(final String projectId, final String resourceId,
                                           final String feedItemId) {
        return Observable.just(querySingle(projectId, resourceId, feedItemId));
    }

    /**
     * Saves the server's entry under the given parent, then re-reads it by the requested item id.
     */
    private Observable<Feed> readServer(final String projectId, final String resourceId,
                                        final String resourceKind, final String feedItemId) {

        return mService.read(projectId, resourceKind, resourceId, feedItemId)
                .flatMap(new Func1<Feed, Observable<Feed>>() {
                    @Override
                    public Observable<Feed> call(Feed feed) {

                        saveFeedComment(feed, projectId, resourceId, resourceKind);
                        return readItemCached(projectId, resourceId, feedItemId);
                    }
                });
    }

    public Observable<Feed> read(String projectId, String resourceKind, String resourceId,
                                 String feedItemId) {
        return Observable.mergeDelayError(readItemCached(projectId, resourceId, feedItemId),
                readServer(projectId, resourceId, resourceKind, feedItemId));
    }

    public Observable<Resource<List<Feed>>> delete(final String projectId, final String resourceKind,
                                                   final String resourceId, final Feed feed) {
        // Soft delete first: the entry is stamped and flagged for sync before any server call, so
        // it persists even if the request fails.
        feed.setDeletedAt(Calendar.getInstance().getTime());
        feed.setToSync(true);
        feed.save();

        return Observable.mergeDelayError(readCached(projectId, resourceKind, resourceId, true),
                mService.delete(projectId, resourceKind, resourceId, feed.getId())
                        .flatMap(new Func1<Response, Observable<Resource<List<Feed>>>>() {
                            @Override
                            public Observable<Resource<List<Feed>>> call(Response response) {

                                // The row is removed only on a successful response; otherwise the
                                // flagged row stays for a later sync.
                                if (response != null && response.isSuccessful()) {
                                    feed.delete();
                                }

                                return readCached(projectId, resourceKind, resourceId, true);
                            }
                        }));
    }

    // Comment methods
    public Observable<Resource<List<Feed>>> createFile(Context context, Feed feed) {
        // Without a uri nothing is saved or queued, but the cached list is still returned.
        if (feed.getUri() != null) {

            // The uri's string form is stored as the path, which gives the upload service a
            // location to read the file from.
            feed.setPath(feed.getUri().toString());
            feed.save();

            //send feed to upload service
            UploadService.uploadFeed(context, feed, 6);
        }

        return readCached(feed.getProjectId(), feed.getParentKind(), feed.getParentId(), true);
    }

    /**
     * Blocking multipart upload, normally called by the upload service with the local file.
     */
    public Response<Feed> uploadFile(Feed feed, File file) throws IOException {
        String caption = null;

        if (feed.getCaption() != null) {
            // The caption is sent as Base64 of its UTF-8 bytes without line breaks; a null caption
            // is sent as null.
            caption = Base64.encodeToString(feed.getCaption().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        }

        String xPos = null;
        String yPos = null;

        // Position is sent only when the location holds exactly two values, for example {0.25f,
        // 0.5f} gives x "0.25" and y "0.5"; otherwise both stay null.
        if (feed.getLocation() != null && feed.getLocation().length == 2) {
            xPos = Float.toString(feed.getLocation()[0]);
            yPos = Float.toString(feed.getLocation()[1]);
        }

        // The file's MD5 checksum is sent with the upload.
        String md5 = FileUtils.Md5.calculate(file);

        // takenAt is formatted as UTC with milliseconds and a trailing Z, and the body's content
        // type is the entry's mime type.
        return mService.uploadFileSync(feed.getMimeType(), feed.getId(), caption, md5, feed.getName(),
                DateUtils.toUTC(feed.getTakenAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), xPos, yPos, feed.getProjectId(), feed.getParentKind(), feed.getParentId(),
                RequestBody.create(MediaType.parse(feed.getMimeType()), file))
                .execute();
    }

    /**
     * Saves the marker and queues it for SyncService, returning the cached list as success without
     * waiting for the server.
     */
    public Observable<Resource<List<Feed>>> createMarker(Context context, Feed feed) {
        feed.save();

        //send feed to update service sync
        SyncService.syncFeed(context, feed, 8);

        return readCached(feed.getProjectId(), feed.getParentKind(), feed.getParentId(), true);
    }

}
