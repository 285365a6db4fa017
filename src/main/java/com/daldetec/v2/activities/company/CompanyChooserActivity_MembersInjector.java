/*
 * Injects CompanyChooserActivity by reusing the static field setters of
 * CompanyBaseActivity_MembersInjector, since both injected fields are declared in the base class.
 */
package com.daldetec.v2.activities.company;

import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyChooserActivity_MembersInjector implements MembersInjector<CompanyChooserActivity> {
  private final Provider<CompanyProvider> companyProvider;
  private final Provider<UserProvider> userProvider;

  public CompanyChooserActivity_MembersInjector(
      Provider<CompanyProvider> companyProvider, Provider<UserProvider> userProvider) {
    this.companyProvider = companyProvider;
    this.userProvider = userProvider;
  }

  public static MembersInjector<CompanyChooserActivity> create(
      Provider<CompanyProvider> companyProvider, Provider<UserProvider> userProvider) {
    return new CompanyChooserActivity_MembersInjector(companyProvider, userProvider);
  }

  @Override
  public void injectMembers(CompanyChooserActivity instance) {
    // As in the base injector, each call takes new instances from the providers; only the two
    // base-class fields are assigned.
    CompanyBaseActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    CompanyBaseActivity_MembersInjector.injectUserProvider(instance, userProvider.get());
  }
}
