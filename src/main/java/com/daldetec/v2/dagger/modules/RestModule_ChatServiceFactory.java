/*
 * Adapts RestModule.chatService to the Factory interface. get() delegates to the static
 * chatService helper, which rejects a null result with a NullPointerException. Nothing is cached
 * here, so each get() creates a new Retrofit proxy through the module.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.ChatService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ChatServiceFactory implements Factory<ChatService> {
  private final RestModule module;

  public RestModule_ChatServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public ChatService get() {
    return chatService(module);
  }

  public static RestModule_ChatServiceFactory create(RestModule module) {
    return new RestModule_ChatServiceFactory(module);
  }

  public static ChatService chatService(RestModule instance) {
    return Preconditions.checkNotNull(instance.chatService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
