/*
 * Fills MediaSliderActivity's injected fields from Dagger providers. injectMembers first sets the
 * base activity's user provider through UltraBaseActivity's injector, then sets the collection
 * provider. Each call asks both providers for an instance again. injectMColProvider writes the
 * field directly, so mColProvider must stay non-private and this class must stay in the same
 * package.
 */
package com.daldetec.v2.activities.media;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaSliderActivity_MembersInjector implements MembersInjector<MediaSliderActivity> {
  private final Provider<UserProvider> mUserProvider;
  private final Provider<CollectionProvider> mColProvider;

  public MediaSliderActivity_MembersInjector(Provider<UserProvider> mUserProvider, Provider<CollectionProvider> mColProvider) {
    this.mUserProvider = mUserProvider;
    this.mColProvider = mColProvider;
  }

  public static MembersInjector<MediaSliderActivity> create(Provider<UserProvider> mUserProvider, Provider<CollectionProvider> mColProvider) {
    return new MediaSliderActivity_MembersInjector(mUserProvider, mColProvider);
  }

  @Override
  public void injectMembers(MediaSliderActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
    injectMColProvider(instance, mColProvider.get());
  }

  public static void injectMColProvider(MediaSliderActivity instance, CollectionProvider mColProvider) {
    instance.mColProvider = mColProvider;
  }
}
