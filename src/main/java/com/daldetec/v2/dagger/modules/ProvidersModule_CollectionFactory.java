/*
 * Produces CollectionProvider values by drawing a CollectionService from the provider field named
 * serviceProvider and handing it to the module's collection method.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.CollectionService;
import com.daldetec.v2.providers.CollectionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_CollectionFactory implements Factory<CollectionProvider> {
  private final ProvidersModule module;

  private final Provider<CollectionService> serviceProvider;

  public ProvidersModule_CollectionFactory(ProvidersModule module, Provider<CollectionService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CollectionProvider get() {
    // The service lookup runs on every get, before the module builds the provider around it. No
    // result is cached in this class.
    return collection(module, serviceProvider.get());
  }

  public static ProvidersModule_CollectionFactory create(ProvidersModule module, Provider<CollectionService> serviceProvider) {
    return new ProvidersModule_CollectionFactory(module, serviceProvider);
  }

  public static CollectionProvider collection(ProvidersModule instance, CollectionService collectionService) {
    // The module's result passes through unchanged unless it is null, which throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.collection(collectionService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
