/*
 * Builds the report screen from the intent extras. On the generate button it sends the project id,
 * resource kind, fixed layout, project name and optional resource ids to ReportProvider.generate
 * off the main thread. The reply comes back on the main thread to showReport, which shows the
 * report's URL, marks the result OK and opens a mail chooser addressed to the typed addresses. The
 * extra keys written by startForResult must match those read in extractIntentData, whose fields
 * onCreate and validate use later.
 */
package com.daldetec.v2.activities.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.network.services.ReportService;
import com.daldetec.v2.providers.ReportProvider;
import com.daldetec.v2.views.LayoutUtils;
import com.daldetec.view.EmailTokenCompleteTextView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Asks the server for a PDF report of a project's tasks or chats (all of them, or the ids given)
 * and shows its link, then offers to e-mail the link to the addresses typed in.
 */
public class ProjectReportActivity extends BaseActivity {

    private static final String EXTRA_NAME = "extra_project_name";
    private static final String EXTRA_PROJECT_ID = "extra_project_id";
    private static final String EXTRA_RESOURCE = "extra_resource";
    private static final String EXTRA_RESOURCE_IDS = "extra_resource_ids";
    /**
     * Report layout asked from the server.
     */
    private static final String LAYOUT = "default";

    @Inject
    ReportProvider provider;

    @BindView(R.id.contentLayout)
    ScrollView scrollView;
    @BindView(R.id.reportInfo)
    TextView info;
    @BindView(R.id.email)
    EmailTokenCompleteTextView tokenCompleteTextView;

    private String mProjectName;
    private String mProjectId;
    private String mResource;
    private ArrayList<String> mResourceIds;

    public ProjectReportActivity() {
        super(R.layout.activity_project_report);
    }

    /**
     * resource is "task" or "chat"; resourceIds narrows the report, null means every one.
     */
    public static void startForResult(Activity activity, String name, String projectId, String resource, List<String> resourceIds) {
        Intent intent = new Intent(activity, ProjectReportActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_RESOURCE, resource);
        // With no ids the extra is left out, so extractIntentData reads null and the report covers
        // every resource.
        if (resourceIds != null) {
            intent.putStringArrayListExtra(EXTRA_RESOURCE_IDS, new ArrayList<>(resourceIds));
        }
        // The caller recognises this screen's result by request code 325; RESULT_OK is set only
        // once a report arrives.
        activity.startActivityForResult(intent, 325);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutUtils must exist before validate runs, since it provides the loading state, the
        // toasts and the error handler.
        layoutUtils = new LayoutUtils(this, R.id.progressBar, R.id.contentLayout);
        ((App) getApplication()).getComponent().inject(this);

        // Any resource other than "chat", null included, gets the tasks label; for example "task"
        // picks sp_report_tasks.
        String kind = getString("chat".equals(mResource) ? R.string.sp_report_chats : R.string.sp_report_tasks);
        info.setText(getString(R.string.sp_report_info_s, kind, mProjectName));
        tokenCompleteTextView.allowDuplicates(false);
        // The user's own address is there to start with.
        if (savedInstanceState == null && user != null && user.getEmail() != null) {
            tokenCompleteTextView.addObject(user.getEmail());
        }
    }

    @Override
    protected void extractIntentData(Intent intent) {
        // With no intent every field stays null: the label falls back to tasks, and generate gets
        // a null id, name and id list.
        if (intent != null) {
            mProjectName = intent.getStringExtra(EXTRA_NAME);
            mProjectId = intent.getStringExtra(EXTRA_PROJECT_ID);
            mResource = intent.getStringExtra(EXTRA_RESOURCE);
            mResourceIds = intent.getStringArrayListExtra(EXTRA_RESOURCE_IDS);
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.menu_report);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Text typed but not yet turned into a token counts too, when it is an address.
     */
    @OnClick(R.id.generateButton)
    public void validate() {
        // Completing first turns leftover typed text into a token, so it is counted in the list
        // below.
        tokenCompleteTextView.performCompletion();
        // A copy, so later edits of the token field do not change the addresses that showReport
        // receives.
        final List<String> emails = new ArrayList<>(tokenCompleteTextView.getObjects());
        if (emails.isEmpty()) {
            layoutUtils.showToastMessage(R.string.sp_report_no_email);
            return;
        }
        layoutUtils.showLoading(true);
        // bindUntilEvent ends the subscription at DESTROY, so a reply arriving after the screen is
        // gone never reaches showReport; the request runs on a new thread and its result is
        // delivered on the main thread because showReport touches views.
        provider.generate(mProjectId, mResource, LAYOUT, mProjectName, mResourceIds, null)
                .compose(this.<ReportService.ReportBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReportService.ReportBody>() {
                    @Override
                    public void call(ReportService.ReportBody report) {
                        showReport(report, emails);
                    }
                }, layoutUtils.errorHandler(TAG, null), layoutUtils.handleComplete(layoutUtils, null));
    }

    private void showReport(ReportService.ReportBody report, List<String> emails) {
        info.setText(getString(R.string.sp_report_ready_s, report.url));
        // Scrolls back to the top so the info text with the link is in view.
        scrollView.fullScroll(View.FOCUS_UP);
        setResult(RESULT_OK);

        Intent send = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to e-mail apps.
        send.setType("message/rfc822");
        send.putExtra(Intent.EXTRA_EMAIL, emails.toArray(new String[0]));
        // Example: a report with no title is sent with the project name as its subject.
        send.putExtra(Intent.EXTRA_SUBJECT, report.title != null ? report.title : mProjectName);
        send.putExtra(Intent.EXTRA_TEXT, report.url);
        // When no app handles the intent, no chooser is started; the link stays on screen and the
        // result is still OK.
        if (send.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(send, getString(R.string.sp_report_send)));
        }
    }
}
