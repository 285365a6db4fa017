/*
 * Hands Dagger the ProjectService that RestModule provides. Each get() call goes through the
 * static projectService helper, which calls module.projectService() again rather than reusing an
 * earlier result.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.ProjectService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ProjectServiceFactory implements Factory<ProjectService> {
  private final RestModule module;

  public RestModule_ProjectServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public ProjectService get() {
    return projectService(module);
  }

  public static RestModule_ProjectServiceFactory create(RestModule module) {
    return new RestModule_ProjectServiceFactory(module);
  }

  public static ProjectService projectService(RestModule instance) {
    // Throws NullPointerException with this message when the module returns null, instead of
    // passing null on.
    return Preconditions.checkNotNull(instance.projectService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
