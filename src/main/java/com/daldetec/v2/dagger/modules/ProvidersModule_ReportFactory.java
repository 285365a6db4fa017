/*
 * Exposes ProvidersModule.report as a Factory of ReportProvider. Construction only records the
 * module and a ReportService Provider. Each get() resolves that Provider and calls the static
 * report helper, so the service and the returned provider object are both obtained anew on every
 * call.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.ReportService;
import com.daldetec.v2.providers.ReportProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ReportFactory implements Factory<ReportProvider> {
  private final ProvidersModule module;

  private final Provider<ReportService> reportServiceProvider;

  public ProvidersModule_ReportFactory(ProvidersModule module,
      Provider<ReportService> reportServiceProvider) {
    this.module = module;
    this.reportServiceProvider = reportServiceProvider;
  }

  @Override
  public ReportProvider get() {
    return report(module, reportServiceProvider.get());
  }

  public static ProvidersModule_ReportFactory create(ProvidersModule module,
      Provider<ReportService> reportServiceProvider) {
    return new ProvidersModule_ReportFactory(module, reportServiceProvider);
  }

  /**
   * The null check happens after the module method returns, so a module that yields null fails
   * here with a NullPointerException instead of handing null to its dependents.
   */
  public static ReportProvider report(ProvidersModule instance, ReportService reportService) {
    return Preconditions.checkNotNull(instance.report(reportService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
