/*
 * Adapts RestModule.companyService to the Factory interface. get() routes through the static
 * companyService helper, which null-checks the module's result and throws a NullPointerException
 * on null. No value is retained, so every get() invokes the module method afresh.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.CompanyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_CompanyServiceFactory implements Factory<CompanyService> {
  private final RestModule module;

  public RestModule_CompanyServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public CompanyService get() {
    return companyService(module);
  }

  public static RestModule_CompanyServiceFactory create(RestModule module) {
    return new RestModule_CompanyServiceFactory(module);
  }

  public static CompanyService companyService(RestModule instance) {
    return Preconditions.checkNotNull(instance.companyService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
