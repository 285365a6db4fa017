/*
 * Fills RegisterActivity's injectable fields across its class chain, in order. It sets the
 * UltraBaseActivity user provider first, then the BaseLoginActivity auth, config and company
 * providers, and last the activity's own userProvider. The same UserProvider binding feeds both
 * the base field and the subclass field. Provider.get() is called separately for each, so whether
 * both fields hold the same object depends on the binding's scope.
 */
package com.daldetec.v2.activities.auth;

import com.daldetec.v2.activities.base.BaseLoginActivity_MembersInjector;
import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.AuthProvider;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.ConfigProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<UserProvider> userProvider;
  private final Provider<AuthProvider> authProvider;
  private final Provider<ConfigProvider> configProvider;
  private final Provider<CompanyProvider> companyProvider;

  public RegisterActivity_MembersInjector(
      Provider<UserProvider> userProvider,
      Provider<AuthProvider> authProvider,
      Provider<ConfigProvider> configProvider,
      Provider<CompanyProvider> companyProvider) {
    this.userProvider = userProvider;
    this.authProvider = authProvider;
    this.configProvider = configProvider;
    this.companyProvider = companyProvider;
  }

  public static MembersInjector<RegisterActivity> create(
      Provider<UserProvider> userProvider,
      Provider<AuthProvider> authProvider,
      Provider<ConfigProvider> configProvider,
      Provider<CompanyProvider> companyProvider) {
    return new RegisterActivity_MembersInjector(
        userProvider, authProvider, configProvider, companyProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    BaseLoginActivity_MembersInjector.injectAuthProvider(instance, authProvider.get());
    BaseLoginActivity_MembersInjector.injectConfigProvider(instance, configProvider.get());
    BaseLoginActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    // Runs after the base class injections, so subclass fields are set last.
    injectUserProvider(instance, userProvider.get());
  }

  /**
   * Writes the package-private field directly, which is why the activity's userProvider field
   * cannot be private.
   */
  public static void injectUserProvider(
      RegisterActivity instance, UserProvider userProvider) {
    instance.userProvider = userProvider;
  }
}
