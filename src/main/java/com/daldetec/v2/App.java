package com.daldetec.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.daldetec.core.models.user.User;
import com.daldetec.legacy.service.ConnectionManager;
import com.daldetec.v2.activities.WelcomeActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.dagger.DaggerConstructComponent;
import com.daldetec.v2.dagger.modules.JobManagerModule;
import com.daldetec.v2.dagger.modules.PhoneValidationModule;
import com.daldetec.v2.dagger.modules.RestModule;
import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.network.NetworkRequestInterceptor;
import com.daldetec.v2.utils.SyncUtill;
import com.daldetec.v2.providers.AuthProvider;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.utils.FabricHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.firebase.FirebaseApp;
import com.raizlabs.android.dbflow.config.FlowManager;

import javax.inject.Inject;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The application: builds the Dagger component, opens the database and the image pipeline, and
 * owns the session (token, logout).
 */
public class App extends Application {

    /**
     * This is the preference key of the stored token. logout checks it to decide whether to call
     * the server.
     */
    private static final String TOKEN = "CONSTRUCT_API_TOKEN_v3";

    private static App instance;

    @Inject
    AuthProvider provider;

    private ConstructComponent component;
    private NetworkRequestInterceptor interceptor;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first, so code run during the rest of onCreate can already use
        // getInstance.
        instance = this;

        // DBFlow is opened before anything below can touch the database.
        FlowManager.init(this);
        // The projects' last sync dates live in this app's preferences.
        SyncUtill.getInstance().context = this;
        // Decoding and memory chunks stay in Java, so the pipeline also runs where Fresco's native
        // libraries are not available.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build());
        // Initializing is skipped when an app already exists, since a second default FirebaseApp
        // would throw.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        Analytics.init(this);

        // The interceptor is kept so the token can be set and cleared later without rebuilding the
        // Retrofit setup.
        interceptor = new NetworkRequestInterceptor(this, new ConnectionManager(this));
        component = DaggerConstructComponent.builder()
                .restModule(new RestModule(interceptor))
                .phoneValidationModule(new PhoneValidationModule(this))
                .jobManagerModule(new JobManagerModule(this))
                .build();
        // This fills provider, which logout needs.
        component.inject(this);
    }

    public ConstructComponent getComponent() {
        return component;
    }

    /**
     * Starts the session of a user who just logged in: the token goes to the requests and the
     * user to the cache.
     */
    public void setToken(User user) {
        // The token is stored so SharedPrefsHelper.has(TOKEN) holds, and logout then signs out on
        // the server.
        SharedPrefsHelper.putString(this, TOKEN, user.getToken());
        interceptor.setToken(user.getToken());
        SharedPrefsHelper.cacheUser(this, user);
        FabricHelper.setUser(user);
        // This reads the cached company, so that cache must be filled before this call to be
        // reported.
        Analytics.setUser(user, SharedPrefsHelper.getCachedCompany(this), AndroidUtils.Device.deviceId(this));
    }

    /**
     * Forgets the session: preferences, token and every table of the database.
     */
    public void clearData() {
        SharedPrefsHelper.clear(this);
        // Requests made after this go out without a token.
        interceptor.setToken(null);
        // This wipes every table of the app's database.
        FlowManager.getDatabase(ConstructDB.class).reset(this);
    }

    public void logout(Activity activity) {
        logout(activity, true);
    }

    /**
     * With notifyServer the device's session is signed out on the server first (while the token is
     * still set); the local data is cleared and the welcome screen opened whether that call works
     * or not.
     */
    public void logout(final Activity activity, boolean notifyServer) {
        // Without a stored token there is no server session to end.
        if (!notifyServer || !SharedPrefsHelper.has(this, TOKEN)) {
            endSession(activity);
            return;
        }
        // The token is still set here, so this call carries it. clearData runs only after the call
        // ends.
        provider.logout(this)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<Void>>() {
                    @Override
                    public void call(Response<Void> response) {
                        endSession(activity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed call, for example when offline, still logs out locally.
                        Log.e("App", "logout", throwable);
                        endSession(activity);
                    }
                });
    }

    private void endSession(Activity activity) {
        clearData();
        Intent intent = new Intent(this, WelcomeActivity.class);
        // NEW_TASK is needed to start an activity from the Application context. CLEAR_TASK drops
        // the back stack, so back cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // activity may be null. The task is cleared either way.
        if (activity != null) {
            activity.finish();
        }
    }
}
