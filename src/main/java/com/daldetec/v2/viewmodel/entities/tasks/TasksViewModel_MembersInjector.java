/*
 * Injects a TasksViewModel in two steps: first the base class's project provider through the base
 * injector's static method, then this class's own TaskProvider field. Each injectMembers call
 * takes a fresh get from each Provider, so whether instances are shared depends on the Providers
 * themselves.
 */
package com.daldetec.v2.viewmodel.entities.tasks;

import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.providers.TaskProvider;
import com.daldetec.v2.viewmodel.entities.AbstractEntitiesViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TasksViewModel_MembersInjector implements MembersInjector<TasksViewModel> {
  private final Provider<ProjectProvider> mProjectProvider;
  private final Provider<TaskProvider> mProvider;

  public TasksViewModel_MembersInjector(Provider<ProjectProvider> mProjectProvider,
      Provider<TaskProvider> mProvider) {
    this.mProjectProvider = mProjectProvider;
    this.mProvider = mProvider;
  }

  public static MembersInjector<TasksViewModel> create(Provider<ProjectProvider> mProjectProvider,
      Provider<TaskProvider> mProvider) {
    return new TasksViewModel_MembersInjector(mProjectProvider, mProvider);
  }

  @Override
  public void injectMembers(TasksViewModel instance) {
    // The base field is set by reusing the base injector, because that field belongs to the base
    // class.
    AbstractEntitiesViewModel_MembersInjector.injectMProjectProvider(instance, mProjectProvider.get());
    injectMProvider(instance, mProvider.get());
  }

  public static void injectMProvider(TasksViewModel instance, TaskProvider mProvider) {
    instance.mProvider = mProvider;
  }
}
