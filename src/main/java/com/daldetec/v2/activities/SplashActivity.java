package com.daldetec.v2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.daldetec.BuildConfig;
import com.daldetec.R;
import com.daldetec.core.models.retrofit.response.ConstructVersion;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.auth.ValidateEmailActivity;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.activities.company.CompanyChooserActivity;
import com.daldetec.v2.exceptions.InvalidApiVersion;
import com.daldetec.v2.exceptions.OutDatedClientException;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.providers.ConfigProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Launcher: checks that this client version is still supported, then opens the screen the cached
 * session leads to.
 */
public class SplashActivity extends BaseActivity {

    @Inject
    ConfigProvider provider;

    public SplashActivity() {
        super(R.layout.activity_splash, false, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);

        // Bound to DESTROY, so a result arriving after the splash is gone opens nothing.
        provider.checkVersion()
                .compose(this.<ConstructVersion>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ConstructVersion>() {
                    @Override
                    public void call(ConstructVersion version) {
                        // The server names the oldest Android version code it still serves.
                        if (version != null && BuildConfig.VERSION_CODE < version.android) {
                            ConstructUpdateActivity.start(SplashActivity.this, true);
                            // Finished so Back from the update screen never returns here.
                            finish();
                        } else {
                            route();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "check version", throwable);
                        // These two exceptions mean the server refused this client outright, so
                        // they lead to the same update screen as a version code below the minimum.
                        if (throwable instanceof OutDatedClientException || throwable instanceof InvalidApiVersion) {
                            ConstructUpdateActivity.start(SplashActivity.this, true);
                            finish();
                        } else {
                            // Offline or server trouble: the app still opens on the cached session.
                            route();
                        }
                    }
                });
    }

    /**
     * No session: onboarding. A session: e-mail validation while it is pending (and not skipped),
     * then the main screen for users with a company, else the company screens.
     */
    private void route() {
        User user = SharedPrefsHelper.getCachedUser(this);
        // A cached user without the stored API token counts as logged out.
        if (user == null || !SharedPrefsHelper.has(this, "CONSTRUCT_API_TOKEN_v3")) {
            WelcomeActivity.start(this);
        } else if (!user.isValidated() && !"skipped".equals(SharedPrefsHelper.getString(this, "VALIDATION"))) {
            ValidateEmailActivity.start(this, 1);
        } else if (user.hasCompany()) {
            MainActivity.start(this);
        } else {
            CompanyChooserActivity.start(this);
        }
        // Every branch ends here, so the splash never stays in the back stack.
        finish();
    }

    @Override
    protected void extractIntentData(Intent intent) {
    }

    @Override
    protected void initToolbar() {
    }
}
