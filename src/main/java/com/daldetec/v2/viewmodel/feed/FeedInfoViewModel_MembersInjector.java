/*
 * Sets FeedInfoViewModel's FeedProvider field from a Dagger Provider, calling get() each time
 * injectMembers runs; the static injectMProvider writes the package-private field directly.
 */
package com.daldetec.v2.viewmodel.feed;

import com.daldetec.v2.providers.FeedProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedInfoViewModel_MembersInjector implements MembersInjector<FeedInfoViewModel> {
  private final Provider<FeedProvider> mProvider;

  public FeedInfoViewModel_MembersInjector(Provider<FeedProvider> mProvider) {
    this.mProvider = mProvider;
  }

  public static MembersInjector<FeedInfoViewModel> create(Provider<FeedProvider> mProvider) {
      return new FeedInfoViewModel_MembersInjector(mProvider);
  }

  @Override
  public void injectMembers(FeedInfoViewModel instance) {
    injectMProvider(instance, mProvider.get());
  }

  public static void injectMProvider(FeedInfoViewModel instance, FeedProvider mProvider) {
    instance.mProvider = mProvider;
  }
}
