/*
 * Fills a ProjectsFragment's provider field from a Dagger Provider, which is how the component
 * injection in onCreate sets the field. create builds the injector, and injectMembers calls get()
 * once per injection and passes the result to injectProvider.
 */
package com.daldetec.v2.fragments.project;

import com.daldetec.v2.providers.ProjectProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProjectsFragment_MembersInjector implements MembersInjector<ProjectsFragment> {
  private final Provider<ProjectProvider> providerProvider;

  public ProjectsFragment_MembersInjector(Provider<ProjectProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<ProjectsFragment> create(
      Provider<ProjectProvider> providerProvider) {
    return new ProjectsFragment_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(ProjectsFragment instance) {
    injectProvider(instance, providerProvider.get());
  }

  /**
   * Assigns the field directly, so provider must stay non-private in ProjectsFragment.
   */
  public static void injectProvider(ProjectsFragment instance, ProjectProvider provider) {
    instance.provider = provider;
  }
}
