/*
 * Dagger member injector for PasswordRecoverActivity. injectMembers first sets the base class's
 * user provider through UltraBaseActivity_MembersInjector, then the activity's own AuthProvider
 * field. Each Provider.get() is called at injection time, so the binding's scope decides whether
 * an instance is shared.
 */
package com.daldetec.v2.activities.auth;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.AuthProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordRecoverActivity_MembersInjector implements MembersInjector<PasswordRecoverActivity> {
  private final Provider<UserProvider> mUserProvider;
  private final Provider<AuthProvider> authProvider;

  public PasswordRecoverActivity_MembersInjector(Provider<UserProvider> mUserProvider,
      Provider<AuthProvider> authProvider) {
    this.mUserProvider = mUserProvider;
    this.authProvider = authProvider;
  }

  public static MembersInjector<PasswordRecoverActivity> create(
      Provider<UserProvider> mUserProvider, Provider<AuthProvider> authProvider) {
    return new PasswordRecoverActivity_MembersInjector(mUserProvider, authProvider);
  }

  @Override
  public void injectMembers(PasswordRecoverActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
    injectProvider(instance, authProvider.get());
  }

  /**
   * Writes the package-private field directly, which is why the activity's provider field cannot
   * be private.
   */
  public static void injectProvider(
      PasswordRecoverActivity instance, AuthProvider provider) {
    instance.provider = provider;
  }
}
