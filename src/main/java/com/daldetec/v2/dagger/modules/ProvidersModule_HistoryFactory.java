/*
 * Produces HistoryProvider values by obtaining a HistoryService from its provider and passing it
 * to the module's history method.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.HistoryService;
import com.daldetec.v2.providers.HistoryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_HistoryFactory implements Factory<HistoryProvider> {
  private final ProvidersModule module;

  private final Provider<HistoryService> historyServiceProvider;

  public ProvidersModule_HistoryFactory(ProvidersModule module, Provider<HistoryService> historyServiceProvider) {
    this.module = module;
    this.historyServiceProvider = historyServiceProvider;
  }

  @Override
  public HistoryProvider get() {
    // Every call resolves the service first and then builds a new provider through the module.
    // Repeat calls return distinct objects unless scoping outside this class caches them.
    return history(module, historyServiceProvider.get());
  }

  public static ProvidersModule_HistoryFactory create(ProvidersModule module, Provider<HistoryService> historyServiceProvider) {
    return new ProvidersModule_HistoryFactory(module, historyServiceProvider);
  }

  public static HistoryProvider history(ProvidersModule instance, HistoryService historyService) {
    // A null result from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.history(historyService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
