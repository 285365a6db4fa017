/*
 * Injects LoginFragment's authProvider field: injectMembers asks the held Provider for an
 * AuthProvider on every call and writes it through the static injectAuthProvider, which callers
 * can also use directly.
 */
package com.daldetec.v2.fragments.authentication;

import com.daldetec.v2.providers.AuthProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector
    implements MembersInjector<LoginFragment> {
  private final Provider<AuthProvider> authProvider;

  public LoginFragment_MembersInjector(Provider<AuthProvider> authProvider) {
    this.authProvider = authProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<AuthProvider> authProvider) {
    return new LoginFragment_MembersInjector(authProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectAuthProvider(instance, authProvider.get());
  }

  public static void injectAuthProvider(LoginFragment instance,
      AuthProvider authProvider) {
    instance.authProvider = authProvider;
  }
}
