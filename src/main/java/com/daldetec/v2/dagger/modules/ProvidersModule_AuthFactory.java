/*
 * Produces AuthProvider values for the graph by pulling an AuthService from its provider and
 * passing it to the module's auth method.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.AuthService;
import com.daldetec.v2.providers.AuthProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_AuthFactory implements Factory<AuthProvider> {
  private final ProvidersModule module;

  private final Provider<AuthService> authServiceProvider;

  public ProvidersModule_AuthFactory(ProvidersModule module, Provider<AuthService> authServiceProvider) {
    this.module = module;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public AuthProvider get() {
    // The service is fetched on every call before the module runs, so each result wraps whatever
    // the service provider returns at that moment.
    return auth(module, authServiceProvider.get());
  }

  public static ProvidersModule_AuthFactory create(ProvidersModule module, Provider<AuthService> authServiceProvider) {
    return new ProvidersModule_AuthFactory(module, authServiceProvider);
  }

  public static AuthProvider auth(ProvidersModule instance, AuthService authService) {
    // A null from the module fails with NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.auth(authService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
