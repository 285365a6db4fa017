/*
 * Dagger member injector that fills the fragment's two CollectionProvider fields: the subclass
 * field provider and the base-class field mProvider. The fragment's onCreate triggers it through
 * the App component.
 */
package com.daldetec.v2.fragments.collection;

import com.daldetec.v2.providers.CollectionProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollectionChooserFragment_MembersInjector
    implements MembersInjector<CollectionChooserFragment> {
  private final Provider<CollectionProvider> providerProvider;

  public CollectionChooserFragment_MembersInjector(
      Provider<CollectionProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<CollectionChooserFragment> create(
      Provider<CollectionProvider> providerProvider) {
    return new CollectionChooserFragment_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(CollectionChooserFragment instance) {
    // Calls providerProvider.get twice, so whether both fields hold the same instance depends on
    // how that Provider is scoped.
    AbstractCollectionFragment_MembersInjector.injectMProvider(instance, providerProvider.get());
    injectProvider(instance, providerProvider.get());
  }

  /**
   * Writes the package-visible field directly, which is why that field is not private.
   */
  public static void injectProvider(
      CollectionChooserFragment instance, CollectionProvider provider) {
    instance.provider = provider;
  }
}
