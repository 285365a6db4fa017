/*
 * Copies two providers into a view model's package-private fields for Dagger dependency injection.
 * It keeps a Provider for each dependency and, on each injectMembers call, asks both for an
 * instance and assigns them through the static helpers. The view model's constructor relies on
 * this running before it touches either provider.
 */
package com.daldetec.v2.viewmodel.entities.tasks;

import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.providers.TaskProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskEditionViewModel_MembersInjector
    implements MembersInjector<TaskEditionViewModel> {
  private final Provider<TaskProvider> mTaskProvider;
  private final Provider<ProjectProvider> mProjectProvider;

  public TaskEditionViewModel_MembersInjector(Provider<TaskProvider> mTaskProvider,
      Provider<ProjectProvider> mProjectProvider) {
    this.mTaskProvider = mTaskProvider;
    this.mProjectProvider = mProjectProvider;
  }

  public static MembersInjector<TaskEditionViewModel> create(
      Provider<TaskProvider> mTaskProvider,
      Provider<ProjectProvider> mProjectProvider) {
    return new TaskEditionViewModel_MembersInjector(mTaskProvider, mProjectProvider);
  }

  @Override
  public void injectMembers(TaskEditionViewModel instance) {
    // get() is called on every injection, so whether instances are shared depends on how the
    // providers are scoped.
    injectMTaskProvider(instance, mTaskProvider.get());
    injectMProjectProvider(instance, mProjectProvider.get());
  }

  public static void injectMTaskProvider(TaskEditionViewModel instance,
      TaskProvider mTaskProvider) {
    instance.mTaskProvider = mTaskProvider;
  }

  public static void injectMProjectProvider(TaskEditionViewModel instance,
      ProjectProvider mProjectProvider) {
    instance.mProjectProvider = mProjectProvider;
  }
}
