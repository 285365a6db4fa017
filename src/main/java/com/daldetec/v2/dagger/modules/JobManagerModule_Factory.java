/*
 * Creates a JobManagerModule for the graph, taking a Context from the given provider each time get
 * is called.
 */
package com.daldetec.v2.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JobManagerModule_Factory implements Factory<JobManagerModule> {
  private final Provider<Context> contextProvider;

  public JobManagerModule_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JobManagerModule get() {
    // Each call builds a new module, and with it a new JobManager, because the module constructs
    // one in its constructor.
    return newInstance(contextProvider.get());
  }

  public static JobManagerModule_Factory create(Provider<Context> contextProvider) {
    return new JobManagerModule_Factory(contextProvider);
  }

  public static JobManagerModule newInstance(Context context) {
    return new JobManagerModule(context);
  }
}
