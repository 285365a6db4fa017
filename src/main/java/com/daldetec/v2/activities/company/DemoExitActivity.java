package com.daldetec.v2.activities.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.models.user.Pending;
import com.daldetec.core.models.user.User;
import com.daldetec.core.utils.UserUtils;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.FaqActivity;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.providers.CompanyProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The way out of the demo company (or of having none): ask to join the company that matches the
 * user's e-mail, look for another one, or create one. A request already sent opens its pending
 * screen instead; a request sent from here is waited for on top of this screen.
 */
public class DemoExitActivity extends UltraBaseActivity {

    @BindView(R.id.title) TextView title;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.subtitle) TextView subtitle;
    @BindView(R.id.bottomDescription) TextView bottomDescription;
    @BindView(R.id.optionsLayout) LinearLayout optionsLayout;
    @BindView(R.id.action) Button button;
    @BindView(R.id.create_company) TextView createText;
    @BindView(R.id.understand_invitation) TextView understandInv;

    @Inject
    CompanyProvider companyProvider;

    /**
     * The company whose domain matches the user's e-mail, if the server found one.
     */
    private Company match;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DemoExitActivity.class));
    }

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, DemoExitActivity.class), 334);
    }

    public DemoExitActivity() {
        super(R.layout.activity_demo_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);

        List<Pending> requests = mUser != null ? UserUtils.requests(mUser) : null;
        if (requests != null && requests.size() > 0) {
            CompanyRequestPendingActivity.startForResult(this, requests.get(0).getCompanyId(), requests.get(0).getCompanyName());
            finish();
            return;
        }
        showLoading(true);
        companyProvider.companyMatch()
                .compose(this.<Company>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(company -> {
                    showLoading(false);
                    showOptions(company);
                }, throwable -> {
                    showLoading(false);
                    showOptions(null);
                });
    }

    private void showOptions(Company company) {
        match = company != null && company.getId() != null && !company.isDemo() ? company : null;
        optionsLayout.setVisibility(View.VISIBLE);
        if (match != null) {
            description.setText(getString(R.string.shell_demo_exit_match, match.getName()));
            button.setText(R.string.shell_demo_exit_join);
        } else {
            description.setText(R.string.shell_demo_exit_description);
            button.setText(R.string.shell_demo_exit_find);
        }
    }

    /**
     * Asks to join the matching company, or opens the company search when none matched.
     */
    @OnClick(R.id.action)
    public void action() {
        if (match == null) {
            CompanyChooserActivity.start(this);
            return;
        }
        showLoading(true);
        companyProvider.userRequest(this, match.getId())
                .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    showLoading(false);
                    CompanyRequestPendingActivity.startForResult(this, match.getId(), match.getName());
                }, rxHandleOnError(null));
    }

    /**
     * The wait for the request ended: accepted into the company opens it; a cancelled request
     * leaves the options here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.Intents.INTENT_COMPANY_REQUEST_PENDING && resultCode == RESULT_OK && data.getBooleanExtra("extra_request", false)) {
            MainActivity.start(this);
            finish();
        }
    }

    @OnClick(R.id.create_company)
    public void onCreate() {
        CompanyCreationActivity.start(this);
    }

    @OnClick(R.id.understand_invitation)
    public void openFAQ() {
        FaqActivity.start(this, "http://help.app-support.example/hc/convide-usuarios");
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void userUpdated(User user) {
    }
}
