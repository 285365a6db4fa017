/*
 * Holds the state of one chat shown in a project feed and keeps it current. The constructor
 * injects the providers and starts init. Init zips the cached project, the chat read through
 * ChatProvider and the user's project-level record into one InitData for the parent's
 * onDataInitialized, and stores all three in fields. Later actions (bookmark, unBookmark,
 * reloadResource, toggleChat) each fetch a fresh Chat on a new thread and route it through
 * onNextResource. That handler replaces mResource and pushes it into the BehaviorSubject handed
 * out by subscribeResourceChanges. The boolean checks read mResource and mUserProject, so they
 * answer false until init has delivered.
 */
package com.daldetec.v2.viewmodel.feed;

import android.content.Context;

import com.daldetec.core.enums.UserTag;
import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.db.dao.UserProjectDao;
import com.daldetec.v2.models.Permission;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.utils.MyLog;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class FeedChatViewModel extends FeedViewModel {
    private static final String TAG = FeedChatViewModel.class.getSimpleName();
    @Inject
    ChatProvider mChatProvider;
    @Inject
    UserProvider mUserProvider;
    private Chat mResource;
    /**
     * Created lazily by subscribeResourceChanges, and onNextResource and onErrorResource push into
     * it, so a view subscribes there before calling bookmark, reload or toggle.
     */
    private BehaviorSubject<Chat> mResourceSubject;
    /**
     * The user's project-level record fetched with the owner tag; hasProjectLevelPermission reads
     * its tags.
     */
    private UserProject mUserProject;

    public FeedChatViewModel(ConstructComponent mComponent, String userId, String projectId, String projectName, String resourceId, String resourceName, String resourceKind) {
        super(mComponent, userId, projectId, projectName, resourceId, resourceName, resourceKind);
        mComponent.inject(this);
        // Runs once per instance; both scheduler calls put the zip and the onDataInitialized
        // callback on fresh background threads, so the fields are written off the caller's thread.
        init()
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .filter(new Func1<InitData<Chat>, Boolean>() {
                    @Override
                    public Boolean call(InitData<Chat> chatInitData) {
                        // Zip only emits once all three sources have emitted, and this filter also
                        // drops results lacking the project or chat, so onDataInitialized sees
                        // complete data only.
                        return chatInitData != null && chatInitData.mProject != null && chatInitData.mResource != null;
                    }
                })
                .subscribe(onDataInitialized());
    }

    public Observable<Chat> subscribeResourceChanges() {
        // One subject is reused across calls; because it is a BehaviorSubject, a new subscriber
        // first receives the latest chat pushed, if any.
        if (mResourceSubject == null) {
            mResourceSubject = BehaviorSubject.create();
        }
        return mResourceSubject;
    }

    private Observable<Chat> readChat() {
        // Null chats are filtered out, so if the provider emits only null, the zip in init never
        // emits and initialization does not happen.
        return mChatProvider.read(mProjectId, mResourceId)
                .filter(new Func1<Chat, Boolean>() {
                    @Override
                    public Boolean call(Chat chat) {
                        return chat != null;
                    }
                }).observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread());
    }

    private Observable<UserProject> projectPermission() {
        // Asks for the user's record at owner level; init stores the result as mUserProject.
        return mUserProvider.projectLevel(
                mProjectId,
                mUserId,
                UserTag.OWNER.getKey()
        ).observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread());
    }

    @Override
    protected Observable<InitData<Chat>> init() {
        // Zip pairs the first item of each source, so if any source completes empty, no InitData
        // is produced. The callback sets the fields before returning so that later checks see
        // them.
        return Observable.zip(readProjectCached(), readChat(), projectPermission(), new Func3<Project, Chat, UserProject, InitData<Chat>>() {
            @Override
            public InitData<Chat> call(Project project, Chat chat, UserProject userProject) {
                mUserProject = userProject;
                mProject = project;
                mResource = chat;
                return new InitData<>(mProject, mResource);
            }
        });
    }

    @Override
    protected boolean isResourceOpen() {
        return mResource != null && mResource.getCompletedAt() == null && mResource.getDeletedAt() == null;
    }

    @Override
    public ArrayList<UserProject> getResourceUsers() {
        // The cast relies on UserProjectDao returning an ArrayList instance; users are looked up
        // by the chat's project id.
        return (ArrayList<UserProject>) UserProjectDao.readAvailableProjectUsers(mResource.getProjectId());
    }

    @Override
    public boolean canEditResource() {
        // Only admins in the chat's own permissions may edit, and only while the chat has no
        // completion time; unlike hasClosePermission, project ownership alone does not grant it.
        return mResource != null && Permission.isUser(mUserId, mResource.getPermissions(), "admin") && mResource.getCompletedAt() == null;
    }

    public void bookmark() {
        // The chat returned by the provider replaces mResource and is pushed to subscribers;
        // errors go to the parent's onError.
        mChatProvider.bookmark(mProjectId, mResourceId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNextResource(false), onError());
    }

    public void unBookmark() {
        mChatProvider.unBookmark(mProjectId, mResourceId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNextResource(false), onError());
    }

    /**
     * Shared handler for refreshed chats, which ignores a null chat. With closing true, which only
     * toggleChat passes, a chat that comes back with a completion time is emitted and then
     * completes the subject. A completed subject stays terminated, so later pushes no longer reach
     * its subscribers.
     */
    private Action1<Chat> onNextResource(final boolean closing) {
        return new Action1<Chat>() {
            @Override
            public void call(Chat chat) {
                MyLog.i(TAG, "Resource changed");
                if (chat != null) {
                    mResource = chat;
                    mResourceSubject.onNext(mResource);

                    if (closing && chat.getCompletedAt() != null) {
                        mResourceSubject.onCompleted();
                    }
                }
            }
        };
    }

    public void reloadResource() {
        // Rereads the chat through the provider's cached read rather than the read used in init,
        // and publishes it the same way bookmark does.
        mChatProvider.readCached(mProjectId, mResourceId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNextResource(false), onError());
    }

    public boolean isBookmarked() {
        return mResource != null && mResource.isBookmarked();
    }

    public void toggleChat(Context context, String userId) {
        // With no chat loaded there is nothing to toggle, so the call does nothing.
        if (mResource != null) {
            mChatProvider.toggleState(context, mResource, userId)
                    .observeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(onNextResource(true), onErrorResource(), new Action0() {
                        @Override
                        public void call() {
                            MyLog.i(TAG, "Finished closing resource");
                        }
                    });
        }
    }

    private Action1<Throwable> onErrorResource() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                MyLog.e(TAG, "Error while toggling chat", throwable);
                // An errored subject cannot emit again, so after failing the current subscribers
                // it is replaced; they must call subscribeResourceChanges again to see later
                // updates.
                mResourceSubject.onError(throwable);
                mResourceSubject = BehaviorSubject.create();
            }
        };
    }

    public boolean isClosed() {
        return mResource != null && mResource.getCompletedAt() != null;
    }

    public boolean hasClosePermission(String userId) {
        // && binds tighter than ||, so this reads as (chat loaded and user is admin or assignee)
        // or the user holds the owner tag at project level. For example, an owner gets true even
        // while mResource is still null. The userId argument is checked here, while the owner
        // record was fetched for mUserId.
        return mResource != null && Permission.isUser(userId, mResource.getPermissions(), "admin", "assignee") || hasProjectLevelPermission();
    }

    private boolean hasProjectLevelPermission() {
        return mUserProject != null && mUserProject.hasTag(UserTag.OWNER.getKey());
    }

    @Override
    public boolean hasResource() {
        return mResource != null;
    }

    public Chat getResource() {
        return mResource;
    }
}
