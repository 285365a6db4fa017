/*
 * Dagger members injector for PasswordChangeActivity. It holds two UserProvider providers: one
 * fills the inherited mUserProvider through UltraBaseActivity_MembersInjector, and the other fills
 * this activity's own provider field.
 */
package com.daldetec.v2.activities.auth;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector: fills the base user provider, then this activity's own user provider.
 */
public final class PasswordChangeActivity_MembersInjector implements MembersInjector<PasswordChangeActivity> {
  private final Provider<UserProvider> mUserProvider;
  private final Provider<UserProvider> providerProvider;

  public PasswordChangeActivity_MembersInjector(
      Provider<UserProvider> mUserProvider, Provider<UserProvider> providerProvider) {
    this.mUserProvider = mUserProvider;
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<PasswordChangeActivity> create(
      Provider<UserProvider> mUserProvider, Provider<UserProvider> providerProvider) {
    return new PasswordChangeActivity_MembersInjector(mUserProvider, providerProvider);
  }

  @Override
  public void injectMembers(PasswordChangeActivity instance) {
    // The base-class field is set first, then the subclass field. The two separate get() calls
    // yield distinct instances unless the binding is scoped.
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
    injectProvider(instance, providerProvider.get());
  }

  /**
   * A static entry point, so the field can be set without building the whole injector.
   */
  public static void injectProvider(PasswordChangeActivity instance, UserProvider provider) {
    instance.provider = provider;
  }
}
