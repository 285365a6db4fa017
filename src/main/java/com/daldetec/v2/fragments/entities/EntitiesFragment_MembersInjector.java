/*
 * Supplies an EntitiesFragment with its ProjectProvider: injectMembers gets one from the held
 * Provider on each call and writes it into the fragment's package-visible mProvider field.
 */
package com.daldetec.v2.fragments.entities;

import com.daldetec.v2.providers.ProjectProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EntitiesFragment_MembersInjector implements MembersInjector<EntitiesFragment> {
  private final Provider<ProjectProvider> mProvider;

  public EntitiesFragment_MembersInjector(Provider<ProjectProvider> mProvider) {
    this.mProvider = mProvider;
  }

  public static MembersInjector<EntitiesFragment> create(Provider<ProjectProvider> mProvider) {
    return new EntitiesFragment_MembersInjector(mProvider);
  }

  @Override
  public void injectMembers(EntitiesFragment instance) {
    injectMProvider(instance, mProvider.get());
  }

  /**
   * Static, so a caller holding a ProjectProvider can set the field directly, without a Provider.
   */
  public static void injectMProvider(EntitiesFragment instance, ProjectProvider mProvider) {
    instance.mProvider = mProvider;
  }
}
