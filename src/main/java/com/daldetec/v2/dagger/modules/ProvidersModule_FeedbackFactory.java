/*
 * Produces FeedbackProvider values by pulling a FeedbackService from its provider and passing it
 * to the module's feedback method.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.FeedbackService;
import com.daldetec.v2.providers.FeedbackProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_FeedbackFactory implements Factory<FeedbackProvider> {
  private final ProvidersModule module;

  private final Provider<FeedbackService> feedbackServiceProvider;

  public ProvidersModule_FeedbackFactory(ProvidersModule module, Provider<FeedbackService> feedbackServiceProvider) {
    this.module = module;
    this.feedbackServiceProvider = feedbackServiceProvider;
  }

  @Override
  public FeedbackProvider get() {
    // The service provider is asked on every call, and the module then builds a new
    // FeedbackProvider around the returned service. Nothing is kept between calls.
    return feedback(module, feedbackServiceProvider.get());
  }

  public static ProvidersModule_FeedbackFactory create(ProvidersModule module, Provider<FeedbackService> feedbackServiceProvider) {
    return new ProvidersModule_FeedbackFactory(module, feedbackServiceProvider);
  }

  public static FeedbackProvider feedback(ProvidersModule instance, FeedbackService feedbackService) {
    // Returns the module's result only if it is non-null; otherwise throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(instance.feedback(feedbackService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
