/*
 * Dagger MembersInjector that fills ChatViewModel's two @Inject fields from its Provider
 * instances. injectMembers calls get() on each provider for every instance, and the static inject
 * methods assign one field directly.
 */
package com.daldetec.v2.viewmodel.entities.chats;

import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatViewModel_MembersInjector implements MembersInjector<ChatViewModel> {
  private final Provider<ChatProvider> mProvider;
  private final Provider<UserProvider> mUserProvider;

  public ChatViewModel_MembersInjector(Provider<ChatProvider> mProvider, Provider<UserProvider> mUserProvider) {  
    this.mProvider = mProvider;
    this.mUserProvider = mUserProvider;
  }

  public static MembersInjector<ChatViewModel> create(Provider<ChatProvider> mProvider, Provider<UserProvider> mUserProvider) {  
      return new ChatViewModel_MembersInjector(mProvider, mUserProvider);
  }

  @Override
  public void injectMembers(ChatViewModel instance) {  
    // Each get() may hand back a new or a shared object depending on how the provider is bound, so
    // two view models need not share a ChatProvider.
    injectMProvider(instance, mProvider.get());
    injectMUserProvider(instance, mUserProvider.get());
  }

  public static void injectMProvider(ChatViewModel instance, ChatProvider mProvider) {
    instance.mProvider = mProvider;
  }

  public static void injectMUserProvider(ChatViewModel instance, UserProvider mUserProvider) {
    instance.mUserProvider = mUserProvider;
  }
}
