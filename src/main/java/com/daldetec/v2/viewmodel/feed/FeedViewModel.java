/*
 * Abstract base for a feed screen's state. It loads the feed items of one resource of a project
 * through FeedProvider and passes each loaded Resource on to subscribers through a BehaviorSubject
 * that is created on first use. After a comment or a like, the list is refreshed by rereading the
 * cache. Delete, file and marker results go straight into the same onNext handler. Each provider
 * call subscribes and observes on a new thread, so emissions reach subscribers off the main
 * thread. Subclasses supply init(), the access checks and the resource users, and mProject is not
 * assigned in this class.
 */
package com.daldetec.v2.viewmodel.feed;

import android.content.Context;

import androidx.recyclerview.widget.DiffUtil;

import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.Resource;
import com.daldetec.v2.models.entities.chat.ChatRead;
import com.daldetec.v2.models.entities.task.TaskRead;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.FeedProvider;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public abstract class FeedViewModel {

    /**
     * Bundles a feed list, the DiffUtil result for that list and a skeleton-display flag into one
     * value. The constructor sets all three final fields once.
     */
    public static class Pipe {
        public final List<Feed> mList;
        public final DiffUtil.DiffResult mDiffResult;
        public final boolean mSkeletonMode;

        public Pipe(List<Feed> list, DiffUtil.DiffResult diffResult, boolean skeletonMode) {
            mList = list;
            mDiffResult = diffResult;
            mSkeletonMode = skeletonMode;
        }
    }

    private static final String TAG = FeedViewModel.class.getSimpleName();

    @Inject
    ProjectProvider mProjectProvider;
    @Inject
    FeedProvider mFeedProvider;

    protected final String mProjectId;
    private final String mProjectName;
    protected final String mResourceId;
    private final String mResourceName;
    protected final String mResourceKind;
    /**
     * Id of the last feed item handed to markRead. Repeated emissions that end in the same item do
     * not mark it again.
     */
    protected String mFeedItemMarkRead;
    /**
     * Created on the first call to subscribe(). While it is null, onNext drops loaded results
     * instead of buffering them.
     */
    private BehaviorSubject<Resource<List<Feed>>> mSubject;

    /**
     * Not assigned in this class. canCreateFeed() returns false while it is null.
     */
    protected Project mProject;

    protected final String mUserId;

    public FeedViewModel(ConstructComponent component, String userId,
                         String projectId, String projectName, String resourceId,
                         String resourceName, String resourceKind) {
        // Injection runs first, so both providers are set before any reader or writer can use
        // them.
        component.inject(this);
        mUserId = userId;
        mProjectId = projectId;
        mProjectName = projectName;
        mResourceId = resourceId;
        mResourceName = resourceName;
        mResourceKind = resourceKind;
        mFeedItemMarkRead = null;
    }

    /**
     * Returns the same subject on every call. Because it is a BehaviorSubject, a late subscriber
     * still gets the most recent Resource. Loads that finished before the first call are lost.
     */
    public Observable<Resource<List<Feed>>> subscribe() {
        if (mSubject == null) {
            mSubject = BehaviorSubject.create();
        }
        return mSubject;
    }

    /**
     * The returned action ignores the InitData it receives and only calls reload(), so each
     * arriving InitData fetches the feed from the provider.
     */
    protected <T> Action1<InitData<T>> onDataInitialized() {
        return new Action1<InitData<T>>() {
            @Override
            public void call(InitData<T> initData) {
                reload();
            }
        };
    }

    public String getProjectId() {
        return mProjectId;
    }

    public String getProjectName() {
        return mProjectName;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public String getResourceName() {
        return mResourceName;
    }

    public String getResourceKind() {
        return mResourceKind;
    }

    /* ********************************************************************************************
     * Readers
     */

    public void reload() {
        // Reads through the provider rather than the cache. The result goes to onNext(), and a
        // failure is only logged, so subscribers of the subject see no change on error.
        mFeedProvider.read(mProjectId, mResourceKind, mResourceId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    protected void readCached() {
        // Same delivery path as reload(), but the data comes from the cached feed via
        // readFeedCached().
        readFeedCached()
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    protected Action1<Resource<List<Feed>>> onNext() {
        return new Action1<Resource<List<Feed>>>() {
            @Override
            public void call(Resource<List<Feed>> resource) {
                List<Feed> list = resource.data;
                // The whole Resource is forwarded, even when its data is null or empty. The read
                // bookkeeping below runs only for a non-empty list.
                if (mSubject != null) {
                    mSubject.onNext(resource);
                }
                if (list != null && list.size() > 0) {
                    // Saves the list size as the read count, only for the kinds "chats" and
                    // "tasks". For a chat feed of 12 items, ChatRead(mResourceId, 12) is saved.
                    if (mResourceKind.equals("chats")) {
                        new ChatRead(mResourceId, list.size()).save();
                    } else if (mResourceKind.equals("tasks")) {
                        new TaskRead(mResourceId, list.size()).save();
                    }
                    // Only the last item is marked. With items A, B, C the call targets C, and a
                    // later emission still ending in C skips markRead because mFeedItemMarkRead
                    // already holds C's id.
                    Feed feedItem = list.get(list.size() - 1);
                    if (mFeedItemMarkRead == null || !mFeedItemMarkRead.equals(feedItem.getId())) {
                        markRead(feedItem);
                        // Recorded as soon as the asynchronous markRead starts, not when it
                        // succeeds, so the same last item is not marked again after a failure.
                        mFeedItemMarkRead = feedItem.getId();
                    }
                }
            }
        };
    }

    protected Action1<Throwable> onError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are logged only. The subject is not notified, so it keeps its previous
                // value.
                MyLog.e(TAG, "Error", throwable);
            }
        };
    }

    /* ********************************************************************************************
     * Writers
     */

    public void sendComment(Context context, String comment, String userId) {
        // The cached comment for this kind and resource is cleared before the request starts, so
        // it is gone even if sending fails.
        SharedPrefsHelper.clearCachedFeedComment(context, mResourceKind, mResourceId);
        mFeedProvider.comment(context, mProjectId, mResourceKind, mResourceId, comment, userId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNextFeed(), onError());
    }

    protected Action1<Feed> onNextFeed() {
        return new Action1<Feed>() {
            @Override
            public void call(Feed single) {
                // The emitted Feed is ignored. Rereading the cache makes subscribers receive a
                // whole list rather than a single item.
                readCached();
            }
        };
    }

    /* ********************************************************************************************
     * COMMON UTILITIES
     */

    abstract protected <T> Observable<InitData<T>> init();

    protected Observable<Project> readProjectCached() {
        return mProjectProvider
                .retrieveCached(mProjectId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread());
    }

    protected Observable<Resource<List<Feed>>> readFeedCached() {
        // Nothing is read until the caller subscribes. The read runs on a new thread and results
        // are observed on another new thread.
        return mFeedProvider
                .readCached(mProjectId, mResourceKind, mResourceId, false)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread());
    }

    public abstract boolean canEditResource();

    abstract protected boolean isResourceOpen();

    /**
     * True only when a project is set, it has neither a completion date nor a deletion date, and
     * the subclass reports the resource open. The null check comes first, so the getters never run
     * on null.
     */
    public boolean canCreateFeed() {
        return mProject != null &&
                mProject.getCompletedAt() == null &&
                mProject.getDeletedAt() == null &&
                isResourceOpen();
    }

    /* *****************************************************************
     * FEED MANAGERS UTILITIES
     */

    public abstract boolean hasResource();

    public abstract ArrayList<UserProject> getResourceUsers();

    public void toggleLike(Feed feed, String userId) {
        mFeedProvider.toggleLike(userId, feed)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNextFeed(), onError());
    }

    protected void markRead(final Feed feed) {
        // Items flagged by isToSync() get no markRead request. On success the action only logs the
        // returned item's id.
        if (!feed.isToSync()) {
            mFeedProvider
                    .markRead(mProjectId, feed)
                    .observeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<Feed>() {
                        @Override
                        public void call(Feed feedRead) {
                            MyLog.i(TAG, "Feed[" + feedRead.getId() + "] marked as read");
                        }
                    }, onError());
        }
    }

    /* ********************************************************************************************
     * MANAGERS
     */

    public void deleteFeed(Feed feedItem) {
        // Unlike comments and likes, this result goes straight to onNext(). It replaces the
        // subject's value and may mark a new last item read.
        mFeedProvider.delete(mProjectId, mResourceKind, mResourceId, feedItem)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    public void createFeedFile(Context context, Feed feed) {
        // Same delivery route as deleteFeed: the emitted Resource goes to onNext().
        mFeedProvider.createFile(context, feed)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    public void createFeedMarker(Context context, Feed feed) {
        mFeedProvider.createMarker(context, feed)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    /* ********************************************************************************************
     * HELPERS
     */

    protected class InitData<T> {
        /**
         * Pairs the project with the subclass's resource of type T. Being a non-static inner
         * class, each instance holds a reference to its FeedViewModel.
         */
        public final Project mProject;
        public final T mResource;

        public InitData(Project project, T resource) {
            mProject = project;
            mResource = resource;
        }
    }

}
