/*
 * Base for the app's activities. It inflates the layout given to the constructor and binds views.
 * It then lets subclasses read intent data, restore state and build the toolbar, and finally
 * checks for a cached user. That check runs again on every resume: when no user is cached and
 * checking is on, it shows an error and asks the application to log out. The current user is kept
 * in saved instance state under BUNDLE_USER, and helpers build Rx log callbacks and check Play
 * Services.
 */
package com.daldetec.v2.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.utils.BundleHelper;
import com.daldetec.v2.views.LayoutUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action0;
import rx.functions.Action1;

public abstract class BaseActivity extends RxAppCompatActivity {

	/**
	 * Static, so every instance overwrites it; it is set again on resume, so the resumed subclass
	 * name wins for all instances.
	 */
	protected static String TAG;

	public static final String BUNDLE_ORIGINAL = "BUNDLE_ORIGINAL_BaseActivity";
	public static final String BUNDLE_EDITED = "BUNDLE_EDITED_BaseActivity";
	public static final String BUNDLE_USER = "BUNDLE_USER_BaseActivity";

	protected LayoutUtils layoutUtils;

	private final int contentView;
	private final boolean enableAnalytics;
	protected final boolean checkLogged;

	protected User user;

	/**
	 * Defaults to analytics on and login checking on.
	 */
	public BaseActivity(int contentView) {
		this(contentView, true, true);
	}

	public BaseActivity(int contentView, boolean enableAnalytics, boolean checkLogged ) {
		TAG = getClass().getSimpleName();
		this.contentView = contentView;
		this.enableAnalytics = enableAnalytics;
		this.checkLogged = checkLogged;
	}

	/**
	 * Order matters here. The layout must be set before ButterKnife.bind can find views.
	 * checkLoggedUser runs last, so it replaces any user restored by extractBundleInfo with the
	 * cached one, or with null.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
		ButterKnife.bind(this);

		extractIntentData(getIntent());
		extractBundleInfo(savedInstanceState);
		initToolbar();
		checkLoggedUser();
    }

	protected abstract void extractIntentData(Intent intent);

	/**
	 * When nothing is extracted, the current user is kept.
	 */
	protected void extractBundleInfo(Bundle savedInstanceState) {
		User user = BundleHelper.extract(savedInstanceState, BUNDLE_USER, User.class);
		if (user != null) {
			this.user = user;
		}
	}

	protected void saveBundleInfo(Bundle outState) {
		BundleHelper.save(outState, user, BUNDLE_USER);
	}

	protected abstract void initToolbar();

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting the static tag here makes it name the activity in front, which the analytics
		// call and the log helpers then use.
		TAG = getClass().getSimpleName();
		if (enableAnalytics) {
			Analytics.onResume(TAG);
		}
		checkLoggedUser();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveBundleInfo(outState);
	}

	protected void checkLoggedUser() {
		user = SharedPrefsHelper.getCachedUser(this);
		// Skipped once the activity is finishing, so an activity already closing neither shows the
		// toast nor starts another logout.
		if (user == null && checkLogged && !isFinishing()) {
			Toast.makeText(this, R.string.error_not_logged, Toast.LENGTH_SHORT).show();
			((App) getApplication()).logout(this, false);
		}
	}

	public User getUser_2() {
		return user;
	}

	public LayoutUtils getLayoutUtils() {
		return layoutUtils;
	}

	/**
	 * The returned callbacks read TAG when they fire, not when created, so they log under the name
	 * of the activity resumed most recently.
	 */
	protected Action0 logRxBindingOnComplete(final String action) {
		return new Action0() {
			@Override
			public void call() {
				Log.i(TAG, action);
			}
		};
	}

	protected Action1<Throwable> logRxBindingOnError(final String action) {
		return new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Log.e(TAG, action, throwable);
			}
		};
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Returns true only when Play Services reports SUCCESS. Otherwise a resolvable error shows the
	 * library's dialog, an unresolvable one finishes the activity, and both cases return false.
	 */
	protected boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

}
