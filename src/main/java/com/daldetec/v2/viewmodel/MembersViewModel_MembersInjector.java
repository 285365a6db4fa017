/*
 * Dagger member injector for MembersViewModel. Each injectMembers call asks the Provider for a
 * UserProvider and writes it into the package-visible mUserProvider field, which is why that field
 * cannot be private. The constructor and create only store the Provider.
 */
package com.daldetec.v2.viewmodel;

import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MembersViewModel_MembersInjector implements MembersInjector<MembersViewModel> {
  private final Provider<UserProvider> mUserProvider;

  public MembersViewModel_MembersInjector(Provider<UserProvider> mUserProvider) {  
    this.mUserProvider = mUserProvider;
  }

  public static MembersInjector<MembersViewModel> create(Provider<UserProvider> mUserProvider) {  
      return new MembersViewModel_MembersInjector(mUserProvider);
  }

  @Override
  public void injectMembers(MembersViewModel instance) {  
    injectMUserProvider(instance, mUserProvider.get());
  }

  public static void injectMUserProvider(MembersViewModel instance, UserProvider mUserProvider) {  
    instance.mUserProvider = mUserProvider;
  }
}
