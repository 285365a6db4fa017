/*
 * Dagger member injector for ProjectViewActivity: injectMembers asks the ProjectProvider Provider
 * for an instance on each call and stores it in the activity's provider field through
 * injectProvider, and create only wraps the constructor.
 */
package com.daldetec.v2.activities.project;

import com.daldetec.v2.providers.ProjectProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProjectViewActivity_MembersInjector implements MembersInjector<ProjectViewActivity> {
  private final Provider<ProjectProvider> providerFactory;

  public ProjectViewActivity_MembersInjector(Provider<ProjectProvider> providerFactory) {
    this.providerFactory = providerFactory;
  }

  public static MembersInjector<ProjectViewActivity> create(Provider<ProjectProvider> providerFactory) {
    return new ProjectViewActivity_MembersInjector(providerFactory);
  }

  @Override
  public void injectMembers(ProjectViewActivity instance) {
    // get() is called on every injection; whether it yields a new object depends on how the
    // provider is bound.
    injectProvider(instance, providerFactory.get());
  }

  public static void injectProvider(ProjectViewActivity instance, ProjectProvider provider) {
    instance.provider = provider;
  }
}
