/*
 * Produces ConfigProvider values by obtaining a ConfigService from its provider and passing it to
 * the module's config method.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.ConfigService;
import com.daldetec.v2.providers.ConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ConfigFactory implements Factory<ConfigProvider> {
  private final ProvidersModule module;

  private final Provider<ConfigService> configServiceProvider;

  public ProvidersModule_ConfigFactory(ProvidersModule module, Provider<ConfigService> configServiceProvider) {
    this.module = module;
    this.configServiceProvider = configServiceProvider;
  }

  @Override
  public ConfigProvider get() {
    // The service is obtained before the module call on every get, so each returned provider wraps
    // the service instance current at that moment.
    return config(module, configServiceProvider.get());
  }

  public static ProvidersModule_ConfigFactory create(ProvidersModule module, Provider<ConfigService> configServiceProvider) {
    return new ProvidersModule_ConfigFactory(module, configServiceProvider);
  }

  public static ConfigProvider config(ProvidersModule instance, ConfigService configService) {
    // Fails with NullPointerException and this message if the module returns null.
    return Preconditions.checkNotNull(instance.config(configService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
