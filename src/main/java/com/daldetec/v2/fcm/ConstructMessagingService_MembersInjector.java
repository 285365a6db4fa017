/*
 * Members injector for ConstructMessagingService. It holds a Provider of NotificationProvider, and
 * injectMembers takes one instance from it and writes it into the service's package-private field.
 * The static helper does only that field write, so it can be given an instance obtained elsewhere.
 */
package com.daldetec.v2.fcm;

import com.daldetec.v2.providers.NotificationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConstructMessagingService_MembersInjector implements dagger.MembersInjector<ConstructMessagingService> {
  private final Provider<NotificationProvider> notificationProvider;

  public ConstructMessagingService_MembersInjector(Provider<NotificationProvider> notificationProvider) {
    this.notificationProvider = notificationProvider;
  }

  public static MembersInjector<ConstructMessagingService> create(Provider<NotificationProvider> notificationProvider) {
    return new ConstructMessagingService_MembersInjector(notificationProvider);
  }

  @Override
  public void injectMembers(ConstructMessagingService instance) {
    // A fresh get() call is made on each injection, so what the service receives depends on the
    // provider's own scoping.
    injectNotificationProvider(instance, notificationProvider.get());
  }

  public static void injectNotificationProvider(ConstructMessagingService instance, NotificationProvider notificationProvider) {
    instance.notificationProvider = notificationProvider;
  }
}
