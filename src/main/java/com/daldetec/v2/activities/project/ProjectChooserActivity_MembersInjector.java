/*
 * Fills a ProjectChooserActivity's injected fields from Dagger providers. It sets the user
 * provider declared on UltraBaseActivity through that class's own injector, then the project
 * provider field. create and the constructor only store the providers; each injectMembers call
 * takes a fresh value from each provider.
 */
package com.daldetec.v2.activities.project;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the base activity's user provider and this activity's project provider.
 */
public final class ProjectChooserActivity_MembersInjector
    implements MembersInjector<ProjectChooserActivity> {
  private final Provider<UserProvider> mUserProvider;

  private final Provider<ProjectProvider> providerProvider;

  public ProjectChooserActivity_MembersInjector(Provider<UserProvider> mUserProvider,
      Provider<ProjectProvider> providerProvider) {
    this.mUserProvider = mUserProvider;
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<ProjectChooserActivity> create(
      Provider<UserProvider> mUserProvider, Provider<ProjectProvider> providerProvider) {
    return new ProjectChooserActivity_MembersInjector(mUserProvider, providerProvider);
  }

  @Override
  public void injectMembers(ProjectChooserActivity instance) {
    // Base field first, as the component does.
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
    injectProvider(instance, providerProvider.get());
  }

  /**
   * Writes the package-visible field directly, which is why provider in ProjectChooserActivity
   * can't be private.
   */
  public static void injectProvider(ProjectChooserActivity instance, ProjectProvider provider) {
    instance.provider = provider;
  }
}
