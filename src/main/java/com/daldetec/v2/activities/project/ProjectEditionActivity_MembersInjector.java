/*
 * Supplies ProjectEditionActivity with its ProjectProvider: injectMembers takes one instance from
 * the Provider and hands it to injectProvider, which writes the activity's provider field
 * directly.
 */
package com.daldetec.v2.activities.project;

import com.daldetec.v2.providers.ProjectProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that sets the activity's project provider field; the field must be non-private
 * and in the same package.
 */
public final class ProjectEditionActivity_MembersInjector
    implements MembersInjector<ProjectEditionActivity> {
  private final Provider<ProjectProvider> providerProvider;

  public ProjectEditionActivity_MembersInjector(Provider<ProjectProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<ProjectEditionActivity> create(
      Provider<ProjectProvider> providerProvider) {
    return new ProjectEditionActivity_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(ProjectEditionActivity instance) {
    // Each injection calls get() once; whether that returns a shared or a fresh ProjectProvider
    // depends on how the Provider was bound.
    injectProvider(instance, providerProvider.get());
  }

  public static void injectProvider(ProjectEditionActivity instance, ProjectProvider provider) {
    instance.provider = provider;
  }
}
