/*
 * Keeps the user on a waiting screen while a request to join a company is pending. The company id
 * and name come from Intent extras read by extractIntentData. onCreate logs the user out if
 * neither is present; otherwise it shows the name in the explanation text. The screen finishes
 * with RESULT_OK when the user cancels the request, or when a user update leaves no pending
 * requests and the cached user has a company; extra_request tells the caller which one happened.
 * Back never returns to the previous screen.
 */
package com.daldetec.v2.activities.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.models.user.Pending;
import com.daldetec.core.models.user.User;
import com.daldetec.core.utils.UserUtils;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.BaseBroadCastReceiverCompanyActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.UserProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CompanyRequestPendingActivity extends BaseBroadCastReceiverCompanyActivity {
    /**
     * Counts back presses and is never reset, so after the first warning every later press goes
     * home.
     */
    private int backButtonCount;

    private String companyId;
    private String companyName;

    @BindView(R.id.description)
    TextView description;

    @Inject
    CompanyProvider companyProvider;

    @Inject
    UserProvider userProvider;

    public CompanyRequestPendingActivity() {
        super(R.layout.activity_company_request_pending);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);
        // Loading stays visible until updateViews hides it; on the logout path nothing here hides
        // it.
        showLoading(true);
        // Logout happens only when both extras are missing; if just one is missing, the screen
        // still opens.
        if (companyId == null && companyName == null) {
            snackMessage(R.string.error_unknown, -1);
            ((App) getApplication()).logout(this, false);
        } else {
            updateViews();
        }
    }

    @Override
    protected void extractIntentData(Intent data) {
        // Each field is set only when its extra is present, so a missing extra leaves that field
        // null.
        if (data != null) {
            if (data.hasExtra("extra_company_id")) {
                companyId = data.getStringExtra("extra_company_id");
            }
            if (data.hasExtra("extra_name")) {
                companyName = data.getStringExtra("extra_name");
            }
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onBackPressed() {
        // The home Intent sends the app to the background without finishing this activity, so the
        // user comes back to the pending screen.
        if (backButtonCount >= 1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            toastMessage(R.string.confirmation_exit_app, Toast.LENGTH_SHORT);
            backButtonCount++;
        }
    }

    public static void startForResult(Activity activity, String companyId, String companyName) {
        Intent i = new Intent(activity, CompanyRequestPendingActivity.class);
        i.putExtra("extra_company_id", companyId);
        i.putExtra("extra_name", companyName);
        activity.startActivityForResult(i, Constants.Intents.INTENT_COMPANY_REQUEST_PENDING);
    }

    private void updateViews() {
        description.setText(getString(R.string.company_pending_explanation, companyName));
        showLoading(false);
    }

    @OnClick(R.id.cancelButton)
    public void cancelRequest() {
        showLoading(true);
        // The removal runs off the main thread and is dropped at DESTROY. Success finishes with
        // extra_request false, and errors go to rxHandleOnError.
        companyProvider.userRemoveRequest(this, companyId)
                .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                               @Override
                               public void call(User user) {
                                   finishOk(false);
                               }
                           },
                        rxHandleOnError(null),
                        rxHandleOnComplete(null, null));

    }

    /**
     * extra_request is true only when verify finds that the user joined a company that is cached
     * and not a demo.
     */
    protected void finishOk(boolean accepted) {
        Intent i = new Intent();
        i.putExtra("extra_request", accepted);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void userUpdated(User user) {
        verify();
    }

    @Override
    protected void showInviteDialog(Pending pending) {

    }

    @Override
    protected void userAcceptedInvite() {

    }

    private void verify() {
        // Uses the user and company cached in SharedPrefsHelper rather than the user passed to
        // userUpdated.
        mUser = SharedPrefsHelper.getCachedUser(this);
        Company company = SharedPrefsHelper.getCachedCompany(this);

        List<Pending> requestCompanies = UserUtils.requests(mUser);
        // Finishes only when no requests remain and the user has a company. An accepted request
        // into a non-demo company gives true; a demo company or no cached company gives false. If
        // requests remain, or none remain and there is no company, the screen stays.
        if (requestCompanies == null || requestCompanies.size() <= 0) {
            if (mUser.hasCompany()) {
                finishOk(company != null && !company.isDemo());
            }
        }
    }
}
