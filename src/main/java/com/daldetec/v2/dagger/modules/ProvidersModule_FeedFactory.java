/*
 * Produces FeedProvider values by taking a FeedService from its provider and passing it to the
 * module's feed method.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.FeedService;
import com.daldetec.v2.providers.FeedProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_FeedFactory implements Factory<FeedProvider> {
  private final ProvidersModule module;

  private final Provider<FeedService> feedServiceProvider;

  public ProvidersModule_FeedFactory(ProvidersModule module, Provider<FeedService> feedServiceProvider) {
    this.module = module;
    this.feedServiceProvider = feedServiceProvider;
  }

  @Override
  public FeedProvider get() {
    // Each get resolves the service first and then lets the module wrap it, returning a new
    // provider each time. Sharing one instance relies on scoping applied outside this class.
    return feed(module, feedServiceProvider.get());
  }

  public static ProvidersModule_FeedFactory create(ProvidersModule module, Provider<FeedService> feedServiceProvider) {
    return new ProvidersModule_FeedFactory(module, feedServiceProvider);
  }

  public static FeedProvider feed(ProvidersModule instance, FeedService feedService) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.feed(feedService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
