/*
 * Sets the PlanProvider field of a PlanChooserFragment from a Dagger Provider. injectMembers asks
 * the Provider for an instance on each call and passes it to the static injectProvider, which
 * writes the package-visible field directly.
 */
package com.daldetec.v2.fragments.plan;

import com.daldetec.v2.providers.PlanProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanChooserFragment_MembersInjector implements MembersInjector<PlanChooserFragment> {
  private final Provider<PlanProvider> providerProvider;

  public PlanChooserFragment_MembersInjector(Provider<PlanProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<PlanChooserFragment> create(Provider<PlanProvider> providerProvider) {
    return new PlanChooserFragment_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(PlanChooserFragment instance) {
    injectProvider(instance, providerProvider.get());
  }

  /**
   * Can also be called on its own to set the field without a Provider.
   */
  public static void injectProvider(PlanChooserFragment instance, PlanProvider provider) {
    instance.provider = provider;
  }
}
