/*
 * Exposes one chat to observers through a BehaviorSubject. The constructor injects the providers,
 * starts a background lookup of the user's owner-tagged project record, and reads the cached chat;
 * if the cache yields null, it falls back to a server read via reload. Later actions (reload,
 * bookmark, unBookmark, toggleChat) push their returned chat into the same subject through the
 * shared onNext/onError/onCompleted handlers. mChat and mUserProject are written from background
 * threads and read by the permission checks, which count them as absent until those writes land.
 */
package com.daldetec.v2.viewmodel.entities.chats;

import android.content.Context;

import com.daldetec.core.enums.UserTag;
import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.exceptions.ServerError;
import com.daldetec.v2.models.Permission;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.utils.MyLog;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class ChatViewModel {

    private static final String TAG = ChatViewModel.class.getSimpleName();

    @Inject
    ChatProvider mProvider;

    @Inject
    UserProvider mUserProvider;

    private final String mChatId;
    private final String mProjectId;
    private final String mProjectName;
    private final String mUserId;
    /**
     * Replays the latest chat to new subscribers; onError swaps in a fresh subject, so a reference
     * obtained from subscribe() before an error stays on the terminated one.
     */
    protected BehaviorSubject<Chat> mSubject;
    protected Chat mChat;
    protected UserProject mUserProject;


    public ChatViewModel(ConstructComponent constructComponent, String userId, String projectId,
                         String projectName, String chatId) {

        mUserId = userId;
        mProjectId = projectId;
        mProjectName = projectName;
        mChatId = chatId;

        // Injection must run before the provider calls below, which dereference mProvider and
        // mUserProvider.
        constructComponent.inject(this);

        // Created before any provider subscription so the first emission already has a subject to
        // go to.
        mSubject = BehaviorSubject.create();

        // The result is only stored for hasProjectLevelPermission; until it arrives, that check
        // returns false.
        mUserProvider
                .projectLevel(mProjectId, mUserId, UserTag.OWNER.getKey())
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<UserProject>() {
                    @Override
                    public void call(UserProject userProject) {
                        mUserProject = userProject;
                    }
                });

        // onCompleted(false) means finishing the cached read never ends the subject, leaving it
        // open for reload or later actions.
        mProvider
                .readCached(mProjectId, mChatId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNextCached(), onError(), onCompleted(false));
    }

    private Action1<Chat> onNextCached() {
        return new Action1<Chat>() {
            @Override
            public void call(Chat chat) {
                // A null cached chat means nothing is stored locally, so the server read in
                // reload() takes over and its handlers decide completion.
                if (chat != null) {
                    mChat = chat;
                    mSubject.onNext(mChat);
                } else {
                    reload();
                }

            }
        };
    }

    private Action1<Chat> onNext() {
        return new Action1<Chat>() {
            @Override
            public void call(Chat chat) {
                // Null results from server calls are dropped, keeping the last known chat in mChat
                // and the subject.
                if (chat != null) {
                    mChat = chat;
                    mSubject.onNext(mChat);
                }
            }
        };
    }

    private Action1<Throwable> onError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                MyLog.e(TAG, "Error while retrieving cached chat", throwable);
                // The error reaches current subscribers first; the replacement subject then lets
                // later emissions reach anyone who subscribes afterwards.
                mSubject.onError(throwable);
                mSubject = BehaviorSubject.create();
                // For a server 404 the fresh subject is completed at once, so a later subscriber
                // receives completion with no chat.
                if (throwable instanceof ServerError) {
                    if (((ServerError) throwable).getCode() == 404) {
                        mSubject.onCompleted();
                    }
                }
            }
        };
    }

    private Action0 onCompleted(final boolean hadServerResponse) {
        return new Action0() {
            @Override
            public void call() {
                MyLog.i(TAG, "Finished loading chat");
                // Only server-backed calls may end the stream: completion fires when no chat was
                // ever received or the chat carries a completedAt value.
                if (hadServerResponse) {
                    if (mChat == null || mChat.getCompletedAt() != null) {
                        mSubject.onCompleted();
                        MyLog.i(TAG, "Error could not find the chat");
                    }
                }
            }
        };
    }


    public Observable<Chat> subscribe() {
        return mSubject;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public String getProjectName() {
        return mProjectName;
    }

    public String getChatId() {
        return mChatId;
    }

    /**
     * Unlike the cached read in the constructor, this server read can complete the subject through
     * onCompleted(true).
     */
    public void reload() {
        mProvider
                .read(mProjectId, mChatId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError(), onCompleted(true));
    }

    public Chat getChat() {
        return mChat;
    }

    /**
     * True only when a user id is known, a chat is loaded, the user holds "admin" in the chat's
     * permissions, and the chat has no completedAt value.
     */
    public boolean hasEditPermission() {
        return mUserId != null && mChat != null &&
                (Permission.isUser(mUserId, mChat.getPermissions(), "admin") &&
                        mChat.getCompletedAt() == null);
    }

    public void bookmark() {
        mProvider.bookmark(mProjectId, mChatId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError(), onCompleted(true));
    }

    public void unBookmark() {
        mProvider.unBookmark(mProjectId, mChatId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError(), onCompleted(true));
    }

    /**
     * Project owners may close without edit rights; before the background owner lookup finishes,
     * only the edit check counts.
     */
    public boolean hasClosePermission() {
        return hasEditPermission() || hasProjectLevelPermission();
    }

    private boolean hasProjectLevelPermission() {
        return mUserProject != null && mUserProject.hasTag(UserTag.OWNER.getKey());
    }

    /**
     * Passes the current mChat, which is null until a cached or server read has delivered a chat.
     */
    public void toggleChat(Context context) {
        mProvider.toggleState(context, mChat, mUserId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError(), onCompleted(true));
    }
}
