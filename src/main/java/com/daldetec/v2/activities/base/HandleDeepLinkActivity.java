package com.daldetec.v2.activities.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.SplashActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.network.services.UserService;
import com.daldetec.v2.providers.AuthProvider;
import com.daldetec.v2.utils.AndroidUtils;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Opens the app's links: https://app.backend.example/validate/{token} (e-mail validation) and
 * .../projects/{projectId}/notes[/{noteId}/comments] (a project's chats, or one chat's feed). Any
 * other link just starts the app.
 */
public class HandleDeepLinkActivity extends BaseActivity {

    @Inject
    AuthProvider authProvider;

    public HandleDeepLinkActivity() {
        super(R.layout.activity_splash, false, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);

        Uri data = getIntent().getData();
        String link = data != null ? data.toString() : "";
        List<String> segments = data != null ? data.getPathSegments() : null;
        boolean logged = user != null && SharedPrefsHelper.has(this, "CONSTRUCT_API_TOKEN_v3");

        if (segments != null && segments.size() >= 2 && segments.get(0).equals("validate")) {
            validateEmail(segments.get(1));
        } else if (logged && link.contains("/projects/") && link.contains("/notes")) {
            String projectId = AndroidUtils.DeepLink.extractProjectId(link);
            String noteId = link.contains("/notes/") && link.contains("/comments") ? AndroidUtils.DeepLink.extractNoteId(link) : null;
            MainActivity.start(this, projectId, noteId, null);
            finish();
        } else {
            openApp();
        }
    }

    /**
     * The session (if any) takes the validated user and company, and a waiting
     * ValidateEmailActivity is told; then the app starts as usual.
     */
    private void validateEmail(String token) {
        authProvider.validateEmail(token, AndroidUtils.Device.deviceLanguage(this))
                .compose(this.<UserService.ResponseUserCompany>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (SharedPrefsHelper.has(this, "CONSTRUCT_API_TOKEN_v3")) {
                        SharedPrefsHelper.cacheUser(this, response.user);
                        SharedPrefsHelper.cacheCompany(this, response.company);
                    }
                    sendBroadcast(new Intent("com.daldetec.broadcast.email.validate"));
                    openApp();
                }, throwable -> {
                    Log.e(TAG, "validate email", throwable);
                    openApp();
                });
    }

    private void openApp() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    protected void extractIntentData(Intent intent) {
    }

    @Override
    protected void initToolbar() {
    }
}
