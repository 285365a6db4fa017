/*
 * Sets the two injected providers of a TaskViewModel. injectMembers takes one instance from each
 * Provider when it runs and writes it straight into the package-visible fields, which is why this
 * class shares the view model's package. The static inject methods let other code set a single
 * field without a Provider.
 */
package com.daldetec.v2.viewmodel.entities.tasks;

import com.daldetec.v2.providers.TaskProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskViewModel_MembersInjector implements MembersInjector<TaskViewModel> {
  private final Provider<TaskProvider> mProvider;
  private final Provider<UserProvider> mUserProvider;

  public TaskViewModel_MembersInjector(Provider<TaskProvider> mProvider,
      Provider<UserProvider> mUserProvider) {
    this.mProvider = mProvider;
    this.mUserProvider = mUserProvider;
  }

  public static MembersInjector<TaskViewModel> create(Provider<TaskProvider> mProvider,
      Provider<UserProvider> mUserProvider) {
    return new TaskViewModel_MembersInjector(mProvider, mUserProvider);
  }

  @Override
  public void injectMembers(TaskViewModel instance) {
    // A get runs on every injection, so whether view models share instances depends on each
    // Provider's scope.
    injectMProvider(instance, mProvider.get());
    injectMUserProvider(instance, mUserProvider.get());
  }

  public static void injectMProvider(TaskViewModel instance, TaskProvider mProvider) {
    instance.mProvider = mProvider;
  }

  public static void injectMUserProvider(TaskViewModel instance, UserProvider mUserProvider) {
    instance.mUserProvider = mUserProvider;
  }
}
