/*
 * A Dagger MembersInjector for ChatEditionViewModel: injectMembers takes a ChatProvider and a
 * ProjectProvider from their Provider objects and writes them into the view model's
 * package-private fields, the chat provider first. The static inject methods each set one field
 * from an instance the caller already has.
 */
package com.daldetec.v2.viewmodel.entities.chats;

import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.ProjectProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatEditionViewModel_MembersInjector implements MembersInjector<ChatEditionViewModel> {
  private final Provider<ChatProvider> mChatProvider;

  private final Provider<ProjectProvider> mProjectProvider;

  public ChatEditionViewModel_MembersInjector(Provider<ChatProvider> mChatProvider, Provider<ProjectProvider> mProjectProvider) {
    this.mChatProvider = mChatProvider;
    this.mProjectProvider = mProjectProvider;
  }

  public static MembersInjector<ChatEditionViewModel> create(Provider<ChatProvider> mChatProvider, Provider<ProjectProvider> mProjectProvider) {
    return new ChatEditionViewModel_MembersInjector(mChatProvider, mProjectProvider);
  }

  @Override
  public void injectMembers(ChatEditionViewModel instance) {
    // Both Providers are asked again on every injectMembers call, so their bindings decide whether
    // view models share the same instances.
    injectMChatProvider(instance, mChatProvider.get());
    injectMProjectProvider(instance, mProjectProvider.get());
  }

  public static void injectMChatProvider(ChatEditionViewModel instance, ChatProvider mChatProvider) {
    instance.mChatProvider = mChatProvider;
  }

  public static void injectMProjectProvider(ChatEditionViewModel instance, ProjectProvider mProjectProvider) {
    instance.mProjectProvider = mProjectProvider;
  }
}
