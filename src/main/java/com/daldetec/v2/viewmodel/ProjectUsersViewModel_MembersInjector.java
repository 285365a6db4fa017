/*
 * Dagger member injector for ProjectUsersViewModel. Each injectMembers call fetches a UserProvider
 * from the stored Provider and assigns it to the package-visible mUserProvider field; create and
 * the constructor only keep the Provider.
 */
package com.daldetec.v2.viewmodel;

import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProjectUsersViewModel_MembersInjector implements MembersInjector<ProjectUsersViewModel> {
  private final Provider<UserProvider> mUserProvider;

  public ProjectUsersViewModel_MembersInjector(Provider<UserProvider> mUserProvider) {  
    this.mUserProvider = mUserProvider;
  }

  public static MembersInjector<ProjectUsersViewModel> create(Provider<UserProvider> mUserProvider) {  
      return new ProjectUsersViewModel_MembersInjector(mUserProvider);
  }

  @Override
  public void injectMembers(ProjectUsersViewModel instance) {  
    injectMUserProvider(instance, mUserProvider.get());
  }

  public static void injectMUserProvider(ProjectUsersViewModel instance, UserProvider mUserProvider) {  
    instance.mUserProvider = mUserProvider;
  }
}
