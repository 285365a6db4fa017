/*
 * Dagger member injector for BaseBroadCastReceiverCompanyActivity. Each injectMembers call takes
 * one instance from each provider and stores it. It sets the user provider inherited from
 * UltraBaseActivity first, through that class's injector, and companyProvider after it.
 */
package com.daldetec.v2.activities.base;

import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseBroadCastReceiverCompanyActivity_MembersInjector
    implements MembersInjector<BaseBroadCastReceiverCompanyActivity> {
  private final Provider<UserProvider> mUserProvider;

  private final Provider<CompanyProvider> companyProvider;

  public BaseBroadCastReceiverCompanyActivity_MembersInjector(Provider<UserProvider> mUserProvider,
      Provider<CompanyProvider> companyProvider) {
    this.mUserProvider = mUserProvider;
    this.companyProvider = companyProvider;
  }

  /**
   * Static factory that only wraps the two providers; nothing is resolved until injectMembers
   * runs.
   */
  public static MembersInjector<BaseBroadCastReceiverCompanyActivity> create(
      Provider<UserProvider> mUserProvider, Provider<CompanyProvider> companyProvider) {
    return new BaseBroadCastReceiverCompanyActivity_MembersInjector(mUserProvider, companyProvider);
  }

  @Override
  public void injectMembers(BaseBroadCastReceiverCompanyActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
    injectCompanyProvider(instance, companyProvider.get());
  }

  /**
   * A plain field assignment, so companyProvider must stay accessible from this package.
   */
  public static void injectCompanyProvider(
      BaseBroadCastReceiverCompanyActivity instance, CompanyProvider companyProvider) {
    instance.companyProvider = companyProvider;
  }
}
