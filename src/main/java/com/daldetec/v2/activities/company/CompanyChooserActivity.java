/*
 * Screen where a user without a company searches for one to join or starts creating one. onCreate
 * attaches a CompanyAdapter backed by CompanyProvider to the autocomplete field, and leaves at
 * once for MainActivity if the user already has a company id. setCompany records a pick, shows the
 * join button and logo, and join sends a membership request for it. A successful create-company
 * result also ends in MainActivity, and the empty override of the base hook ignores pending
 * requests.
 */
package com.daldetec.v2.activities.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.models.company.Company;
import com.daldetec.core.models.user.Pending;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.util.Constants;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.App;
import com.daldetec.v2.adapters.company.CompanyAdapter;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.views.LayoutUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Deprecated
public class CompanyChooserActivity extends CompanyBaseActivity {

    @BindView(R.id.search)
    AutoCompleteTextView search;
    @BindView(R.id.joinButton)
    Button join;
    @BindView(R.id.logo)
    SimpleDraweeView logo;

    public CompanyChooserActivity() {
        super(R.layout.activity_company_chooser, false, false, true, true);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, CompanyChooserActivity.class);
        // CLEAR_TOP brings an existing instance in the task forward and drops the activities above
        // it instead of stacking another copy.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);

        layoutUtils = new LayoutUtils(this, R.id.progressBar, R.id.contentLayout);
        // Content stays hidden behind the progress bar until checkUserHasCompany decides whether
        // the screen stays.
        layoutUtils.showLoading(true);

        search.setAdapter(new CompanyAdapter(this, companyProvider));

        checkUserHasCompany();
    }

    @OnClick(R.id.createButton)
    public void create() {
        // Null means there is no existing company, so the editor opens for a new one; its result
        // comes back through onActivityResult.
        CompanyEditionActivity.startForResult(this, null);
    }

    @OnClick(R.id.joinButton)
    public void join() {
        layoutUtils.showLoading(true);
        companyProvider.userRequest(this, company.getId())
                .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        SharedPrefsHelper.cacheUser(CompanyChooserActivity.this, user);
                        CompanyChooserActivity.this.user = user;
                    }
                }, layoutUtils.errorHandler(TAG, null), layoutUtils.handleComplete(layoutUtils, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the create-company request leaves the screen; cancelled or
        // unrelated results keep it open.
        if (resultCode == RESULT_OK && requestCode == Constants.Intents.INTENT_CREATE_COMPANY) {
            doneUserHasCompany();
        }
    }

    /**
     * Takes the picked company: fills the search field, closes the suggestions and the keyboard,
     * reveals the join button and stores the company for join.
     */
    public void setCompany(Company company) {
        search.setText(company.getName());
        search.dismissDropDown();

        join.setVisibility(View.VISIBLE);
        this.company = company;

        AndroidUtils.hideKeyboard(search, this);

        // The logo view is hidden when there is no logo, but the load below runs in either case.
        if (company.getLogo() != null) {
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }

        ImageLoader.load("_480", company.getLogo(), R.drawable.ic_project_placeholder, logo);
    }

    public void showCompanyInfo(Company company) {
        search.dismissDropDown();
        AndroidUtils.hideKeyboard(search, this);

        Toast.makeText(this, "Company Info " + company.getName(), Toast.LENGTH_SHORT).show();
    }

    /**
     * A company id means there is nothing to choose, so the screen finishes into MainActivity;
     * otherwise the progress bar is dropped to reveal the search form.
     */
    private void checkUserHasCompany() {
        if (user.getProfile().getCompanyId() != null) {
            doneUserHasCompany();
        } else {
            layoutUtils.showLoading(false);
        }
    }

    @Override
    protected void extractIntentData(Intent intent) {

    }

    @Override
    protected void openCompanyPending(Pending pending) {

    }
}
