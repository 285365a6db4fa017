/*
 * A Dagger MembersInjector for AbstractEntitiesViewModel: injectMembers takes a ProjectProvider
 * from the held Provider and assigns it to the view model's package-private mProjectProvider
 * field. The static injectMProjectProvider sets an instance the caller already has, and it can
 * reach that field only because it is in the same package.
 */
package com.daldetec.v2.viewmodel.entities;

import com.daldetec.v2.models.entities.AbstractFilter;
import com.daldetec.v2.providers.ProjectProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractEntitiesViewModel_MembersInjector<E, F extends AbstractFilter>
        implements MembersInjector<AbstractEntitiesViewModel<E, F>> {
  private final Provider<ProjectProvider> mProjectProvider;

  public AbstractEntitiesViewModel_MembersInjector(Provider<ProjectProvider> mProjectProvider) {
    this.mProjectProvider = mProjectProvider;
  }

  public static <E, F extends AbstractFilter> MembersInjector<AbstractEntitiesViewModel<E, F>> create(Provider<ProjectProvider> mProjectProvider) {
    return new AbstractEntitiesViewModel_MembersInjector<E, F>(mProjectProvider);
  }

  @Override
  public void injectMembers(AbstractEntitiesViewModel<E, F> instance) {
    // Provider.get is called on every injection, so the provider's binding decides whether view
    // models share one ProjectProvider.
    injectMProjectProvider(instance, mProjectProvider.get());
  }

  public static <E, F extends AbstractFilter> void injectMProjectProvider(AbstractEntitiesViewModel<E, F> instance, ProjectProvider mProjectProvider) {
    instance.mProjectProvider = mProjectProvider;
  }
}
