/*
 * Supplies the JobManager held by a given module by delegating to the module's jobManager method
 * and rejecting a null result.
 */
package com.daldetec.v2.dagger.modules;

import com.birbit.android.jobqueue.JobManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JobManagerModule_JobManagerFactory implements Factory<JobManager> {
  private final JobManagerModule module;

  public JobManagerModule_JobManagerFactory(JobManagerModule module) {
    this.module = module;
  }

  @Override
  public JobManager get() {
    return jobManager(module);
  }

  public static JobManagerModule_JobManagerFactory create(JobManagerModule module) {
    return new JobManagerModule_JobManagerFactory(module);
  }

  public static JobManager jobManager(JobManagerModule instance) {
    // A null from the module raises NullPointerException with this message. Otherwise the module's
    // stored instance comes back on every call.
    return Preconditions.checkNotNull(instance.jobManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
