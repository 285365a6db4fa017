/*
 * Publishes one feed item, identified by project, resource and item id, through a BehaviorSubject.
 * subscribe creates the subject on first use, and each call starts a cached read. reload fetches
 * the item again and also passes the resource kind. Both reads deliver through onNext, which emits
 * an item that was found and completes the subject when the item is null.
 */
package com.daldetec.v2.viewmodel.feed;

import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.providers.FeedProvider;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class FeedInfoViewModel {

    private final String mProjectId;
    private final String mResourceId;
    private final String mResourceKind;
    private final String mFeedItemId;

    @Inject
    FeedProvider mProvider;
    private BehaviorSubject<Feed> mSubject;

    public FeedInfoViewModel(ConstructComponent mComponent, String mProjectId, String mResourceId, String mResourceKind, String mFeedItemId) {
        mComponent.inject(this);
        this.mProjectId = mProjectId;
        this.mResourceId = mResourceId;
        this.mResourceKind = mResourceKind;
        this.mFeedItemId = mFeedItemId;

    }

    public Observable<Feed> subscribe() {
        if (mSubject == null) {
            mSubject = BehaviorSubject.create();
        }
        // Every subscribe call triggers another cached read, even when the subject already exists.
        loadCached();
        return mSubject;
    }

    private void loadCached() {
        mProvider.readItemCached(mProjectId,
                mResourceId,
                mFeedItemId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext());
    }

    private Action1<Feed> onNext() {
        return new Action1<Feed>() {
            @Override
            public void call(Feed feed) {
                // Results that arrive before subscribe has created the subject are dropped.
                if (mSubject != null) {
                    if (feed != null) {
                        mSubject.onNext(feed);
                    } else {
                        // A null item ends the stream; once completed, the subject no longer
                        // passes on items from later reloads.
                        mSubject.onCompleted();
                    }
                }
            }
        };
    }

    public String getProjectId() {
        return mProjectId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public String getResourceKind() {
        return mResourceKind;
    }

    public String getFeedItemId() {
        return mFeedItemId;
    }

    /**
     * Reads through the provider's non-cached read with the resource kind included, and delivers
     * through the same onNext as the cached path.
     */
    public void reload() {
        mProvider.read(mProjectId,
                mResourceKind,
                mResourceId,
                mFeedItemId)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed reload keeps the last emitted feed in the subject.
                    }
                });
    }
}
