/*
 * Produces CompanyProvider values by drawing a CompanyService from networkAdapterProvider and
 * passing it to the module's company method.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.CompanyService;
import com.daldetec.v2.providers.CompanyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_CompanyFactory implements Factory<CompanyProvider> {
  private final ProvidersModule module;

  /**
   * Despite its name, this field supplies CompanyService instances and nothing else.
   */
  private final Provider<CompanyService> networkAdapterProvider;

  public ProvidersModule_CompanyFactory(ProvidersModule module, Provider<CompanyService> networkAdapterProvider) {
    this.module = module;
    this.networkAdapterProvider = networkAdapterProvider;
  }

  @Override
  public CompanyProvider get() {
    // Each call fetches the service anew and builds a new provider through the module. This class
    // does no caching.
    return company(module, networkAdapterProvider.get());
  }

  public static ProvidersModule_CompanyFactory create(ProvidersModule module, Provider<CompanyService> networkAdapterProvider) {
    return new ProvidersModule_CompanyFactory(module, networkAdapterProvider);
  }

  public static CompanyProvider company(ProvidersModule instance, CompanyService companyService) {
    // A null result triggers NullPointerException with this message.
    return Preconditions.checkNotNull(instance.company(companyService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
