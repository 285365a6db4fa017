/*
 * Dagger members injector for SplashActivity. injectMembers obtains a ConfigProvider and hands it
 * to the static injectProvider, which assigns the package-private field.
 */
package com.daldetec.v2.activities;

import com.daldetec.v2.providers.ConfigProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected ConfigProvider on a SplashActivity instance.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<ConfigProvider> providerProvider;

  public SplashActivity_MembersInjector(Provider<ConfigProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<ConfigProvider> providerProvider) {
    return new SplashActivity_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A fresh get() per injection; sharing depends on the binding's scope.
    injectProvider(instance, providerProvider.get());
  }

  public static void injectProvider(SplashActivity instance, ConfigProvider provider) {
    instance.provider = provider;
  }
}
