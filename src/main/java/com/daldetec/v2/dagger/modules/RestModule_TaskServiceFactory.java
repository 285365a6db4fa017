/*
 * Wraps RestModule so Dagger can obtain a TaskService through get(). get() forwards to the static
 * taskService helper, which calls module.taskService() on each call.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.TaskService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_TaskServiceFactory implements Factory<TaskService> {
  private final RestModule module;

  public RestModule_TaskServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public TaskService get() {
    return taskService(module);
  }

  public static RestModule_TaskServiceFactory create(RestModule module) {
    return new RestModule_TaskServiceFactory(module);
  }

  public static TaskService taskService(RestModule instance) {
    // A null TaskService from the module fails here with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.taskService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
