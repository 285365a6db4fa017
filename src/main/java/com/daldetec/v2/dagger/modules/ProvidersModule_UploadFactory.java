/*
 * Adapts ProvidersModule.upload() to the Factory interface. get() passes the stored module to the
 * static upload helper, which needs no service argument. Each get() calls the module method again.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.providers.UploadProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidersModule_UploadFactory implements Factory<UploadProvider> {
  private final ProvidersModule module;

  public ProvidersModule_UploadFactory(ProvidersModule module) {
    this.module = module;
  }

  @Override
  public UploadProvider get() {
    return upload(module);
  }

  public static ProvidersModule_UploadFactory create(ProvidersModule module) {
    return new ProvidersModule_UploadFactory(module);
  }

  /**
   * A null from upload() fails here with a NullPointerException, so callers of get() only ever
   * receive a non-null UploadProvider.
   */
  public static UploadProvider upload(ProvidersModule instance) {
    return Preconditions.checkNotNull(instance.upload(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
