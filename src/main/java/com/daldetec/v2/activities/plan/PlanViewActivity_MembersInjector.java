/*
 * Dagger members injector that fills PlanViewActivity's package-private provider field with the
 * ProjectProvider from the wrapped Provider.
 */
package com.daldetec.v2.activities.plan;

import com.daldetec.v2.providers.ProjectProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanViewActivity_MembersInjector implements MembersInjector<PlanViewActivity> {
  private final Provider<ProjectProvider> providerProvider;

  public PlanViewActivity_MembersInjector(Provider<ProjectProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<PlanViewActivity> create(Provider<ProjectProvider> providerProvider
  ) {
    return new PlanViewActivity_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(PlanViewActivity instance) {
    // Asks the Provider for an instance on every call, so that Provider's scoping decides whether
    // activities share one.
    injectProvider(instance, providerProvider.get());
  }

  public static void injectProvider(PlanViewActivity instance, ProjectProvider provider) {
    instance.provider = provider;
  }
}
