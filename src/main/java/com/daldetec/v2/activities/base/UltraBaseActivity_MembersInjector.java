/*
 * Puts a UserProvider into an UltraBaseActivity: injectMembers takes an instance from the Provider
 * given to create and writes it into the activity's protected mUserProvider field.
 */
package com.daldetec.v2.activities.base;

import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UltraBaseActivity_MembersInjector implements MembersInjector<UltraBaseActivity> {

  private final Provider<UserProvider> mUserProvider;

  public UltraBaseActivity_MembersInjector(Provider<UserProvider> mUserProvider) {
    this.mUserProvider = mUserProvider;
  }

  public static MembersInjector<UltraBaseActivity> create(Provider<UserProvider> mUserProvider) {
    return new UltraBaseActivity_MembersInjector(mUserProvider);
  }

  @Override
  public void injectMembers(UltraBaseActivity instance) {
    // Calls get() on each injection, so whether activities share one instance depends on the
    // Provider.
    injectMUserProvider(instance, mUserProvider.get());
  }

  public static void injectMUserProvider(
      UltraBaseActivity instance, UserProvider mUserProvider) {
    instance.mUserProvider = mUserProvider;
  }
}
