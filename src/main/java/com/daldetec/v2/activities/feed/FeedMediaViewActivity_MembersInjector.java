/*
 * Dagger members injector for FeedMediaViewActivity. It holds providers for the user provider and
 * the feed provider, and injectMembers takes an instance from each and assigns both to the
 * activity.
 */
package com.daldetec.v2.activities.feed;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.FeedProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedMediaViewActivity_MembersInjector implements MembersInjector<FeedMediaViewActivity> {
  private final Provider<UserProvider> mUserProvider;

  private final Provider<FeedProvider> mProvider;

  public FeedMediaViewActivity_MembersInjector(Provider<UserProvider> mUserProvider, Provider<FeedProvider> mProvider) {
    this.mUserProvider = mUserProvider;
    this.mProvider = mProvider;
  }

  public static MembersInjector<FeedMediaViewActivity> create(Provider<UserProvider> mUserProvider, Provider<FeedProvider> mProvider) {
    return new FeedMediaViewActivity_MembersInjector(mUserProvider, mProvider);
  }

  @Override
  public void injectMembers(FeedMediaViewActivity instance) {
    // The base class's field is set through the base injector first, then this class's mProvider;
    // each injection calls get() on both providers.
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
    injectMProvider(instance, mProvider.get());
  }

  public static void injectMProvider(FeedMediaViewActivity instance, FeedProvider mProvider) {
    instance.mProvider = mProvider;
  }
}
