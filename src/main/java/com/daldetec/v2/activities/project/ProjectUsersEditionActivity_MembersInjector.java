/*
 * Fills a ProjectUsersEditionActivity's two dependencies from one Provider<UserProvider>: the base
 * activity's user provider and the activity's own provider field. injectMembers asks the Provider
 * once for each field, so the two fields share an instance only if the Provider returns the same
 * one.
 */
package com.daldetec.v2.activities.project;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProjectUsersEditionActivity_MembersInjector
    implements MembersInjector<ProjectUsersEditionActivity> {
  private final Provider<UserProvider> userProvider;

  public ProjectUsersEditionActivity_MembersInjector(Provider<UserProvider> userProvider) {
    this.userProvider = userProvider;
  }

  public static MembersInjector<ProjectUsersEditionActivity> create(
      Provider<UserProvider> userProvider) {
    return new ProjectUsersEditionActivity_MembersInjector(userProvider);
  }

  @Override
  public void injectMembers(ProjectUsersEditionActivity instance) {
    // The base activity's field is set first, through the base class's injector, before the
    // subclass field.
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    injectProvider(instance, userProvider.get());
  }

  public static void injectProvider(ProjectUsersEditionActivity instance, UserProvider provider) {
    instance.provider = provider;
  }
}
