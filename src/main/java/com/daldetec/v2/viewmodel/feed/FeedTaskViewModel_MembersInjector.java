/*
 * Sets FeedTaskViewModel's injected fields from Dagger Provider instances held since construction.
 * injectMembers first fills the parent's project and feed providers through
 * FeedViewModel_MembersInjector, then the task provider through injectMTaskProvider. It calls
 * get() on each provider for every injection.
 */
package com.daldetec.v2.viewmodel.feed;

import com.daldetec.v2.providers.FeedProvider;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.providers.TaskProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedTaskViewModel_MembersInjector implements MembersInjector<FeedTaskViewModel> {
  private final Provider<ProjectProvider> mProjectProvider;
  private final Provider<FeedProvider> mFeedProvider;
  private final Provider<TaskProvider> mTaskProvider;

  public FeedTaskViewModel_MembersInjector(
      Provider<ProjectProvider> mProjectProvider,
      Provider<FeedProvider> mFeedProvider,
      Provider<TaskProvider> mTaskProvider) {
    this.mProjectProvider = mProjectProvider;
    this.mFeedProvider = mFeedProvider;
    this.mTaskProvider = mTaskProvider;
  }

  public static MembersInjector<FeedTaskViewModel> create(
      Provider<ProjectProvider> mProjectProvider,
      Provider<FeedProvider> mFeedProvider,
      Provider<TaskProvider> mTaskProvider) {
      return new FeedTaskViewModel_MembersInjector(mProjectProvider, mFeedProvider, mTaskProvider);
  }

  @Override
  public void injectMembers(FeedTaskViewModel instance) {
    FeedViewModel_MembersInjector.injectMProjectProvider(instance, mProjectProvider.get());
    FeedViewModel_MembersInjector.injectMFeedProvider(instance, mFeedProvider.get());
    injectMTaskProvider(instance, mTaskProvider.get());
  }

  /**
   * Assigns the package-private field directly, so any code in this package that already holds a
   * TaskProvider can use it without the stored providers.
   */
  public static void injectMTaskProvider(FeedTaskViewModel instance, TaskProvider mTaskProvider) {
    instance.mTaskProvider = mTaskProvider;
  }
}
