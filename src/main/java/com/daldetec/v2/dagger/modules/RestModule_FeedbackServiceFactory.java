/*
 * Adapts RestModule.feedbackService to the Factory interface. get() hands the stored module to the
 * static feedbackService helper. That helper turns a null result into a NullPointerException. The
 * factory caches nothing between calls.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.services.FeedbackService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_FeedbackServiceFactory implements Factory<FeedbackService> {
  private final RestModule module;

  public RestModule_FeedbackServiceFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public FeedbackService get() {
    return feedbackService(module);
  }

  public static RestModule_FeedbackServiceFactory create(RestModule module) {
    return new RestModule_FeedbackServiceFactory(module);
  }

  public static FeedbackService feedbackService(RestModule instance) {
    return Preconditions.checkNotNull(instance.feedbackService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
