package com.daldetec.v2.activities.base;

import com.daldetec.v2.providers.AuthProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected AuthProvider on a HandleDeepLinkActivity instance; no base-class field is set.
 */
public final class HandleDeepLinkActivity_MembersInjector implements MembersInjector<HandleDeepLinkActivity> {
  private final Provider<AuthProvider> authProviderProvider;

  public HandleDeepLinkActivity_MembersInjector(Provider<AuthProvider> authProviderProvider) {
    this.authProviderProvider = authProviderProvider;
  }

  public static MembersInjector<HandleDeepLinkActivity> create(Provider<AuthProvider> authProviderProvider) {
    return new HandleDeepLinkActivity_MembersInjector(authProviderProvider);
  }

  @Override
  public void injectMembers(HandleDeepLinkActivity instance) {
    injectAuthProvider(instance, authProviderProvider.get());
  }

  public static void injectAuthProvider(HandleDeepLinkActivity instance, AuthProvider authProvider) {
    instance.authProvider = authProvider;
  }
}
