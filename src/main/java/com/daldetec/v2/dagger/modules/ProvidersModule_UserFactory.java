/*
 * Exposes ProvidersModule.user as a Factory of UserProvider. The UserService Provider is resolved
 * inside get(), not when the factory is created. The fetched service then goes, with the stored
 * module, to the static user helper. Every get() repeats both steps, because this class keeps no
 * result.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.UserService;
import com.daldetec.v2.providers.UserProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_UserFactory implements Factory<UserProvider> {
  private final ProvidersModule module;

  private final Provider<UserService> userServiceProvider;

  public ProvidersModule_UserFactory(ProvidersModule module,
      Provider<UserService> userServiceProvider) {
    this.module = module;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public UserProvider get() {
    return user(module, userServiceProvider.get());
  }

  public static ProvidersModule_UserFactory create(ProvidersModule module,
      Provider<UserService> userServiceProvider) {
    return new ProvidersModule_UserFactory(module, userServiceProvider);
  }

  /**
   * Callers that already hold a UserService can use this helper directly. A null from the module
   * is turned into a NullPointerException.
   */
  public static UserProvider user(ProvidersModule instance, UserService userService) {
    return Preconditions.checkNotNull(instance.user(userService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
