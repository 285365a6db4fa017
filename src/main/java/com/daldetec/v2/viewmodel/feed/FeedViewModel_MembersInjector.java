/*
 * Fills the two injected fields of a FeedViewModel from Provider instances. injectMembers calls
 * get() on each provider every time it runs, so each instance receives whatever the provider
 * yields at that moment. The static inject methods set one field each. They can reach the
 * package-private fields because this class shares FeedViewModel's package.
 */
package com.daldetec.v2.viewmodel.feed;

import com.daldetec.v2.providers.FeedProvider;
import com.daldetec.v2.providers.ProjectProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedViewModel_MembersInjector
        implements MembersInjector<FeedViewModel> {
    private final Provider<ProjectProvider> mProjectProvider;
    private final Provider<FeedProvider> mFeedProvider;

    public FeedViewModel_MembersInjector(
            Provider<ProjectProvider> mProjectProvider,
            Provider<FeedProvider> mFeedProvider) {
        this.mProjectProvider = mProjectProvider;
        this.mFeedProvider = mFeedProvider;
    }

    /**
     * Same as calling the constructor: it only stores the providers and resolves nothing yet.
     */
    public static MembersInjector<FeedViewModel> create(
            Provider<ProjectProvider> mProjectProvider,
            Provider<FeedProvider> mFeedProvider) {
        return new FeedViewModel_MembersInjector(mProjectProvider, mFeedProvider);
    }

    @Override
    public void injectMembers(FeedViewModel instance) {
        injectMProjectProvider(instance, mProjectProvider.get());
        injectMFeedProvider(instance, mFeedProvider.get());
    }

    public static void injectMProjectProvider(
            FeedViewModel instance, ProjectProvider mProjectProvider) {
        instance.mProjectProvider = mProjectProvider;
    }

    public static void injectMFeedProvider(
            FeedViewModel instance, FeedProvider mFeedProvider) {
        instance.mFeedProvider = mFeedProvider;
    }
}
