/*
 * Adapts RestModule.collectionService to the Factory interface. get() calls the static
 * collectionService helper on the stored module. A null result becomes a NullPointerException with
 * the @Provides message. The factory holds only the module and reuses no previous result.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.CollectionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_CollectionServiceFactory implements Factory<CollectionService> {
  private final RestModule module;

  public RestModule_CollectionServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public CollectionService get() {
    return collectionService(module);
  }

  public static RestModule_CollectionServiceFactory create(RestModule module) {
    return new RestModule_CollectionServiceFactory(module);
  }

  public static CollectionService collectionService(RestModule instance) {
    return Preconditions.checkNotNull(instance.collectionService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
