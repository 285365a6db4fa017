/*
 * Keeps locally stored project chats in step with the server. Each read emits the stored copy
 * first, then fetches from ChatService, saves the result through cacheChat and emits a fresh store
 * read. Creates and updates go to the server first. handleAttachments then saves the reply and
 * queues the local edit's marker and attachment changes to SyncService and UploadService. Bookmark
 * reads and toggles follow the same store-then-server pattern. The AttachmentProvider methods
 * execute the matching ChatService calls synchronously.
 */
package com.daldetec.v2.providers;

import android.content.Context;

import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.db.dao.AttachmentsDao;
import com.daldetec.v2.db.dao.ChatDao;
import com.daldetec.v2.db.dao.UserResourceDao;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.EntitiesResource;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.chat.ChatFilter;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.network.services.ChatService;
import com.daldetec.v2.service.SyncService;
import com.daldetec.v2.service.UploadService;
import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.MyLog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class ChatProvider implements AttachmentProvider {
  private static final String TAG = ChatProvider.class.getSimpleName();
  private final ChatService mService;

  public ChatProvider(ChatService service) {
    mService = service;
  }

  /**
   * Emits up to two lists: the stored one flagged loading, then the refreshed one flagged success.
   * mergeDelayError holds a server error until the cached item has been delivered, so a subscriber
   * still gets local data when the request fails.
   */
  public Observable<EntitiesResource<List<Chat>>> read(final String projectId, final ChatFilter filter, final int text) {
    MyLog.i(TAG, "readAll called");

    // Observable.just runs ChatDao.read here, when read is called, not at subscription.
    Observable<EntitiesResource<List<Chat>>> cache = readCached(projectId, filter, text, false);
    Observable<EntitiesResource<List<Chat>>> server = readServer(projectId, filter, text);

    return Observable.mergeDelayError(cache, server);
  }


  /**
   * force only chooses the status: true wraps the store read as success (used after a server
   * refresh), false as loading.
   */
  public Observable<EntitiesResource<List<Chat>>> readCached(String projectId, ChatFilter filter, int text, boolean force) {
    MyLog.i(TAG, "readAllCached called");
    if (force) {
      return Observable.just(EntitiesResource.success(ChatDao.read(projectId, filter, text), isEmpty(projectId), -1));
    } else {
      return Observable.just(EntitiesResource.loading(ChatDao.read(projectId, filter, text), isEmpty(projectId), -1));
    }
  }

  private boolean isEmpty(String projectId) {
    boolean result = ChatDao.isEmpty(projectId);

    MyLog.i(TAG, "Chats empty: " + result);

    return result;
  }

  private Observable<EntitiesResource<List<Chat>>> readServer(final String projectId, final ChatFilter filter, final int text) {
    MyLog.i(TAG, "readAllServer called");

    return mService.read(projectId).flatMap(new Func1<List<Chat>, Observable<EntitiesResource<List<Chat>>>>() {
      @Override
      public Observable<EntitiesResource<List<Chat>>> call(List<Chat> chats) {
        // The project's stored chats are removed through ChatDao.remove before the server list is
        // saved back. Chats the server marks with deletedAt are deleted rather than cached.
        ChatDao.remove(projectId);
        for (Chat chat : chats) {
          if (chat.getDeletedAt() == null) {
            cacheChat(chat);
          } else {
            chat.delete();
          }
        }

        // force is true, so this second emission is flagged success.
        return readCached(projectId, filter, text, true);
      }
    });
  }

  /**
   * Before the chat is saved, its last feed gets its creator looked up from stored users by id and
   * its mentions converted by FeedProvider.
   */
  protected void cacheChat(Chat chat) {
    Feed feed = chat.getLastFeed();
    if (feed != null) {
      feed.setCreatedBy(UserResourceDao.readById(feed.getCreatedById()));

      FeedProvider.convertMention(feed);
    }

    chat.save();
  }

  public Observable<Chat> read(final String projectId, final String chatId) {
    MyLog.i(TAG, "read called");

    return Observable.mergeDelayError(readCached(projectId, chatId), readServer(projectId, chatId));
  }

  /**
   * If the server reports the chat deleted, it is deleted locally and the server object is emitted
   * as is. Otherwise the chat is saved and then re-read from the store.
   */
  private Observable<Chat> readServer(final String projectId, final String chatId) {
    MyLog.i(TAG, "readServer called");

    return mService.read(projectId, chatId).flatMap(new Func1<Chat, Observable<Chat>>() {
      @Override
      public Observable<Chat> call(Chat chat) {
        if (chat.getDeletedAt() == null) {
          cacheChat(chat);
          return readCached(projectId, chatId);
        } else {
          chat.delete();
          return Observable.just(chat);
        }
      }
    });
  }

  public Observable<Chat> readCached(String projectId, String chatId) {
    MyLog.i(TAG, "readCached called");
    return Observable.just(ChatDao.read(projectId, chatId));
  }

  /**
   * Permissions are updated before sending. The reply goes to handleAttachments together with the
   * local chat, because the pending markers, uploads and removals are read from the local object.
   */
  public Observable<Chat> create(final Context context, final Chat chat) {
    MyLog.i(TAG, "create");
    chat.updatePermissions();

    return mService.create(chat.getProjectId(), chat).flatMap(handleAttachments(context, chat));
  }

  private Observable<Chat> updateChat(final Context context, final Chat chat) {
    chat.updatePermissions();

    return mService.update(chat.getProjectId(), chat.getId(), chat).flatMap(handleAttachments(context, chat));
  }

  public Observable<Chat> update(final Context context, final Chat chat) {
    MyLog.i(TAG, "update");

    return updateChat(context, chat);
  }

  /**
   * A MARK_COMPLETE analytics event is sent first; when MainActivity.trial is empty, the trial
   * attribute is read from SharedPrefsHelper instead. The toggle request uses only the chat's
   * project id and chat id.
   */
  public Observable<Chat> toggleState(Context context, final Chat chat, String state) {
    if (MainActivity.trial.isEmpty()) {
      Analytics.sendEvent("MARK_COMPLETE", AnalyticsAttributes.builder()
              .add("company", MainActivity.queryName)
              .add("trial", SharedPrefsHelper.getString(context, ""))
              .add("user", MainActivity.userEmail)
              .add("source", "note"));
    } else {
      Analytics.sendEvent("MARK_COMPLETE", AnalyticsAttributes.builder()
              .add("company", MainActivity.queryName)
              .add("trial", MainActivity.trial)
              .add("user", MainActivity.userEmail)
              .add("source", "note"));
    }
    MyLog.i(TAG, "toggle");
    // The reply's chat, which shadows the argument, is saved and then re-read from the store by
    // its own ids.
    return mService.toggle(chat.getProjectId(), chat.getId()).flatMap(new Func1<Chat, Observable<Chat>>() {
      @Override
      public Observable<Chat> call(Chat chat) {
        cacheChat(chat);
        return readCached(chat.getProjectId(), chat.getId());
      }
    });
  }

  /**
   * Builds the step run on each create or update reply; edit is the caller's local chat and chat
   * is the server reply. A reply with deletedAt set is deleted locally and emitted without
   * touching markers or attachments. Otherwise the reply is saved first, and every remaining path
   * ends with a store read of it.
   */
  private Func1<Chat, Observable<Chat>> handleAttachments(final Context context, final Chat edit) {
    return new Func1<Chat, Observable<Chat>>() {
      @Override
      public Observable<Chat> call(Chat chat) {
        MyLog.i(TAG, "handleAttachments");

        if (chat.getDeletedAt() != null) {
          MyLog.i(TAG, "Chat[" + chat.getId() + "] deleted");

          chat.delete();

          return Observable.just(chat);
        }

        cacheChat(chat);

        // Markers in the edit are attached to the saved chat, flagged for sync, saved and queued.
        // If the edit has none but the server chat still has some, they all get one shared
        // deletedAt and are queued for removal instead.
        if (edit.hasMarkers()) {
          List<Marker> markers = edit.getMarkers();

          for (Marker marker : markers) {
            marker.associateParent(chat);
            marker.setToSync(true);
            marker.save();
          }

          SyncService.syncMarkers(context, chat.getProjectId(), chat.getId(), 4, edit.getMarkers());
        } else if (chat.hasMarkers()) {
          Date deletedAt = Calendar.getInstance().getTime();

          for (Marker marker : chat.getMarkers()) {
            marker.associateParent(chat);
            marker.setDeletedAt(deletedAt);
            marker.setToSync(true);
            marker.save();
          }

          SyncService.removeMarkers(context, chat.getProjectId(), chat.getId(), 6, chat.getMarkers());
        }

        // Each attachment marked for removal gets the same deletedAt, is flagged for sync,
        // attached to the chat and saved before the list is queued.
        if (edit.isRemovingAttachments()) {
          Date deletedAt = Calendar.getInstance().getTime();
          List<Attachment> removing = edit.getToRemove();

          for (Attachment attachment : removing) {
            attachment.setDeletedAt(deletedAt);
            attachment.setToSync(true);
            attachment.associateParent(chat);
            attachment.save();
          }

          SyncService.removeAttachments(context, chat.getProjectId(), chat.getId(), 5, removing);
        }

        // Each upload is attached to the chat and renamed by FileUtils with a running index (0 for
        // the first, 1 for the second and so on), then saved before UploadService receives the
        // list.
        if (edit.hasAttachmentChanges()) {
          int i = 0;
          List<Attachment> uploading = edit.getUpload();

          for (Attachment attachment : uploading) {
            attachment.associateParent(chat);
            attachment.setName(FileUtils.generateConstructFilename(attachment.getMimeType(), attachment.getName(), i++));
            attachment.save();
          }

          MyLog.i(TAG, "Chat[" + chat.getId() + "] has " + uploading.size() + " attachments");

          UploadService.uploadAttachment(context, chat.getProjectId(), chat.getId(), 4, uploading);

          return readCached(chat.getProjectId(), chat.getId());
        } else {
          return readCached(chat.getProjectId(), chat.getId());
        }

      }
    };
  }

  /**
   * The request body is built from the file, with the media type parsed from type; execute()
   * blocks the calling thread until the response arrives.
   */
  @Override
  public Response<Attachment> uploadSync(String type, String cnClientId, String fileName, String caption, String md5, String taken_at, String gps_lat, String gps_lon, String projectId, String id, File file) throws IOException {
    return mService.attachmentSync(type, cnClientId, fileName, caption, md5, taken_at, gps_lat, gps_lon, projectId, id, RequestBody.create(MediaType.parse(type), file)).execute();
  }

  /**
   * This runs synchronously, like uploadSync.
   */
  @Override
  public Response<Marker> markerSync(String projectId, String id, Marker marker) throws IOException {
    return mService.markerSync(projectId, id, marker).execute();
  }

  /**
   * This runs synchronously and hands back the raw delete response.
   */
  @Override
  public Response<Void> removeAttachment(String projectId, String id, String fileId) throws IOException {
    return mService.deleteFile(projectId, id, fileId).execute();
  }

  /**
   * This runs synchronously and hands back the raw delete response.
   */
  @Override
  public Response<Void> removeMarker(String projectId, String id, String markerId) throws IOException {
    return mService.deleteMarker(projectId, id, markerId).execute();
  }


  // bookmarks
  public Observable<EntitiesResource<List<Chat>>> readBookmarked(ChatFilter chatFilter, int text) {
    MyLog.i(TAG, "readBookmarked called");

    Observable<EntitiesResource<List<Chat>>> cache = readBookmarkedCached(chatFilter, text);
    Observable<EntitiesResource<List<Chat>>> server = readBookmarkedServer(chatFilter, text);

    return Observable.mergeDelayError(cache, server);
  }

  private Observable<EntitiesResource<List<Chat>>> readBookmarkedServer(final ChatFilter chatFilter, final int text) {
    MyLog.i(TAG, "readBookmarkedServer called");

    // Each chat from the server is flagged bookmarked and saved, and nothing is removed from the
    // store first. The store is then read with a null project id, the same query
    // readBookmarkedCached uses.
    return mService.bookmarks().flatMap(new Func1<List<Chat>, Observable<EntitiesResource<List<Chat>>>>() {
      @Override
      public Observable<EntitiesResource<List<Chat>>> call(List<Chat> chats) {
        if (chats != null && chats.size() > 0) {
            for (Chat chat : chats) {
              chat.setBookmarked(true);

              cacheChat(chat);
            }
        }
        return readCached(null, chatFilter, text, true);
      }
    });
  }

  public Observable<EntitiesResource<List<Chat>>> readBookmarkedCached(ChatFilter chatFilter, int text) {
    MyLog.i(TAG, "readBookmarkedCached called");
    return readCached(null, chatFilter, text, false);
  }

  public Observable<Chat> bookmark(final String projectId, final String chatId) {

    // The analytics event fires when bookmark is called, before the request runs.
    Analytics.sendEvent("BOOKMARK", AnalyticsAttributes.builder()
            .add("company", MainActivity.queryName)
            .add("trial", MainActivity.trial)
            .add("user", MainActivity.userEmail));

    return mService.bookmark(projectId, chatId).flatMap(new Func1<Chat, Observable<Chat>>() {
      @Override
      public Observable<Chat> call(Chat chat) {
        chat.setBookmarked(true);

        cacheChat(chat);

        return readCached(projectId, chatId);
      }
    });
  }

  public Observable<Chat> unBookmark(final String projectId, final String chatId) {
    // A failed or null response is only logged. The stored chat is emitted either way, so the
    // subscriber sees no error from this step.
    return mService.unBookmark(projectId, chatId).flatMap(new Func1<Response, Observable<Chat>>() {
      @Override
      public Observable<Chat> call(Response response) {
        if (response != null && response.isSuccessful()) {
          ChatDao.setBookmarked(chatId);
        } else {
          MyLog.i(TAG, "Error while un bookmarking chat " + chatId);
        }
        return readCached(projectId, chatId);
      }
    });
  }

  // attachments
  private List<Attachment> queryAttachments(String chatId) {
    return AttachmentsDao.readByImagesChatId(chatId);
  }

  /**
   * The attachment query runs immediately, when readAttachments is called.
   */
  public Observable<List<Attachment>> readAttachments(final String chatId) {
    return Observable.just(queryAttachments(chatId));
  }

  public Observable<Chat> delete(final Chat chat) {
    // The reply's chat, not the argument, is deleted locally and then emitted.
    return mService.delete(chat.getProjectId(), chat.getId()).flatMap(new Func1<Chat, Observable<Chat>>() {
      @Override
      public Observable<Chat> call(Chat chat) {
        chat.delete();

        return Observable.just(chat);
      }
    });
  }
}
