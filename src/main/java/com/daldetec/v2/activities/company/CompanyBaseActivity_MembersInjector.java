/*
 * Dagger members injector that sets the two @Inject fields of CompanyBaseActivity from providers.
 * injectMembers takes one instance from each provider and assigns it. The static per-field setters
 * are public, so subclass injectors can reuse them.
 */
package com.daldetec.v2.activities.company;

import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyBaseActivity_MembersInjector implements MembersInjector<CompanyBaseActivity> {
  private final Provider<CompanyProvider> companyProvider;
  private final Provider<UserProvider> userProvider;

  public CompanyBaseActivity_MembersInjector(
      Provider<CompanyProvider> companyProvider, Provider<UserProvider> userProvider) {
    this.companyProvider = companyProvider;
    this.userProvider = userProvider;
  }

  public static MembersInjector<CompanyBaseActivity> create(
      Provider<CompanyProvider> companyProvider, Provider<UserProvider> userProvider) {
    return new CompanyBaseActivity_MembersInjector(companyProvider, userProvider);
  }

  @Override
  public void injectMembers(CompanyBaseActivity instance) {
    // Each call asks the providers again, so the scope of the bindings decides whether activities
    // share instances.
    injectCompanyProvider(instance, companyProvider.get());
    injectUserProvider(instance, userProvider.get());
  }

  public static void injectCompanyProvider(CompanyBaseActivity instance,
      CompanyProvider companyProvider) {
    instance.companyProvider = companyProvider;
  }

  public static void injectUserProvider(CompanyBaseActivity instance,
      UserProvider userProvider) {
    instance.userProvider = userProvider;
  }
}
