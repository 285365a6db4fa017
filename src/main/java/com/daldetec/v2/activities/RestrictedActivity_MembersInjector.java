/*
 * Dagger members injector for RestrictedActivity. injectMembers takes a UserProvider from the
 * Provider and assigns it through the static injectProvider, which writes the package-private
 * field directly.
 */
package com.daldetec.v2.activities;

import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected UserProvider on a RestrictedActivity instance; no base-class field is set.
 */
public final class RestrictedActivity_MembersInjector implements MembersInjector<RestrictedActivity> {
  private final Provider<UserProvider> providerProvider;

  public RestrictedActivity_MembersInjector(Provider<UserProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<RestrictedActivity> create(Provider<UserProvider> providerProvider) {
    return new RestrictedActivity_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(RestrictedActivity instance) {
    // get() is called on every injection, so whether two activities share a provider depends on
    // how the binding is scoped.
    injectProvider(instance, providerProvider.get());
  }

  public static void injectProvider(RestrictedActivity instance, UserProvider provider) {
    instance.provider = provider;
  }
}
