/*
 * Supplies a CompanyEditionActivity with its CompanyProvider and UserProvider through Dagger's
 * MembersInjector. Both fields live in CompanyBaseActivity, so injectMembers calls that class's
 * static setters. Each injection draws a fresh get() from its Provider.
 */
package com.daldetec.v2.activities.company;

import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyEditionActivity_MembersInjector implements MembersInjector<CompanyEditionActivity> {
  private final Provider<CompanyProvider> companyProvider;

  private final Provider<UserProvider> userProvider;

  public CompanyEditionActivity_MembersInjector(Provider<CompanyProvider> companyProvider,
      Provider<UserProvider> userProvider) {
    this.companyProvider = companyProvider;
    this.userProvider = userProvider;
  }

  /**
   * Static factory that is equivalent to calling the constructor.
   */
  public static MembersInjector<CompanyEditionActivity> create(
      Provider<CompanyProvider> companyProvider, Provider<UserProvider> userProvider) {
    return new CompanyEditionActivity_MembersInjector(companyProvider, userProvider);
  }

  @Override
  public void injectMembers(CompanyEditionActivity instance) {
    CompanyBaseActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    CompanyBaseActivity_MembersInjector.injectUserProvider(instance, userProvider.get());
  }
}
