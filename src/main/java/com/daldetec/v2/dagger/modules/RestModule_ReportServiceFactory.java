/*
 * Adapts RestModule's reportService() to Dagger's Factory interface. get() delegates to the static
 * reportService helper, which calls the module method afresh on every call.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.ReportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ReportServiceFactory implements Factory<ReportService> {
  private final RestModule module;

  public RestModule_ReportServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public ReportService get() {
    return reportService(module);
  }

  public static RestModule_ReportServiceFactory create(RestModule module) {
    return new RestModule_ReportServiceFactory(module);
  }

  public static ReportService reportService(RestModule instance) {
    // The check turns a null return into an immediate NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.reportService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
