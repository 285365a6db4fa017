/*
 * Fills SyncService's four @Inject fields from Providers. injectMembers calls get() on each
 * Provider once per instance, so whether services share a JobManager or provider depends on how
 * each Provider is scoped. The static inject methods assign the package-private fields directly,
 * which works because this class is in the same package.
 */
package com.daldetec.v2.service;

import com.birbit.android.jobqueue.JobManager;
import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.FeedProvider;
import com.daldetec.v2.providers.TaskProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncService_MembersInjector implements MembersInjector<SyncService> {
  /**
   * Each Provider is kept and queried lazily on every injectMembers call, not resolved once here.
   */
  private final Provider<JobManager> mJobManagerProvider;

  private final Provider<ChatProvider> mChatProvider;

  private final Provider<TaskProvider> mTaskProvider;

  private final Provider<FeedProvider> mFeedProvider;

  public SyncService_MembersInjector(
      Provider<JobManager> mJobManagerProvider,
      Provider<ChatProvider> mChatProvider,
      Provider<TaskProvider> mTaskProvider,
      Provider<FeedProvider> mFeedProvider) {
    this.mJobManagerProvider = mJobManagerProvider;
    this.mChatProvider = mChatProvider;
    this.mTaskProvider = mTaskProvider;
    this.mFeedProvider = mFeedProvider;
  }

  /**
   * A static factory that builds the same injector as the constructor from the same four
   * Providers.
   */
  public static MembersInjector<SyncService> create(
      Provider<JobManager> mJobManagerProvider,
      Provider<ChatProvider> mChatProvider,
      Provider<TaskProvider> mTaskProvider,
      Provider<FeedProvider> mFeedProvider) {
    return new SyncService_MembersInjector(
        mJobManagerProvider, mChatProvider, mTaskProvider, mFeedProvider);
  }

  @Override
  public void injectMembers(SyncService instance) {
    // The fields are set one after another in this fixed order. A failing get() leaves the fields
    // after it unset.
    injectMJobManager(instance, mJobManagerProvider.get());
    injectMChatProvider(instance, mChatProvider.get());
    injectMTaskProvider(instance, mTaskProvider.get());
    injectMFeedProvider(instance, mFeedProvider.get());
  }

  public static void injectMJobManager(SyncService instance, JobManager mJobManager) {
    instance.mJobManager = mJobManager;
  }

  public static void injectMChatProvider(SyncService instance, ChatProvider mChatProvider) {
    instance.mChatProvider = mChatProvider;
  }

  public static void injectMTaskProvider(SyncService instance, TaskProvider mTaskProvider) {
    instance.mTaskProvider = mTaskProvider;
  }

  public static void injectMFeedProvider(SyncService instance, FeedProvider mFeedProvider) {
    instance.mFeedProvider = mFeedProvider;
  }
}
