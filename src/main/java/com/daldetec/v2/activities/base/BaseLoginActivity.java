/*
 * Base for login screens. login clears the app's data, authenticates with email and password, and
 * stores the returned user and token. It then registers this device with the server and fetches
 * the user's company before finishing with RESULT_OK. The two calls are chained, so the company is
 * read only after the device call answers, and both results reach one subscriber together. The
 * class also sets up an optional back-arrow toolbar and asks for the contacts permission through a
 * snackbar.
 */
package com.daldetec.v2.activities.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.daldetec.R;
import com.daldetec.core.models.Device;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.providers.AuthProvider;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.ConfigProvider;
import com.daldetec.v2.utils.AndroidUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.trello.rxlifecycle.android.ActivityEvent;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseLoginActivity extends UltraBaseActivity {

    /**
     * READ_CONTACTS permission name.
     */
    protected static final String PERMISSION = Manifest.permission.READ_CONTACTS;

    @Inject protected AuthProvider authProvider;
    @Inject protected ConfigProvider configProvider;
    @Inject protected CompanyProvider companyProvider;

    /**
     * Login checking is off, since no user is cached yet on these screens and BaseActivity would
     * otherwise log out.
     */
    public BaseLoginActivity(int contentView) {
        super(contentView, true, false);
    }

    /**
     * The three providers stay null until the injection that follows super.onCreate.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);
    }

    @Override protected void extractIntentData(Intent intent) {

    }

    /**
     * Previous app data is cleared before the request starts. A null user from the server leaves
     * the screen unchanged, and errors go to rxHandleOnError.
     */
    public void login(String email, String password) {
        ((App) getApplication()).clearData();
        User login = new User(email, password);

        authProvider.login(login)
                .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override public void call(User userResponse) {
                        if (userResponse != null) {
                            mUser = userResponse;
                            ((App) getApplication()).setToken(mUser);

                            // The email returned by the server, not the typed one, is remembered
                            // under this key.
                            SharedPrefsHelper.putString(BaseLoginActivity.this, "PREVIOUS_EMAIL_LOGGED", mUser.getEmail());

                            updateDeviceRetrieveCompany();
                        }
                    }
                }, rxHandleOnError(null));
    }

    @Override protected void userUpdated(User user) {
        // We will not have any user updated here... !
    }

    protected void updateDeviceRetrieveCompany() {
        // The device is registered before the company is read, so that a refused company (working
        // hours, ended trial) does not cancel the registration.
        postDevice()
                .flatMap(response -> retrieveCompany().map(company -> new ZipResponseCompany(response, company)))
                .compose(this.<ZipResponseCompany>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ZipResponseCompany>() {
                    // The company is cached whatever the response code, and is null when the user
                    // has none. Only exactly 200 ends the activity; any other code, even 204,
                    // hides the loading and shows a message.
                    @Override public void call(ZipResponseCompany zipResponse) {
                        SharedPrefsHelper.cacheCompany(BaseLoginActivity.this, zipResponse.company);
                        if (zipResponse.response.code() == 200) {
                            endActivity(RESULT_OK);
                        } else {
                            showLoading(false);
                            snackMessage(R.string.error_initial_config, Snackbar.LENGTH_SHORT);
                        }

                    }
                }, rxHandleOnError(null, R.string.error_initial_config), rxLogOnComplete("Updated device successfully"));
    }

    /**
     * Builds the device description from the app version, OS release, manufacturer and model,
     * language, device id and Firebase token. For manufacturer samsung and model SM-G960F, the
     * third value is SAMSUNG/SM-G960F.
     */
    private Observable<Response> postDevice() {
        final Device device = new Device(AndroidUtils.Device.appVersionNameAndCode(this),
                Build.VERSION.RELEASE,
                Build.MANUFACTURER.toUpperCase() + "/" + Build.MODEL,
                AndroidUtils.Device.deviceLanguage(this),
                AndroidUtils.Device.deviceId(this),
                FirebaseInstanceId.getInstance().getToken(),
                12);

        return configProvider.updateDevice(device)
                .compose(this.<Response>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Response, Observable<? extends Response>>() {
                    @Override public Observable<? extends Response> call(Response response) {
                        SharedPrefsHelper.cacheDeviceInfo(BaseLoginActivity.this, device);
                        return Observable.just(response);
                    }
                });
    }

    /**
     * Depends on mUser having been set by login. A user without a company yields a single null, so
     * the chain still emits and the company cache is written with null.
     */
    private Observable<Company> retrieveCompany() {
        if (mUser.hasCompany()) {
            return companyProvider.retrieveServer(this, mUser.getProfile().getCompanyId())
                    .compose(this.<Company>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return Observable.just(null);
        }
    }

    /**
     * The result is set before finish so the caller receives it.
     */
    protected void endActivity(int resultCode) {
        setResult(resultCode);
        finish();
    }

    //
    // Toolbar and back button
    //
    @Override protected void initToolbar() {
        // Layouts without a toolbar are allowed and get no back button.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle("");
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    //
    // Permit user to allow READ CONTACTS permission
    //
    protected void requestReadContactPermission() {
        // Runs only on Android 6.0 and later while the permission is missing; older versions use
        // install-time permissions, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            final View coordinatorLayoutView = findViewById(R.id.coordinatorLayout);
            // When the layout lacks the coordinator view, no snackbar is shown and no permission
            // is requested.
            if (coordinatorLayoutView != null) {
                // Provide an additional rationale to the user if the permission was not granted
                // and the user would benefit from additional context for the use of the permission.
                // Display a SnackBar with a button to request the missing permission.
                Snackbar snackbar = Snackbar.make(coordinatorLayoutView, R.string.permission_accounts, Snackbar.LENGTH_LONG)
                        .setAction(R.string.allow, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Request code 2 is what arrives in onRequestPermissionsResult for
                                // this request.
                                ActivityCompat.requestPermissions(BaseLoginActivity.this,
                                        new String[]{Manifest.permission.READ_CONTACTS},
                                        2);
                            }
                        });

                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(5);
                snackbar.show();
            }
        }
    }

    /**
     * Pairs the device response with the company, so the subscriber in updateDeviceRetrieveCompany
     * gets both from one emission.
     */
    private class ZipResponseCompany {
        public final Response response;
        public final Company company;

        public ZipResponseCompany(Response response, Company company) {
            this.response = response;
            this.company = company;
        }
    }


}
