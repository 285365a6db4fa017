/*
 * Supplies the PlanService provided by RestModule to Dagger. get() and the static planService
 * helper both call module.planService() on every request, with no caching in this class.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.PlanService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_PlanServiceFactory implements Factory<PlanService> {
  private final RestModule module;

  public RestModule_PlanServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public PlanService get() {
    return planService(module);
  }

  public static RestModule_PlanServiceFactory create(RestModule module) {
    return new RestModule_PlanServiceFactory(module);
  }

  public static PlanService planService(RestModule instance) {
    // A null from the module throws NullPointerException with this message, so callers never
    // receive null.
    return Preconditions.checkNotNull(instance.planService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
