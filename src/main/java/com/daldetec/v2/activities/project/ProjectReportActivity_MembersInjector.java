/*
 * Supplies a ProjectReportActivity with its ReportProvider by writing a value from the held
 * Provider straight into the activity's provider field. Each injectMembers call asks the Provider
 * again, so whether repeated injections share one ReportProvider depends on how that Provider was
 * bound. The static injectProvider does the same assignment with a value obtained elsewhere.
 */
package com.daldetec.v2.activities.project;

import com.daldetec.v2.providers.ReportProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProjectReportActivity_MembersInjector
    implements MembersInjector<ProjectReportActivity> {
  private final Provider<ReportProvider> providerProvider;

  public ProjectReportActivity_MembersInjector(Provider<ReportProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<ProjectReportActivity> create(
      Provider<ReportProvider> providerProvider) {
    return new ProjectReportActivity_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(ProjectReportActivity instance) {
    injectProvider(instance, providerProvider.get());
  }

  public static void injectProvider(ProjectReportActivity instance, ReportProvider provider) {
    instance.provider = provider;
  }
}
