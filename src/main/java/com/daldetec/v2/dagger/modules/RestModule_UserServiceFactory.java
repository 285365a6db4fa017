/*
 * Gives Dagger access to RestModule's UserService. get() calls the static userService helper,
 * which invokes module.userService() each time it is asked.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_UserServiceFactory implements Factory<UserService> {
  private final RestModule module;

  public RestModule_UserServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public UserService get() {
    return userService(module);
  }

  public static RestModule_UserServiceFactory create(RestModule module) {
    return new RestModule_UserServiceFactory(module);
  }

  public static UserService userService(RestModule instance) {
    // Rejects a null result with NullPointerException and this message instead of handing it to
    // callers.
    return Preconditions.checkNotNull(instance.userService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
