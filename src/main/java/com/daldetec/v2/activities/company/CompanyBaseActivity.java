/*
 * Base screen for the company onboarding flow: on each resume it reloads the user from the server
 * and routes them. A user whose profile carries a company id goes on to MainActivity and this
 * screen finishes; otherwise the first pending request goes to the openCompanyPending hook, or
 * else the first company invite is offered in a dialog. A broadcast receiver, registered between
 * onResume and onPause, repeats that reload when a company-response broadcast arrives. Accepting
 * or denying an invite goes through CompanyProvider and caches the returned user in shared
 * preferences. The chosen company survives recreation through the saved-state bundle, and the menu
 * offers a confirmed logout.
 */
package com.daldetec.v2.activities.company;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.daldetec.R;
import com.daldetec.core.models.company.Company;
import com.daldetec.core.models.user.Pending;
import com.daldetec.core.models.user.User;
import com.daldetec.core.utils.UserUtils;
import com.daldetec.legacy.callbacks.DialogCallback;
import com.daldetec.legacy.views.DialogUtils;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.base.BasePictureActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.utils.BundleHelper;
import com.daldetec.v2.views.LayoutUtils;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class CompanyBaseActivity extends BasePictureActivity {

    /**
     * Bundle key under which saveBundleInfo stores the chosen company and extractBundleInfo reads
     * it back.
     */
    public static final String BUNDLE_COMPANY = "BUNDLE_COMPANY_CompanyRequestPendingActivity";

    /**
     * Company being viewed or chosen; subclasses set it, and it is saved to and restored from the
     * instance-state bundle.
     */
    protected Company company;

    /**
     * Shows the loading state and reruns updateUser when the company-response broadcast arrives;
     * it is registered only while the activity is resumed.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            layoutUtils.showLoading(true);
            updateUser();
        }
    };
    /**
     * Invite dialog currently on screen, kept so that checkHasInvite does not stack a second one;
     * it is cleared before each accept or deny request.
     */
    private Dialog inviteDialog;

    /**
     * Both providers are set by the injector call in onCreate, so they cannot be used before that
     * call has run.
     */
    @Inject
    CompanyProvider companyProvider;
    @Inject
    UserProvider userProvider;

    public CompanyBaseActivity(int layoutResource, boolean heightIsWrapContent, boolean wrapKeyboard, boolean hideTitle, boolean hideStatusBar) {
        super(layoutResource, heightIsWrapContent, wrapKeyboard, hideTitle, hideStatusBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);

        // Progress bar and content layout ids used by the shared loading, error and completion
        // handlers below; subclass layouts need both ids.
        layoutUtils = new LayoutUtils(this, R.id.progressBar, R.id.contentLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_logout) {
            // Logout happens only after the user confirms; cancelling does nothing.
            DialogUtils.showLogoutDialog(this, new DialogCallback() {
                @Override
                public void onOK() {
                    ((App) getApplication()).logout(CompanyBaseActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });

            // Returning true marks the item as handled, so the superclass does not process it as
            // well.
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void extractBundleInfo(Bundle savedInstanceState) {
        super.extractBundleInfo(savedInstanceState);

        Company company = BundleHelper.extract(savedInstanceState, BUNDLE_COMPANY, Company.class);
        // A missing entry leaves any company already set in place instead of clearing it to null.
        if (company != null) {
            this.company = company;
        }
    }

    @Override
    protected void saveBundleInfo(Bundle bundle) {
        super.saveBundleInfo(bundle);

        BundleHelper.save(bundle, company, BUNDLE_COMPANY);
    }

    @Override
    protected void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so broadcasts trigger a refresh only while
        // the screen is in the foreground.
        IntentFilter filter = new IntentFilter("com.daldetec.broadcast.company.response");
        registerReceiver(receiver, filter);

        // Every resume refreshes the user, so returning from another screen re-evaluates the
        // routing.
        updateUser();
    }

    @Override
    protected void onPause() {
        // Must pair with the registration in onResume; Android throws when unregistering a
        // receiver that is not registered.
        unregisterReceiver(receiver);
        super.onPause();
    }

    /**
     * Fetches the user by id on a new thread, delivers the result on the main thread and drops it
     * if the activity is destroyed first. A company id wins over pending requests, and requests
     * win over invites: a user with both a company and a pending request goes straight to
     * MainActivity. With no user there is nothing to fetch, so the session is logged out.
     */
    protected void updateUser() {
        if (user != null) {
            userProvider.retrieveServer(this, user.getId())
                    .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<User>() {
                        @Override
                        public void call(User user) {
                            // The fresh user replaces the field before routing, because
                            // checkHasInvite reads the field rather than the callback argument.
                            CompanyBaseActivity.this.user = user;
                            SharedPrefsHelper.cacheUser(getApplicationContext(), user);

                            List<Pending> pendings = UserUtils.requests(CompanyBaseActivity.this.user);
                            if (CompanyBaseActivity.this.user.getProfile().getCompanyId() != null) {
                                doneUserHasCompany();
                            } else if (pendings != null && pendings.size() > 0) {
                                // Only the first pending request is passed on; the base hook
                                // ignores it.
                                openCompanyPending(pendings.get(0));
                            } else {
                                checkHasInvite();
                            }
                        }
                    }, layoutUtils.errorHandler(TAG, null), layoutUtils.handleComplete(layoutUtils, null));
        } else {
            ((App) getApplication()).logout(this, true);
        }
    }

    /**
     * Reads invites from the current user field and shows a dialog for the first one only. Nothing
     * happens when the list is null or empty or when a dialog is already showing. For example,
     * with two invites, denying the first refreshes the user and calls this again, which then
     * offers the second.
     */
    protected void checkHasInvite() {
        final List<Pending> invites = UserUtils.invites(user);
        if (invites != null && invites.size() > 0) {
            if (inviteDialog == null || !inviteDialog.isShowing()) {
                // The callbacks capture the list, so OK and Cancel act on the invite that was
                // shown even if the user field changes later.
                inviteDialog = DialogUtils.showCompanyInviteDialog(this, invites.get(0).getCompanyName(), new DialogCallback() {
                    @Override
                    public void onCancel() {
                        denyInvite(invites.get(0));
                    }

                    @Override
                    public void onOK() {
                        acceptInvite(invites.get(0));
                    }
                });
                inviteDialog.show();
            }
        }
    }

    /**
     * Declines the invite on the server, then stores the returned user and rechecks, so that any
     * further invite is offered; errors and completion go to the shared layout handlers.
     */
    protected void denyInvite(Pending pending) {
        layoutUtils.showLoading(true);
        inviteDialog = null;
        companyProvider.userDeny(this, pending.getCompanyId())
                .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        SharedPrefsHelper.cacheUser(CompanyBaseActivity.this, user);
                        CompanyBaseActivity.this.user = user;
                        checkHasInvite();
                    }
                }, layoutUtils.errorHandler(TAG, null), layoutUtils.handleComplete(layoutUtils, null));
    }

    /**
     * Accepts the invite on the server and leaves for MainActivity without checking for more
     * invites; the returned user is written only to shared preferences before the screen finishes.
     */
    protected void acceptInvite(Pending pending) {
        layoutUtils.showLoading(true);
        inviteDialog = null;
        companyProvider.userAccept(this, pending.getCompanyId())
                .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        SharedPrefsHelper.cacheUser(CompanyBaseActivity.this, user);
                        doneUserHasCompany();
                    }
                }, layoutUtils.errorHandler(TAG, null), layoutUtils.handleComplete(layoutUtils, null));
    }

    /**
     * Opens MainActivity and finishes this screen, so Back does not return to the company flow.
     */
    protected void doneUserHasCompany() {
        MainActivity.start(this);
        finish();
    }

    /**
     * The picture hooks from BasePictureActivity are left empty here.
     */
    @Override
    protected void cameraPicture() {

    }

    @Override
    protected void galleryPicture(Intent data) {

    }

    @Override
    protected void cropPicture(Uri data) {

    }

    /**
     * Called from updateUser with the user's first pending company request; subclasses override it
     * to act on that request.
     */
    protected void openCompanyPending(Pending pending) {
        // hook for subclasses
    }
}
