/*
 * Adapts RestModule.authService to the Factory interface. get() passes the stored module to the
 * static authService helper, which throws a NullPointerException if the module returns null. The
 * factory keeps no result, so each get() calls the module again.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_AuthServiceFactory implements Factory<AuthService> {
  private final RestModule module;

  public RestModule_AuthServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public AuthService get() {
    return authService(module);
  }

  public static RestModule_AuthServiceFactory create(RestModule module) {
    return new RestModule_AuthServiceFactory(module);
  }

  public static AuthService authService(RestModule instance) {
    return Preconditions.checkNotNull(instance.authService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
