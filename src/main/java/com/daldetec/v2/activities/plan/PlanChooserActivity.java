/*
 * Lets the user pick one of a project's plans, then a page if it has several, and opens that page
 * in PlanViewActivity. Callers go through startForResult, which parks the plan list in the static
 * PLANS. onCreate moves the list into the plans field and shows it in PlanChooserFragment. Picking
 * a multi-page plan swaps in PlanPageChooserFragment, and back returns to the list. An OK result
 * from the pin-adding request is passed straight on to this activity's caller.
 */
package com.daldetec.v2.activities.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.daldetec.R;
import com.daldetec.core.models.file.ConstructFile;
import com.daldetec.legacy.util.BundleHelper;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.fragments.plan.PlanChooserFragment;
import com.daldetec.v2.fragments.plan.PlanPageChooserFragment;
import com.daldetec.v2.views.LayoutUtils;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

public class PlanChooserActivity extends BaseActivity {
    /**
     * Holds the list between setIntent and onCreate, since the list does not travel in the intent.
     * extractBundleInfo also refills it from saved state. Being static, a second setIntent before
     * onCreate runs replaces the first list.
     */
    public static List<ConstructFile> PLANS;
    private static final String MARKERS_PLANS = "PANS_BUNDLE_" + PlanChooserActivity.class.getSimpleName();
    /**
     * Tells onBackPressed whether to leave the activity or go back to the plan list.
     */
    private PlanChooserViewMode mode;
    private Toolbar toolbar;
    private boolean edit;
    private String projectId;
    private List<ConstructFile> plans;

    public static void startForResult(Fragment fragment, String projectId, List<ConstructFile> plans, boolean edit) {
        fragment.startActivityForResult(setIntent(fragment.getContext(), projectId, plans, edit), Constants.Intents.INTENT_PLAN_PICKER);
    }

    public static void startForResult(Activity activity, String projectId, List<ConstructFile> plans, boolean edit) {
        activity.startActivityForResult(setIntent(activity, projectId, plans, edit), Constants.Intents.INTENT_PLAN_PICKER);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing PlanChooserActivity in the
     * task.
     */
    protected static Intent setIntent(Context context, String projectId, List<ConstructFile> plans, boolean edit){
        Intent intent = new Intent(context, PlanChooserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_project_id", projectId);
        intent.putExtra("extra_edit_mode", edit);
        PLANS = plans;
        return intent;
    }

    public PlanChooserActivity() {
        super(R.layout.activity_plan_chooser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layoutUtils = new LayoutUtils(this, R.id.progressBar, R.id.contentLayout);
        // On recreation, PLANS holds the list restored by extractBundleInfo if that ran before
        // this point. showPlanChooserFragment needs toolbar to have been set by initToolbar
        // already.
        this.plans = PLANS;
        this.showPlanChooserFragment(this.plans);
        // Cleared right after the first fragment gets the list; later readers
        // (saveBundleInfo, back from page view) use the copy kept in this.plans.
        PLANS = null;
    }

    @Override
    protected void extractBundleInfo(Bundle savedInstance) {
        // PLANS is only overwritten when the bundle has a list, so a fresh start keeps the list
        // from setIntent.
        if( savedInstance != null){
            List<ConstructFile> plans = BundleHelper.extract(savedInstance, MARKERS_PLANS,
                    new TypeToken<List<ConstructFile>>(){}.getType());
            if (plans != null){
                PLANS = plans;
            }
        }
    }

    @Override
    protected void extractIntentData(Intent intent) {
        if( intent != null){
            this.edit = intent.getBooleanExtra("extra_edit_mode", false);
            this.projectId = intent.getStringExtra("extra_project_id");
        }
    }

    @Override
    protected void initToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if( this.toolbar != null){
            this.toolbar.setTitle(R.string.plans_available);
            this.setSupportActionBar(this.toolbar);
            this.toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void saveBundleInfo(Bundle outState) {
        // Saves the plan list kept by this activity.
        BundleHelper.save(outState, this.plans, MARKERS_PLANS);
    }

    private void showPlanChooserFragment(List<ConstructFile> files) {
        this.toolbar.setTitle(R.string.plans_available);
        this.mode = PlanChooserViewMode.PLAN_VIEW;
        // commitAllowingStateLoss lets the swap run even after state was saved, though it may then
        // not be restored.
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentLayout, PlanChooserFragment.newInstance(this.projectId, files))
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commitAllowingStateLoss();
    }

    private void showPageChooserFragment(ConstructFile file) {
        this.toolbar.setTitle(R.string.plans_page_picker);
        this.mode = PlanChooserViewMode.PAGE_VIEW;
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentLayout, PlanPageChooserFragment.newInstance(file))
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commitAllowingStateLoss();
    }

    public void planPicked(ConstructFile file) {
        // A plan with 2 or more pages needs a page picked first. A plan with 1 page, or a count of
        // 0, opens page index 0 directly.
        if (file.getPages() > 1) {
            this.showPageChooserFragment(file);
        } else {
            this.showPlan(file, 0);
        }
    }

    public void showPlan(ConstructFile file, int pageIndex) {
        // Sorting in place makes pageIndex count in the same sorted order that
        // PlanViewActivity.startForResult indexes into. An index past the end starts nothing.
        Collections.sort(file.getPageInfo());
        PlanViewActivity.startForResult(this, file, pageIndex, this.edit);
    }

    @Override
    public void onBackPressed() {
        if( this.mode == PlanChooserViewMode.PLAN_VIEW ){
            super.onBackPressed();
        } else {
            this.showPlanChooserFragment(this.plans);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PlanViewActivity uses INTENT_ADD_PIN only in edit mode. Its OK result, carrying the
        // markers, goes unchanged to this activity's caller. INTENT_VIEW_PLAN results are ignored.
        if (resultCode == RESULT_OK && requestCode == Constants.Intents.INTENT_ADD_PIN) {
            this.setResult(Activity.RESULT_OK, data);
            this.finish();
        }
    }

    @Override
    public LayoutUtils getLayoutUtils() {
        return this.layoutUtils;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PLANS = null;
    }

    private enum PlanChooserViewMode {
        PLAN_VIEW,
        PAGE_VIEW
    }
}
