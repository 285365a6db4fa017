package com.daldetec.v2.activities.project;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * The host device: on Android (java.vm.name "Dalvik") Retrofit hands enqueued calls' callbacks to the main thread;
 * Robolectric's JVM is not Dalvik, so Retrofit would run them on OkHttp's threads. The screens that build their own
 * Retrofit touch their views in those callbacks, as the device lets them.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class RetrofitOnMainThread {
    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
