/*
 * Fills FeedbackFragment's provider field. injectMembers asks the Provider for a FeedbackProvider
 * on each call and passes it to injectProvider, which assigns the package-visible field directly;
 * create only wraps the Provider in a new injector.
 */
package com.daldetec.v2.fragments;

import com.daldetec.v2.providers.FeedbackProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackFragment_MembersInjector implements MembersInjector<FeedbackFragment> {
  private final Provider<FeedbackProvider> providerProvider;

  public FeedbackFragment_MembersInjector(Provider<FeedbackProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<FeedbackFragment> create(
      Provider<FeedbackProvider> providerProvider) {
    return new FeedbackFragment_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(FeedbackFragment instance) {
    injectProvider(instance, providerProvider.get());
  }

  public static void injectProvider(FeedbackFragment instance, FeedbackProvider provider) {
    instance.provider = provider;
  }
}
