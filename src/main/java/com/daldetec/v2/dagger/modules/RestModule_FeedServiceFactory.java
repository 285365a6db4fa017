/*
 * Adapts RestModule.feedService to the Factory interface. get() delegates to the static
 * feedService helper, which throws a NullPointerException if the module returns null. Each get()
 * calls the module again, since nothing is stored.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.FeedService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_FeedServiceFactory implements Factory<FeedService> {
  private final RestModule module;

  public RestModule_FeedServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public FeedService get() {
    return feedService(module);
  }

  public static RestModule_FeedServiceFactory create(RestModule module) {
    return new RestModule_FeedServiceFactory(module);
  }

  public static FeedService feedService(RestModule instance) {
    return Preconditions.checkNotNull(instance.feedService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
