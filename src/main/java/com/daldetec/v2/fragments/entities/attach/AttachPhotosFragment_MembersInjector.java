/*
 * Dependency injector for AttachPhotosFragment: injectMembers pulls a CollectionProvider from the
 * supplied Provider and stores it in the fragment's mProvider field. The static injectMProvider
 * lets callers assign an already obtained instance directly.
 */
package com.daldetec.v2.fragments.entities.attach;

import com.daldetec.v2.providers.CollectionProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachPhotosFragment_MembersInjector implements MembersInjector<AttachPhotosFragment> {
  private final Provider<CollectionProvider> mProvider;

  public AttachPhotosFragment_MembersInjector(Provider<CollectionProvider> mProvider) {
    this.mProvider = mProvider;
  }

  public static MembersInjector<AttachPhotosFragment> create(Provider<CollectionProvider> mProvider) {
    return new AttachPhotosFragment_MembersInjector(mProvider);
  }

  @Override
  public void injectMembers(AttachPhotosFragment instance) {
    // get() is called on every injection, so whether fragments share one CollectionProvider
    // depends on how that binding is scoped.
    injectMProvider(instance, mProvider.get());
  }

  public static void injectMProvider(AttachPhotosFragment instance, CollectionProvider mProvider) {
    instance.mProvider = mProvider;
  }
}
