/*
 * Injects CollectionMoveActivity's dependencies. It holds one provider for the user provider and
 * one for the collection provider. injectMembers gets an instance from each and assigns it,
 * filling the base class field through UltraBaseActivity_MembersInjector first and then mProvider.
 */
package com.daldetec.v2.activities.collection;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollectionMoveActivity_MembersInjector
    implements MembersInjector<CollectionMoveActivity> {
  private final Provider<UserProvider> mUserProvider;

  private final Provider<CollectionProvider> mProvider;

  public CollectionMoveActivity_MembersInjector(
      Provider<UserProvider> mUserProvider, Provider<CollectionProvider> mProvider) {
    this.mUserProvider = mUserProvider;
    this.mProvider = mProvider;
  }

  public static MembersInjector<CollectionMoveActivity> create(
      Provider<UserProvider> mUserProvider, Provider<CollectionProvider> mProvider) {
    return new CollectionMoveActivity_MembersInjector(mUserProvider, mProvider);
  }

  @Override
  public void injectMembers(CollectionMoveActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
    injectMProvider(instance, mProvider.get());
  }

  /**
   * Assigns the field directly, which needs mProvider in the activity to be non-private.
   */
  public static void injectMProvider(
      CollectionMoveActivity instance, CollectionProvider mProvider) {
    instance.mProvider = mProvider;
  }
}
