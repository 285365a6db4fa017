/*
 * Sets ClearNotificationService's provider field: the injector keeps a Provider and, on each
 * injectMembers call, takes a NotificationProvider from it and assigns it through injectProvider.
 */
package com.daldetec.legacy.gcm;

import com.daldetec.v2.providers.NotificationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClearNotificationService_MembersInjector implements MembersInjector<ClearNotificationService> {
  private final Provider<NotificationProvider> providerProvider;

  public ClearNotificationService_MembersInjector(Provider<NotificationProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<ClearNotificationService> create(
      Provider<NotificationProvider> providerProvider) {
    return new ClearNotificationService_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(ClearNotificationService instance) {
    injectProvider(instance, providerProvider.get());
  }

  public static void injectProvider(
      ClearNotificationService instance, NotificationProvider provider) {
    // The direct field write works because the field is package-private and both classes share a
    // package.
    instance.provider = provider;
  }
}
