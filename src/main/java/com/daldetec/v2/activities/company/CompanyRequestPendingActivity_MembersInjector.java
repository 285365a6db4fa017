/*
 * Fills a CompanyRequestPendingActivity's injected fields from Dagger Providers. injectMembers
 * first sets the fields inherited from UltraBaseActivity and BaseBroadCastReceiverCompanyActivity,
 * then this class's own companyProvider and userProvider. It calls get() separately for each
 * field, so whether the inherited and own fields share an instance depends on how the Providers
 * are scoped.
 */
package com.daldetec.v2.activities.company;

import com.daldetec.v2.activities.base.BaseBroadCastReceiverCompanyActivity_MembersInjector;
import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyRequestPendingActivity_MembersInjector implements MembersInjector<CompanyRequestPendingActivity> {
  private final Provider<UserProvider> userProvider;

  private final Provider<CompanyProvider> companyProvider;

  public CompanyRequestPendingActivity_MembersInjector(Provider<UserProvider> userProvider,
      Provider<CompanyProvider> companyProvider) {
    this.userProvider = userProvider;
    this.companyProvider = companyProvider;
  }

  public static MembersInjector<CompanyRequestPendingActivity> create(
      Provider<UserProvider> userProvider, Provider<CompanyProvider> companyProvider) {
    return new CompanyRequestPendingActivity_MembersInjector(userProvider, companyProvider);
  }

  @Override
  public void injectMembers(CompanyRequestPendingActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    BaseBroadCastReceiverCompanyActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    injectCompanyProvider(instance, companyProvider.get());
    injectUserProvider(instance, userProvider.get());
  }

  public static void injectCompanyProvider(CompanyRequestPendingActivity instance,
      CompanyProvider companyProvider) {
    instance.companyProvider = companyProvider;
  }

  public static void injectUserProvider(CompanyRequestPendingActivity instance,
      UserProvider userProvider) {
    instance.userProvider = userProvider;
  }
}
