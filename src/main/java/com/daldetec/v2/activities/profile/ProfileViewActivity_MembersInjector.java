/*
 * Injects ProfileViewActivity's two dependencies. The UserProvider for the inherited field is set
 * through UltraBaseActivity_MembersInjector's setter, and the CompanyProvider goes into the
 * activity's own provider field. injectMembers draws one instance from each provider on every
 * call, base field first.
 */
package com.daldetec.v2.activities.profile;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileViewActivity_MembersInjector implements MembersInjector<ProfileViewActivity> {
  private final Provider<UserProvider> mUserProvider;

  private final Provider<CompanyProvider> providerProvider;

  public ProfileViewActivity_MembersInjector(
      Provider<UserProvider> mUserProvider,
      Provider<CompanyProvider> providerProvider) {
    this.mUserProvider = mUserProvider;
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<ProfileViewActivity> create(
      Provider<UserProvider> mUserProvider,
      Provider<CompanyProvider> providerProvider) {
    return new ProfileViewActivity_MembersInjector(mUserProvider, providerProvider);
  }

  @Override
  public void injectMembers(ProfileViewActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
    injectProvider(instance, providerProvider.get());
  }

  public static void injectProvider(
      ProfileViewActivity instance, CompanyProvider provider) {
    // Direct assignment works because provider is package-private and this class sits in the same
    // package.
    instance.provider = provider;
  }
}
