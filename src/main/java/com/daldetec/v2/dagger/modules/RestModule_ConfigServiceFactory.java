/*
 * Adapts RestModule.configService to the Factory interface. get() calls the static configService
 * helper with the stored module. A null from the module raises a NullPointerException, and each
 * get() produces its value anew because nothing is cached.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.ConfigService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ConfigServiceFactory implements Factory<ConfigService> {
  private final RestModule module;

  public RestModule_ConfigServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public ConfigService get() {
    return configService(module);
  }

  public static RestModule_ConfigServiceFactory create(RestModule module) {
    return new RestModule_ConfigServiceFactory(module);
  }

  public static ConfigService configService(RestModule instance) {
    return Preconditions.checkNotNull(instance.configService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
