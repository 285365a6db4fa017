/*
 * Centralises UI feedback for an activity held through a weak reference: switching between a
 * loading view and a content view, toasts, snackbars, alert dialogs, and RxJava error and
 * completion actions. Each errorHandler variant returns an Action1 that passes into dealException.
 * That method stops any loading or refresh indicator, maps the throwable's type to a message or a
 * redirect screen, and then posts an optional callback. Most UI work is posted with runOnUiThread,
 * so those handlers can be called from a background thread. Most methods do nothing once the
 * activity is collected or finishing, and the loading and content views are looked up only once,
 * at construction.
 */
package com.daldetec.v2.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daldetec.R;
import com.daldetec.legacy.exceptions.AuthException;
import com.daldetec.legacy.exceptions.BadRequestException;
import com.daldetec.legacy.exceptions.NoConnectionException;
import com.daldetec.legacy.views.ToastUtils;
import com.daldetec.v2.activities.BlockedActivity;
import com.daldetec.v2.activities.ConstructUpdateActivity;
import com.daldetec.v2.activities.EndTrialActivity;
import com.daldetec.v2.activities.RestrictedActivity;
import com.daldetec.v2.exceptions.BadGatewayException;
import com.daldetec.v2.exceptions.BlockeduserException;
import com.daldetec.v2.exceptions.ForbiddenRequestException;
import com.daldetec.v2.exceptions.InvalidApiVersion;
import com.daldetec.v2.exceptions.OutDatedClientException;
import com.daldetec.v2.exceptions.ProjectLimitException;
import com.daldetec.v2.exceptions.RestrictedUserException;
import com.daldetec.v2.exceptions.SubscriptionLimitError;
import com.daldetec.v2.exceptions.TrialExpiredException;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.view.DialogHelper;
import com.google.android.material.snackbar.Snackbar;

import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Date;

import rx.functions.Action0;
import rx.functions.Action1;

public class LayoutUtils {

    /**
     * Weak so that handlers kept by pending subscriptions do not hold the activity alive. get()
     * returns null once the activity is collected, and most methods check for that before touching
     * the UI.
     */
    private final WeakReference<Activity> weakReference;
    /**
     * Null when built with the activity-only constructor; showLoading then does nothing.
     */
    private final View loading;
    /**
     * Optional. It is hidden whenever loading is shown and shown whenever loading is hidden.
     */
    private final View content;

    public LayoutUtils(Activity activity) {
        weakReference = new WeakReference<>(activity);
        this.loading = null;
        this.content = null;
    }

    /**
     * Resolves both ids against the activity's current layout, so it must be called after the
     * content view is set. An id that is not in the layout gives a null view.
     */
    public LayoutUtils(Activity activity, int loading, int content) {
        weakReference = new WeakReference<>(activity);
        this.loading = activity.findViewById(loading);
        this.content = activity.findViewById(content);
    }

    /**
     * Looks the ids up inside root, for example a fragment's inflated view. Toasts, snackbars and
     * redirects still go through the activity.
     */
    public LayoutUtils(Activity activity, View root, int loading, int content) {
        weakReference = new WeakReference<>(activity);
        this.loading = root.findViewById(loading);
        this.content = root.findViewById(content);
    }

    /**
     * Offers an upgrade. The positive button opens a subscription page through an ACTION_VIEW
     * intent, and the negative button only dismisses the dialog.
     */
    public static void showSubscriptionDialog(final Activity activity) {
        DialogHelper.show2Buttons(activity, R.string.subscription_validation_title,
                R.string.subscription_validation_message, R.string.subscription_upgrade,
                R.string.cancel, new DialogHelper.Dialog2ButtonsCallback() {

            @Override
            public void onPositiveButton() {

                Uri url;
                // Only an exact "pt" language code selects the Portuguese page. Any other value,
                // including null, selects the English page.
                if ("pt".equals(AndroidUtils.Device.deviceLanguage(activity))) {
                    url = Uri.parse(activity.getString(R.string.rd_station_subscription_pt));
                } else {
                    url = Uri.parse(activity.getString(R.string.rd_station_subscription_en));
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                if (activity != null) {
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException exception) {
                        ToastUtils.Toast(activity, R.string.construct, R.string.unable_open, false);
                    }
                }
            }

            @Override
            public void onNegativeButton() {
            }


        });
    }

    /**
     * Static error action for opening or closing a project; close selects which message applies.
     * On open, a SubscriptionLimitError shows the upgrade dialog instead of a toast, and the
     * refresh indicator, if given, is stopped after either branch.
     */
    public static Action1<Throwable> openProjectErrorHandler(final String TAG, final Activity activity, final boolean close, final SwipeRefreshLayout refreshLayout) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(close) {
                    Log.e(TAG, "Error while closing project", throwable);
                    if (activity != null) {
                        Toast.makeText(activity, R.string.error_closing_project, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (throwable instanceof SubscriptionLimitError) {
                        showSubscriptionDialog(activity);
                    } else {
                        Log.e(TAG, "Error while open project", throwable);
                        Toast.makeText(activity, R.string.error_opening_project, Toast.LENGTH_SHORT).show();
                    }
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        };
    }

    /**
     * Does nothing if the activity is gone or finishing, or if no loading view was found. Example:
     * showLoading(true) makes loading VISIBLE and content GONE, and showLoading(false) reverses
     * both.
     */
    public void showLoading(final boolean show) {
        if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing()) {
            if (loading != null) {
                weakReference.get().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (show) {
                            loading.setVisibility(View.VISIBLE);
                            if (content != null) {
                                content.setVisibility(View.GONE);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                            if (content != null) {
                                content.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * A message id of 0 or less shows nothing, so dealException's fallback toast is the only one
     * shown for ids of that kind.
     */
    public void showToastMessage(final int message) {
        if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing()) {
            weakReference.get().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (message > 0) {
                        Toast.makeText(weakReference.get(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    // This will make your toast visible allover screen.
    public void showToastMessage(final int message, final int gravity) {
        if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing()) {
            weakReference.get().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Unlike the single-argument form, this does not check that the id is
                    // positive. Gravity places the toast with zero x and y offsets.
                    Toast toast = Toast.makeText(weakReference.get(), message, Toast.LENGTH_SHORT);
                    toast.setGravity(gravity, 0, 0);
                    toast.show();
                }
            });
        }
    }

    public void showToastMessage(final int[] errors) {
        if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing()) {
            weakReference.get().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Ten chars per entry is only the starting capacity; the builder grows as
                    // needed.
                    StringBuilder builder = new StringBuilder(errors.length * 10);
                    // Joins the resolved strings with bare commas. Example: ids for "Name
                    // required" and "Email invalid" give "Name required,Email invalid", shown as a
                    // long toast.
                    for (int i = 0; i < errors.length; i++) {
                        if (i != 0) {
                            builder.append(",");
                        }
                        builder.append(weakReference.get().getString(errors[i]));
                    }
                    Toast.makeText(weakReference.get(), builder.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * The errorHandlerSnackBar variants report through snackbars and the errorHandler variants
     * through toasts. A customMessage of -1 means no custom message for a forbidden request, and a
     * null callback means nothing extra runs.
     */
    public Action1<Throwable> errorHandlerSnackBar(final String tag, final SwipeRefreshLayout swipeRefreshLayout) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LayoutUtils.this.dealException(tag, LayoutUtils.this, swipeRefreshLayout, throwable, -1, null, true);
            }
        };
    }

    /**
     * customMessage replaces the normal handling only when the throwable is a
     * ForbiddenRequestException.
     */
    public Action1<Throwable> errorHandlerSnackBar(final String tag, final SwipeRefreshLayout swipeRefreshLayout, final int customMessage) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LayoutUtils.this.dealException(tag, LayoutUtils.this, swipeRefreshLayout, throwable, customMessage, null, true);
            }
        };
    }

    /**
     * The callback is posted to the UI thread after the error has been reported.
     */
    public Action1<Throwable> errorHandlerSnackBar(final String tag, final SwipeRefreshLayout swipeRefreshLayout, final LayoutUtilsHandleCallback callback) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LayoutUtils.this.dealException(tag, LayoutUtils.this, swipeRefreshLayout, throwable, -1, callback, true);
            }
        };
    }

    /**
     * Same type mapping as the snackbar variants, but messages appear as toasts. Bad requests
     * still use an alert dialog, and unmatched errors still use a toast.
     */
    public Action1<Throwable> errorHandler(final String tag, final SwipeRefreshLayout swipeRefreshLayout) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LayoutUtils.this.dealException(tag, LayoutUtils.this, swipeRefreshLayout, throwable, -1, null, false);
            }
        };

    }

    public Action1<Throwable> errorHandler(final String tag, final SwipeRefreshLayout swipeRefreshLayout, final LayoutUtilsHandleCallback callback) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LayoutUtils.this.dealException(tag, LayoutUtils.this, swipeRefreshLayout, throwable, -1, callback, false);
            }
        };
    }

    /**
     * Example: a ForbiddenRequestException with customMessage set to a valid string id shows that
     * string as a toast. With -1, it goes on to the later type checks.
     */
    public Action1<Throwable> errorHandler(final String tag, final SwipeRefreshLayout swipeRefreshLayout, final int customMessage) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LayoutUtils.this.dealException(tag, LayoutUtils.this, swipeRefreshLayout, throwable, customMessage, null, false);
            }
        };
    }

    /**
     * The first matching instanceof branch wins, so a type placed after one of its supertypes
     * would never be reached. Every caller shown passes this object as layoutUtils. Redirect
     * branches start a new screen and finish the current activity instead of showing a message.
     */
    private void dealException(String tag, final LayoutUtils layoutUtils, final SwipeRefreshLayout swipeRefreshLayout, Throwable throwable, int customMessage,
                               final LayoutUtilsHandleCallback callback, boolean snackBar) {

        // Only getMessage is appended and the throwable itself is not passed to the log, so no
        // stack trace is recorded.
        Log.e(tag, "RestAdapterUtils Error" + throwable.getMessage());

        // Indicators stop before any branch, so no spinner is left running whichever outcome
        // follows.
        layoutUtils.showLoading(false);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (throwable instanceof BadGatewayException) {
            layoutUtils.showErrorMessage(R.string.error_bad_gateway, snackBar);
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof InterruptedIOException) {
            layoutUtils.showErrorMessage(R.string.error_no_connection, snackBar);
        } else if (throwable instanceof NoConnectionException) {
            // These exceptions carry their own message, which is shown instead of a fixed string.
            NoConnectionException exception = (NoConnectionException) throwable;
            layoutUtils.showErrorMessage(exception.getErrorMessage(), snackBar);
        } else if (throwable instanceof AuthException) {
            AuthException exception = (AuthException) throwable;
            layoutUtils.showErrorMessage(exception.getErrorMessage(), snackBar);
        } else if (throwable instanceof BadRequestException) {
            BadRequestException exception = (BadRequestException) throwable;
            // Bad requests are shown in an alert dialog regardless of the snackBar flag.
            layoutUtils.showErrorAlertMessage(exception.getErrorMessageResources());
        } else if (throwable instanceof ForbiddenRequestException && customMessage != -1) {
            layoutUtils.showErrorMessage(customMessage, snackBar);
        } else if (throwable instanceof RestrictedUserException) {
            // Starts RestrictedActivity with the allowed window taken from the exception, then
            // finishes the current activity. If the current activity already is
            // RestrictedActivity, only a message is shown, so that screen does not relaunch
            // itself.
            if (weakReference.get() != null && !(weakReference.get() instanceof RestrictedActivity)) {
                // The refusal carries the working hours, whatever the cached user holds.
                RestrictedUserException restrictedUserException = (RestrictedUserException) throwable;
                Date end = restrictedUserException.getRestrictionTime().end;
                Date begin = restrictedUserException.getRestrictionTime().begin;
                RestrictedActivity.start(weakReference.get(), begin, end);
                weakReference.get().finish();
            } else {
                layoutUtils.showErrorMessage(R.string.error_user_restricted, snackBar);
            }
        } else if (throwable instanceof BlockeduserException) {
            // The blocked, trial-expired, outdated-client and invalid-API branches each replace
            // the current activity with a dedicated screen. Their message fallback is taken only
            // when the activity has already been collected.
            if (weakReference != null && weakReference.get() != null) {
                BlockedActivity.start(weakReference.get());
                weakReference.get().finish();
            } else {
                layoutUtils.showErrorMessage(R.string.error_user_restricted, snackBar);
            }
        } else if (throwable instanceof TrialExpiredException) {
            if (weakReference != null && weakReference.get() != null) {
                EndTrialActivity.start(weakReference.get(), 1);
                weakReference.get().finish();
            } else {
                layoutUtils.showErrorMessage(R.string.error_user_restricted, snackBar);
            }
        } else if (throwable instanceof ProjectLimitException) {
            layoutUtils.showErrorMessage(R.string.project_limit_snackbar, snackBar);
        } else if (throwable instanceof OutDatedClientException) {
            if (weakReference != null && weakReference.get() != null) {
                ConstructUpdateActivity.start(weakReference.get(), true);
                weakReference.get().finish();
            } else {
                layoutUtils.showErrorMessage(R.string.error_user_restricted, snackBar);
            }
        } else if (throwable instanceof InvalidApiVersion) {
            if (weakReference != null && weakReference.get() != null) {
                ConstructUpdateActivity.start(weakReference.get(), true);
                weakReference.get().finish();
            } else {
                layoutUtils.showErrorMessage(R.string.update_message_api_block, snackBar);
            }
        } else if (throwable instanceof SubscriptionLimitError) {
            // Shows the upgrade dialog and passes the current activity directly.
            showSubscriptionDialog(layoutUtils.weakReference.get());
        } else {
            // Anything no branch matches ends as a generic toast, even when snackBar is true.
            layoutUtils.showToastMessage(R.string.error_unknown);
        }

        // The callback runs after the error is reported and is posted so that it executes on the
        // UI thread. It is skipped once the activity is collected.
        if (callback != null && layoutUtils.weakReference.get() != null) {
            layoutUtils.weakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.executeUiThread();
                }
            });
        }
    }

    /**
     * The snackBar flag chooses between a snackbar and a toast. This array form joins several
     * message ids into one text.
     */
    private void showErrorMessage(int messages[], boolean snackBar) {
        if (snackBar) {
            showSnackMessage(messages);
        } else {
            showToastMessage(messages);
        }
    }

    /**
     * Builds the same comma-joined text as the toast and snackbar array forms, but shows it in a
     * dialog with no buttons.
     */
    private void showErrorAlertMessage(final int messages[]) {
        if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing()) {
            weakReference.get().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Resolved on the UI thread while the activity is still referenced, so each id
                    // must be a string resource.
                    StringBuilder builder = new StringBuilder(messages.length * 10);
                    for (int i = 0; i < messages.length; i++) {
                        if (i != 0) {
                            builder.append(",");
                        }
                        builder.append(weakReference.get().getString(messages[i]));
                    }
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(weakReference.get());
                    alertDialog.setMessage(builder.toString());
                    alertDialog.create().show();
                }
            });
        }
    }

    /**
     * Single-id counterpart of the array form. Ids of 0 or less end up showing nothing on either
     * path.
     */
    private void showErrorMessage(int message, boolean snackBar) {
        if (snackBar) {
            showSnackMessage(message);
        } else {
            showToastMessage(message);
        }
    }

    /**
     * Anchors on android.R.id.content, the activity's root content frame, so no layout-specific
     * view is needed. An id of 0 or less shows nothing.
     */
    public void showSnackMessage(final int message) {
        if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing()) {
            weakReference.get().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (message > 0) {
                        Snackbar.make(weakReference.get().findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Unlike the single-id form, there is no positive-id check, so every id must resolve to a
     * string.
     */
    public void showSnackMessage(final int[] errors) {
        if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing()) {
            weakReference.get().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    StringBuilder builder = new StringBuilder(errors.length * 10);
                    for (int i = 0; i < errors.length; i++) {
                        if (i != 0) {
                            builder.append(",");
                        }
                        builder.append(weakReference.get().getString(errors[i]));
                    }
                    Snackbar.make(weakReference.get().findViewById(android.R.id.content), builder.toString(), Snackbar.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Logs together with the throwable, so the stack trace is kept, and shows nothing to the user.
     */
    public Action1<Throwable> logErrorOnSubscriber(final String tag, final String message) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(tag, "Error subscriber " + message, throwable);
            }
        };
    }

    /**
     * Passes a null callback, so only the indicators are reset.
     */
    public Action0 handleComplete(final LayoutUtils layoutUtils, final SwipeRefreshLayout swipeRefreshLayout) {
        return handleComplete(layoutUtils, swipeRefreshLayout, null);
    }

    /**
     * Meant as an onCompleted action. It hides loading through the given layoutUtils, stops the
     * refresh indicator, and calls callback directly on whichever thread completes the stream,
     * without posting to the UI thread.
     */
    public Action0 handleComplete(final LayoutUtils layoutUtils, final SwipeRefreshLayout swipeRefreshLayout, final LayoutUtilsHandleCallback callback) {
        return new Action0() {
            @Override
            public void call() {
                layoutUtils.showLoading(false);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (callback != null) {
                    callback.executeUiThread();
                }
            }
        };
    }

    /**
     * Logs message at info level when the stream completes.
     */
    public Action0 logOnComplete(final String tag, final String message) {
        return new Action0() {
            @Override
            public void call() {
                Log.i(tag, message);
            }
        };
    }

    /**
     * The view and activity are checked before posting and the view again inside the Runnable. The
     * activity passed in is separate from the weakly held one.
     */
    public void setEnabledUiThread(final Activity activity, final View view, final boolean enabled) {
        if (view != null && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (view != null) {
                        view.setEnabled(enabled);
                    }
                }
            });
        }
    }

    /**
     * Hook run after an error or on completion to let the caller update its own views.
     */
    public interface LayoutUtilsHandleCallback {

        void executeUiThread();
    }
}
