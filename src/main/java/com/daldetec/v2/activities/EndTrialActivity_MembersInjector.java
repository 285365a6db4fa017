/*
 * Dagger members injector that fills EndTrialActivity's provider field from a Provider of
 * UserProvider.
 */
package com.daldetec.v2.activities;

import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EndTrialActivity_MembersInjector implements MembersInjector<EndTrialActivity> {
  private final Provider<UserProvider> providerProvider;

  public EndTrialActivity_MembersInjector(Provider<UserProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<EndTrialActivity> create(Provider<UserProvider> providerProvider) {
    return new EndTrialActivity_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(EndTrialActivity instance) {
    // get() is called on each injection, so the binding's scope decides whether activities share
    // one UserProvider.
    injectProvider(instance, providerProvider.get());
  }

  public static void injectProvider(EndTrialActivity instance, UserProvider provider) {
    instance.provider = provider;
  }
}
