/*
 * Adapts RestModule.historyService to the Factory interface. get() calls the static historyService
 * helper, which null-checks the proxy returned by the module and throws a NullPointerException on
 * null. No value is kept, so repeated get() calls repeat the module call.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.HistoryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_HistoryServiceFactory implements Factory<HistoryService> {
  private final RestModule module;

  public RestModule_HistoryServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public HistoryService get() {
    return historyService(module);
  }

  public static RestModule_HistoryServiceFactory create(RestModule module) {
    return new RestModule_HistoryServiceFactory(module);
  }

  public static HistoryService historyService(RestModule instance) {
    return Preconditions.checkNotNull(instance.historyService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
