/*
 * Fills ValidateEmailActivity's injectable fields. It sets the base class user provider through
 * UltraBaseActivity_MembersInjector, then the activity's own authProvider. Each Provider.get()
 * runs at injection time.
 */
package com.daldetec.v2.activities.auth;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.AuthProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ValidateEmailActivity_MembersInjector implements MembersInjector<ValidateEmailActivity> {
  private final Provider<UserProvider> mUserProvider;
  private final Provider<AuthProvider> authProvider;

  public ValidateEmailActivity_MembersInjector(
      Provider<UserProvider> mUserProvider, Provider<AuthProvider> authProvider) {
    this.mUserProvider = mUserProvider;
    this.authProvider = authProvider;
  }

  public static MembersInjector<ValidateEmailActivity> create(
      Provider<UserProvider> mUserProvider, Provider<AuthProvider> authProvider) {
    return new ValidateEmailActivity_MembersInjector(mUserProvider, authProvider);
  }

  @Override
  public void injectMembers(ValidateEmailActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
    injectAuthProvider(instance, authProvider.get());
  }

  /**
   * Assigns the protected field directly, which works because the injector is in the same package
   * as the activity.
   */
  public static void injectAuthProvider(
      ValidateEmailActivity instance, AuthProvider authProvider) {
    instance.authProvider = authProvider;
  }
}
