/*
 * Dagger member injector for BaseLoginActivity. Each injectMembers call takes one value from every
 * provider and assigns it. It starts with the user provider inherited from UltraBaseActivity, set
 * through that class's injector, then sets the auth, config and company providers. The static
 * inject methods are plain field assignments and can each be used alone for a single field.
 */
package com.daldetec.v2.activities.base;

import com.daldetec.v2.providers.AuthProvider;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.ConfigProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseLoginActivity_MembersInjector implements MembersInjector<BaseLoginActivity> {
  private final Provider<UserProvider> mUserProvider;

  private final Provider<AuthProvider> authProvider;

  private final Provider<ConfigProvider> configProvider;

  private final Provider<CompanyProvider> companyProvider;

  public BaseLoginActivity_MembersInjector(Provider<UserProvider> mUserProvider,
      Provider<AuthProvider> authProvider, Provider<ConfigProvider> configProvider,
      Provider<CompanyProvider> companyProvider) {
    this.mUserProvider = mUserProvider;
    this.authProvider = authProvider;
    this.configProvider = configProvider;
    this.companyProvider = companyProvider;
  }

  /**
   * Only wraps the providers; they are not queried until injectMembers runs.
   */
  public static MembersInjector<BaseLoginActivity> create(Provider<UserProvider> mUserProvider,
      Provider<AuthProvider> authProvider, Provider<ConfigProvider> configProvider,
      Provider<CompanyProvider> companyProvider) {
    return new BaseLoginActivity_MembersInjector(
        mUserProvider, authProvider, configProvider, companyProvider);
  }

  /**
   * BaseLoginActivity calls this after super.onCreate, so these fields are null during that
   * earlier call.
   */
  @Override
  public void injectMembers(BaseLoginActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
    injectAuthProvider(instance, authProvider.get());
    injectConfigProvider(instance, configProvider.get());
    injectCompanyProvider(instance, companyProvider.get());
  }

  public static void injectAuthProvider(
      BaseLoginActivity instance, AuthProvider authProvider) {
    instance.authProvider = authProvider;
  }

  public static void injectConfigProvider(
      BaseLoginActivity instance, ConfigProvider configProvider) {
    instance.configProvider = configProvider;
  }

  public static void injectCompanyProvider(
      BaseLoginActivity instance, CompanyProvider companyProvider) {
    instance.companyProvider = companyProvider;
  }
}
