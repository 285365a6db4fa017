/*
 * Exposes ProvidersModule.project as a Factory of ProjectProvider. get() resolves the stored
 * ProjectService Provider at call time, not at construction, and passes the result to the static
 * project helper together with the module. Repeated get() calls repeat both the service lookup and
 * the module call.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.ProjectService;
import com.daldetec.v2.providers.ProjectProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProjectFactory implements Factory<ProjectProvider> {
  private final ProvidersModule module;

  private final Provider<ProjectService> projectServiceProvider;

  public ProvidersModule_ProjectFactory(ProvidersModule module,
      Provider<ProjectService> projectServiceProvider) {
    this.module = module;
    this.projectServiceProvider = projectServiceProvider;
  }

  @Override
  public ProjectProvider get() {
    return project(module, projectServiceProvider.get());
  }

  public static ProvidersModule_ProjectFactory create(ProvidersModule module,
      Provider<ProjectService> projectServiceProvider) {
    return new ProvidersModule_ProjectFactory(module, projectServiceProvider);
  }

  public static ProjectProvider project(ProvidersModule instance, ProjectService projectService) {
    return Preconditions.checkNotNull(instance.project(projectService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
