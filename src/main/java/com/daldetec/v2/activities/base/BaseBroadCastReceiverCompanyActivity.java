/*
 * Adds company-invitation handling to an activity. While resumed, it listens for a company
 * broadcast and fetches the user and company from the server on each broadcast and on each resume.
 * The fetched user's pending requests and invites decide what comes next: a request opens the
 * demo-exit screen, otherwise the first invite is offered in a dialog. Declining refetches the
 * user and offers the next invite. Accepting clears cached preferences and the local database,
 * then hands control to the subclass through userAcceptedInvite.
 */
package com.daldetec.v2.activities.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.daldetec.R;
import com.daldetec.core.models.user.Pending;
import com.daldetec.core.models.user.User;
import com.daldetec.core.utils.UserUtils;
import com.daldetec.legacy.callbacks.DialogCallback;
import com.daldetec.legacy.views.DialogUtils;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.company.DemoExitActivity;
import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.network.services.UserService;
import com.daldetec.v2.providers.CompanyProvider;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * This Activity is base for Check Broadcast information for Company.
 */
public abstract class BaseBroadCastReceiverCompanyActivity extends UltraBaseActivity {

  /**
   * Any broadcast delivered to this receiver just triggers a user refresh; the intent's contents
   * are not read.
   */
  protected BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      updateUser();
    }
  };

  @Inject protected CompanyProvider companyProvider;

  public BaseBroadCastReceiverCompanyActivity(int contentView) {
    super(contentView, true, true);
  }

  /**
   * Injected fields such as companyProvider are still null while super.onCreate runs; they are set
   * only by the injection that follows it.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((App) getApplication()).getComponent().inject(this);
  }

  @Override protected void onResume() {
    super.onResume();
    // Registration here is paired with the unregister in onPause, so broadcasts are only handled
    // while the activity is resumed.
    IntentFilter mIntentFilter = new IntentFilter("com.daldetec.broadcast.company.response");
    registerReceiver(receiver, mIntentFilter);
    updateUser();
  }

  @Override protected void onPause() {
    if (receiver != null) {
      unregisterReceiver(receiver);
    }
    super.onPause();
  }

  protected void denyInvite(final Pending invite) {
    showLoading(true);
    // Dropping the reference lets showInviteDialog build a new dialog when the server result lists
    // another invite.
    inviteDialog = null;
    companyProvider.userDeny(this, invite.getCompanyId())
        .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<User>() {
          @Override public void call(User user) {
            mUser = user;
            List<Pending> invites = UserUtils.invites(mUser);
            // Only the first remaining invite is shown. For example, if the refreshed user still
            // has two invites, the first is offered and the other waits for a later refresh or
            // decision.
            if (invites != null && invites.size() > 0) {
              showInviteDialog(invites.get(0));
            }
            showLoading(false);
          }
        }, rxHandleOnError(null, R.string.error_deny_invite), rxLogOnComplete("deny invite"));
  }

  protected void acceptInvite(final Pending invite) {
    showLoading(true);
    inviteDialog = null;
    companyProvider.userAccept(this, invite.getCompanyId())
        .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<User>() {
          @Override public void call(User user) {
            // Preferences and the database are wiped before userAcceptedInvite runs, so the
            // subclass starts from an empty local state.
            SharedPrefsHelper.clear(BaseBroadCastReceiverCompanyActivity.this);
            FlowManager.getDatabase(ConstructDB.class).reset(BaseBroadCastReceiverCompanyActivity.this);
            userAcceptedInvite();
            showLoading(false);
          }
        }, rxHandleOnError(null, R.string.error_accept_invite), rxLogOnComplete("accept invite"));
  }

  private Dialog inviteDialog;

  protected void showInviteDialog(final Pending invite) {
    // A dialog already on screen is left as is, so repeated refreshes from resume and broadcasts
    // do not stack dialogs.
    if (inviteDialog == null || !inviteDialog.isShowing()) {
      inviteDialog = DialogUtils.showCompanyInviteDialog(this, invite.getCompanyName(), new DialogCallback() {
        @Override public void onCancel() {
          denyInvite(invite);
        }

        @Override public void onOK() {
          acceptInvite(invite);
        }
      });
      inviteDialog.show();
    }
  }

  /**
   * User Accepted an Company Inviting, So then application should reset and wait until the api update this information
   */
  protected abstract void userAcceptedInvite();

  @Override protected void userUpdated(User user) {
    List<Pending> requests = UserUtils.requests(user);
    List<Pending> invites = UserUtils.invites(user);
    // Requests take priority over invites: a user with one request and two invites is sent to the
    // demo-exit screen, and no invite dialog appears.
    if (requests != null && requests.size() > 0) {
      DemoExitActivity.startForResult(this);
    } else if (invites != null && invites.size() > 0) {
      showInviteDialog(invites.get(0));
    }
  }

  /**
   * Helper Method to ask for an update on user
   */
  @Override protected void updateUser() {
    mUserProvider.retrieveUserCompany(this)
        .compose(this.<UserService.ResponseUserCompany>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<UserService.ResponseUserCompany>() {
          // mUser is set before userUpdated runs, then the company from the same response is
          // cached.
          @Override public void call(UserService.ResponseUserCompany session) {
            mUser = session.user;
            userUpdated(session.user);
            SharedPrefsHelper.cacheCompany(BaseBroadCastReceiverCompanyActivity.this, session.company);
          }
        }, rxLogOnError("update user"), rxLogOnComplete("updated user"));
  }
}
