/*
 * Supplies a CollectionViewFragment's CollectionProvider dependency: injectMembers takes a value
 * from the held Provider and passes it to the parent fragment's injector, which sets the inherited
 * mProvider field.
 */
package com.daldetec.v2.fragments.collection;

import com.daldetec.v2.providers.CollectionProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollectionViewFragment_MembersInjector implements MembersInjector<CollectionViewFragment> {
  private final Provider<CollectionProvider> mProvider;

  public CollectionViewFragment_MembersInjector(Provider<CollectionProvider> mProvider) {
    this.mProvider = mProvider;
  }

  public static MembersInjector<CollectionViewFragment> create(
      Provider<CollectionProvider> mProvider) {
    return new CollectionViewFragment_MembersInjector(mProvider);
  }

  @Override
  public void injectMembers(CollectionViewFragment instance) {
    AbstractCollectionFragment_MembersInjector.injectMProvider(instance, mProvider.get());
  }
}
