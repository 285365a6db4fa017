/*
 * Shows one project's details (name, type, dates, cover image, owners, collaborators, address,
 * description, floor plan count and a static map) and launches related screens from them. onCreate
 * takes the project from one of three sources: the static PROJECT handed over by startForResult, a
 * project restored from saved state, or a fetch through the injected ProjectProvider when only an
 * id is known. fillData paints every view from the project field, and it relies on editIcon from
 * initToolbar, the bound views and projectTypes already being set. Static PROJECT is also how an
 * updated project comes back after a result with request code 320, and onDestroy clears it.
 */
package com.daldetec.v2.activities.project;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.enums.ProjectType;
import com.daldetec.core.enums.UserTag;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.activities.plan.PlanChooserActivity;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.utils.BundleHelper;
import com.daldetec.v2.views.LayoutUtils;
import com.daldetec.v2.views.bottomsheet.BottomSheetReportDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.model.LatLng;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProjectViewActivity extends BaseActivity implements BottomSheetReportDialog.ReportTypeListener {

    public static final String BUNDLE_PROJECT = "BUNDLE_Project_ProjectViewActivity";
    public static final String BUNDLE_PROJECT_ID = "BUNDLE_ProjectId_ProjectViewActivity";
    private static final String INTENT_EXTRA_PROJECT = "intent_extra_project";

    /**
     * Shared across instances: set by startForResult(Activity, Project) and read in onCreate and
     * onActivityResult. It takes precedence over any id or restored project, which is why
     * onDestroy resets it to null.
     */
    public static Project PROJECT;

    @Inject
    ProjectProvider provider;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.cover)
    SimpleDraweeView cover;
    @BindView(R.id.typeImage)
    ImageView typeImage;
    @BindView(R.id.typeText)
    TextView typeText;
    @BindView(R.id.plans)
    TextView plans;

    @BindView(R.id.startDate)
    TextView startDate;
    @BindView(R.id.endDate)
    TextView endDate;
    @BindView(R.id.owners)
    TextView owners;
    @BindView(R.id.collaborators)
    TextView collaborators;
    @BindView(R.id.staticMap)
    SimpleDraweeView map;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.description)
    TextView description;

    private List<String> projectTypes;
    private ImageView editIcon;
    protected Project project;
    private String projectId;

    /**
     * Passes the project through the static field rather than the intent, so the started screen
     * uses this exact object; both overloads use request code 324 and FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void startForResult(Activity activity, Project project) {
        PROJECT = project;
        Intent i = new Intent(activity, ProjectViewActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(i, 324);
    }

    /**
     * Sends only the id as an intent extra; the new screen then loads the project through the
     * provider, unless PROJECT is still set.
     */
    public static void startForResult(Activity activity, String projectId) {
        Intent i = new Intent(activity, ProjectViewActivity.class);
        i.putExtra(INTENT_EXTRA_PROJECT, projectId);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(i, 324);
    }

    public ProjectViewActivity() {
        super(R.layout.activity_project_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutUtils is created before anything below can show a toast or the loading state, and
        // injection must come before the provider call.
        layoutUtils = new LayoutUtils(this, R.id.progressBar, R.id.contentLayout);
        ((App) getApplication()).getComponent().inject(this);
        // Copied into a list that setProjectType indexes by ProjectType position.
        projectTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.project_types)));

        // projectId is expected to be filled before this point by extractIntentData or
        // extractBundleInfo; with neither a static project, a restored project nor an id, the
        // screen closes with a toast.
        if (PROJECT == null) {
            // A restored project without an id is shown directly; whenever an id is present the
            // project is fetched again, even if one was restored.
            if (projectId == null && project != null) {
                fillData();
            } else if (projectId == null) {
                layoutUtils.showToastMessage(R.string.error_opening_project);
                finish();
            } else {
                layoutUtils.showLoading(true);
                // The fetch runs on a new thread and delivers on the main thread so fillData can
                // touch views. bindUntilEvent(DESTROY) drops the result if the activity is
                // destroyed first, and errors go to layoutUtils' handler.
                provider.retrieve(projectId)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Project>() {
                        @Override
                        public void call(Project project) {
                            ProjectViewActivity.this.project = project;
                            fillData();
                        }
                    }, layoutUtils.errorHandler(TAG, null), layoutUtils.handleComplete(layoutUtils, null));
            }
        } else {
            project = PROJECT;
            fillData();
        }
    }

    @Override
    protected void extractIntentData(Intent intent) {
        if (intent != null) {
            // Stays null when the screen was started with a Project instead of an id.
            projectId = intent.getStringExtra(INTENT_EXTRA_PROJECT);
        }
    }

    @Override
    protected void saveBundleInfo(Bundle outState) {
        super.saveBundleInfo(outState);
        // Both values are saved, so a recreated screen can show the project again or fetch it anew
        // by id.
        BundleHelper.save(outState, project, BUNDLE_PROJECT);
        BundleHelper.save(outState, projectId, BUNDLE_PROJECT_ID);
    }

    @Override
    protected void extractBundleInfo(Bundle savedInstanceState) {
        super.extractBundleInfo(savedInstanceState);
        Project project = BundleHelper.extract(savedInstanceState, BUNDLE_PROJECT, Project.class);
        // The null checks keep any value already set, such as projectId taken from the intent,
        // when the bundle holds none.
        if (project != null) {
            this.project = project;
        }
        String id = BundleHelper.extract(savedInstanceState, BUNDLE_PROJECT_ID, String.class);
        if (id != null) {
            this.projectId = id;
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // editIcon and rightIcon below look up the same view id, so the edit click handler and
            // the edit image land on one icon. fillData reads editIcon, so this must have run
            // before it.
            editIcon = (ImageView) toolbar.findViewById(R.id.notificationRightIcon);
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editProject();
                }
            });
            ImageView rightIcon = (ImageView) toolbar.findViewById(R.id.notificationRightIcon);
            rightIcon.setImageResource(R.drawable.ic_edit_black);
        }
    }

    @OnClick(R.id.plans)
    public void showPlans() {
        if (project != null) {
            // With zero plans the tap does nothing.
            if (project.getFloorPlanCount() > 0) {
                PlanChooserActivity.startForResult(this, project.get_id(), null, false);
            }
        }
    }

    @OnClick(R.id.generateReport)
    public void generateReport() {
        if (project != null) {
            // The dialog calls back into mode with the chosen report type.
            BottomSheetReportDialog.newInstance(this).show(getSupportFragmentManager(), "reportChooser");
        }
    }

    @OnClick(R.id.owners)
    public void showOwners() {
        if (project != null) {
            ProjectUsersViewActivity.start(this, project, UserTag.OWNER);
        }
    }

    @OnClick(R.id.collaborators)
    public void showCollaborators() {
        if (project != null) {
            ProjectUsersViewActivity.start(this, project, UserTag.COLLABORATOR);
        }
    }

    public void editProject() {
        if (project != null) {
            ProjectEditionActivity.startForResult(this, project);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Prevents a later instance opened by id from picking up this project instead, since
        // onCreate checks PROJECT first.
        PROJECT = null;
    }

    protected void fillData() {
        // Only owners see the edit icon; for everyone else it is GONE, so it takes no toolbar
        // space.
        if (project.isUser(user.getId(), UserTag.OWNER)) {
            editIcon.setVisibility(View.VISIBLE);
        } else {
            editIcon.setVisibility(View.GONE);
        }
        name.setText(project.getName());
        setProjectType();
        startDate.setText(DateUtils.formatDate(project.getStartAt(), "dd-MM-yyyy"));
        endDate.setText(DateUtils.formatDate(project.getEndAt(), "dd-MM-yyyy"));
        ImageLoader.load("_480", project.getImageURL(), R.color.dark_gray, cover);
        // Each list is the project's users filtered by tag and joined by UserProject.namesList,
        // then placed into a format string.
        collaborators.setText(getString(R.string.collaborators_s, UserProject.namesList(UserProject.extractByTag(project.getUsers(), UserTag.COLLABORATOR))));
        owners.setText(getString(R.string.admin_s, UserProject.namesList(UserProject.extractByTag(project.getUsers(), UserTag.OWNER))));
        // A missing address shows the no_address text. A missing description clears the field
        // rather than leaving text from an earlier fill, since fillData can run again after an
        // edit.
        if (project.getAddress() != null) {
            address.setText(project.getAddress());
        } else {
            address.setText(R.string.no_address);
        }
        if (project.getDescription() != null) {
            description.setText(project.getDescription());
        } else {
            description.setText("");
        }

        plans.setText(getString(R.string.floor_plans, project.getFloorPlanCount()));
        // The map is shown only when the location array holds exactly two values; a null array or
        // any other length hides it.
        if (project.getLocation() != null && project.getLocation().length == 2) {
            map.setVisibility(View.VISIBLE);
            map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMap();
                }
            });
            ImageLoader.load(getStaticMapsURL(), map, android.R.color.transparent);
        } else {
            map.setVisibility(View.GONE);
        }

        // Hides the progress bar on every path into fillData, including a fetch that turned it on.
        layoutUtils.showLoading(false);
    }

    private void setProjectType() {
        // The type key maps to a ProjectType whose position picks the label from projectTypes; any
        // type without its own case falls to the project_others image.
        ProjectType t = ProjectType.byKey(project.getType());
        typeText.setText(projectTypes.get(t.getPosition()));
        switch (t) {
            case RESIDENTIAL:
                typeImage.setImageResource(R.drawable.project_home);
                break;
            case CONDOMINIUM:
                typeImage.setImageResource(R.drawable.project_condominium);
                break;
            case OFFICE:
                typeImage.setImageResource(R.drawable.project_office);
                break;
            case FACTORY:
                typeImage.setImageResource(R.drawable.project_factory);
                break;
            case ROAD:
                typeImage.setImageResource(R.drawable.project_route);
                break;
            case HOSPITAL:
                typeImage.setImageResource(R.drawable.project_hospital);
                break;
            default:
                typeImage.setImageResource(R.drawable.project_others);
                break;
        }
    }

    protected void openMap() {
        LatLng latLng = new LatLng(project.getLat(), project.getLon());
        // The geo URI centers on the point and also queries it so a pin is dropped; for lat 40.5
        // and lon -3.7 it reads geo:40.5,-3.7?q=40.5,-3.7.
        String uriString = "geo:" + latLng.latitude + "," + latLng.longitude + "?q=" + latLng.latitude + "," + latLng.longitude;
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no app handles geo URIs the tap does nothing, which avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, getString(R.string.project_view_map)));
        }
    }

    private String getStaticMapsURL() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen width in pixels sets the image width, and the height comes from the
        // project_view_map_height dimension; on a 1080-pixel-wide screen with a 300-pixel
        // dimension the first size part reads 1080x300.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        StringBuilder sb = new StringBuilder();
        // The same "lat,lon" text is used for both the map center and the marker position.
        sb.append(project.getLat()).append(",").append(project.getLon());

        return "http://maps.googleapis.com/maps/api/staticmap?center="
            + sb.toString()
            + "&zoom=18&scale=1&size="
            + metrics.widthPixels
            + "x"
            + getResources().getDimensionPixelSize(R.dimen.project_view_map_height)
            + "&maptype=roadmap&sensor=false&format=png&visual_refresh=true&markers=ic_chats_placeholder:http://assets.example/public/project_marker.png|"
            + sb.toString()
            + "&size=400x400&key=YOUR_MAPS_API_KEY";

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 320 with RESULT_OK is handled. If PROJECT is null or marked deleted,
        // this screen closes; otherwise the returned project replaces the shown one, and the
        // static is cleared before repainting.
        if (resultCode == RESULT_OK && requestCode == 320) {
            if (PROJECT == null || PROJECT.getDeletedAt() != null) {
                finish();
            } else {
                project = PROJECT;
                PROJECT = null;
                fillData();
            }
        }
    }

    @Override
    public void mode(String type) {
        // A null type is ignored; otherwise the report screen gets the project's name, id and the
        // chosen type.
        if (type != null) {
            if (project != null) {
                ProjectReportActivity.startForResult(this, project.getName(), project.get_id(), type, null);
            }
        }
    }
}
