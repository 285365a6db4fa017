/*
 * Creates RestModule instances through the module's @Inject constructor. The interceptor Provider
 * is stored at construction and resolved only inside get(). Each get() therefore builds a new
 * RestModule, and with it a new Retrofit client.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.NetworkRequestInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestModule_Factory implements Factory<RestModule> {
  private final Provider<NetworkRequestInterceptor> networkRequestInterceptorProvider;

  public RestModule_Factory(Provider<NetworkRequestInterceptor> networkRequestInterceptorProvider) {
    this.networkRequestInterceptorProvider = networkRequestInterceptorProvider;
  }

  @Override
  public RestModule get() {
    return newInstance(networkRequestInterceptorProvider.get());
  }

  public static RestModule_Factory create(
      Provider<NetworkRequestInterceptor> networkRequestInterceptorProvider) {
    return new RestModule_Factory(networkRequestInterceptorProvider);
  }

  /**
   * Lets callers that already hold an interceptor build the module directly. No null check is
   * applied to the interceptor here.
   */
  public static RestModule newInstance(NetworkRequestInterceptor networkRequestInterceptor) {
    return new RestModule(networkRequestInterceptor);
  }
}
