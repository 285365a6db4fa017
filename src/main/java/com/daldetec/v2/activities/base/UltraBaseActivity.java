/*
 * Gives every screen its shared startup, user handling and error handling. onCreate sets the
 * layout passed to the constructor, binds the progress bar and content views, injects the user
 * provider, loads the cached user and logs out a screen that needs a user but has none. mUser is
 * reloaded from shared preferences on each create and resume, saved to the instance state bundle,
 * and fetched again from the server by updateUser or retrieveUser. Rx errors pass through the
 * rxHandleOnError factories into handleException, which picks a snackbar, alert, redirect activity
 * or subscription dialog by exception type. Subclasses must supply initToolbar and userUpdated.
 */
package com.daldetec.v2.activities.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.exceptions.AuthException;
import com.daldetec.legacy.exceptions.BadRequestException;
import com.daldetec.legacy.exceptions.NoConnectionException;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.BlockedActivity;
import com.daldetec.v2.activities.ConstructUpdateActivity;
import com.daldetec.v2.activities.EndTrialActivity;
import com.daldetec.v2.activities.RestrictedActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.exceptions.BadGatewayException;
import com.daldetec.v2.exceptions.BlockeduserException;
import com.daldetec.v2.exceptions.ForbiddenRequestException;
import com.daldetec.v2.exceptions.InvalidApiVersion;
import com.daldetec.v2.exceptions.OutDatedClientException;
import com.daldetec.v2.exceptions.ProjectLimitException;
import com.daldetec.v2.exceptions.RestrictedUserException;
import com.daldetec.v2.exceptions.SubscriptionLimitError;
import com.daldetec.v2.exceptions.TrialExpiredException;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.utils.BundleHelper;
import com.daldetec.v2.utils.FabricHelper;
import com.daldetec.v2.views.LayoutUtils;
import com.google.android.material.snackbar.Snackbar;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class UltraBaseActivity extends RxAppCompatActivity {

    /**
     * Static, so it is shared by every subclass; each constructor overwrites it with its own
     * simple class name, and it is set again on resume, so the resumed activity wins for all.
     */
    protected static String TAG;

    //Bundle Keys
    public final static String BUNDLE_USER = "BUNDLE_USER_BaseActivity";
    public final static String BUNDLE_ORIGINAL = "BUNDLE_ORIGINAL_BaseActivity";
    public final static String BUNDLE_EDITED = "BUNDLE_EDITED_BaseActivity";
    /**
     * isLogged overwrites this with the cached user on both create and resume, so a user restored
     * from the bundle in onCreate lasts only until the next onResume.
     */
    protected User mUser;
    /**
     * Layout resource that onCreate passes to setContentView.
     */
    private final int mViewId;
    /**
     * When true, onResume reports the current TAG to Analytics.
     */
    private final boolean mAnalytics;
    /**
     * When true, the screen needs a user: a missing cached user leads to logout, and retrieveUser
     * fails with AuthException instead of emitting null.
     */
    private final boolean mLogged;
    /**
     * Set by the component injection in onCreate, so updateUser and retrieveUser must not run
     * before that.
     */
    @Inject
    protected UserProvider mUserProvider;
    /**
     * Both views are bound in onCreate; setViewVisibility skips them while they are null.
     */
    @BindView(R.id.contentLayout)
    View mContentLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Turns on both analytics and the login check.
     */
    public UltraBaseActivity(int viewId) {
        this(viewId,true,true);

    }

    public UltraBaseActivity(int viewId, boolean analytics, boolean logged) {
        TAG = getClass().getSimpleName();
        mViewId = viewId;
        mAnalytics = analytics;
        mLogged = logged;
    }



    /**
     * Reads the "customFieldsEnabled" flag from shared preferences through the application
     * context.
     */
    public boolean isCustomFieldEnalbed(){
        return SharedPrefsHelper.getBoolean(getApplicationContext(),"customFieldsEnabled");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.bind looks up contentLayout and
        // progressBar in it.
        setContentView(mViewId);
        ButterKnife.bind(this);
        ((App) getApplication()).getComponent().inject(this);

        // isLogged runs before bundle extraction, so a user restored from savedInstanceState
        // replaces the cached one; initToolbar runs last, once the views and the user are in
        // place.
        isLogged();
        //Extras
        extractIntentData(getIntent());
        extractBundleInfo(savedInstanceState);
        initToolbar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Dummy entry kept as a workaround for a platform bug
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY","WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);

        // Adds mUser under BUNDLE_USER after the superclass has saved its own state.
        saveBundleInfo(outState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so that logging and analytics use the name of the activity now in front.
        TAG = getClass().getSimpleName();
        //Analytics
        if(mAnalytics) Analytics.onResume(TAG);

        // Checks the login again on each resume, so a logout that happened while this screen was
        // paused sends it through App.logout.
        isLogged();

    }

    protected void extractBundleInfo(Bundle savedInstanceState) {
        User user = BundleHelper.extract(savedInstanceState, BUNDLE_USER,User.class);
        // mUser changes only when a user was actually extracted; otherwise the value isLogged set
        // stays.
        if(user != null){
            mUser = user;
        }
    }

    protected void saveBundleInfo(Bundle savedInstanceState) {
        BundleHelper.save(savedInstanceState,mUser,BUNDLE_USER);
    }



    /**
     * Returns nothing: it reloads mUser from the cached copy and, on screens built with logged
     * true, shows the not-logged toast and logs out when no user is cached. An activity that is
     * already finishing, such as one of handleException's redirects, is skipped.
     */
    protected void isLogged() {
        mUser = SharedPrefsHelper.getCachedUser(this);
        if(mUser == null && mLogged && !isFinishing()){
            Toast.makeText(this,R.string.error_not_logged, Toast.LENGTH_SHORT).show();
            ((App) getApplication()).logout(this,false);
        }
    }


    /**
     * May return null on screens built with logged false.
     */
    public User getUser_2() {
        return mUser;
    }

    protected abstract void initToolbar();

    /**
     * Hook that onCreate calls with the launching intent, before the bundle is restored; empty
     * here.
     */
    protected void extractIntentData(Intent intent){

    }

    /**
     * Called on the main thread with the user that updateUser fetched.
     */
    protected abstract void userUpdated(User user);

    /**
     * Fetches the user by id on a new thread and hands it to userUpdated on the main thread. The
     * subscription ends at DESTROY, so no callback reaches a destroyed activity. Errors are only
     * logged, not passed to handleException. With no user, it logs the screen name and calls
     * userNotLogged.
     */
    protected void updateUser() {
        if(mUser != null) {
            mUserProvider.retrieveServer(this, mUser.getId())
                    .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<User>() {
                        @Override
                        public void call(User user) {
                            userUpdated(user);
                        }
                    }, rxLogOnError("update user"), rxLogOnComplete("updated user"));
        }else{
            FabricHelper.logMessage("User is null activity " + TAG);
            userNotLogged();
        }
    }

    /**
     * Same fetch as updateUser, but the caller subscribes and handles the result. With no user,
     * logged screens get an AuthException error, which handleException shows as a snackbar, and
     * other screens get one null emission.
     */
    protected Observable<User> retrieveUser() {
        if(mUser != null) {
            return mUserProvider.retrieveServer(this, mUser.getId())
                    .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }else{
            FabricHelper.logMessage("User is null activity "+TAG);

            return mLogged ? Observable.<User>error(new AuthException()) : Observable.just(mUser);
        }
    }

    /**
     * Only screens built with logged true are logged out.
     */
    protected void userNotLogged() {
        if(mLogged) ((App) getApplication()).logout(this,false);
    }

    /**
     * Can be called from any thread because the work is posted to the UI thread. true shows the
     * progress bar and hides the content with GONE, so it takes no space; false does the reverse.
     */
    public void showLoading(final boolean load){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(load){
                    setViewVisibility(mProgressBar,View.VISIBLE);
                    setViewVisibility(mContentLayout,View.GONE);
                }else{
                    setViewVisibility(mProgressBar,View.GONE);
                    setViewVisibility(mContentLayout,View.VISIBLE);
                }
            }
        });

    }

    protected void setViewVisibility(View view, int visibility){
        if(view != null){
            view.setVisibility(visibility);
        }
    }

    /**
     * Joins the string resources with commas and no spaces, so two ids that resolve to "A" and "B"
     * give "A,B". length*10 is only the initial buffer size. The dialog has one OK button, which
     * dismisses it.
     */
    private void showErrorAlertMessage(final int[] errors){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder(errors.length*10);
                for(int i = 0; i < errors.length; i++) {
                    if(i != 0) sb.append(",");
                    sb.append(getString(errors[i]));
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(UltraBaseActivity.this);
                alert.setMessage(sb.toString());
                alert.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.create().show();
            }
        });
    }

    /**
     * Joins the messages the same way as the error alert, then shows them in a snackbar on the
     * activity's root content view.
     */
    protected void snackMessage(final int[] errors, final int duration){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder(errors.length*10);
                for(int i = 0; i < errors.length; i++) {
                    if(i != 0) sb.append(",");
                    sb.append(getString(errors[i]));
                }
                Snackbar.make(findViewById(android.R.id.content) ,sb.toString(),duration).show();
            }
        });
    }

    public void snackMessage(final int error, final int duration){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    Snackbar.make(findViewById(android.R.id.content) ,error,duration).show();
            }
        });
    }

    protected void toastMessage(final int error, final int duration){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UltraBaseActivity.this,error,duration).show();
            }
        });
    }

    /**
     * Logs the error, stops the loading and refresh indicators, then reacts to the first matching
     * type in the order below. A ForbiddenRequestException without a custom message falls through
     * to the later checks and, unless it also matches one of them, ends at the unknown-error
     * snackbar. Redirect branches start another activity and finish this one. For every branch,
     * including redirects, the callback is then posted to the UI thread.
     */
    protected void handleException(Throwable throwable,SwipeRefreshLayout swipeRefreshLayout,int customMessage, final rxCustomCallback callback) {
        Log.e(TAG, "RestAdapterUtils Error", throwable);
        showLoading(false);

        if(swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);

        //Error Handling
        if(throwable instanceof  BadGatewayException){
            snackMessage(R.string.error_bad_gateway, Snackbar.LENGTH_SHORT);
        }else if (throwable instanceof SocketTimeoutException || throwable instanceof InterruptedIOException) {
                snackMessage(R.string.error_no_connection, Snackbar.LENGTH_SHORT);
        }else if(throwable instanceof NoConnectionException){
            snackMessage(((NoConnectionException) throwable).getErrorMessage(), Snackbar.LENGTH_SHORT);
        }else if(throwable instanceof AuthException){
            snackMessage(((AuthException) throwable).getErrorMessage(), Snackbar.LENGTH_SHORT);
        }else if(throwable instanceof BadRequestException){
            showErrorAlertMessage(((BadRequestException) throwable).getErrorMessageResources());
        }else if(throwable instanceof ForbiddenRequestException && customMessage != -1) {
            snackMessage(customMessage, Snackbar.LENGTH_SHORT);
        }else if(throwable instanceof RestrictedUserException){
            RestrictedUserException restrictedUserException = (RestrictedUserException) throwable;
            // Passes the start and end of the restriction period to the restricted screen.
            RestrictedActivity.start(this,restrictedUserException.getRestrictionTime().begin,restrictedUserException.getRestrictionTime().end);
            finish();
        }else if(throwable instanceof BlockeduserException){
            BlockedActivity.start(this);
            finish();
        }else if(throwable instanceof TrialExpiredException){
            EndTrialActivity.start(this,1);
            finish();
        }else if(throwable instanceof ProjectLimitException){
            snackMessage(R.string.project_limit_snackbar, Snackbar.LENGTH_LONG);
        }else if(throwable instanceof OutDatedClientException){
            ConstructUpdateActivity.start(this,true);
            finish();
        }else if(throwable instanceof InvalidApiVersion){
            ConstructUpdateActivity.start(this,true);
            finish();
        }else if(throwable instanceof SubscriptionLimitError){
            LayoutUtils.showSubscriptionDialog(this);
        }else {
            snackMessage(R.string.error_unknown, Snackbar.LENGTH_SHORT);
        }

        if (callback != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.runOnUiThread();
                }
            });
        }

    }

    /**
     * Each overload returns an onError action that forwards to handleException. Overloads without
     * customMessage pass -1, and those without a callback pass null.
     */
    protected Action1<Throwable> rxHandleOnError(final SwipeRefreshLayout swipeRefreshLayout){
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleException(throwable,swipeRefreshLayout,-1,null);
            }
        };
    }

    public Action1<Throwable> rxHandleOnError(final SwipeRefreshLayout swipeRefreshLayout,final int customMessage){
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleException(throwable,swipeRefreshLayout,customMessage,null);
            }
        };
    }

    protected Action1<Throwable> rxHandleOnError(final SwipeRefreshLayout swipeRefreshLayout, final rxCustomCallback callback){
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleException(throwable,swipeRefreshLayout,-1,callback);
            }
        };
    }

    public Action1<Throwable> rxHandleOnError(final SwipeRefreshLayout swipeRefreshLayout,final int customMessage, final rxCustomCallback callback){
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleException(throwable,swipeRefreshLayout,customMessage,callback);
            }
        };
    }

    /**
     * Logs only the method name at info level; the throwable is neither logged nor shown.
     */
    protected Action1<Throwable> rxLogOnError(final String method){
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.i(TAG,"onError-"+ method);
            }
        };
    }

    /**
     * Completion counterpart of rxHandleOnError: hides loading and refresh. Unlike
     * handleException, it runs the callback directly on the thread that delivers completion,
     * without posting it to the UI thread.
     */
    public Action0 rxHandleOnComplete(final SwipeRefreshLayout swipeRefreshLayout, final rxCustomCallback callback){
        return new Action0() {
            @Override
            public void call() {
                showLoading(false);
                if(swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (callback != null){
                    callback.runOnUiThread();
                }
            }
        };
    }

    public Action0 rxLogOnComplete(final String method){
        return new Action0() {
            @Override
            public void call() {
                Log.i(TAG,"onComplete-"+ method);
            }
        };
    }


    /**
     * Run after error handling or completion; handleException posts it to the UI thread.
     */
    public interface rxCustomCallback {
        void runOnUiThread();
    }
}
