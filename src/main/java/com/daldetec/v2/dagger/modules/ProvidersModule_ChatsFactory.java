/*
 * Produces ChatProvider values by taking a ChatService from its provider and passing it to the
 * module's chats method, which names this class.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.ChatService;
import com.daldetec.v2.providers.ChatProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ChatsFactory implements Factory<ChatProvider> {
  private final ProvidersModule module;

  private final Provider<ChatService> chatServiceProvider;

  public ProvidersModule_ChatsFactory(ProvidersModule module, Provider<ChatService> chatServiceProvider) {
    this.module = module;
    this.chatServiceProvider = chatServiceProvider;
  }

  @Override
  public ChatProvider get() {
    // The service is resolved first, then handed to the module. Each call yields a new
    // ChatProvider unless the graph caches it elsewhere.
    return chats(module, chatServiceProvider.get());
  }

  public static ProvidersModule_ChatsFactory create(ProvidersModule module, Provider<ChatService> chatServiceProvider) {
    return new ProvidersModule_ChatsFactory(module, chatServiceProvider);
  }

  public static ChatProvider chats(ProvidersModule instance, ChatService chatService) {
    // Rejects a null return with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.chats(chatService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
