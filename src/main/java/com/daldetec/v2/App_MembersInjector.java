package com.daldetec.v2;

import com.daldetec.v2.providers.AuthProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected AuthProvider on the App instance.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<AuthProvider> providerProvider;

  public App_MembersInjector(Provider<AuthProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<App> create(Provider<AuthProvider> providerProvider) {
    return new App_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(App instance) {
    injectProvider(instance, providerProvider.get());
  }

  public static void injectProvider(App instance, AuthProvider provider) {
    instance.provider = provider;
  }
}
