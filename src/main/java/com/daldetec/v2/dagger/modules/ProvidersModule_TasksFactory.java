/*
 * Exposes ProvidersModule.tasks as a Factory of TaskProvider. get() pulls a TaskService from the
 * stored Provider and passes it with the module to the static tasks helper. Nothing is cached in
 * this class, so the lifetime of each TaskProvider is decided by whatever code wraps the factory.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.TaskService;
import com.daldetec.v2.providers.TaskProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_TasksFactory implements Factory<TaskProvider> {
  private final ProvidersModule module;

  private final Provider<TaskService> taskServiceProvider;

  public ProvidersModule_TasksFactory(ProvidersModule module,
      Provider<TaskService> taskServiceProvider) {
    this.module = module;
    this.taskServiceProvider = taskServiceProvider;
  }

  @Override
  public TaskProvider get() {
    return tasks(module, taskServiceProvider.get());
  }

  public static ProvidersModule_TasksFactory create(ProvidersModule module,
      Provider<TaskService> taskServiceProvider) {
    return new ProvidersModule_TasksFactory(module, taskServiceProvider);
  }

  public static TaskProvider tasks(ProvidersModule instance, TaskService taskService) {
    return Preconditions.checkNotNull(instance.tasks(taskService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
