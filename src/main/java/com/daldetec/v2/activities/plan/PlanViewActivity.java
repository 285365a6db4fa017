/*
 * Shows one page of a plan in PlanViewFragment, lets the user place markers in edit mode, and
 * returns them as JSON to the caller. Each startForResult packs project, file and page data into
 * extras. The marker-based one leaves size and URL unset and hands the markers over through the
 * static MARKERS. onCreate builds the fragment at once when size and URL are known; otherwise it
 * first fetches the plan from ProjectProvider. MARKERS is the baseline that a back press compares
 * with the fragment's list, to decide whether to ask before discarding changes.
 */
package com.daldetec.v2.activities.plan;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.daldetec.R;
import com.daldetec.core.models.Picture;
import com.daldetec.core.models.file.ConstructFile;
import com.daldetec.core.models.file.Page;
import com.daldetec.core.utils.ConstructFileUtils;
import com.daldetec.legacy.util.BundleHelper;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.fragments.plan.PlanViewFragment;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.utils.FabricHelper;
import com.daldetec.v2.utils.GsonHelper;
import com.daldetec.v2.views.LayoutUtils;
import com.daldetec.view.DialogHelper;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlanViewActivity extends BaseActivity {

    /**
     * Shared by startForResult, initFragment and safeIsDirty. It is saved to and restored from
     * instance state, and cleared in onDestroy.
     */
    public static List<Marker> MARKERS;
    private static final String MARKERS_BUNDLE = "MARKERS_BUNDLE_" + PlanViewActivity.class.getSimpleName();
    private PlanViewFragment fragment;
    private boolean editMode;
    private String fileId;
    private String projectId;
    private String filename;
    @Inject
    ProjectProvider provider;
    private TextView title;
    private ImageView icon;
    /**
     * Holds Page.pageNum or Marker.getPage(), and the fetch path in onCreate treats it as 1-based.
     * It defaults to 1 when the extra is missing.
     */
    protected int page;
    /**
     * Width and height are 0 when absent and -1 from the marker entry point. Only values above 0
     * let onCreate skip the fetch.
     */
    private int width;
    private int height;
    protected String baseUrl;

    public PlanViewActivity() {
        super(R.layout.activity_plan_view);
    }

    public static void startForResult(Activity activity, ConstructFile file, int pageIndex, boolean editMode){
        Intent intent = new Intent(activity, PlanViewActivity.class);
        List<Page> pages = file.getPageInfo();
        // A null page list, or a pageIndex past its end, starts nothing.
        if( pages != null && pages.size() > pageIndex) {
            Page page = pages.get(pageIndex);
            setIntent(intent, file.getProjectId(), file.getId(), page.pageNum,
                    page.width, page.height, file.getUrl(), file.getFilename(), editMode);
            // In edit mode INTENT_ADD_PIN is used, and PlanChooserActivity forwards its OK result
            // to its own caller.
            activity.startActivityForResult(intent, editMode ? Constants.Intents.INTENT_ADD_PIN : Constants.Intents.INTENT_VIEW_PLAN);
        }
    }

    public static void startForResult(Activity activity, String projectId, List<Marker> markers, boolean editMode) {
        if (markers != null && markers.size() > 0){
            Intent intent = new Intent(activity, PlanViewActivity.class);
            Marker first = markers.get(0);
            // The first marker decides which plan and page open. A width and height of -1 and a
            // null URL make onCreate fetch the plan.
            setIntent(intent, projectId, first.getPlanId(), first.getPage(), -1, -1, null, null, editMode);
            MARKERS = Marker.copy(markers);
            activity.startActivityForResult(intent, editMode ? Constants.Intents.INTENT_ADD_PIN : Constants.Intents.INTENT_VIEW_PLAN);
        }
    }

    private static void setIntent(Intent intent, String projectId, String fileId, int page, int width, int height,
                                  String baseUrl, String filename, boolean editMode){
        intent.putExtra("extra_project_id", projectId);
        intent.putExtra("extra_file_id", fileId);
        intent.putExtra("extra_page_index", page);
        intent.putExtra("extra_edit_mode", editMode);
        intent.putExtra("extra_page_width", width);
        intent.putExtra("extra_page_height", height);
        intent.putExtra("extra_base_url", baseUrl);
        intent.putExtra("extra_file_name", filename);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);
        this.layoutUtils = new LayoutUtils(this, R.id.progressBar, R.id.contentLayout);
        this.layoutUtils.showLoading(true);
        // With size and URL from the chooser, the fragment is built at once; the marker entry
        // point always lands in the fetch branch.
        if( this.width > 0 && this.height > 0 && this.baseUrl != null){
            this.initFragment(new Picture(this.width, this.height));
        } else {
            this.layoutUtils.showLoading(true);
            // The fetch runs on a new thread and the result arrives on the main thread.
            // bindUntilEvent(DESTROY) stops delivery once the activity is destroyed.
            this.provider
                    .retrievePlan(this.projectId, this.fileId)
                    .compose(this.<ConstructFile>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ConstructFile>() {
                        @Override
                        public void call(ConstructFile file) {
                            Collections.sort(file.getPageInfo());
                            // Pages are sorted before indexing with page - 1, so page 2 picks the
                            // second page in sorted order. A filename from the intent wins over
                            // the fetched one.
                            Page page = file.getPageInfo().get(PlanViewActivity.this.page - 1);
                            PlanViewActivity.this.baseUrl = file.getUrl();
                            if (PlanViewActivity.this.filename == null) {
                                PlanViewActivity.this.filename = file.getFilename();
                            }
                            PlanViewActivity.this.initFragment(new Picture(page.width, page.height));
                        }
                    }, this.layoutUtils.errorHandler(TAG, null, null), this.layoutUtils.handleComplete(this.layoutUtils, null));
        }
    }

    @Override
    protected void extractIntentData(Intent intent) {
        if( intent != null){
            this.projectId = intent.getStringExtra("extra_project_id");
            this.fileId = intent.getStringExtra("extra_file_id");
            this.page = intent.getIntExtra("extra_page_index", 1);
            this.editMode = intent.getBooleanExtra("extra_edit_mode", false);
            this.width = intent.getIntExtra("extra_page_width", 0);
            this.height = intent.getIntExtra("extra_page_height", 0);
            this.baseUrl = intent.getStringExtra("extra_base_url");
            this.filename = intent.getStringExtra("extra_file_name");
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        if( toolbar != null) {
            this.title = (TextView) toolbar.findViewById(R.id.toolbarTitle);
            // The title is the filename when known. Otherwise it is a generic title that depends
            // on edit mode.
            if ( this.filename == null ) {
                if ( this.editMode ) {
                    this.title.setText(R.string.add_pin_plan);
                } else {
                    this.title.setText(R.string.plans_title);
                }
            } else {
                this.title.setText(this.filename);
            }
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // tickSaveBtn and icon are the same notificationRightIcon view. It shows a check mark,
            // saves on click, and is visible only in edit mode. changeToolbar later swaps its
            // image through icon.
            ImageView tickSaveBtn = (ImageView) toolbar.findViewById(R.id.notificationRightIcon);
            tickSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    save();
                }
            });

            this.icon = (ImageView) toolbar.findViewById(R.id.notificationRightIcon);
            int padding = getResources().getDimensionPixelSize(R.dimen.v2_toolbar_icon_padding);
            this.icon.setPadding(padding, padding, padding, padding);
            this.icon.setImageResource(R.drawable.ic_check_black);
            if (this.editMode){
                tickSaveBtn.setVisibility(View.VISIBLE);
            } else {
                tickSaveBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_plan_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Only the download item is handled here; every other item gets the default handling.
        if (id != R.id.downloadPlan) {
            return super.onOptionsItemSelected(item);
        }

        try {
            AnalyticsAttributes.builder()
                    .add("projectId", projectId)
                    .add("planId", fileId)
                    .add("action", "download_plan");
            // The trial attribute comes from MainActivity.trial, or from shared preferences when
            // that is empty.
            if (MainActivity.trial.isEmpty()) {
                Analytics.sendEvent("CONTEXT_MENU", AnalyticsAttributes.builder()
                        .add("company", MainActivity.queryName)
                        .add("trial", SharedPrefsHelper.getString(this, ""))
                        .add("user", MainActivity.userEmail));
            } else {
                Analytics.sendEvent("CONTEXT_MENU", AnalyticsAttributes.builder()
                        .add("company", MainActivity.queryName)
                        .add("trial", MainActivity.trial)
                        .add("user", MainActivity.userEmail));
            }

            Toast.makeText(PlanViewActivity.this, R.string.downloading_plan, Toast.LENGTH_SHORT).show();
            Log.e("baseUrl", "" + baseUrl);
            // DownloadManager saves baseUrl under the plan's filename in the public Downloads
            // folder and notifies when done. A null URL, or one that isn't http or https, makes
            // this throw, and the catch turns that into an error toast. True is returned either
            // way, so the menu event counts as handled.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(baseUrl));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);

        } catch (Exception e) {
            Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
            FabricHelper.logException("Error while downloading plan ", e);
        }

        return true;
    }

    /**
     * Needs initToolbar to have run with a toolbar present, since title and icon are found there.
     */
    public void changeToolbar(int string, int drawable) {
        this.title.setText(string);
        this.icon.setImageResource(drawable);
    }

    @Override
    public LayoutUtils getLayoutUtils() {
        return this.layoutUtils;
    }

    @Override
    protected void extractBundleInfo(Bundle savedInstance) {
        if( savedInstance != null){
            List<Marker> markers = BundleHelper.extract(savedInstance, MARKERS_BUNDLE,
                    new TypeToken<List<Marker>>(){}.getType());
            if (markers != null){
                MARKERS = markers;
            }
        }
    }

    @Override
    protected void saveBundleInfo(Bundle outState) {
        BundleHelper.save(outState, MARKERS, MARKERS_BUNDLE);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, unsaved marker changes ask for confirmation instead of leaving.
        if (this.isDirty()){
            this.showConfirmCancelDialog();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isDirty() {
        return this.editMode && this.safeIsDirty();
    }

    /**
     * With no fragment yet, nothing counts as changed. With no starting markers, any placed marker
     * is a change: MARKERS null and one marker placed gives true. Otherwise the lists are compared
     * with equals, so order and Marker.equals decide.
     */
    private boolean safeIsDirty() {
        if (this.fragment != null){
            List<Marker> current = MARKERS;
            List<Marker> updated = this.fragment.getMarkerList();
            if( current == null ){
                return ((updated != null) && updated.size() > 0);
            }
            return !current.equals(updated);
        }
        return false;
    }

    private void showConfirmCancelDialog() {
        DialogHelper.showDiscardChangesDialog(
                this,
                R.string.plans_title, new DialogHelper.Dialog2ButtonsCallback() {
                    @Override
                    public void onPositiveButton() {
                        // Finishing without setResult leaves the default RESULT_CANCELED, so the
                        // caller gets no markers.
                        PlanViewActivity.this.finish();
                    }

                    @Override
                    public void onNegativeButton() {/*do nothing*/}
                });
    }

    protected void initFragment(Picture originalSize) {
        // After recreation the fragment manager brings back the fragment tagged TILE_FRAGMENT.
        // Reusing it keeps a second one from being added on top.
        PlanViewFragment restored = (PlanViewFragment) this.getSupportFragmentManager()
                .findFragmentByTag("TILE_FRAGMENT");
        if (restored != null) {
            this.fragment = restored;
            this.layoutUtils.showLoading(false);
            return;
        }
        // The fragment is handed Marker.copy(MARKERS) rather than MARKERS, which stays the
        // baseline for safeIsDirty.
        this.fragment = PlanViewFragment
                .newInstance(ConstructFileUtils
                                .baseUrl(this.baseUrl),
                        this.fileId, this.page,
                        originalSize.width,
                        originalSize.height,
                        Marker.copy(MARKERS),
                        this.editMode);

        this.getSupportFragmentManager().beginTransaction()
                .add(R.id.contentLayout, this.fragment, "TILE_FRAGMENT")
                .commitAllowingStateLoss();
        this.layoutUtils.showLoading(false);
    }

    protected void save() {
        Intent intent = new Intent();
        // The result is always RESULT_OK. Markers are attached only in edit mode when the fragment
        // holds a list, so a view-mode save returns an empty intent.
        if (this.editMode && this.fragment != null && this.fragment.getMarkerList() != null) {
            Analytics.sendEvent("MARK_FLOORPLAN", AnalyticsAttributes.builder()
                    .add("company", MainActivity.queryName)
                    .add("trial", MainActivity.trial)
                    .add("user", SharedPrefsHelper.getString(this, "PREVIOUS_EMAIL_LOGGED"))
            );
            intent.putExtra("extra_plan_markers", GsonHelper.toJson(this.fragment.getMarkerList()));
        }
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because MARKERS is cleared here, saveBundleInfo writes it out first, and
        // extractBundleInfo puts it back on recreation.
        MARKERS = null;
    }
}
