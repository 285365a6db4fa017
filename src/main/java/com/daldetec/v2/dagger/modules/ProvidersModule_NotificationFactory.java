/*
 * Adapts ProvidersModule.notification() to the Factory interface: get() hands the stored module to
 * the static notification helper. The factory keeps no result, so every get() calls the module
 * method again.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.providers.NotificationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidersModule_NotificationFactory implements Factory<NotificationProvider> {
  private final ProvidersModule module;

  public ProvidersModule_NotificationFactory(ProvidersModule module) {
    this.module = module;
  }

  @Override
  public NotificationProvider get() {
    return notification(module);
  }

  public static ProvidersModule_NotificationFactory create(ProvidersModule module) {
    return new ProvidersModule_NotificationFactory(module);
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException with this message when the module
   * returns null, so a null never leaves the factory.
   */
  public static NotificationProvider notification(ProvidersModule instance) {
    return Preconditions.checkNotNull(instance.notification(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
