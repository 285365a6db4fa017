/*
 * Builds one job queue manager when the module is constructed and hands that same instance to the
 * dependency graph. The constructor sets up a logger that drops debug and verbose output and sends
 * errors to Android's log, then limits the consumer pool to one worker.
 */
package com.daldetec.v2.dagger.modules;

import android.content.Context;
import android.util.Log;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

@dagger.Module
public class JobManagerModule {

    //region Constants
    private final String TAG = "JobManager";
    //endregion

    //region Instance Variables
    private final JobManager mJobManager;
    //endregion

    //region Constructors
    @Inject
    public JobManagerModule(Context context) {
        // Minimum and maximum consumer counts are both 1, so queued jobs run one at a time on a
        // single consumer. The load factor of 3 and the keep-alive of 120 are passed to the
        // library unchanged.
        Configuration.Builder builder = new Configuration.Builder(context)
                .customLogger(new CustomLogger() {
                    public boolean isDebugEnabled() {
                        return false;
                    }

                    public void d(String text, Object... args) {
                        // ignore
                    }

                    public void e(Throwable t, String text, Object... args) {
                        // Formats the message with its arguments and attaches the throwable, so
                        // the stack trace reaches the log under the JobManager tag.
                        Log.e(TAG, String.format(text, args), t);
                    }

                    public void e(String text, Object... args) {
                        Log.e(TAG, text);
                    }

                    public void v(String text, Object... args) {
                        // ignore
                    }
                })
                .minConsumerCount(1)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .maxConsumerCount(1);

        // The manager is created here, before anything asks for it, so every later call to
        // jobManager returns this one object.
        mJobManager = new JobManager(builder.build());
    }
    //endregion

    //region Provides Methods
    @Provides
    @Singleton
    JobManager jobManager() {
        return mJobManager;
    }
    //endregion
}
