/*
 * Supplies FeedChatViewModel's injected fields from Dagger Provider instances. The constructor, or
 * create, keeps the four providers. injectMembers asks each provider for an instance at injection
 * time, setting the two parent fields through FeedViewModel_MembersInjector before the two
 * chat-specific ones through the static helpers below.
 */
package com.daldetec.v2.viewmodel.feed;

import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.FeedProvider;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedChatViewModel_MembersInjector implements MembersInjector<FeedChatViewModel> {
  private final Provider<ProjectProvider> mProjectProvider;
  private final Provider<FeedProvider> mFeedProvider;
  private final Provider<ChatProvider> mChatProvider;
  private final Provider<UserProvider> mUserProvider;

  public FeedChatViewModel_MembersInjector(
      Provider<ProjectProvider> mProjectProvider,
      Provider<FeedProvider> mFeedProvider,
      Provider<ChatProvider> mChatProvider,
      Provider<UserProvider> mUserProvider) {
    this.mProjectProvider = mProjectProvider;
    this.mFeedProvider = mFeedProvider;
    this.mChatProvider = mChatProvider;
    this.mUserProvider = mUserProvider;
  }

  public static MembersInjector<FeedChatViewModel> create(
      Provider<ProjectProvider> mProjectProvider,
      Provider<FeedProvider> mFeedProvider,
      Provider<ChatProvider> mChatProvider,
      Provider<UserProvider> mUserProvider) {
      return new FeedChatViewModel_MembersInjector(mProjectProvider, mFeedProvider, mChatProvider, mUserProvider);
  }

  @Override
  public void injectMembers(FeedChatViewModel instance) {
    // get() is called on every injection, so whether instances are shared depends on how each
    // provider is scoped.
    FeedViewModel_MembersInjector.injectMProjectProvider(instance, mProjectProvider.get());
    FeedViewModel_MembersInjector.injectMFeedProvider(instance, mFeedProvider.get());
    injectMChatProvider(instance, mChatProvider.get());
    injectMUserProvider(instance, mUserProvider.get());
  }

  public static void injectMChatProvider(FeedChatViewModel instance, ChatProvider mChatProvider) {
    instance.mChatProvider = mChatProvider;
  }

  public static void injectMUserProvider(FeedChatViewModel instance, UserProvider mUserProvider) {
    instance.mUserProvider = mUserProvider;
  }
}
