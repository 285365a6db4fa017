/*
 * Dagger members injector for UploadService. It holds one Provider for each injected field;
 * injectMembers pulls a value from each provider and writes it straight into the service's
 * package-visible fields. The static inject methods set one field at a time, and create builds an
 * injector from the six providers.
 */
package com.daldetec.v2.service;

import com.birbit.android.jobqueue.JobManager;
import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.providers.FeedProvider;
import com.daldetec.v2.providers.TaskProvider;
import com.daldetec.v2.providers.UploadProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadService_MembersInjector implements MembersInjector<UploadService> {
  private final Provider<JobManager> mJobManagerProvider;

  private final Provider<CollectionProvider> collectionProvider;

  private final Provider<UploadProvider> uploadProvider;

  private final Provider<ChatProvider> mChatProvider;

  private final Provider<TaskProvider> mTaskProvider;

  private final Provider<FeedProvider> mFeedProvider;

  /**
   * Only stores the providers; no value is fetched until injectMembers runs.
   */
  public UploadService_MembersInjector(
      Provider<JobManager> mJobManagerProvider,
      Provider<CollectionProvider> collectionProvider,
      Provider<UploadProvider> uploadProvider,
      Provider<ChatProvider> mChatProvider,
      Provider<TaskProvider> mTaskProvider,
      Provider<FeedProvider> mFeedProvider) {
    this.mJobManagerProvider = mJobManagerProvider;
    this.collectionProvider = collectionProvider;
    this.uploadProvider = uploadProvider;
    this.mChatProvider = mChatProvider;
    this.mTaskProvider = mTaskProvider;
    this.mFeedProvider = mFeedProvider;
  }

  public static MembersInjector<UploadService> create(
      Provider<JobManager> mJobManagerProvider,
      Provider<CollectionProvider> collectionProvider,
      Provider<UploadProvider> uploadProvider,
      Provider<ChatProvider> mChatProvider,
      Provider<TaskProvider> mTaskProvider,
      Provider<FeedProvider> mFeedProvider) {
    return new UploadService_MembersInjector(
        mJobManagerProvider,
        collectionProvider,
        uploadProvider,
        mChatProvider,
        mTaskProvider,
        mFeedProvider);
  }

  /**
   * Calls get on each provider once per injection and assigns the six fields in a fixed order, so
   * a provider that returns new objects gives each service instance its own.
   */
  @Override
  public void injectMembers(UploadService instance) {
    injectMJobManager(instance, mJobManagerProvider.get());
    injectCollectionProvider(instance, collectionProvider.get());
    injectUploadProvider(instance, uploadProvider.get());
    injectMChatProvider(instance, mChatProvider.get());
    injectMTaskProvider(instance, mTaskProvider.get());
    injectMFeedProvider(instance, mFeedProvider.get());
  }

  /**
   * Plain field writes, which compile because this class is in the same package as UploadService
   * and its injected fields have no access modifier.
   */
  public static void injectMJobManager(UploadService instance, JobManager mJobManager) {
    instance.mJobManager = mJobManager;
  }

  public static void injectCollectionProvider(
      UploadService instance, CollectionProvider collectionProvider) {
    instance.collectionProvider = collectionProvider;
  }

  public static void injectUploadProvider(
      UploadService instance, UploadProvider uploadProvider) {
    instance.uploadProvider = uploadProvider;
  }

  public static void injectMChatProvider(UploadService instance, ChatProvider mChatProvider) {
    instance.mChatProvider = mChatProvider;
  }

  public static void injectMTaskProvider(UploadService instance, TaskProvider mTaskProvider) {
    instance.mTaskProvider = mTaskProvider;
  }

  public static void injectMFeedProvider(UploadService instance, FeedProvider mFeedProvider) {
    instance.mFeedProvider = mFeedProvider;
  }
}
