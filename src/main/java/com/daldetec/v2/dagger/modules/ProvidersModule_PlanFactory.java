/*
 * Turns ProvidersModule.plan into a Factory of PlanProvider. The module and a Provider of
 * PlanService are fixed at construction. Each get() first fetches a PlanService and then calls the
 * static plan helper with it. Nothing is cached, so every get() asks both the Provider and the
 * module again.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.PlanService;
import com.daldetec.v2.providers.PlanProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_PlanFactory implements Factory<PlanProvider> {
  private final ProvidersModule module;

  private final Provider<PlanService> planServiceProvider;

  public ProvidersModule_PlanFactory(ProvidersModule module,
      Provider<PlanService> planServiceProvider) {
    this.module = module;
    this.planServiceProvider = planServiceProvider;
  }

  @Override
  public PlanProvider get() {
    return plan(module, planServiceProvider.get());
  }

  public static ProvidersModule_PlanFactory create(ProvidersModule module,
      Provider<PlanService> planServiceProvider) {
    return new ProvidersModule_PlanFactory(module, planServiceProvider);
  }

  /**
   * Callers that already hold a PlanService can use this helper directly and skip the Provider. A
   * null from the module still becomes a NullPointerException.
   */
  public static PlanProvider plan(ProvidersModule instance, PlanService planService) {
    return Preconditions.checkNotNull(instance.plan(planService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
