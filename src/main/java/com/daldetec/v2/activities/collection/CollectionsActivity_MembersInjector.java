package com.daldetec.v2.activities.collection;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector. It sets the base-class user provider first, then this activity's collection
 * provider and its own user provider field, which hides the base one.
 */
public final class CollectionsActivity_MembersInjector implements MembersInjector<CollectionsActivity> {
  private final Provider<UserProvider> mUserProvider;

  private final Provider<CollectionProvider> mCollectionProvider;

  private final Provider<UserProvider> mUserProvider2;

  public CollectionsActivity_MembersInjector(Provider<UserProvider> mUserProvider,
      Provider<CollectionProvider> mCollectionProvider, Provider<UserProvider> mUserProvider2) {
    this.mUserProvider = mUserProvider;
    this.mCollectionProvider = mCollectionProvider;
    this.mUserProvider2 = mUserProvider2;
  }

  public static MembersInjector<CollectionsActivity> create(Provider<UserProvider> mUserProvider,
      Provider<CollectionProvider> mCollectionProvider, Provider<UserProvider> mUserProvider2) {
    return new CollectionsActivity_MembersInjector(mUserProvider, mCollectionProvider, mUserProvider2);
  }

  @Override
  public void injectMembers(CollectionsActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
    injectMCollectionProvider(instance, mCollectionProvider.get());
    injectMUserProvider(instance, mUserProvider2.get());
  }

  public static void injectMCollectionProvider(CollectionsActivity instance,
      CollectionProvider mCollectionProvider) {
    instance.mCollectionProvider = mCollectionProvider;
  }

  public static void injectMUserProvider(CollectionsActivity instance, UserProvider mUserProvider) {
    instance.mUserProvider = mUserProvider;
  }
}
