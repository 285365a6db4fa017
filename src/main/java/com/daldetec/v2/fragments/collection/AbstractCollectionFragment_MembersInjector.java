/*
 * Dagger member injector for AbstractCollectionFragment: it holds a Provider of
 * CollectionProvider, and injectMembers takes one instance from it and writes it into the
 * fragment's package-visible mProvider field.
 */
package com.daldetec.v2.fragments.collection;

import com.daldetec.v2.providers.CollectionProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractCollectionFragment_MembersInjector
    implements MembersInjector<AbstractCollectionFragment> {
  private final Provider<CollectionProvider> mProvider;

  public AbstractCollectionFragment_MembersInjector(Provider<CollectionProvider> mProvider) {
    this.mProvider = mProvider;
  }

  public static MembersInjector<AbstractCollectionFragment> create(
      Provider<CollectionProvider> mProvider) {
    return new AbstractCollectionFragment_MembersInjector(mProvider);
  }

  @Override
  public void injectMembers(AbstractCollectionFragment instance) {
    // get() is called on every injection, so the provider's scope decides whether fragments share
    // one instance.
    injectMProvider(instance, mProvider.get());
  }

  /**
   * Static form used directly when another injector fills this field on a subclass instance.
   */
  public static void injectMProvider(
      AbstractCollectionFragment instance, CollectionProvider mProvider) {
    instance.mProvider = mProvider;
  }
}
