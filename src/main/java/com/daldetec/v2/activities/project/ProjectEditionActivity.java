/*
 * Shows a form for a project's name, type, dates, address, description, cover and members, and
 * sends it to ProjectProvider on save or delete. A caller passes the project through the static
 * PROJECT slot in startForResult. onCreate turns that slot, a restored state or a fresh newProject
 * into edited, the single object every field writes into. The members screen and the picture crop
 * feed their results back into edited, and isValid gates saving. On success, the server's project
 * goes back through ProjectViewActivity.PROJECT and the screen finishes.
 */
package com.daldetec.v2.activities.project;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.datetimepicker.date.DatePickerDialog;
import com.daldetec.R;
import com.daldetec.core.enums.ProjectType;
import com.daldetec.core.enums.UserTag;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.exceptions.ExternalStorageException;
import com.daldetec.legacy.util.Constants;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.base.BasePictureActivity;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.utils.BundleHelper;
import com.daldetec.v2.utils.GsonHelper;
import com.daldetec.v2.utils.ValidationUtils;
import com.daldetec.v2.views.LayoutUtils;
import com.daldetec.view.DialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Creates a project (none given) or edits a copy of one: name, type, dates, address, description,
 * cover picture and members; owners can also delete it. The saved project goes back through
 * ProjectViewActivity.PROJECT with RESULT_OK (request code 320); after a delete that slot is
 * null.
 */
public class ProjectEditionActivity extends BasePictureActivity {

    /**
     * Key under which saveBundleInfo stores edited and from which extractBundleInfo reads it back.
     */
    private static final String BUNDLE_EDITED = "BUNDLE_EDITED_BaseActivity";

    /**
     * Hand-off from startForResult to onCreate, cleared once read.
     */
    private static Project PROJECT;

    @Inject
    ProjectProvider provider;

    private EditText name;
    private Spinner type;
    private TextView startDate;
    private TextView endDate;
    private EditText address;
    private EditText description;
    private SimpleDraweeView cover;
    private TextView owners;
    private TextView collaborators;
    private View delete;

    /**
     * The project being edited. Every input writes here, save sends it, and it survives
     * recreation.
     */
    protected Project edited;
    /**
     * True when edited has no id yet. It picks the save label, hides delete and decides whether
     * ActiveProjects grows.
     */
    private boolean creation;

    public ProjectEditionActivity() {
        super(R.layout.activity_project_edition, false, true, false, false);
    }

    /**
     * The project goes in a static field, not the intent, so the onCreate of the screen started
     * here must read it. A null project opens the create form.
     */
    public static void startForResult(Activity activity, Project project) {
        PROJECT = project;
        Intent intent = new Intent(activity, ProjectEditionActivity.class);
        activity.startActivityForResult(intent, Constants.Intents.INTENT_EDIT_PROJECT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutUtils = new LayoutUtils(this, R.id.progressBar, R.id.contentLayout);
        ((App) getApplication()).getComponent().inject(this);

        name = (EditText) findViewById(R.id.name);
        type = (Spinner) findViewById(R.id.type);
        startDate = (TextView) findViewById(R.id.startDate);
        endDate = (TextView) findViewById(R.id.endDate);
        address = (EditText) findViewById(R.id.address);
        description = (EditText) findViewById(R.id.description);
        cover = (SimpleDraweeView) findViewById(R.id.cover);
        owners = (TextView) findViewById(R.id.owners);
        collaborators = (TextView) findViewById(R.id.collaborators);

        // The copy is edited, so the caller's project only changes once the server accepted it.
        if (edited == null) {
            if (PROJECT != null) {
                edited = GsonHelper.fromJson(GsonHelper.toJson(PROJECT), Project.class);
            } else {
                edited = newProject();
            }
        }
        // Cleared even when unused, so a later start without a project can't pick up an old one.
        PROJECT = null;
        creation = edited.get_id() == null;

        ArrayAdapter<CharSequence> types = ArrayAdapter.createFromResource(this, R.array.project_types, R.layout.spinner_item);
        types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type.setAdapter(types);
        // Spinner positions follow the order of ProjectType.values(), so R.array.project_types
        // must list the types in that same order. byKey finds the entry for the stored key, and
        // passing false selects it without animation.
        type.setSelection(ProjectType.byKey(edited.getType()).getPosition(), false);
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writes back the key of the enum constant at that position, the inverse of the
                // mapping above.
                edited.setType(ProjectType.values()[position].getKey());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Runs after edited is settled, so the form shows the restored, copied or new project.
        fillData();

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });
        findViewById(R.id.coverLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPicture();
            }
        });
        owners.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owners label opens the members screen with false and the collaborators label
                // with true. In both cases the screen gets a copy of all users and returns the
                // whole list.
                ProjectUsersEditionActivity.startForResult(ProjectEditionActivity.this, users(), false);
            }
        });
        collaborators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectUsersEditionActivity.startForResult(ProjectEditionActivity.this, users(), true);
            }
        });
        Button save = (Button) findViewById(R.id.save);
        save.setText(creation ? R.string.sp_create_project : R.string.sp_save_project);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // delete was looked up in initToolbar, which runs before this point. It shows only for an
        // existing project in which the current user has the owner tag.
        if (delete != null) {
            delete.setVisibility(!creation && user != null && edited.isUser(user.getId(), UserTag.OWNER) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A new project starts today, with the user as its only owner.
     */
    private Project newProject() {
        Project project = new Project();
        project.setType(ProjectType.RESIDENTIAL.getKey());
        // Today's year, month and day go through DateUtils.setDate, the same call the date picker
        // uses, so a new project's start matches a picked date.
        project.setStartAt(DateUtils.setDate(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        List<UserProject> users = new ArrayList<>();
        // With user null, the new project starts with no members at all.
        if (user != null) {
            users.add(new UserProject(user.getId(), user.getEmail(), Arrays.asList(UserTag.OWNER.getKey())));
        }
        project.setUsers(users);
        return project;
    }

    private ArrayList<UserProject> users() {
        // Returns a copy, so the list sent to the members screen can't change edited before a
        // result comes back. A null list gives an empty one.
        return edited.getUsers() != null ? new ArrayList<>(edited.getUsers()) : new ArrayList<UserProject>();
    }

    private void fillData() {
        name.setText(edited.getName());
        address.setText(edited.getAddress());
        description.setText(edited.getDescription());
        // Unset dates show as empty text, and isValid later flags them.
        startDate.setText(edited.getStartAt() != null ? DateUtils.formatDate(edited.getStartAt(), "dd-MM-yyyy") : "");
        endDate.setText(edited.getEndAt() != null ? DateUtils.formatDate(edited.getEndAt(), "dd-MM-yyyy") : "");
        if (edited.getImageURL() != null) {
            ImageLoader.load("_480", edited.getImageURL(), R.color.dark_gray, cover);
        }
        fillUsers();
    }

    private void fillUsers() {
        // Each label lists the names of the users holding that tag. onActivityResult reruns this
        // after the members screen returns.
        owners.setText(getString(R.string.admin_s, UserProject.namesList(UserProject.extractByTag(edited.getUsers(), UserTag.OWNER))));
        collaborators.setText(getString(R.string.collaborators_s, UserProject.namesList(UserProject.extractByTag(edited.getUsers(), UserTag.COLLABORATOR))));
    }

    /**
     * The start can't be after the end and the end can't be before the start.
     */
    private void pickDate(final boolean start) {
        // The picker opens on the field's current date, or on today when it is unset.
        Calendar calendar = Calendar.getInstance();
        Date current = start ? edited.getStartAt() : edited.getEndAt();
        if (current != null) calendar.setTime(current);
        DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Date date = DateUtils.setDate(year, monthOfYear, dayOfMonth);
                if (start) {
                    edited.setStartAt(date);
                    startDate.setText(DateUtils.formatDate(date, "dd-MM-yyyy"));
                    // Clears any error that isValid set on this field.
                    startDate.setError(null);
                } else {
                    edited.setEndAt(date);
                    endDate.setText(DateUtils.formatDate(date, "dd-MM-yyyy"));
                    endDate.setError(null);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The other field bounds the choice. With an end set, later days are disabled in the start
        // picker; with a start set, earlier days are disabled in the end picker. An unset bound
        // leaves that side open.
        Date bound = start ? edited.getEndAt() : edited.getStartAt();
        if (bound != null) {
            Calendar limit = Calendar.getInstance();
            limit.setTime(bound);
            if (start) dialog.setMaxDate(limit);
            else dialog.setMinDate(limit);
        }
        dialog.show(getFragmentManager(), "datePicker");
    }

    private void setPicture() {
        try {
            showPictureDialog(this);
        } catch (ExternalStorageException e) {
            Log.e(TAG, "Can't access external storage", e);
            layoutUtils.showToastMessage(R.string.error_access_external_storage);
        } catch (IOException e) {
            Log.e(TAG, "Error creating file", e);
            layoutUtils.showToastMessage(R.string.error_io_exception);
        }
    }

    @Override
    protected void cameraPicture() {
    }

    @Override
    protected void galleryPicture(Intent data) {
    }

    /**
     * The picture's local path is what ProjectProvider.save uploads after saving the project.
     */
    @Override
    protected void cropPicture(Uri uri) {
        ImageLoader.load(uri, cover, R.color.dark_gray);
        // temp is the file the base picture flow wrote the cropped image to. Without it, only the
        // preview changes and edited keeps its old image.
        if (temp != null) {
            edited.setImageURL(temp.getAbsolutePath());
        }
    }

    private boolean isValid() {
        // All three checks run even after one fails, so every invalid field shows its error at
        // once.
        boolean valid = true;
        if (!ValidationUtils.isValidName(name)) {
            name.setError(getString(R.string.validation_project_name));
            valid = false;
        }
        if (edited.getStartAt() == null) {
            startDate.setError(getString(R.string.validation_project_start_date));
            valid = false;
        }
        // A missing end fails, and so does an end strictly before the start. The same day for both
        // passes, since before is strict.
        if (edited.getEndAt() == null || (edited.getStartAt() != null && edited.getEndAt().before(edited.getStartAt()))) {
            endDate.setError(getString(R.string.validation_project_end_date));
            valid = false;
        }
        return valid;
    }

    private void save() {
        // The text goes into edited before validation, so if a check fails the trimmed values are
        // still kept for a retry or for recreation.
        edited.setName(name.getText().toString().trim());
        edited.setAddress(address.getText().toString().trim());
        edited.setDescription(description.getText().toString().trim());
        if (!isValid()) return;
        // Loading stays visible until layoutUtils' error or completion handler runs.
        // bindUntilEvent drops the callbacks once the activity is destroyed.
        layoutUtils.showLoading(true);
        provider.save(this, edited)
                .compose(this.<Project>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Project>() {
                    @Override
                    public void call(Project project) {
                        // Only a newly created project raises the active project count.
                        if (creation) MainActivity.ActiveProjects++;
                        // The caller reads the saved project from this static slot, not from a
                        // result intent.
                        ProjectViewActivity.PROJECT = project;
                        setResult(RESULT_OK);
                        finish();
                    }
                }, layoutUtils.errorHandler(TAG, null), layoutUtils.handleComplete(layoutUtils, null));
    }

    private void deleteProject() {
        DialogHelper.showConfirmDeleteDialog(this, R.string.sp_delete_project, new DialogHelper.Dialog2ButtonsCallback() {
            @Override
            public void onPositiveButton() {
                layoutUtils.showLoading(true);
                provider.delete(edited)
                        .compose(ProjectEditionActivity.this.<Project>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Project>() {
                            @Override
                            public void call(Project project) {
                                // Only a project without a completion date is taken off the active
                                // count.
                                if (edited.getCompletedAt() == null) MainActivity.ActiveProjects--;
                                // A null slot tells the caller that the project is gone.
                                ProjectViewActivity.PROJECT = null;
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, layoutUtils.errorHandler(TAG, null), layoutUtils.handleComplete(layoutUtils, null));
            }

            @Override
            public void onNegativeButton() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 338 is the members screen; it returns the whole edited user list.
        if (requestCode == 338 && resultCode == RESULT_OK && data != null) {
            ArrayList<UserProject> users = data.getParcelableArrayListExtra(ProjectUsersEditionActivity.BUNDLE_USERS);
            if (users != null) {
                // The returned list replaces all members of edited, owners and collaborators
                // alike.
                edited.setUsers(users);
                fillUsers();
            }
        }
    }

    @Override
    protected void extractIntentData(Intent intent) {
    }

    @Override
    protected void extractBundleInfo(Bundle savedInstanceState) {
        super.extractBundleInfo(savedInstanceState);
        // A copy saved by saveBundleInfo takes priority, since onCreate only fills edited while it
        // is still null.
        Project project = BundleHelper.extract(savedInstanceState, BUNDLE_EDITED, Project.class);
        if (project != null) {
            edited = project;
        }
    }

    @Override
    protected void saveBundleInfo(Bundle outState) {
        super.saveBundleInfo(outState);
        BundleHelper.save(outState, edited, BUNDLE_EDITED);
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_cancel_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // delete exists only after this lookup; onCreate then decides whether it is visible.
            delete = toolbar.findViewById(R.id.delete);
            if (delete != null) {
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteProject();
                    }
                });
            }
        }
        // Runs before onCreate reads the hand-off, so the restored copy or the hand-off decides.
        Project project = edited != null ? edited : PROJECT;
        // An id means an existing project. The title is chosen here, before onCreate has set
        // creation.
        setTitle(project != null && project.get_id() != null ? R.string.sp_edit_project : R.string.sp_new_project);
    }
}
